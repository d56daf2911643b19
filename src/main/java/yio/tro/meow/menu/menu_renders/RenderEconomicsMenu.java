/*
 * Draws the economics menu element each frame. A shadow and a screen-wide darkening go first.
 * Then, inside a masking pass shaped by the element's rounded view rectangle, come the dark
 * background, the visible pages, the cached tab strip and the slider. The shouts are drawn last,
 * outside the mask. Every helper reads the EconomicsMenuElement that render stores in emElement,
 * so the helpers only work during that call. Most layers scale their alpha by the element's
 * factor, and the pages and tab strip skip drawing while that factor is below 0.1.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.SettingsManager;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmPage;
import yio.tro.meow.menu.elements.gameplay.economics.EconomicsMenuElement;
import yio.tro.meow.menu.elements.gameplay.economics.EmShout;
import yio.tro.meow.menu.elements.gameplay.economics.EmTabIcon;
import yio.tro.meow.menu.elements.gameplay.economics.PageType;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Masking;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.tabs_engine.TabsEngineYio;

public class RenderEconomicsMenu extends RenderInterfaceElement{

    /**
     * Full-screen rectangle sized from GraphicsYio width and height when the renderer is
     * constructed; nothing here resizes it afterwards.
     */
    RectangleYio darkenPosition;
    private EconomicsMenuElement emElement;
    private TextureRegion backgroundTexture;
    HashMap<PageType, TextureRegion> mapTabIcons;
    private TextureRegion whitePixel;
    /**
     * Scratch rectangle that renderSlider rebuilds from scratch on every call.
     */
    RectangleYio tempRectangle;


    public RenderEconomicsMenu() {
        darkenPosition = new RectangleYio();
        darkenPosition.set(0, 0, GraphicsYio.width, GraphicsYio.height);
        tempRectangle = new RectangleYio();
    }


    private void renderBackground() {
        // Nothing is drawn while the factor is in its destroy state or when the element hides its
        // background; otherwise the dark texture fades in with the factor value.
        if (emElement.getFactor().isInDestroyState()) return;
        if (!emElement.isBackgroundVisible()) return;
        GraphicsYio.setBatchAlpha(batch, emElement.getFactor().getValue());
        GraphicsYio.drawByRectangle(batch, backgroundTexture, emElement.getViewPosition());
    }


    private void renderDarken() {
        // Skipped at graphics quality 0; otherwise it is a black tint of at most 0.15 opacity, for
        // example 0.075 when the factor is 0.5.
        if (SettingsManager.getInstance().graphicsQuality == 0) return;
        GraphicsYio.setBatchAlpha(batch, 0.15f * emElement.getFactor().getValue());
        GraphicsYio.drawByRectangle(batch, blackPixel, darkenPosition);
    }


    /**
     * The call order sets the stacking: background at the bottom, pages over it, then the tab
     * strip and slider on top.
     */
    private void renderInternals() {
        renderBackground();
        renderPages();
        renderTabsAreaViaCache();
        renderSlider();
    }


    private void renderPages() {
        // Pages stay hidden while the factor is under 0.1, the same threshold the tab strip uses.
        if (emElement.getFactor().getValue() < 0.1) return;
        for (AbstractEmPage page : emElement.pageList) {
            if (!page.isCurrentlyVisible()) continue;
            renderSinglePage(page);
        }
    }

    private void renderShadow() {
        GraphicsYio.setBatchAlpha(batch, emElement.getShadowAlpha());
        MenuRenders.renderShadow.renderShadow(emElement.getViewPosition());
    }


    private void renderShouts() {
        EmShout shout;
        for (int i = 0; i < emElement.shouts.size(); i++) {
            shout = emElement.shouts.get(i);
            if (shout.appearFactor.getValue() == 0) continue;
            // The appear factor is squared for the backdrop, so the backdrop lags behind the text:
            // at factor 0.5 and alpha 1 the backdrop is 0.8 * 0.25 = 0.2 opaque while the text
            // gets 0.5.
            GraphicsYio.setBatchAlpha(batch, 0.8f * alpha * shout.appearFactor.getValue() * shout.appearFactor.getValue());
            GraphicsYio.drawByRectangle(batch, blackPixel, shout.incBounds);
            renderWhiteText(shout.title, whitePixel, alpha * shout.appearFactor.getValue());
        }
    }


    private void renderSinglePage(AbstractEmPage page) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        // Every page first gets a white rounded background at its position, and the type-specific
        // renderer then draws over it; a type with no case here only prints a line to standard
        // output.
        GraphicsYio.drawByRectangle(batch, MenuRenders.renderRoundShape.getBackgroundTexture(BackgroundYio.white), page.position);
        switch (page.getType()) {
            default:
                System.out.println("RenderEconomicsMenu.renderSinglePage");
                break;
            case stock:
                MenuRenders.renderPageStock.render(page);
                break;
            case contracts:
                MenuRenders.renderPageContracts.render(page);
                break;
            case statistics:
                MenuRenders.renderPageStatistics.render(page);
                break;
            case laws:
                MenuRenders.renderPageLaws.render(page);
                break;
        }
    }


    private void renderSlider() {
        // The slider is a bar 1.7 border thicknesses tall, placed so that its y plus its height
        // equals tabsPosition.y plus tabsPosition.height.
        tempRectangle.height = 1.7f * GraphicsYio.borderThickness;
        tempRectangle.y = emElement.tabsPosition.y + emElement.tabsPosition.height - tempRectangle.height;
        TabsEngineYio tabsEngineYio = emElement.tabsEngineYio;
        RectangleYio vp = emElement.getViewPosition();
        // Width and x map the tab engine's slider proportionally onto the view width. With a view
        // width of 600, a limits length of 1200, a slider length of 300 and a slider start of 600,
        // the bar is 150 wide and starts 300 past vp.x. A quarter of that width, 37.5, is then
        // passed negatively to increase on each side.
        tempRectangle.width = (float) (vp.width * tabsEngineYio.getSlider().getLength() / tabsEngineYio.getLimits().getLength());
        tempRectangle.x = vp.x + (float) (vp.width * tabsEngineYio.getSlider().a / tabsEngineYio.getLimits().getLength());
        float delta25 = tempRectangle.width * 0.25f;
        tempRectangle.increase(-delta25, Direction.left);
        tempRectangle.increase(-delta25, Direction.right);
        GraphicsYio.setBatchAlpha(batch, 0.8 * emElement.getFactor().getValue());
        GraphicsYio.drawByRectangle(batch, blackPixel, tempRectangle);
    }


    /**
     * Draws the tab strip without the cache: a white fill, each tab icon looked up in mapTabIcons
     * and drawn as a circle, and a black overlay on selected tabs.
     */
    private void renderTabsAreaDirectly() {
        if (emElement.getFactor().getValue() < 0.1) return;
        EmTabIcon icon;
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, whitePixel, emElement.tabsPosition);
        for (int i = 0; i < emElement.tabsArea.icons.size(); i++) {
            icon = emElement.tabsArea.icons.get(i);
            GraphicsYio.setBatchAlpha(batch, alpha);
            GraphicsYio.drawByCircle(batch, mapTabIcons.get(icon.pageType), icon.position);
            if (icon.selectionEngineYio.isSelected()) {
                GraphicsYio.setBatchAlpha(batch, alpha * icon.selectionEngineYio.getAlpha());
                GraphicsYio.drawByRectangle(batch, blackPixel, icon.touchArea);
            }
        }
        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    /**
     * Draws the tab strip from the cache engine's prebuilt texture, so only the selection overlays
     * are drawn per icon; it ends by putting the batch alpha back to alpha.
     */
    private void renderTabsAreaViaCache() {
        if (emElement.getFactor().getValue() < 0.1) return;
        EmTabIcon icon;
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, emElement.tabsArea.cacheEngine.textureRegion, emElement.tabsPosition);
        for (int i = 0; i < emElement.tabsArea.icons.size(); i++) {
            icon = emElement.tabsArea.icons.get(i);
            if (icon.selectionEngineYio.isSelected()) {
                GraphicsYio.setBatchAlpha(batch, alpha * icon.selectionEngineYio.getAlpha());
                GraphicsYio.drawByRectangle(batch, blackPixel, icon.touchArea);
            }
        }
        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        backgroundTexture = GraphicsYio.loadTextureRegion("pixels/dark.png", false);
        mapTabIcons = new HashMap<>();
        // Loads one atlas texture per PageType, named after the enum value's string form plus
        // ".png".
        for (PageType type : PageType.values()) {
            mapTabIcons.put(type, getTextureFromAtlas(type + ".png"));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        emElement = (EconomicsMenuElement) element;
        GraphicsYio.setBatchAlpha(batch, alpha);
        renderShadow();
        renderDarken();
        // The batch is ended before the shape renderer draws the rounded view shape and is begun
        // again afterwards, so the two renderers never draw at the same time. The internals are
        // drawn between Masking.continueAfterBatchBegin and Masking.end, inside that masking pass.
        batch.end();
        Masking.begin();
        prepareShapeRenderer();
        drawRoundRectShape(emElement.getViewPosition(), GraphicsYio.defCornerRadius);
        shapeRenderer.end();
        batch.begin();
        Masking.continueAfterBatchBegin();
        renderInternals();
        Masking.end(batch);
        // Shouts are drawn after Masking.end, so the rounded view does not limit them; the batch
        // alpha is then reset to 1 for whatever draws next.
        renderShouts();
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
