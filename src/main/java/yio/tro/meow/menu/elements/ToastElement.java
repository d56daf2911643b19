/*
 * Shows a short message fitted into lines of the mini font and asks for its scene to close after a
 * set time or when tapped. applyText fits the lines, resizes the target position while keeping its
 * top edge, and starts the timer. Each move step lays the lines out in the view frame and checks
 * the timer. Either way the readyToHide flag is set, and checkToPerformAction then destroys the
 * shared toast scene.
 */
package yio.tro.meow.menu.elements;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.TextFitParser;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * A short message that closes its scene by itself once its life duration has passed, or earlier
 * when tapped. The element keeps its top edge and grows downwards to fit the text.
 */
public class ToastElement extends InterfaceElement<ToastElement> {

    public ArrayList<RenderableTextYio> lines;
    /**
     * Touch area: the whole view frame when left-aligned, or a box as wide as the widest line plus
     * padding when centred.
     */
    public RectangleYio incBounds;
    public boolean backgroundEnabled;
    public boolean centered;
    public double backgroundOpacity;
    public double textOpacity;
    int lifeDuration;
    /**
     * Zero means no timer runs; applyText sets it, and it is cleared when it fires or on destroy.
     */
    long startTime;
    float padding;
    float lineStep;
    boolean touchedCurrently;
    boolean readyToHide;


    public ToastElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        lines = new ArrayList<>();
        incBounds = new RectangleYio();
        backgroundEnabled = false;
        centered = false;
        backgroundOpacity = 1;
        textOpacity = 1;
        lifeDuration = 2500;
        startTime = 0;
        padding = 0.03f * GraphicsYio.width;
        lineStep = 0;
    }


    @Override
    protected ToastElement getThis() {
        return this;
    }


    public ToastElement setBackgroundEnabled(boolean backgroundEnabled) {
        this.backgroundEnabled = backgroundEnabled;
        return this;
    }


    public ToastElement setCentered(boolean centered) {
        this.centered = centered;
        return this;
    }


    public ToastElement setBackgroundOpacity(double backgroundOpacity) {
        this.backgroundOpacity = backgroundOpacity;
        return this;
    }


    public ToastElement setTextOpacity(double textOpacity) {
        this.textOpacity = textOpacity;
        return this;
    }


    /**
     * In milliseconds, counted from the next applyText.
     */
    public ToastElement setLifeDuration(int lifeDuration) {
        this.lifeDuration = lifeDuration;
        return this;
    }


    /**
     * The string is a language key; a string that is no key is shown as it is.
     */
    public ToastElement applyText(String string) {
        String text = LanguagesManager.getInstance().getString(string);
        ArrayList<String> source = new ArrayList<>();
        source.add(text);
        // The fit width leaves two paddings on each side of the position width.
        ArrayList<String> fitted = TextFitParser.getInstance().parseText(
                source, Fonts.miniFont, position.width - 4 * padding, true);
        lines.clear();
        for (String line : fitted) {
            RenderableTextYio renderableTextYio = new RenderableTextYio();
            renderableTextYio.setFont(Fonts.miniFont);
            renderableTextYio.setString(line);
            renderableTextYio.updateMetrics();
            lines.add(renderableTextYio);
        }
        lineStep = 1.6f * Fonts.miniFont.getCapHeight();
        float top = position.y + position.height;
        // Example: top at 800, padding 20, three lines with a step of 30 give height 130 and y
        // 670, so the top edge stays at 800.
        position.height = 2 * padding + lines.size() * lineStep;
        position.y = top - position.height;
        startTime = System.currentTimeMillis();
        return this;
    }


    private void updateLinePositions() {
        // The widest line is needed only for the centred touch area.
        float maxWidth = 0;
        for (RenderableTextYio line : lines) {
            maxWidth = Math.max(maxWidth, line.width);
        }
        float y = viewPosition.y + viewPosition.height - padding;
        for (RenderableTextYio line : lines) {
            if (centered) {
                line.centerHorizontal(viewPosition);
            } else {
                line.position.x = viewPosition.x + padding;
            }
            // Shifts each line down by half the gap between the step and its own height, so it
            // sits in the middle of its slot.
            line.position.y = y - (lineStep - line.height) / 2;
            line.updateBounds();
            y -= lineStep;
        }
        if (centered) {
            incBounds.width = maxWidth + 2 * padding;
            incBounds.x = viewPosition.x + viewPosition.width / 2 - incBounds.width / 2;
        } else {
            incBounds.width = viewPosition.width;
            incBounds.x = viewPosition.x;
        }
        incBounds.y = viewPosition.y;
        incBounds.height = viewPosition.height;
    }


    private void checkToDie() {
        if (startTime == 0) return;
        if (System.currentTimeMillis() - startTime < lifeDuration) return;
        // Cleared so the timeout fires once; a new applyText starts it again.
        startTime = 0;
        readyToHide = true;
    }


    @Override
    public void onMove() {
        updateLinePositions();
        checkToDie();
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        readyToHide = false;
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
        startTime = 0;
    }


    @Override
    public boolean checkToPerformAction() {
        if (!readyToHide) return false;
        readyToHide = false;
        // Closing is done by destroying the shared toast scene as a whole.
        Scenes.toast.destroy();
        return true;
    }


    @Override
    public boolean touchDown() {
        // Touches test incBounds, not the view frame, so touches beside a narrow centred toast are
        // left to other elements.
        touchedCurrently = incBounds.isPointInside(currentTouch);
        return touchedCurrently;
    }


    @Override
    public boolean touchDrag() {
        return touchedCurrently;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        // The touch is consumed even when it is no click; only a click closes the toast early.
        if (isClicked()) readyToHide = true;
        return true;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderToastElement;
    }
}
