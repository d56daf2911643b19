/*
 * Draws each visible, non-cached building straight to the movable batch every frame. Per building
 * it draws the construction gear and progress, the main sprite, an optional icon with a strike
 * overlay, and an inactive marker. After all buildings it draws info panels for production and
 * storage buildings. render sets the batch alpha to the manager's global alpha first, and each
 * helper that changes alpha sets it back to that global alpha. Sprites come from per-type arrays
 * of zoom-dependent textures built in loadTextures and picked by a building's view index.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.city.BTraits;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.DbInfoWorker;
import yio.tro.meow.game.general.city.PlanComponent;
import yio.tro.meow.game.general.city.RoadNode;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Storage3xTexture;

public class RenderBuildingsDirectly extends GameRender{


    /**
     * Each of these holds several quality variants, and the one drawn is chosen per frame by
     * getCurrentZoomQuality.
     */
    private Storage3xTexture gear3xTexture, progress3xTexture, inactiveIndicator3xTexture, strike3xTexture;
    /**
     * One array per building type, sized by BTraits.getViewDiversity, indexed by a building's
     * viewIndex; file names join the type's string form with the index.
     */
    HashMap<BType, Storage3xTexture[]> mapMain;
    /**
     * Only types for which BTraits.hasIcon is true get an entry, so a lookup for any other type
     * yields null.
     */
    HashMap<BType, TextureRegion> mapIcons;
    private TextureRegion redPixel;
    /**
     * Scratch circle shared by renderIcon and renderInactiveIndicator; both reset its center and
     * radius before use, so no state carries between buildings.
     */
    CircleYio tempCircle = new CircleYio();


    /**
     * Icons are hidden once the logistics touch mode has fully appeared (progress exactly 1);
     * otherwise they show while the icons alpha is above zero. render evaluates this once per
     * frame.
     */
    private boolean getIconsVisibleState() {
        if (TouchMode.tmLogistics.appearFactor.getProgress() == 1) return false;
        return getObjectsLayer().buildingsManager.getIconsAlpha() > 0;
    }


    /**
     * Only active under DebugFlags.showEntryNodes: for every road node with a linked building, a
     * red line twice the border thickness joins that building's center to its entry node's center.
     */
    private void renderDebugData() {
        if (!DebugFlags.showEntryNodes) return;

        for (RoadNode node : getObjectsLayer().roadsManager.nodes) {
            Building linkedBuilding = node.linkedBuilding;
            if (linkedBuilding == null) continue;
            GraphicsYio.drawLine(
                    batchMovable,
                    redPixel,
                    linkedBuilding.position.center,
                    linkedBuilding.entryNode.position.center,
                    2 * GraphicsYio.borderThickness
            );
        }
    }


    /**
     * The whole pass is skipped while the detailed-info alpha is zero; it runs after the building
     * loop so panels sit above all sprites.
     */
    private void renderDetailedInfo() {
        if (getObjectsLayer().buildingsManager.getDetailedInfoAlpha() == 0) return;

        for (Building building : getObjectsLayer().buildingsManager.buildings) {
            if (!building.isCurrentlyVisible()) continue;
            renderDetailedInfo(building);
        }
    }


    /**
     * A panel needs a built, icon-enabled, non-bankrupt building, and unless the game is AI-only
     * it must belong to a human faction.
     */
    private void renderDetailedInfo(Building building) {
        if (!building.built) return;
        if (!building.iconEnabled) return;
        if (building.bankrupt) return;
        if (!getObjectsLayer().factionsManager.aiOnly && !getObjectsLayer().factionsManager.isHuman(building.faction)) return;

        DbInfoWorker dbInfoWorker = building.dbInfoWorker;

        // Types not listed fall to default and get no panel.
        switch (building.type) {
            default:
                break;
            case farm:
            case factory:
            case fisherman_hut:
            case sawmill:
            case quarry:
                // Three layers scaled by the info alpha: black bounds at 0.8, white progress
                // background at 0.5, progress foreground at full; with info alpha 0.5 these become
                // 0.4, 0.25 and 0.5.
                GraphicsYio.setBatchAlpha(batchMovable, 0.8f * getObjectsLayer().buildingsManager.getDetailedInfoAlpha());
                GraphicsYio.drawByRectangle(batchMovable, getBlackPixel(), dbInfoWorker.bounds);
                GraphicsYio.setBatchAlpha(batchMovable, 0.5f * getObjectsLayer().buildingsManager.getDetailedInfoAlpha());
                GraphicsYio.drawByRectangle(batchMovable, getWhitePixel(), dbInfoWorker.progressBackground);
                GraphicsYio.setBatchAlpha(batchMovable, getObjectsLayer().buildingsManager.getDetailedInfoAlpha());
                GraphicsYio.drawByRectangle(batchMovable, getWhitePixel(), dbInfoWorker.progressForeground);
                // While the cross-fade factor is positive the progress background is drawn again
                // over the foreground at (1 − factor) of the info alpha; factor 0.25 with info
                // alpha 1 gives 0.75, fading out as the factor nears 1.
                if (dbInfoWorker.crossFadeFactor.getValue() > 0) {
                    GraphicsYio.setBatchAlpha(batchMovable, (1f - dbInfoWorker.crossFadeFactor.getValue()) * getObjectsLayer().buildingsManager.getDetailedInfoAlpha());
                    GraphicsYio.drawByRectangle(batchMovable, getWhitePixel(), dbInfoWorker.progressBackground);
                }
                GraphicsYio.setBatchAlpha(batchMovable, 1);
                break;
            case core:
            case storage:
                GraphicsYio.setBatchAlpha(batchMovable, 0.9f * getObjectsLayer().buildingsManager.getDetailedInfoAlpha());
                GraphicsYio.drawByRectangle(batchMovable, getBlackPixel(), dbInfoWorker.bounds);
                // The inventory font is scaled to the worker's scale only for the two text calls
                // and set back to 1 afterwards, so later text drawn with this font is unscaled.
                dbInfoWorker.inventoryText.font.getData().setScale(dbInfoWorker.scale);
                GraphicsYio.renderText(batchMovable, dbInfoWorker.inventoryText, getObjectsLayer().buildingsManager.getDetailedInfoAlpha());
                renderWhiteText(dbInfoWorker.inventoryText, getObjectsLayer().buildingsManager.getDetailedInfoAlpha());
                dbInfoWorker.inventoryText.font.getData().setScale(1);
                GraphicsYio.setBatchAlpha(batchMovable, 1);
                break;
        }
    }


    @Override
    protected void loadTextures() {
        mapMain = new HashMap<>();
        for (BType bType : BType.values()) {
            // Array length comes from the type's view diversity; a type with diversity 0 gets an
            // empty array and no textures.
            Storage3xTexture[] array = new Storage3xTexture[BTraits.getViewDiversity(bType)];
            mapMain.put(bType, array);
            for (int i = 0; i < array.length; i++) {
                String trName = "" + bType + i + ".png";
                array[i] = new Storage3xTexture(smoothAtlas, trName);
            }
        }

        gear3xTexture = new Storage3xTexture(smoothAtlas, "gear.png");
        progress3xTexture = new Storage3xTexture(smoothAtlas, "gear_progress.png");

        mapIcons = new HashMap<>();
        for (BType bType : BType.values()) {
            if (!BTraits.hasIcon(bType)) continue;
            // Icon textures use the "i_" prefix plus the type's string form.
            mapIcons.put(bType, loadSmoothTexture("i_" + bType + ".png"));
        }

        inactiveIndicator3xTexture = new Storage3xTexture(smoothAtlas, "inactive_building.png");
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
        strike3xTexture = new Storage3xTexture(smoothAtlas, "strike.png");
    }


    @Override
    protected void disposeTextures() {

    }


    /**
     * Only dynamic buildings show a gear, and nothing is drawn while the gear radius is zero; both
     * circles use the plan component's alpha, then the global alpha is set back.
     */
    private void renderGear(Building building) {
        if (!building.dynamic) return;

        PlanComponent planComponent = building.planComponent;
        if (planComponent.gearPosition.radius == 0) return;
        GraphicsYio.setBatchAlpha(batchMovable, planComponent.getAlpha());
        GraphicsYio.drawByCircle(batchMovable, gear3xTexture.getTexture(getCurrentZoomQuality()), planComponent.gearPosition);
        GraphicsYio.drawByCircle(batchMovable, progress3xTexture.getTexture(getCurrentZoomQuality()), planComponent.progressPosition);
        GraphicsYio.setBatchAlpha(batchMovable, getObjectsLayer().buildingsManager.getGlobalAlpha());
    }


    /**
     * Unbuilt buildings draw nothing; bankrupt ones are drawn at a fixed 0.75 alpha, not scaled by
     * the global alpha, which is set back afterwards.
     */
    private void renderMain(Building building) {
        if (!building.built) return;
        if (building.bankrupt) GraphicsYio.setBatchAlpha(batchMovable, 0.75);
        GraphicsYio.drawByCircle(
                batchMovable,
                getBuilding3xTexture(building).getTexture(getCurrentZoomQuality()),
                building.viewPosition
        );
        if (building.bankrupt) GraphicsYio.setBatchAlpha(batchMovable, getObjectsLayer().buildingsManager.getGlobalAlpha());
    }


    /**
     * viewIndex must lie in [0, view diversity of the type), otherwise the array access throws.
     */
    Storage3xTexture getBuilding3xTexture(Building building) {
        return mapMain.get(building.type)[building.viewIndex];
    }


    /**
     * Same filters as the info panel minus the faction check; the strike overlay shrinks with its
     * factor: icon radius 10 and factor 0.5 give 10 × 0.9 × 0.5 = 4.5.
     */
    private void renderIcon(Building building) {
        if (!building.built) return;
        if (!building.iconEnabled) return;
        if (building.bankrupt) return;

        tempCircle.center.setBy(building.position.center);
        tempCircle.radius = getIconRadius(building);
        GraphicsYio.setBatchAlpha(batchMovable, building.getIconAlpha());
        GraphicsYio.drawByCircle(batchMovable, mapIcons.get(building.type), tempCircle);
        if (building.strikeComponent.factorYio.getValue() > 0) {
            GraphicsYio.setBatchAlpha(batchMovable, building.strikeComponent.getAlpha());
            tempCircle.radius *= 0.9f * building.strikeComponent.factorYio.getValue();
            GraphicsYio.drawByCircle(batchMovable, strike3xTexture.getTexture(getCurrentZoomQuality()), tempCircle);
        }
        GraphicsYio.setBatchAlpha(batchMovable, getObjectsLayer().buildingsManager.getGlobalAlpha());
    }


    /**
     * The inactive alpha scales both opacity, multiplied by the icons alpha, and size: view radius
     * 20, zoom level 4 and inactive alpha 0.5 give 0.5 × 20 × 2 × 0.5 = 10.
     */
    private void renderInactiveIndicator(Building building) {
        if (!building.built) return;
        if (!building.iconEnabled) return;
        if (building.bankrupt) return;

        float inactiveAlpha = building.getInactiveAlpha();

        if (inactiveAlpha == 0) return;
        GraphicsYio.setBatchAlpha(batchMovable, inactiveAlpha * getObjectsLayer().buildingsManager.getIconsAlpha());
        tempCircle.center.setBy(building.position.center);
        tempCircle.radius = (float) (0.5f * building.viewPosition.radius * Math.sqrt(gameController.cameraController.viewZoomLevel));
        tempCircle.radius *= building.getInactiveAlpha();
        GraphicsYio.drawByCircle(batchMovable, inactiveIndicator3xTexture.getTexture(getCurrentZoomQuality()), tempCircle);
        GraphicsYio.setBatchAlpha(batchMovable, getObjectsLayer().buildingsManager.getGlobalAlpha());
    }


    /**
     * Icon size grows with the square root of the zoom level: view radius 20 at zoom level 4 gives
     * 0.6 × 20 × 2 = 24.
     */
    public float getIconRadius(Building building) {
        return (float) (0.6f * building.viewPosition.radius * Math.sqrt(gameController.cameraController.viewZoomLevel));
    }


    @Override
    public void render() {
        GraphicsYio.setBatchAlpha(batchMovable, getObjectsLayer().buildingsManager.getGlobalAlpha());
        renderDebugData();
        // Computed once before the loop so every building in the frame uses the same icon
        // visibility.
        boolean iconsVisibleState = getIconsVisibleState();
        ArrayList<Building> list = getObjectsLayer().buildingsManager.buildings;
        for (int i = 0; i < list.size(); i++) {
            Building building = list.get(i);
            if (building.cached) continue;
            if (!building.isCurrentlyVisible()) continue;
            // Draw order per building is gear, sprite, icon, inactive marker, so each later layer
            // covers the earlier ones.
            renderGear(building);
            renderMain(building);
            if (iconsVisibleState) renderIcon(building);
            renderInactiveIndicator(building);
        }
        renderDetailedInfo();
        // Reset to opaque so renders after this one start from full alpha.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
