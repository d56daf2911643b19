/*
 * A title on the left and a mask on the right in which the current value is shown, with a lamp per
 * value and an arrow on each side. valueIndex is the shared state: items place themselves by it
 * and lamps light by it. A click only records a direction in touchUp. The later
 * checkToPerformAction applies it: it wraps the index, restarts maskDeltaFactor from 0 and fades
 * the lamps. Each onMove advances that factor and rebuilds the mask before items, arrows and
 * lamps, which all read it.
 */
package yio.tro.meow.menu.elements.switch_element;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * A title on the left and one value out of several on the right. A tap on the left arrow steps
 * back, a tap anywhere else steps forward; both wrap around.
 */
public class SwitchUiElement extends InterfaceElement<SwitchUiElement> {

    public RenderableTextYio title;
    public ArrayList<SuItem> items;
    public ArrayList<SuArrow> arrows;
    public ArrayList<SuLamp> lamps;
    public ColorYio accentColor;
    public SelectionEngineYio selectionEngineYio;
    public RectangleYio selectionPosition;
    /**
     * True from a touchDown that hit the element or an arrow until the matching touchUp.
     */
    public boolean touchedCurrently;
    /**
     * 1 means at rest; switchValue resets it to 0 and it grows back to 1, and moveItems turns the
     * missing part into the slide offset.
     */
    public FactorYio maskDeltaFactor;
    public RectangleYio maskPosition;
    /**
     * Kept in 0..items.size() - 1 while there are items; 0 when the list is empty.
     */
    int valueIndex;
    /**
     * Either 1 or -1, the sign of the slide offset for the last switch.
     */
    int lastDirection;
    /**
     * Set by a click in touchUp and consumed once by checkToPerformAction, together with
     * switchDirection.
     */
    boolean readyToSwitch;
    int switchDirection;


    public SwitchUiElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString("");
        title.updateMetrics();
        items = new ArrayList<>();
        arrows = new ArrayList<>();
        arrows.add(new SuArrow(this, true));
        arrows.add(new SuArrow(this, false));
        lamps = new ArrayList<>();
        accentColor = null;
        selectionEngineYio = new SelectionEngineYio();
        selectionPosition = new RectangleYio();
        touchedCurrently = false;
        maskDeltaFactor = new FactorYio();
        // Starting at 1 and stopped means the first frames show no slide.
        maskDeltaFactor.setValue(1);
        maskDeltaFactor.stop();
        maskPosition = new RectangleYio();
        valueIndex = 0;
        lastDirection = 1;
        setSize(0.8, 0.07);
    }


    @Override
    protected SwitchUiElement getThis() {
        return this;
    }


    public SwitchUiElement setTitle(String key) {
        // The key is translated once here; the stored string does not follow a later language
        // change.
        title.setString(LanguagesManager.getInstance().getString(key));
        title.updateMetrics();
        return this;
    }


    public SwitchUiElement setAccentColor(ColorYio accentColor) {
        this.accentColor = accentColor;
        return this;
    }


    public SwitchUiElement setPossibleValues(String[] strings) {
        items.clear();
        lamps.clear();
        for (int i = 0; i < strings.length; i++) {
            items.add(new SuItem(this, i, strings[i]));
            lamps.add(new SuLamp(this, i));
        }
        // A new list always starts at the first value, and the fresh lamps are snapped so that the
        // first one is lit without a fade.
        valueIndex = 0;
        syncLamps(true);
        return this;
    }


    public SwitchUiElement setPossibleValues(int[] values) {
        String[] strings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            // Numbers are shown as plain decimal strings.
            strings[i] = "" + values[i];
        }
        return setPossibleValues(strings);
    }


    /**
     * Values are the enum's constants in declaration order, shown by their translated names.
     */
    public SwitchUiElement setPossibleValues(Class<? extends Enum<?>> enumClass) {
        Enum<?>[] constants = enumClass.getEnumConstants();
        String[] strings = new String[constants.length];
        LanguagesManager languagesManager = LanguagesManager.getInstance();
        for (int i = 0; i < constants.length; i++) {
            // The constant's name is the translation key.
            strings[i] = languagesManager.getString(constants[i].name());
        }
        return setPossibleValues(strings);
    }


    public int getValueIndex() {
        return valueIndex;
    }


    /**
     * Sets the value at once, with no slide. Indices out of range are clamped.
     */
    public void setValueIndex(int index) {
        // With no items there is nothing to clamp to, so the call is ignored and valueIndex stays
        // as it was.
        if (items.size() == 0) return;
        // E.g. with 3 items, index 7 becomes 2 and -1 becomes 0.
        valueIndex = Math.max(0, Math.min(index, items.size() - 1));
        maskDeltaFactor.setValue(1);
        maskDeltaFactor.stop();
        syncLamps(true);
    }


    private void syncLamps(boolean instantly) {
        for (SuLamp lamp : lamps) {
            lamp.sync(instantly);
        }
    }


    private void switchValue(int direction) {
        // With fewer than two values there is nothing to switch to, so no slide starts.
        if (items.size() < 2) return;
        valueIndex += direction;
        // Wraps both ways; with 3 items, 2 + 1 gives 0 and 0 - 1 gives 2.
        if (valueIndex >= items.size()) valueIndex = 0;
        if (valueIndex < 0) valueIndex = items.size() - 1;
        lastDirection = direction;
        // Reset to 0 and then approach 1, so the items start one mask width off and glide into
        // place.
        maskDeltaFactor.reset();
        maskDeltaFactor.appear(MovementType.approach, 2.5);
        syncLamps(false);
    }


    private void updateTitlePosition() {
        title.position.x = viewPosition.x + 0.04f * viewPosition.width;
        title.position.y = viewPosition.y + viewPosition.height / 2 + title.height / 2;
        title.updateBounds();
    }


    private void updateMaskPosition() {
        maskPosition.width = 0.36f * viewPosition.width;
        maskPosition.height = viewPosition.height;
        maskPosition.x = viewPosition.x + viewPosition.width - 0.1f * viewPosition.width - maskPosition.width;
        maskPosition.y = viewPosition.y;
    }


    private void moveItems() {
        // Trace a forward switch from 1 to 2 on a mask width w: item 2 sat at offset +w before;
        // right after, the shift is +w * (1 - 0) = +w, so it still sits there and glides to 0 as
        // the factor reaches 1.
        float shift = (float) (lastDirection * maskPosition.width * (1 - maskDeltaFactor.getValue()));
        for (SuItem item : items) {
            item.move(shift);
        }
    }


    private void moveSelection() {
        // The highlight rectangle always covers the whole view, not just the mask.
        selectionPosition.setBy(viewPosition);
        // The selection engine is not advanced while the finger is still down.
        if (touchedCurrently) return;
        selectionEngineYio.move();
    }


    SuArrow getTouchedArrow() {
        for (SuArrow arrow : arrows) {
            if (arrow.isTouchedBy(currentTouch)) return arrow;
        }
        return null;
    }


    @Override
    public void onMove() {
        // The factor is advanced first, so the items use this frame's value.
        maskDeltaFactor.move();
        updateTitlePosition();
        // Items, arrows and lamps all read maskPosition, so the mask must be updated before them.
        updateMaskPosition();
        moveItems();
        for (SuArrow arrow : arrows) {
            arrow.move();
        }
        for (SuLamp lamp : lamps) {
            lamp.move();
        }
        moveSelection();
    }


    @Override
    public void onAppear() {
        // Clears any touch or switch left pending from before the element was hidden, and snaps
        // the lamps to the current value.
        touchedCurrently = false;
        readyToSwitch = false;
        syncLamps(true);
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public boolean checkToPerformAction() {
        // The switch is deferred to here; a click yields exactly one true return.
        if (!readyToSwitch) return false;
        readyToSwitch = false;
        switchValue(switchDirection);
        return true;
    }


    @Override
    public boolean touchDown() {
        // Arrows count too, and their touch circles reach outside the view rectangle.
        touchedCurrently = viewPosition.isPointInside(currentTouch) || getTouchedArrow() != null;
        if (!touchedCurrently) return false;
        selectionEngineYio.applySelection();
        return true;
    }


    @Override
    public boolean touchDrag() {
        return touchedCurrently;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        if (isClicked()) {
            SuArrow arrow = getTouchedArrow();
            switchDirection = 1;
            // Any click that is not on the left arrow, including the plate and the right arrow,
            // steps forward.
            if (arrow != null && arrow.left) switchDirection = -1;
            readyToSwitch = true;
            SoundManager.playSound(SoundType.button);
        }
        // Consumes every touch that began on the element, whether or not it became a click.
        return true;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSwitchUiElement;
    }
}
