/*
 * Shows a panel with an optional title, an accent bar under the title and wrapped text, and takes
 * the touches that land on it without reacting to them. Setting the text or the title rebuilds
 * textLines through updateCache. updateCache splits the text on '#', wraps each part with
 * TextFitParser to the width inside the padding, and may raise position.height. Layout is tied to
 * position.width through layoutWidth: onAppear and onMove redo the wrapping whenever the width has
 * changed. Each frame, onMove then places the title, the accent and the lines from viewPosition.
 */
package yio.tro.meow.menu.elements;

import java.util.ArrayList;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.TextFitParser;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * A rounded panel with an optional title and a text. '#' in the text starts a new line, and long
 * lines are wrapped to the panel's width. When the text needs more room than the panel has, the
 * panel grows upwards.
 */
public class AnnounceViewElement extends InterfaceElement<AnnounceViewElement> {

    public RenderableTextYio title;
    public ArrayList<RenderableTextYio> textLines;
    public ColorYio accentColor;
    public RectangleYio accentPosition;
    public float cornerRadius;
    public boolean borderEnabled;
    public boolean convexEnabled;
    boolean alphaEnabled;
    boolean captureTouch;
    BitmapFont textFont;
    String text;
    double lineHeightRatio;
    float padding;
    float layoutWidth;
    boolean touchedCurrently;


    public AnnounceViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString("");
        title.updateMetrics();
        textLines = new ArrayList<>();
        accentColor = null;
        accentPosition = new RectangleYio();
        cornerRadius = GraphicsYio.defCornerRadius;
        borderEnabled = true;
        convexEnabled = true;
        alphaEnabled = true;
        captureTouch = true;
        textFont = Fonts.miniFont;
        text = "";
        lineHeightRatio = 1.6;
        padding = 0.04f * GraphicsYio.width;
        // Starting at -1 makes the first onAppear or onMove see a width change and lay the text
        // out.
        layoutWidth = -1;
    }


    @Override
    protected AnnounceViewElement getThis() {
        return this;
    }


    public AnnounceViewElement setTitle(String key) {
        // The key goes through LanguagesManager, so a key missing from the language file shows as
        // the key itself. The current title font is kept.
        return setTitle(title.font, LanguagesManager.getInstance().getString(key));
    }


    /**
     * The string is shown as it is, with no translation.
     */
    public AnnounceViewElement setTitle(BitmapFont font, String string) {
        title.setFont(font);
        title.setString(string);
        title.updateMetrics();
        // The title's height changes the room left for the lines, so the panel's height is checked
        // again.
        updateCache();
        return this;
    }


    /**
     * The text is shown as it is, with no translation. '#' starts a new line.
     */
    public AnnounceViewElement setText(String text) {
        return setText(textFont, text);
    }


    public AnnounceViewElement setText(BitmapFont font, String text) {
        textFont = font;
        this.text = text == null ? "" : text;
        updateCache();
        return this;
    }


    public AnnounceViewElement setAccentColor(ColorYio accentColor) {
        this.accentColor = accentColor;
        return this;
    }


    public AnnounceViewElement setAlphaEnabled(boolean alphaEnabled) {
        this.alphaEnabled = alphaEnabled;
        return this;
    }


    public AnnounceViewElement setBorderEnabled(boolean borderEnabled) {
        this.borderEnabled = borderEnabled;
        return this;
    }


    public AnnounceViewElement setConvexEnabled(boolean convexEnabled) {
        this.convexEnabled = convexEnabled;
        return this;
    }


    public AnnounceViewElement setLineHeightRatio(double lineHeightRatio) {
        this.lineHeightRatio = lineHeightRatio;
        updateCache();
        return this;
    }


    public AnnounceViewElement setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }


    /**
     * When off, touches on the panel also reach the game and the elements below.
     */
    public AnnounceViewElement setCaptureTouch(boolean captureTouch) {
        this.captureTouch = captureTouch;
        return this;
    }


    /**
     * Breaks the text into lines for the current width again and grows the panel if needed. Call
     * it after changing the text of a panel that is already shown.
     */
    public void updateCache() {
        // This is recorded even when the width is zero or less, so an unsized panel stays empty
        // until its width changes and onMove lays it out again.
        layoutWidth = position.width;
        textLines.clear();
        if (position.width <= 0) return;

        ArrayList<String> sourceLines = new ArrayList<>();
        for (String part : text.split("#", -1)) {
            sourceLines.add(part);
        }
        // A trailing '#' ends the last line rather than starting an empty one.
        if (sourceLines.size() > 1 && sourceLines.get(sourceLines.size() - 1).length() == 0) {
            sourceLines.remove(sourceLines.size() - 1);
        }
        // Lines are wrapped to the space inside the side padding. For example, a 600 px wide panel
        // with 24 px padding wraps at 552 px.
        float maxWidth = position.width - 2 * padding;
        // Empty parts are kept as blank lines, so "a##b" gives three lines with a gap between a
        // and b.
        ArrayList<String> lines = TextFitParser.getInstance().parseText(sourceLines, textFont, maxWidth, false);
        for (String line : lines) {
            RenderableTextYio renderableTextYio = new RenderableTextYio();
            renderableTextYio.setFont(textFont);
            renderableTextYio.setString(line);
            renderableTextYio.updateMetrics();
            textLines.add(renderableTextYio);
        }
        growToFitText();
    }


    private float getLineStep() {
        return (float) (lineHeightRatio * textFont.getCapHeight());
    }


    private boolean hasTitle() {
        return title.string.length() > 0;
    }


    private float getTitleHeight() {
        if (!hasTitle()) return 0;
        return title.height + 1.2f * padding;
    }


    private void growToFitText() {
        // The sum is the padding above and below, the title band and one step per line. For
        // example, with padding 40, no title and 3 lines of step 20, the text needs 140, so a
        // 100-high panel becomes 140 high. This method only raises the height, so shorter text
        // does not shrink the panel.
        float needed = padding + getTitleHeight() + textLines.size() * getLineStep() + padding;
        if (needed <= position.height) return;
        position.height = needed;
    }


    private void updateTitlePosition() {
        title.centerHorizontal(viewPosition);
        // The title's y is its top edge, since the accent below subtracts the title height from
        // it.
        title.position.y = viewPosition.y + viewPosition.height - padding;
        title.updateBounds();
    }


    private void updateAccentPosition() {
        // The bar is at least a fifth of the panel wide, so its width never falls to zero with a
        // short or empty title.
        accentPosition.width = Math.max(title.width, 0.2f * viewPosition.width);
        accentPosition.height = 2 * GraphicsYio.borderThickness;
        accentPosition.x = viewPosition.x + viewPosition.width / 2 - accentPosition.width / 2;
        accentPosition.y = title.position.y - title.height - 0.4f * padding - accentPosition.height;
    }


    private void updateTextPositions() {
        float x = viewPosition.x + padding;
        float y = viewPosition.y + viewPosition.height - padding - getTitleHeight();
        float step = getLineStep();
        for (RenderableTextYio line : textLines) {
            line.position.x = x;
            // Each line is centred in its step. With step 20 and text height 12, it sits 4 below
            // the top of its step.
            line.position.y = y - (step - line.height) / 2;
            line.updateBounds();
            y -= step;
        }
    }


    /**
     * The text shows only once the panel has nearly reached its full size.
     */
    public float getTextAlpha() {
        float value = appearFactor.getValue();
        // Maps appear progress 0.66 to 1 onto 0 to 1 and clamps the result. At 0.9 the text gets
        // 0.72 of the panel's alpha, and below 0.66 it gets none.
        float k = Math.max(0, Math.min(1, 3 * (value - 0.66f)));
        return getAlpha() * k;
    }


    @Override
    public float getAlpha() {
        // With alpha off, the panel draws fully opaque throughout its appear and destroy
        // animations, and the view never skips it for zero alpha.
        if (!alphaEnabled) return 1;
        return super.getAlpha();
    }


    @Override
    public boolean isCaptureTouch() {
        return captureTouch;
    }


    @Override
    public void onMove() {
        // Checking here catches a width set or changed after the text was, which would otherwise
        // leave the lines wrapped for the old width.
        if (layoutWidth != position.width) {
            updateCache();
        }
        updateTitlePosition();
        updateAccentPosition();
        updateTextPositions();
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        if (layoutWidth != position.width) {
            updateCache();
        }
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public boolean checkToPerformAction() {
        // The panel has no reaction, and returning false lets the controller go on to the elements
        // below in its action check.
        return false;
    }


    /**
     * The panel takes touches on itself, so they don't fall through to what lies under it.
     */
    @Override
    public boolean touchDown() {
        // A touch outside the panel returns false, so the controller offers it to the elements
        // below.
        touchedCurrently = isTouchedBy(currentTouch);
        return touchedCurrently;
    }


    @Override
    public boolean touchDrag() {
        return touchedCurrently;
    }


    @Override
    public boolean touchUp() {
        // Only a touch that began on the panel is consumed when it is released.
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        return true;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderAnnounceViewElement;
    }
}
