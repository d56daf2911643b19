/*
 * Shows one icon with a numeric title per mineral type, drawn from a cached texture rather than
 * rebuilt each frame. A RepeatYio, ticked from move with 10 as its period argument, calls
 * updateValues, which lets each icon check its value and then re-renders the cache at the current
 * position. Icons are laid out once in a grid at construction, then moved relative to the item's
 * position every frame and during cache preparation.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.SceFactory;
import yio.tro.meow.stuff.cache_engine.SceRenderWorker;
import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;

public class EmStorageQuantitiesItem extends AbstractEmListItem {


    float r;
    public ArrayList<EsqIcon> icons;
    public SimpleCacheEngine cacheEngine;
    RepeatYio<EmStorageQuantitiesItem> repeatUpdate;


    public EmStorageQuantitiesItem(EmListView listView) {
        super(listView);
        icons = new ArrayList<>();
        r = 0.012f * GraphicsYio.height;
        initIcons();
        initRepeats();
        initCacheEngine();
    }


    private void initCacheEngine() {
        cacheEngine = SceFactory.getInstance().getNext();
        // prepareInternalPositions places the icons against the cache rectangle before
        // renderInternals draws the background and, for each icon, its mineral texture in the icon
        // circle and its title.
        cacheEngine.setRenderWorker(new SceRenderWorker() {
            @Override
            public void prepareInternalPositions() {
                moveIcons(position);
            }


            @Override
            public void renderInternals() {
                renderBackground(batch, position);
                for (EsqIcon esqIcon : icons) {
                    GraphicsYio.drawByCircle(
                            batch,
                            MenuRenders.renderPageContracts.mapMineralTextures.get(esqIcon.mineralType),
                            esqIcon.iconPosition
                    );
                    GraphicsYio.renderText(batch, esqIcon.title);
                }
            }
        });
        cacheEngine.tagAsDisposable();
    }


    /**
     * Grid of six columns across the page element width, each icon starting half a column in; once
     * x passes the width, the next icon starts a new row half the item height lower. With width
     * 600, deltaX is 100 and x runs 50 to 550, then reaches 650 and wraps. The first row sits at
     * 75% of the height plus half a line height.
     */
    private void initIcons() {
        float width = emListView.page.element.getPosition().width;
        float deltaX = width / 6;
        float x = deltaX / 2;
        float y = 0.75f * getHeight() + Fonts.microFont.getData().lineHeight / 2;
        for (MineralType mineralType : MineralType.values()) {
            EsqIcon esqIcon = new EsqIcon(this);
            icons.add(esqIcon);
            esqIcon.spawn(mineralType, x, y);
            x += deltaX;
            if (x > width) {
                y -= 0.5f * getHeight();
                x = deltaX / 2;
            }
        }
    }


    private void initRepeats() {
        repeatUpdate = new RepeatYio<EmStorageQuantitiesItem>(this, 10) {
            @Override
            public void performAction() {
                parent.updateValues();
            }
        };
    }


    private void moveIcons(RectangleYio parentPosition) {
        for (EsqIcon esqIcon : icons) {
            esqIcon.move(parentPosition);
        }
    }


    @Override
    protected float getHeight() {
        return 0.28f * GraphicsYio.width;
    }


    @Override
    void move() {
        super.move();
        repeatUpdate.move();
        moveIcons(position);
    }


    /**
     * The cache is re-rendered after every icon has checked its value, so the texture shows the
     * new numbers.
     */
    void updateValues() {
        for (EsqIcon esqIcon : icons) {
            esqIcon.checkToUpdateValue();
        }
        cacheEngine.update(position);
    }
}
