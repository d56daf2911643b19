/*
 * Builds a menu button's text layout, icon placement and press state, and turns touches into
 * delayed reactions. applyText or applyManyTextLines fit a string to the text area width as lines
 * of the first text container. Each move step then places those lines (a centred block or a
 * top-left column), the icon beside them and the selection rectangle inside the view frame. A
 * release on the button that isClicked accepts sets ready with a delay, which checkToPerformAction
 * counts down over its calls before performing the reaction. A held touch instead performs the
 * long-tap reaction and skips the click.
 */
package yio.tro.meow.menu.elements.button;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.TextFitParser;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.LongTapDetector;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;

/**
 * The common button: a round-cornered plate with text (one centred line, or many lines from the
 * top left), an optional icon, or a picture instead of the plate. A click performs its reaction a
 * few frames later, once the press has shown; a button can also serve as a plain panel (no
 * reaction) or as an invisible touch area (hidden).
 */
public class ButtonYio extends InterfaceElement<ButtonYio> {

    // frames between a click and its reaction, so that the press can be seen
    static final int REACTION_DELAY = 4;
    /**
     * Only the first container's list is read and written here, through getTextList.
     */
    public ArrayList<ButtonTextContainer> textContainers;
    public BitmapFont font;
    /**
     * Null means the scene's button background is used, see getBackground.
     */
    BackgroundYio background;
    public TextureRegion customTexture;
    public TextureRegion iconTexture;
    public TextureRegion selectionTexture;
    public CircleYio iconPosition;
    public boolean hidden;
    public boolean shadow;
    public boolean convex;
    public boolean borderEnabled;
    public boolean alphaEnabled;
    boolean silent;
    boolean increaseSelectionOnTouch;
    boolean ignoreResumePause;
    public float cornerRadius;
    SoundType clickSound;
    Reaction longTapReaction;
    LongTapDetector longTapDetector;
    boolean longTapped;
    /**
     * Drives the pressed look; applySelection is called on touch, on long tap and on artificial
     * press.
     */
    public SelectionEngineYio selectionEngineYio;
    public RectangleYio selectionPosition;
    boolean touchedCurrently;
    /**
     * Set by a click and counted down over readyDelay calls of checkToPerformAction before the
     * reaction runs.
     */
    boolean ready;
    int readyDelay;
    /**
     * When set, every line in centred mode starts at the left edge this line would have if
     * centred, instead of being centred by its own width.
     */
    RenderableTextYio textAlignmentReference;
    /**
     * Chooses the layout: a top-left column when true, a centred block when false.
     */
    boolean manyLinesMode;
    float padding;


    public ButtonYio(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        textContainers = new ArrayList<>();
        textContainers.add(new ButtonTextContainer());
        font = Fonts.buttonFont;
        background = null;
        customTexture = null;
        iconTexture = null;
        selectionTexture = null;
        iconPosition = new CircleYio();
        hidden = false;
        shadow = true;
        convex = true;
        borderEnabled = false;
        alphaEnabled = true;
        silent = false;
        increaseSelectionOnTouch = true;
        ignoreResumePause = false;
        cornerRadius = GraphicsYio.defCornerRadius;
        clickSound = SoundType.button;
        longTapReaction = null;
        longTapped = false;
        selectionEngineYio = new SelectionEngineYio();
        selectionPosition = new RectangleYio();
        touchedCurrently = false;
        ready = false;
        readyDelay = 0;
        textAlignmentReference = null;
        manyLinesMode = false;
        // Padding is 3% of the screen width, used around the text and between the icon and the
        // text.
        padding = 0.03f * GraphicsYio.width;
        initLongTapDetector();
    }


    /**
     * The detector calls back into onLongTap, which needs longTapReaction set; touchDown only arms
     * the detector when one is.
     */
    private void initLongTapDetector() {
        longTapDetector = new LongTapDetector() {
            @Override
            public void onLongTapDetected() {
                onLongTap();
            }
        };
    }


    @Override
    protected ButtonYio getThis() {
        return this;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderButtonYio;
    }


    /**
     * Shows one text, given by its language key (a text that is no key shows as it is). A text too
     * long for the button is broken into several centred lines.
     */
    public ButtonYio applyText(String key) {
        String string = LanguagesManager.getInstance().getString(key);
        // The fit width depends on the position and on the icon, so both should be set before the
        // text is applied.
        ArrayList<String> lines = TextFitParser.getInstance().parseText(string, font, getTextAreaWidth());
        fillTextList(lines);
        manyLinesMode = false;
        return this;
    }


    /**
     * Shows a long text from the top left corner, given by its language key. '#' breaks lines.
     * Text panels get a border.
     */
    public ButtonYio applyManyTextLines(String key) {
        String string = LanguagesManager.getInstance().getString(key);
        ArrayList<String> sourceLines = new ArrayList<>();
        // The limit -1 keeps trailing empty strings, so a##b## yields a, an empty line, b and two
        // more empty lines.
        for (String line : string.split("#", -1)) {
            sourceLines.add(line);
        }
        return applyManyTextLines(sourceLines);
    }


    public ButtonYio applyManyTextLines(ArrayList<String> sourceLines) {
        ArrayList<String> lines = TextFitParser.getInstance().parseText(sourceLines, font, getTextAreaWidth(), false);
        fillTextList(lines);
        manyLinesMode = true;
        borderEnabled = true;
        return this;
    }


    private void fillTextList(ArrayList<String> lines) {
        ArrayList<RenderableTextYio> textList = getTextList();
        // Replaces the previous lines and lays the new ones out at once from the current view
        // frame.
        textList.clear();
        for (String line : lines) {
            RenderableTextYio renderableTextYio = new RenderableTextYio();
            renderableTextYio.setFont(font);
            renderableTextYio.setString(line);
            renderableTextYio.updateMetrics();
            textList.add(renderableTextYio);
        }
        if (textList.size() == 0) {
            // Callers read the first line, so there is always one, even if empty.
            RenderableTextYio emptyLine = new RenderableTextYio();
            emptyLine.setFont(font);
            emptyLine.setString("");
            emptyLine.updateMetrics();
            textList.add(emptyLine);
        }
        updateTextPositions();
    }


    private float getTextAreaWidth() {
        float width = position.width - 2 * padding;
        if (iconTexture != null) {
            width -= 2 * getIconRadius() + padding;
        }
        // Example: a screen 1000 wide gives padding 30; a 300 by 100 button with an icon (radius
        // 30) leaves 300 - 60 - (60 + 30) = 150. The floor of 10% of the screen width keeps the
        // width positive for narrow buttons.
        return Math.max(width, 0.1f * GraphicsYio.width);
    }


    public ArrayList<RenderableTextYio> getTextList() {
        return textContainers.get(0).textList;
    }


    private float getIconRadius() {
        // Taken from the position's height, not the view frame's.
        return 0.3f * position.height;
    }


    private float getLineStep() {
        return 1.6f * font.getCapHeight();
    }


    private void updateTextPositions() {
        ArrayList<RenderableTextYio> textList = getTextList();
        if (textList.size() == 0) return;
        if (manyLinesMode) {
            updateManyLinesPositions(textList);
        } else {
            updateCentredPositions(textList);
        }
        // The icon is placed after the text because in centred mode it is put just left of the
        // leftmost line.
        updateIconPosition(textList);
        for (RenderableTextYio renderableTextYio : textList) {
            renderableTextYio.updateBounds();
        }
    }


    private void updateManyLinesPositions(ArrayList<RenderableTextYio> textList) {
        float x = viewPosition.x + padding;
        if (iconTexture != null) {
            x += 2 * getIconRadius() + padding;
        }
        float y = viewPosition.y + viewPosition.height - padding;
        for (RenderableTextYio renderableTextYio : textList) {
            renderableTextYio.position.x = x;
            renderableTextYio.position.y = y;
            y -= getLineStep();
        }
    }


    private void updateCentredPositions(ArrayList<RenderableTextYio> textList) {
        // Example: three lines of height 20 with a step of 32 give a block of 84, so the first
        // line is put 42 above the frame's centre.
        float blockHeight = textList.get(0).height + (textList.size() - 1) * getLineStep();
        float centerX = viewPosition.x + viewPosition.width / 2;
        float y = viewPosition.y + viewPosition.height / 2 + blockHeight / 2;
        float iconShift = 0;
        if (iconTexture != null) {
            // Text is moved right by the icon radius plus half the padding, so text and icon
            // together stay about centred.
            iconShift = getIconRadius() + padding / 2;
        }
        for (RenderableTextYio renderableTextYio : textList) {
            if (textAlignmentReference != null) {
                // Buttons that share a reference line start their texts at the same x.
                renderableTextYio.position.x = centerX - textAlignmentReference.width / 2 + iconShift;
            } else {
                renderableTextYio.position.x = centerX - renderableTextYio.width / 2 + iconShift;
            }
            renderableTextYio.position.y = y;
            y -= getLineStep();
        }
    }


    private void updateIconPosition(ArrayList<RenderableTextYio> textList) {
        if (iconTexture == null) return;
        float r = getIconRadius();
        iconPosition.radius = r;
        if (manyLinesMode) {
            iconPosition.center.x = viewPosition.x + padding + r;
            iconPosition.center.y = viewPosition.y + viewPosition.height - padding - r;
            return;
        }
        float textX = textList.get(0).position.x;
        for (RenderableTextYio renderableTextYio : textList) {
            textX = Math.min(textX, renderableTextYio.position.x);
        }
        // The icon stays half a padding left of the leftmost line, but never closer to the frame's
        // left edge than padding plus radius.
        iconPosition.center.x = Math.max(viewPosition.x + padding + r, textX - padding / 2 - r);
        iconPosition.center.y = viewPosition.y + viewPosition.height / 2;
    }


    private void updateSelectionPosition() {
        // The selection rectangle starts from the view frame each step, so any growth does not
        // build up over steps.
        selectionPosition.setBy(viewPosition);
        if (!increaseSelectionOnTouch) return;
        // Growth applies only while the selection factor is nonzero: the increase value times half
        // the shorter side.
        if (selectionEngineYio.factorYio.getValue() == 0) return;
        float delta = selectionEngineYio.getIncreaseValue() * Math.min(viewPosition.width, viewPosition.height) / 2;
        selectionPosition.increase(delta);
    }


    @Override
    public void onMove() {
        // The selection animation advances only while no finger holds the button, and the long-tap
        // detector only while one does.
        if (!touchedCurrently) {
            selectionEngineYio.move();
        }
        if (touchedCurrently) {
            longTapDetector.move();
        }
        // Layout is redone each step because the view frame can change between steps.
        updateTextPositions();
        updateSelectionPosition();
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        // Clearing ready here drops a click still pending from a previous showing.
        ready = false;
        longTapped = false;
        selectionEngineYio.reset();
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
        ready = false;
    }


    @Override
    public boolean checkToPerformAction() {
        if (!ready) return false;
        // With REACTION_DELAY 4 this returns false on the four calls after the click and performs
        // on the fifth; a delay of 0 performs on the first.
        if (readyDelay > 0) {
            readyDelay--;
            return false;
        }
        // Cleared first, so a pending click is used up at most once.
        ready = false;
        if (reaction == null) return false;
        reaction.perform(menuControllerYio);
        return true;
    }


    private boolean isReactive() {
        return reaction != null || longTapReaction != null;
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = isTouchedBy(currentTouch);
        if (!touchedCurrently) return false;
        longTapped = false;
        // Only buttons that react to something and are drawn show the pressed look; panels and
        // hidden areas still take the touch.
        if (isReactive() && !hidden) {
            selectionEngineYio.applySelection();
        }
        if (longTapReaction != null) {
            longTapDetector.onTouchDown(currentTouch);
        }
        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        longTapDetector.onTouchDrag(currentTouch);
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        longTapDetector.onTouchUp(currentTouch);
        // A hold that already fired the long-tap reaction ends without a click.
        if (longTapped) return true;
        // A click also needs the finger still on the button at release.
        if (isClicked() && isTouchedBy(currentTouch)) {
            onClick();
        }
        return true;
    }


    private void onClick() {
        if (reaction == null) return;
        if (!silent) {
            SoundManager.playSound(clickSound);
        }
        ready = true;
        // The sound plays at once, while the reaction waits.
        readyDelay = ignoreResumePause ? 0 : REACTION_DELAY;
    }


    private void onLongTap() {
        longTapped = true;
        // Clearing touchedCurrently makes the rest of this touch's drag and release return false,
        // and the next move step resumes the selection animation instead of the detector.
        touchedCurrently = false;
        selectionEngineYio.applySelection();
        // The long-tap reaction runs at once, with none of a click's delay.
        longTapReaction.perform(menuControllerYio);
    }


    @Override
    public void pressArtificially(int keycode) {
        // A key press takes the same click path, sound and delay included, with the pressed look
        // unless hidden.
        if (!hidden) {
            selectionEngineYio.applySelection();
        }
        onClick();
    }


    @Override
    public ButtonYio clone(InterfaceElement source) {
        // Besides what the base clone copies, only font, look and sound settings come from a
        // button source; texts, icons, custom texture and long-tap reaction are not copied here.
        super.clone(source);
        // A source of another element type gives only the base part.
        if (!(source instanceof ButtonYio)) return this;
        ButtonYio buttonYio = (ButtonYio) source;
        font = buttonYio.font;
        background = buttonYio.background;
        shadow = buttonYio.shadow;
        convex = buttonYio.convex;
        borderEnabled = buttonYio.borderEnabled;
        alphaEnabled = buttonYio.alphaEnabled;
        cornerRadius = buttonYio.cornerRadius;
        selectionTexture = buttonYio.selectionTexture;
        clickSound = buttonYio.clickSound;
        silent = buttonYio.silent;
        return this;
    }


    /**
     * The background the plate is drawn with: its own, else the one its scene gives buttons.
     */
    public BackgroundYio getBackground() {
        if (background != null) return background;
        if (sceneOwner != null) return sceneOwner.getButtonBackground();
        return BackgroundYio.white;
    }


    public ButtonYio setBackground(BackgroundYio background) {
        this.background = background;
        return this;
    }


    /**
     * An icon from menu/icons/, drawn on the left of the text.
     */
    public ButtonYio setIconTexture(String name) {
        // The path is menu/icons/ plus the name plus .png; set the icon before applyText so the
        // text width leaves room for it.
        iconTexture = GraphicsYio.loadTextureRegion("menu/icons/" + name + ".png", true);
        return this;
    }


    /**
     * A picture drawn in place of the plate.
     */
    public ButtonYio loadCustomTexture(String path) {
        customTexture = GraphicsYio.loadTextureRegion(path, true);
        return this;
    }


    public ButtonYio setCustomTexture(TextureRegion customTexture) {
        this.customTexture = customTexture;
        return this;
    }


    /**
     * A picture drawn over the button while it is pressed, in place of the dark plate.
     */
    public ButtonYio setSelectionTexture(TextureRegion selectionTexture) {
        this.selectionTexture = selectionTexture;
        return this;
    }


    public ButtonYio setFont(BitmapFont font) {
        this.font = font;
        // Existing lines are remeasured with the new font but not refitted, and they are
        // repositioned on the next move step; text applied after this call is fitted to the new
        // font.
        for (RenderableTextYio renderableTextYio : getTextList()) {
            renderableTextYio.setFont(font);
            renderableTextYio.updateMetrics();
        }
        return this;
    }


    /**
     * Makes texts of several buttons line up: each starts where the reference line, centred,
     * would start.
     */
    public ButtonYio setTextAlignmentReference(RenderableTextYio textAlignmentReference) {
        this.textAlignmentReference = textAlignmentReference;
        return this;
    }


    /**
     * A hidden button draws nothing but still takes touches.
     */
    public ButtonYio setHidden(boolean hidden) {
        this.hidden = hidden;
        return this;
    }


    public ButtonYio setShadow(boolean shadow) {
        this.shadow = shadow;
        return this;
    }


    public ButtonYio setConvex(boolean convex) {
        this.convex = convex;
        return this;
    }


    public ButtonYio setBorderEnabled(boolean borderEnabled) {
        this.borderEnabled = borderEnabled;
        return this;
    }


    /**
     * When off, the button doesn't fade: it is drawn opaque while it moves in and out.
     */
    public ButtonYio setAlphaEnabled(boolean alphaEnabled) {
        this.alphaEnabled = alphaEnabled;
        return this;
    }


    /**
     * In pixels.
     */
    public ButtonYio setCornerRadius(double cornerRadius) {
        this.cornerRadius = (float) cornerRadius;
        return this;
    }


    /**
     * A silent button makes no sound when clicked.
     */
    public ButtonYio setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }


    public ButtonYio setClickSound(SoundType clickSound) {
        this.clickSound = clickSound;
        return this;
    }


    /**
     * Whether the dark plate grows a little when pressed.
     */
    public ButtonYio setIncreaseSelectionOnTouch(boolean increaseSelectionOnTouch) {
        this.increaseSelectionOnTouch = increaseSelectionOnTouch;
        return this;
    }


    /**
     * Such a button performs its reaction at once, without the short pause that lets the press be
     * seen first (buttons used during a match).
     */
    public ButtonYio setIgnoreResumePause(boolean ignoreResumePause) {
        this.ignoreResumePause = ignoreResumePause;
        return this;
    }


    /**
     * Performed when the button is held; the click then doesn't happen.
     */
    public ButtonYio setLongTapReaction(Reaction longTapReaction) {
        this.longTapReaction = longTapReaction;
        return this;
    }


    @Override
    public float getAlpha() {
        // Without alpha the button draws at full opacity; otherwise the base class gives the
        // alpha.
        if (!alphaEnabled) return 1;
        return super.getAlpha();
    }
}
