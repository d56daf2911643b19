/*
 * Base for renderers that draw a page object rather than a generic interface element. Subclasses
 * implement the package-private render(AbstractEmPage), and the inherited element entry point only
 * prints a message. Items are drawn from their cache engine's texture region through renderCache.
 */
package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmListItem;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmPage;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;

public abstract class AbstractRenderEmPage extends RenderInterfaceElement{


    public abstract void loadTextures();


    @Override
    public void render(InterfaceElement element) {
        System.out.println("AbstractRenderEmPage.render: shouldn't be called");
    }


    abstract void render(AbstractEmPage emPage);


    /**
     * Draws the item's rectangle at the current alpha. Until the cache engine is marked updated, a
     * plain white background from the round-shape renderer fills the item area instead of the
     * cached texture region.
     */
    protected void renderCache(AbstractEmListItem item, SimpleCacheEngine simpleCacheEngine) {
        GraphicsYio.setBatchAlpha(batch, alpha);

        if (!simpleCacheEngine.updated) {
            GraphicsYio.drawByRectangle(batch, MenuRenders.renderRoundShape.getBackgroundTexture(BackgroundYio.white), item.position);
            return;
        }

        GraphicsYio.drawByRectangle(batch, simpleCacheEngine.textureRegion, item.position);
    }

}
