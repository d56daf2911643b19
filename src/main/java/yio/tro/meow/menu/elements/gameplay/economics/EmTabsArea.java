/*
 * Holds one EmTabIcon per PageType value and renders the tab strip through a cache engine, as a
 * white-pixel background with each page's icon on top. move lays the icons over
 * economicsMenuElement.tabsPosition so touch checks use on-screen slots. The cached texture is
 * built only on the first onAppear, against a rectangle sized to the element width and tabsHeight,
 * and the render worker lays the icons out in that rectangle before drawing.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.ArrayList;

import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.SceFactory;
import yio.tro.meow.stuff.cache_engine.SceRenderWorker;
import yio.tro.meow.stuff.cache_engine.SceTextureWorker;
import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;

public class EmTabsArea {


    public ArrayList<EmTabIcon> icons;
    EconomicsMenuElement economicsMenuElement;
    public SimpleCacheEngine cacheEngine;
    /**
     * Set once the strip has been rendered, so later appearances reuse the same texture.
     */
    boolean cacheUpdated;


    public EmTabsArea(EconomicsMenuElement economicsMenuElement) {
        this.economicsMenuElement = economicsMenuElement;
        cacheUpdated = false;
        initIcons();
        initCacheEngine();
    }


    private void initCacheEngine() {
        cacheEngine = SceFactory.getInstance().getNext();
        cacheEngine.setRenderWorker(new SceRenderWorker() {
            @Override
            public void prepareInternalPositions() {
                moveIcons(position);
            }


            @Override
            public void renderInternals() {
                GraphicsYio.drawByRectangle(batch, SceTextureWorker.getInstance().whitePixel, position);
                for (EmTabIcon icon : icons) {
                    GraphicsYio.drawByCircle(
                            batch,
                            SceTextureWorker.getInstance().mapPageIcons.get(icon.pageType),
                            icon.position
                    );
                }
            }
        });
    }


    /**
     * Icons are created in PageType order, so icon i takes slot i and reads page i from pageList.
     */
    private void initIcons() {
        icons = new ArrayList<>();
        for (int i = 0; i < PageType.values().length; i++) {
            icons.add(new EmTabIcon(this, i));
        }
    }


    private void moveIcons(RectangleYio parentArea) {
        for (EmTabIcon icon : icons) {
            icon.move(parentArea);
        }
    }


    void move() {
        moveIcons(economicsMenuElement.tabsPosition);
    }


    /**
     * Only width and height are set on the new rectangle, so the cached drawing uses the strip's
     * size rather than its on-screen place.
     */
    void onAppear() {
        if (cacheUpdated) return;
        RectangleYio rectangleYio = new RectangleYio();
        rectangleYio.width = economicsMenuElement.getPosition().width;
        rectangleYio.height = economicsMenuElement.tabsHeight;
        cacheEngine.update(rectangleYio);
        cacheUpdated = true;
    }
}
