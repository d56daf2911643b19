/*
 * Draws the logistics overlay. Each frame, render reads TmLogistics from TouchMode and first
 * darkens the camera frame. It then draws, for every visible building, a chaos-tinted icon and a
 * ring of segments showing cleaning progress. Labels, selection effects and mineral transfers come
 * after that. The mode's appearFactor multiplies most alphas, so the whole overlay fades together.
 * Icons come from Storage3xTexture maps keyed by building or mineral type, at the current zoom
 * quality.
 */
package yio.tro.meow.game.view.game_renders.tm_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.meow.game.general.city.BTraits;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.ChaosComponent;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.touch_modes.LogisticTransfer;
import yio.tro.meow.game.touch_modes.TlEffect;
import yio.tro.meow.game.touch_modes.TlLabel;
import yio.tro.meow.game.touch_modes.TmLogistics;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.game.view.game_renders.GameRender;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Storage3xTexture;

public class RenderTmLogistics extends GameRender {

    CircleYio tempCircle;
    private TmLogistics tm;
    /**
     * Holds entries only for types where BTraits.hasIcon is true; a lookup for any other type
     * returns null.
     */
    HashMap<BType, Storage3xTexture> mapBuildings;
    HashMap<MineralType, Storage3xTexture> mapMinerals;
    Storage3xTexture bgTexture;
    private TextureRegion selectionTexture, cleaningTexture;


    public RenderTmLogistics() {
        tempCircle = new CircleYio();
    }


    /**
     * Uses an indexed loop over the live buildings list and skips buildings not currently visible.
     */
    private void renderBuildings() {
        ArrayList<Building> buildings = getObjectsLayer().buildingsManager.buildings;
        for (int i = 0; i < buildings.size(); i++) {
            Building building = buildings.get(i);
            if (!building.isCurrentlyVisible()) continue;
            renderIcon(building);
            renderCleaningProgress(building);
        }
    }


    /**
     * f is the cleaned fraction as an angle. Segments start at π/2 and step by 0.3 rad toward
     * smaller angles while a < f; a last segment sits exactly at π/2 − f, so the arc ends on the
     * true progress. For example, cleaningFactor 0.25 gives f ≈ 1.571, which yields segments at 0,
     * 0.3, 0.6, 0.9, 1.2 and 1.5 plus one at 1.571.
     */
    private void renderCleaningProgress(Building building) {
        float factor = building.chaosComponent.progressAppearFactor.getValue();
        if (factor == 0) return;
        GraphicsYio.setBatchAlpha(batchMovable, factor * tm.appearFactor.getValue());
        double f = 2 * Math.PI * building.chaosComponent.cleaningFactor.getValue();
        double c = 0.3;
        for (double a = 0; a < f; a += c) {
            renderSegment(building, Math.PI / 2 - a);
        }
        renderSegment(building, Math.PI / 2 - f);
    }


    /**
     * Covers the camera frame with the black pixel at up to 30% alpha.
     */
    private void renderDarken() {
        GraphicsYio.setBatchAlpha(batchMovable, tm.appearFactor.getValue() * 0.3f);
        GraphicsYio.drawByRectangle(batchMovable, getBlackPixel(), gameController.cameraController.frame);
    }


    /**
     * Drawn only for built, icon-enabled buildings of human factions. The icon fades out as the
     * cleaning progress fades in, through alpha (1 − factor) × appearFactor. Chaos lowers green
     * and blue: chaos 0 keeps white, chaos 0.5 gives shade 0.65, and chaos 1 gives 0.3, a strong
     * red tint. The color is reset to white afterwards.
     */
    private void renderIcon(Building building) {
        if (!getObjectsLayer().factionsManager.isHuman(building.faction)) return;
        if (!building.built) return;
        if (!building.iconEnabled) return;
        float factor = building.chaosComponent.progressAppearFactor.getValue();
        if (factor == 1) return;

        tempCircle.center.setBy(building.position.center);
        tempCircle.radius = getIconRadius(building);
        tempCircle.angle = 0;

        float shade = 1f - 0.7f * building.chaosComponent.chaos;
        batchMovable.setColor(1, shade, shade, (1 - factor) * tm.appearFactor.getValue());
        GraphicsYio.drawByCircle(batchMovable, mapBuildings.get(building.type).getTexture(getCurrentZoomQuality()), tempCircle);
        batchMovable.setColor(1, 1, 1, 1);
    }


    /**
     * Labels of buildings in cleaning mode are skipped. The tint is milder than for icons, so
     * chaos 1 gives shade 0.5. The font scale is set to tm.scale only for this text and then
     * restored to 1.
     */
    private void renderLabels() {
        if (tm.labelsFactor.getValue() == 0) return;
        for (TlLabel label : tm.labels) {
            if (!label.isCurrentlyVisible()) continue;
            ChaosComponent chaosComponent = label.building.chaosComponent;
            if (chaosComponent.isInCleaningMode()) continue;
            float factor = chaosComponent.progressAppearFactor.getValue();
            if (factor == 1) continue;
            float shade = 1f - 0.5f * chaosComponent.chaos;
            float alpha = (1 - factor) * tm.appearFactor.getValue() * tm.labelsFactor.getValue();
            batchMovable.setColor(1, shade, shade, alpha);
            GraphicsYio.drawByRectangle(batchMovable, getWhitePixel(), label.incBounds);
            batchMovable.setColor(1, 1, 1, 1);
            label.title.font.getData().setScale(tm.scale);
            GraphicsYio.renderText(batchMovable, label.title, alpha);
            label.title.font.getData().setScale(1);
        }
    }


    /**
     * The selection alpha is doubled, so an engine alpha of 0.5 already asks for full opacity.
     */
    private void renderSelectionEffects() {
        for (TlEffect effect : tm.effects) {
            if (!effect.selectionEngineYio.isSelected()) continue;

            GraphicsYio.setBatchAlpha(batchMovable, 2 * effect.selectionEngineYio.getAlpha());
            GraphicsYio.drawByCircle(batchMovable, selectionTexture, effect.position);
        }
    }


    /**
     * The radius is the same for every transfer, so it is set once before the loop; the background
     * disk is drawn under the mineral icon.
     */
    private void renderTransfers() {
        tempCircle.radius = getMineralRadius();
        tempCircle.angle = 0;
        for (LogisticTransfer transfer : tm.transfers) {
            if (!transfer.isCurrentlyVisible()) continue;
            GraphicsYio.setBatchAlpha(batchMovable, transfer.appearFactor.getValue());
            tempCircle.center.setBy(transfer.position);
            GraphicsYio.drawByCircle(batchMovable, bgTexture.getTexture(getCurrentZoomQuality()), tempCircle);
            GraphicsYio.drawByCircle(batchMovable, mapMinerals.get(transfer.mineralType).getTexture(getCurrentZoomQuality()), tempCircle);
        }
    }


    @Override
    protected void disposeTextures() {

    }


    /**
     * Grows with the square root of zoom, so zoom 4 doubles the icon: 0.6 × radius × 2.
     */
    public float getIconRadius(Building building) {
        return (float) (0.6f * building.viewPosition.radius * Math.sqrt(gameController.cameraController.viewZoomLevel));
    }


    /**
     * For example, width 1000 at zoom 1 gives 0.025 × 1000 × 1 = 25.
     */
    public float getMineralRadius() {
        return (float) (0.025f * GraphicsYio.width * Math.sqrt(gameController.cameraController.viewZoomLevel));
    }


    /**
     * Atlas names are built from the enum's string form, as i_<type>.png and m_<type>.png.
     */
    @Override
    protected void loadTextures() {
        mapBuildings = new HashMap<>();
        for (BType buildingType : BType.values()) {
            if (!BTraits.hasIcon(buildingType)) continue;
            mapBuildings.put(buildingType, new Storage3xTexture(smoothAtlas, "i_" + buildingType + ".png"));
        }

        mapMinerals = new HashMap<>();
        for (MineralType mineralType : MineralType.values()) {
            mapMinerals.put(mineralType, new Storage3xTexture(smoothAtlas, "m_" + mineralType + ".png"));
        }

        bgTexture = new Storage3xTexture(smoothAtlas, "transfer_bg.png");
        selectionTexture = loadSmoothTexture("selection.png");
        cleaningTexture = loadRoughTexture("cleaning.png");
    }


    @Override
    public void render() {
        tm = TouchMode.tmLogistics;
        renderDarken();
        renderBuildings();
        renderLabels();
        renderSelectionEffects();
        renderTransfers();
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * Zoom is capped at 1.5 so segments stop growing when zoomed far out. Each segment sits at
     * half the building radius from its center along angle a and is rotated by a; for example,
     * radius 40 at zoom 2 gives offset 0.5 × 40 × 1.5 = 30.
     */
    void renderSegment(Building building, double a) {
        float zl = gameController.cameraController.viewZoomLevel;
        if (zl > 1.5f) zl = 1.5f;
        tempCircle.center.setBy(building.position.center);
        float r = 0.5f * building.position.radius * zl;
        tempCircle.center.relocateRadial(r, a);
        tempCircle.radius = 2.5f * GraphicsYio.borderThickness * zl;
        tempCircle.angle = a;
        GraphicsYio.drawByCircle(batchMovable, cleaningTexture, tempCircle);
    }
}
