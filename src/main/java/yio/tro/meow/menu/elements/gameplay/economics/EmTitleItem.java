/*
 * List item that shows one localized heading, centred over the standard background and
 * pre-rendered into a cached texture. setString looks up the key, remeasures the text and
 * re-renders the cache at the current position. move re-centres the title every frame so its live
 * bounds follow the item.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SceFactory;
import yio.tro.meow.stuff.cache_engine.SceRenderWorker;
import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;

public class EmTitleItem extends AbstractEmListItem{


    public RenderableTextYio title;
    public SimpleCacheEngine cacheEngine;


    public EmTitleItem(EmListView listView) {
        super(listView);
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        initCacheEngine();
    }


    private void initCacheEngine() {
        cacheEngine = SceFactory.getInstance().getNext();
        // The worker centres the title in the cache rectangle before drawing, since that rectangle
        // can differ from the on-screen position used in move.
        cacheEngine.setRenderWorker(new SceRenderWorker() {
            @Override
            public void prepareInternalPositions() {
                title.centerHorizontal(position);
                title.centerVertical(position);
            }


            @Override
            public void renderInternals() {
                renderBackground(batch, position);
                GraphicsYio.renderText(batch, title);
            }
        });
        cacheEngine.tagAsDisposable();
    }


    private void updateTitlePosition() {
        title.centerHorizontal(position);
        title.centerVertical(position);
        title.updateBounds();
    }


    @Override
    protected float getHeight() {
        return 0.16f * GraphicsYio.width;
    }


    @Override
    void move() {
        super.move();
        updateTitlePosition();
    }


    /**
     * Metrics are updated before the cache refresh because centring uses the title's measured
     * size.
     */
    public void setString(String key) {
        title.setString(LanguagesManager.getInstance().getString(key));
        title.updateMetrics();
        cacheEngine.update(position);
    }
}
