/*
 * Draws a calendar view element in layers. A shadow and a white rounded base come first. The tabs
 * follow, clipped by a mask shaped like the element's rounded rectangle. A faint convex overlay
 * and a border go on top. render stores the element and its alpha in fields that every helper
 * reads, so the helpers work only after render has set them. Each visible tab draws an accent
 * strip, a title, its day buttons (unless completed) and an optional darkening overlay.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.calendar.CalendarViewElement;
import yio.tro.meow.menu.elements.calendar.CveDayButton;
import yio.tro.meow.menu.elements.calendar.CveTab;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Masking;

public class RenderCalendarViewElement extends RenderInterfaceElement{


    private CalendarViewElement cvElement;
    /**
     * Hides the inherited alpha. render sets it from the element's own alpha, and every helper
     * reads it.
     */
    private float alpha;
    private TextureRegion completedTexture;
    private TextureRegion lockedTexture;
    private TextureRegion darkTexture;
    private TextureRegion lightTexture;
    /**
     * Holds one texture for each ColorYio constant, loaded from a file named after that constant.
     */
    private HashMap<ColorYio, TextureRegion> mapAccentColors;
    TextureRegion whitePixel;


    private TextureRegion getTabAccentTexture(boolean darken) {
        if (darken) return darkTexture;
        return lightTexture;
    }


    private void renderBase() {
        // The shadow uses alpha squared, so it fades faster than the base. At alpha 0.5 the shadow
        // is drawn at 0.25.
        GraphicsYio.setBatchAlpha(batch, alpha * alpha);
        MenuRenders.renderShadow.renderShadow(cvElement.getViewPosition());
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(cvElement.getViewPosition(), BackgroundYio.full_white);
    }


    private void renderBorder() {
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundBorder.renderRoundBorder(
                cvElement.getViewPosition(),
                GraphicsYio.defCornerRadius - GraphicsYio.borderThickness
        );
    }


    private void renderConvex() {
        // The convex overlay is drawn at 12% of the element's alpha.
        GraphicsYio.setBatchAlpha(batch, alpha * 0.12f);
        MenuRenders.renderConvex.renderConvex(cvElement.getViewPosition());
    }


    private void renderSingleDayButton(CveDayButton cveDayButton) {
        switch (cveDayButton.state) {
            default:
                // A state not listed below only prints the method name and draws nothing. The
                // selection highlight after the switch still applies.
                System.out.println("RenderCalendarViewElement.renderSingleDayButton");
                break;
            case locked:
                GraphicsYio.setBatchAlpha(batch, alpha);
                GraphicsYio.drawByCircle(batch, lockedTexture, cveDayButton.position);
                break;
            case unlocked:
                // Unlocked buttons show their title only once the element's factor progress
                // exceeds 0.25; below that they draw nothing.
                if (cvElement.getFactor().getProgress() > 0.25) {
                    GraphicsYio.renderTextOptimized(batch, blackPixel, cveDayButton.title, alpha);
                }
                break;
            case completed:
                GraphicsYio.setBatchAlpha(batch, alpha);
                GraphicsYio.drawByCircle(batch, completedTexture, cveDayButton.position);
                break;
        }

        // The selection highlight is drawn over any state using the selection engine's own alpha,
        // which the element alpha does not scale.
        if (cveDayButton.selectionEngineYio.isSelected()) {
            GraphicsYio.setBatchAlpha(batch, cveDayButton.selectionEngineYio.getAlpha());
            GraphicsYio.drawByCircle(batch, blackPixel, cveDayButton.position);
        }
    }


    private void renderTab(CveTab tab) {
        // The accent texture fades with both the element alpha and slowFactor.
        GraphicsYio.setBatchAlpha(batch, alpha * cvElement.slowFactor.getValue());
        GraphicsYio.drawByRectangle(batch, getTabAccentTexture(tab.darken), tab.topArea);
        // The accent bar uses a fixed 0.7 of the secondary alpha. For example, a secondary alpha
        // of 0.5 gives 0.35.
        GraphicsYio.setBatchAlpha(batch, 0.7 * cvElement.getSecondaryAlpha());
        GraphicsYio.drawByRectangle(batch, blackPixel, tab.accentPosition);
        renderWhiteText(tab.title, whitePixel, cvElement.getSecondaryAlpha());
        // Resets the title font to black after the white title is drawn, so later text drawn with
        // this font comes out black again.
        tab.title.font.setColor(Color.BLACK);

        if (!tab.completed) {
            for (CveDayButton cveDayButton : tab.dayButtons) {
                renderSingleDayButton(cveDayButton);
            }
        }

        float darkenValue = tab.getDarkenValue();
        // The darkening overlay reaches at most 20% black; a darken value of 0.5 gives an alpha of
        // 0.1.
        if (darkenValue > 0) {
            GraphicsYio.setBatchAlpha(batch, 0.2f * darkenValue);
            GraphicsYio.drawByRectangle(batch, blackPixel, tab.position);
        }
    }


    private void renderTabs() {
        for (CveTab tab : cvElement.tabsList) {
            if (!tab.isCurrentlyVisible()) continue;

            renderTab(tab);
        }
    }


    private void renderWithMasking() {
        // The batch must end before the shape renderer draws the mask shape into Masking. After
        // batch.begin, Masking.continueAfterBatchBegin must follow in this order. Masking.end then
        // closes the clipped region after the tabs are drawn.
        batch.end();
        Masking.begin();
        prepareShapeRenderer();
        drawRoundRectShape(cvElement.getViewPosition(), GraphicsYio.defCornerRadius);
        shapeRenderer.end();
        batch.begin();
        Masking.continueAfterBatchBegin();

        renderTabs();

        Masking.end(batch);
    }


    @Override
    public void loadTextures() {
        completedTexture = GraphicsYio.loadTextureRegion("menu/calendar/completed.png", true);
        lockedTexture = GraphicsYio.loadTextureRegion("menu/calendar/calendar_locked.png", true);
        darkTexture = GraphicsYio.loadTextureRegion("menu/calendar/dark.png", false);
        lightTexture = GraphicsYio.loadTextureRegion("menu/calendar/light.png", false);

        mapAccentColors = new HashMap<>();
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        // The file name comes from each constant's string form, so each ColorYio constant needs a
        // matching image under menu/calendar.
        for (ColorYio c : ColorYio.values()) {
            mapAccentColors.put(c, GraphicsYio.loadTextureRegion("menu/calendar/" + c + ".png", false));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        cvElement = (CalendarViewElement) element;
        alpha = cvElement.getAlpha();

        // Layer order matters: tabs cover the base, and the convex overlay and the border sit on
        // top of the tabs.
        renderBase();
        renderWithMasking();
        renderConvex();
        renderBorder();

        // Batch alpha goes back to 1 so that later draws are not faded.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
