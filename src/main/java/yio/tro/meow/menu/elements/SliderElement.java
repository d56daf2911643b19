/*
 * Keeps its choices as strings, with valueIndex selecting one. Each setPossibleValues overload
 * turns its input into strings and sets the index back to 0 without running the reaction. Each
 * onMove places the texts at the top, the line at 30% of the height, and the knob at the current
 * index's place on the line. A touch near the element picks the nearest index by its horizontal
 * share of the line. On release the index is compared with the one at touch down, and
 * checkToPerformAction runs the reaction once per change.
 */
package yio.tro.meow.menu.elements;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * A title and the current value above a line with a knob. The knob snaps to one of the possible
 * values; dragging or tapping along the line picks one. The value change reaction runs when the
 * finger is lifted on another value than before.
 */
public class SliderElement extends InterfaceElement<SliderElement> {

    public RenderableTextYio title;
    public RenderableTextYio valueText;
    public ColorYio accentColor;
    public RectangleYio lineBackground;
    public RectangleYio lineFill;
    public CircleYio knobPosition;
    public FactorYio grabFactor;
    public boolean touchedCurrently;
    /**
     * Never empty: a null or empty array passed in is replaced by "-".
     */
    String[] values;
    int valueIndex;
    /**
     * The index when the finger went down. Ending on it again means no change.
     */
    int indexOnTouchDown;
    /**
     * The knob's drawn x. A value of -1 means it jumps to its target on the next frame instead of
     * sliding.
     */
    float viewKnobX;
    Reaction valueChangeReaction;
    boolean readyToReact;


    public SliderElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString("");
        title.updateMetrics();
        valueText = new RenderableTextYio();
        valueText.setFont(Fonts.miniFont);
        valueText.setString("");
        valueText.updateMetrics();
        accentColor = null;
        lineBackground = new RectangleYio();
        lineFill = new RectangleYio();
        knobPosition = new CircleYio();
        grabFactor = new FactorYio();
        values = new String[]{"-"};
        valueIndex = 0;
        viewKnobX = -1;
        valueChangeReaction = null;
        setSize(0.7, 0.1);
    }


    @Override
    protected SliderElement getThis() {
        return this;
    }


    @Override
    public SliderElement setParent(InterfaceElement parent) {
        super.setParent(parent);
        if (parent != null) {
            position.width = 0.9f * parent.position.width;
        }
        return this;
    }


    public SliderElement setTitle(String key) {
        title.setString(LanguagesManager.getInstance().getString(key));
        title.updateMetrics();
        return this;
    }


    public SliderElement setAccentColor(ColorYio accentColor) {
        this.accentColor = accentColor;
        return this;
    }


    public SliderElement setPossibleValues(String[] strings) {
        if (strings == null || strings.length == 0) {
            strings = new String[]{"-"};
        }
        values = strings;
        valueIndex = 0;
        updateValueText();
        return this;
    }


    public SliderElement setPossibleValues(double[] doubles) {
        String[] strings = new String[doubles.length];
        for (int i = 0; i < doubles.length; i++) {
            double value = doubles[i];
            // Whole numbers are shown without a fraction, so 2.0 becomes "2" while 2.5 stays
            // "2.5".
            if (value == (long) value) {
                strings[i] = "" + (long) value;
            } else {
                strings[i] = "" + value;
            }
        }
        return setPossibleValues(strings);
    }


    /**
     * Values are the enum's constants in declaration order, shown by their translated names.
     */
    public SliderElement setPossibleValues(Class<? extends Enum<?>> enumClass) {
        Enum<?>[] constants = enumClass.getEnumConstants();
        String[] strings = new String[constants.length];
        for (int i = 0; i < constants.length; i++) {
            // Each constant's name is used as the language key.
            strings[i] = LanguagesManager.getInstance().getString(constants[i].name());
        }
        return setPossibleValues(strings);
    }


    public SliderElement setValueChangeReaction(Reaction valueChangeReaction) {
        this.valueChangeReaction = valueChangeReaction;
        return this;
    }


    public int getValueIndex() {
        return valueIndex;
    }


    public void setValueIndex(int index) {
        // Out-of-range indexes are clamped, so 7 with 5 values becomes 4. The knob is reset so it
        // jumps to its new place, and no reaction runs.
        valueIndex = Math.max(0, Math.min(index, values.length - 1));
        updateValueText();
        viewKnobX = -1;
    }


    private void updateValueText() {
        valueText.setString(values[valueIndex]);
        valueText.updateMetrics();
    }


    private float getRatio(int index) {
        // A single value sits in the middle of the line.
        if (values.length < 2) return 0.5f;
        // For example, index 3 of 5 values gives 3 / 4 = 0.75.
        return (float) index / (values.length - 1);
    }


    private float getTargetKnobX() {
        return lineBackground.x + getRatio(valueIndex) * lineBackground.width;
    }


    private void updateTextPositions() {
        float offset = 0.04f * viewPosition.width;
        title.position.x = viewPosition.x + offset;
        title.position.y = viewPosition.y + viewPosition.height - 0.15f * viewPosition.height;
        title.updateBounds();
        // The value text is right-aligned with the same inset as the title on the left.
        valueText.position.x = viewPosition.x + viewPosition.width - offset - valueText.width;
        valueText.position.y = title.position.y;
        valueText.updateBounds();
    }


    private void updateLine() {
        // The line is inset 7% of the width from each side.
        float offset = 0.07f * viewPosition.width;
        lineBackground.x = viewPosition.x + offset;
        lineBackground.width = viewPosition.width - 2 * offset;
        lineBackground.height = Math.max(2, 2 * GraphicsYio.borderThickness);
        lineBackground.y = viewPosition.y + 0.3f * viewPosition.height - lineBackground.height / 2;
    }


    private void updateKnob() {
        float target = getTargetKnobX();
        // The knob snaps while held or after a reset. Otherwise it covers 30% of the remaining gap
        // each frame, so a gap of 100 becomes 70, then 49.
        if (viewKnobX < 0 || touchedCurrently) {
            viewKnobX = target;
        } else {
            viewKnobX += 0.3f * (target - viewKnobX);
        }
        knobPosition.center.x = viewKnobX;
        knobPosition.center.y = lineBackground.y + lineBackground.height / 2;
        // The knob grows by up to 0.04 of the height as grabFactor rises while held.
        knobPosition.radius = (0.13f + 0.04f * grabFactor.getValue()) * viewPosition.height;

        lineFill.setBy(lineBackground);
        // The fill runs from the line's start to the drawn knob, so it follows the knob as it
        // slides.
        lineFill.width = viewKnobX - lineBackground.x;
    }


    private void applyTouch() {
        if (lineBackground.width <= 0) return;
        // The touch's share along the line is clamped to 0..1 and rounded to the nearest index.
        // For example, 5 values and a touch at 60% give round(2.4) = 2.
        float ratio = (currentTouch.x - lineBackground.x) / lineBackground.width;
        ratio = Math.max(0, Math.min(1, ratio));
        int index = Math.round(ratio * (values.length - 1));
        // When the index is unchanged the value text is not rebuilt.
        if (index == valueIndex) return;
        valueIndex = index;
        updateValueText();
    }


    @Override
    public void onMove() {
        grabFactor.move();
        updateTextPositions();
        updateLine();
        updateKnob();
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        readyToReact = false;
        viewKnobX = -1;
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public boolean checkToPerformAction() {
        if (!readyToReact) return false;
        // The flag is cleared first, so each change runs the reaction at most once. The change is
        // claimed even with no reaction set.
        readyToReact = false;
        if (valueChangeReaction != null) {
            valueChangeReaction.perform(menuControllerYio);
        }
        return true;
    }


    private boolean isTouchedBy(PointYio touchPoint, float offset) {
        return viewPosition.isPointInside(touchPoint, offset);
    }


    @Override
    public boolean touchDown() {
        // Hit test widened by 2% of the screen width, so the thin line is easier to grab.
        touchedCurrently = isTouchedBy(currentTouch, 0.02f * GraphicsYio.width);
        if (!touchedCurrently) return false;
        indexOnTouchDown = valueIndex;
        grabFactor.appear(MovementType.approach, 3);
        // A tap on the line picks a value at once, even without dragging.
        applyTouch();
        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        applyTouch();
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        // The release point is applied before the comparison, so a last short move still counts.
        applyTouch();
        touchedCurrently = false;
        grabFactor.destroy(MovementType.lighty, 3);
        // Dragging away and back to the starting value runs neither the reaction nor the sound.
        if (valueIndex != indexOnTouchDown) {
            readyToReact = true;
            SoundManager.playSound(SoundType.button);
        }
        return true;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSliderElement;
    }
}
