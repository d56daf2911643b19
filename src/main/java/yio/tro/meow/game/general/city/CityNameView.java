/*
 * Renders one faction's city name as a label at the average center of that faction's buildings, or
 * at its core when it has none. The label is drawn through a cache engine as a colored background
 * texture with white text, and incBounds sets the cached area. appearFactor fades the label in
 * when the camera zoom is at or above zoomCutLevel and out when it is below. setFaction must run
 * first to pick the color; the manager then sets the text and calls update to reposition and
 * redraw.
 */
package yio.tro.meow.game.general.city;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SceFactory;
import yio.tro.meow.stuff.cache_engine.SceRenderWorker;
import yio.tro.meow.stuff.cache_engine.SceTextureWorker;
import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class CityNameView {

    CityNamesManager cityNamesManager;
    public int faction;
    public RenderableTextYio title;
    public RectangleYio incBounds;
    public PointYio tempPoint;
    public FactorYio appearFactor;
    float zoomCutLevel;
    public SimpleCacheEngine cacheEngine;
    public CityColor color;


    public CityNameView(CityNamesManager cityNamesManager) {
        this.cityNamesManager = cityNamesManager;
        faction = -1;
        title = new RenderableTextYio();
        title.setFont(Fonts.buttonFont);
        title.updateMetrics();
        incBounds = new RectangleYio();
        tempPoint = new PointYio();
        appearFactor = new FactorYio();
        // The cut level is 2.2, or 0.2 below the maximum zoom if that is lower, so it stays
        // reachable: a maximum of 2.0 gives 1.8.
        zoomCutLevel = Math.min(2.2f, cityNamesManager.objectsLayer.gameController.cameraController.zoomMaximum - 0.2f);
        color = null;
        initCacheEngine();
    }


    /**
     * The state check stops a running fade-in from being restarted; at exactly zoomCutLevel this
     * fades in and checkToDestroy does nothing.
     */
    private void checkToAppear() {
        if (appearFactor.isInAppearState()) return;
        if (cityNamesManager.objectsLayer.gameController.cameraController.viewZoomLevel < zoomCutLevel) return;
        appearFactor.appear(MovementType.approach, 2);
    }


    /**
     * Fades out with speed 3, against 2 for fading in.
     */
    private void checkToDestroy() {
        if (appearFactor.isInDestroyState()) return;
        if (cityNamesManager.objectsLayer.gameController.cameraController.viewZoomLevel > zoomCutLevel) return;
        appearFactor.destroy(MovementType.approach, 3);
    }


    private void initCacheEngine() {
        cacheEngine = SceFactory.getInstance().getNext();
        cacheEngine.setRenderWorker(new SceRenderWorker() {
            @Override
            public void prepareInternalPositions() {
                title.centerHorizontal(position);
                title.centerVertical(position);
            }

            // The title font is the shared button font, so it is set to white only for this text
            // and reset to black afterwards.
            @Override
            public void renderInternals() {
                GraphicsYio.drawByRectangle(
                        batch,
                        SceTextureWorker.getInstance().mapCityNames.get(color),
                        position
                );
                BitmapFont font = title.font;
                font.setColor(1, 1, 1, 1);
                GraphicsYio.renderText(batch, title);
                font.setColor(Color.BLACK);
            }
        });
        cacheEngine.tagAsDisposable();
    }


    /**
     * Pads the text bounds by 0.016 of the screen width; update uses this rectangle as the cache
     * area.
     */
    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(0.016f * GraphicsYio.width);
    }


    /**
     * The mean of the building centers: centers (0,0) and (2,4) give (1,2). With no buildings and
     * no core, tempPoint keeps its previous value.
     */
    private void updateTempPointAsGeometricalCenter() {
        FactionsManager factionsManager = cityNamesManager.objectsLayer.factionsManager;
        ArrayList<Building> buildings = factionsManager.getBuildings(faction);
        if (buildings.size() == 0) {
            Building core = factionsManager.getCore(faction);
            if (core != null) {
                tempPoint.setBy(core.position.center);
            }
            return;
        }
        tempPoint.x = 0;
        tempPoint.y = 0;
        for (Building building : buildings) {
            tempPoint.add(building.position.center);
        }
        tempPoint.x /= buildings.size();
        tempPoint.y /= buildings.size();
    }


    /**
     * Centers the title horizontally on tempPoint and offsets it by half its height on y.
     */
    private void updateTitlePosition() {
        title.position.x = tempPoint.x - 0.5f * title.width;
        title.position.y = tempPoint.y + 0.5f * title.height;
        title.updateBounds();
    }


    void move() {
        appearFactor.move();

        checkToAppear();
        checkToDestroy();
    }


    public void setFaction(int faction) {
        this.faction = faction;
        CityData cityData = cityNamesManager.objectsLayer.factionsManager.getCityData(faction);
        color = cityData.color;
    }


    /**
     * The order matters: the center feeds the title position, the title bounds feed incBounds, and
     * the cache is redrawn for that area.
     */
    void update() {
        updateTempPointAsGeometricalCenter();
        updateTitlePosition();
        updateIncBounds();
        cacheEngine.update(incBounds);
    }


    /**
     * Overwrites the geometric center with the center of incBounds; the manager's visibility check
     * uses this.
     */
    public void updateTempPointAsCenter() {
        tempPoint.x = incBounds.x + 0.5f * incBounds.width;
        tempPoint.y = incBounds.y + 0.5f * incBounds.height;
    }
}
