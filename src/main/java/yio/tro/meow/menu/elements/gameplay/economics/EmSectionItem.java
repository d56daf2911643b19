/*
 * A section header row in the economics list that shows one localized caption over the list
 * background. The caller sets the height and left offset, since getHeight() returns 0. A cache
 * engine is given a render worker and updated right away, so a cached image of the background and
 * caption exists from construction. move() keeps the caption's live position in step with the row.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SceFactory;
import yio.tro.meow.stuff.cache_engine.SceRenderWorker;
import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;

public class EmSectionItem extends AbstractEmListItem{


    public RenderableTextYio title;
    float offset;
    public SimpleCacheEngine cacheEngine;


    public EmSectionItem(EmListView emListView, String key, float height, float offset) {
        super(emListView);
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(LanguagesManager.getInstance().getString(key));
        title.updateMetrics();
        // Height comes from the constructor argument rather than getHeight(), so this row can be
        // sized per section.
        position.height = height;
        this.offset = offset;
        initCacheEngine();
        // Must come after initCacheEngine(), which creates the engine this call uses.
        cacheEngine.update(position);
    }


    private void initCacheEngine() {
        cacheEngine = SceFactory.getInstance().getNext();
        cacheEngine.setRenderWorker(new SceRenderWorker() {
            @Override
            public void prepareInternalPositions() {
                // Inside the worker, the title is placed relative to the rectangle the cache is
                // drawn for: offset from its left edge and centred vertically.
                EmSectionItem.this.title.position.x = position.x + EmSectionItem.this.offset;
                EmSectionItem.this.title.centerVertical(position);
            }


            @Override
            public void renderInternals() {
                // The background is drawn before the caption so that the text sits on top of it.
                EmSectionItem.this.renderBackground(batch, position);

                GraphicsYio.renderText(batch, EmSectionItem.this.title);
            }
        });
        cacheEngine.tagAsDisposable();
    }


    @Override
    protected float getHeight() {
        return 0;
    }


    @Override
    void move() {
        super.move();
        updateTitlePosition();
    }


    private void updateTitlePosition() {
        // Repeats the cached layout against the row's current position, so the live title follows
        // the list as it moves.
        title.position.x = position.x + offset;
        title.centerVertical(position);
        title.updateBounds();
    }
}
