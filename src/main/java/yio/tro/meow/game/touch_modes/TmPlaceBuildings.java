/*
 * Runs the construction touch mode: a tap either builds the chosen number of buildings at the
 * converted touch point or, when placement is refused, shows a pulsing block marker and plays the
 * forbidden sound. onModeBegin resets the menu type to null and the quantity to 1, and setCmbType
 * and setQuantity change them afterwards. Each touch down spawns a pooled selection circle. For
 * the extraction type a growing circle is kept around every extractor, and move advances both
 * kinds each frame. Entering the mode swaps the mechanics overlay for this mode's overlay, and
 * leaving swaps them back.
 */
package yio.tro.meow.game.touch_modes;

import java.util.ArrayList;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.BuildingsManager;
import yio.tro.meow.game.view.game_renders.GameRender;
import yio.tro.meow.game.view.game_renders.GameRendersList;
import yio.tro.meow.menu.elements.gameplay.CmbType;
import yio.tro.meow.menu.elements.gameplay.ConstructionMenuElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.JumpEngineYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class TmPlaceBuildings extends TouchMode{

    /**
     * Chosen construction menu type, null from onModeBegin until setCmbType is called. The
     * extraction value turns on the extraction areas, the reach display and resource-based type
     * detection.
     */
    CmbType cmbType;
    public ArrayList<TmbSelection> selections;
    public ArrayList<TmbExtractionArea> extractionAreas;
    ObjectPoolYio<TmbSelection> poolSelections;
    ObjectPoolYio<TmbExtractionArea> poolExtractionAreas;
    /**
     * True between touch down and touch up; TmbSelection reads it to stay frozen while the finger
     * is held.
     */
    public boolean touchedCurrently;
    /**
     * Number of buildings requested per allowed click; onModeBegin resets it to 1.
     */
    public int quantity;
    /**
     * Marker shown where placement was refused; indicateBlock sets its center and
     * updateBlockPosition animates its radius.
     */
    public CircleYio blockPosition;
    public JumpEngineYio jumpEngineBlock;


    public TmPlaceBuildings(GameController gameController) {
        super(gameController);

        selections = new ArrayList<>();
        extractionAreas = new ArrayList<>();
        blockPosition = new CircleYio();
        jumpEngineBlock = new JumpEngineYio();

        initPools();
    }


    /**
     * Takes a pooled area, centers it on the building and starts its appear factor, which
     * moveExtractionAreas turns into the radius.
     */
    private void addArea(Building building) {
        TmbExtractionArea area = poolExtractionAreas.getFreshObject();
        area.building = building;
        area.circleYio.center.setBy(building.position.center);
        area.appearFactor.appear(MovementType.approach, 1.5);
    }


    private void initPools() {
        // Each pool is built over the public list it fills, so objects it hands out appear in
        // selections or extractionAreas, which the render can read.
        poolSelections = new ObjectPoolYio<TmbSelection>(selections) {
            @Override
            public TmbSelection createObject() {
                return new TmbSelection();
            }
        };

        poolExtractionAreas = new ObjectPoolYio<TmbExtractionArea>(extractionAreas) {
            @Override
            public TmbExtractionArea createObject() {
                return new TmbExtractionArea();
            }
        };
    }


    private void moveExtractionAreas() {
        BuildingsManager buildingsManager = getObjectsLayer().buildingsManager;
        for (TmbExtractionArea extractionArea : extractionAreas) {
            extractionArea.move();
            // The radius follows the appear factor: a maximum of 100 at factor 0.4 gives 40, and
            // it reaches the full radius when the factor reaches 1.
            float maxRadius = buildingsManager.getExtractionBlockRadius(extractionArea.building.type);
            extractionArea.circleYio.radius = maxRadius * extractionArea.appearFactor.getValue();
        }
    }


    private void moveSelections() {
        for (TmbSelection selection : selections) {
            selection.move();
        }
    }


    private void prepareExtractionAreas() {
        // Clearing first means a switch from extraction to another type drops every area; for
        // extraction, one area is then added per current extractor.
        poolExtractionAreas.clearExternalList();
        if (cmbType != CmbType.extraction) return;
        ArrayList<Building> extractors = getObjectsLayer().buildingsManager.extractors;
        for (Building building : extractors) {
            addArea(building);
        }
    }


    private void updateBlockPosition() {
        float fact1 = jumpEngineBlock.getValue();
        // The radius is 2% of screen width, enlarged by up to a quarter by the jump value: with
        // width 1000 it is 20 at value 0 and 25 at value 1.
        blockPosition.radius = (1 + fact1 * 0.25f) * 0.02f * GraphicsYio.width;
    }


    BType getBuildingType() {
        // For extraction the building type depends on the natural resource under the touch point,
        // so one menu entry can yield different extractor types.
        if (cmbType == CmbType.extraction) {
            return getObjectsLayer().naturalResourcesManager.detectBuildingType(gameController.currentTouchConverted);
        }
        return ConstructionMenuElement.convertToBType(cmbType);
    }


    @Override
    public String getNameKey() {
        return "construction";
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmPlaceBuildings;
    }


    /**
     * Resetting before apply restarts the jump on every refused tap, so each refusal pulses the
     * marker again.
     */
    public void indicateBlock(PointYio touchPoint) {
        blockPosition.center.setBy(touchPoint);
        jumpEngineBlock.reset();
        jumpEngineBlock.apply(0.5, 1.0);
    }


    /**
     * Only the extraction type is checked against the buildings manager; every other type is
     * allowed here.
     */
    boolean isBuildingAllowed(PointYio touchPoint) {
        switch (cmbType) {
            default:
                return true;
            case extraction:
                return getObjectsLayer().buildingsManager.isExtractionAllowed(0, touchPoint);
        }
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }


    @Override
    public void move() {
        // The pools' own move steps run before the selections and areas are advanced.
        poolSelections.move();
        poolExtractionAreas.move();
        moveSelections();
        moveExtractionAreas();

        jumpEngineBlock.move();
        updateBlockPosition();
    }


    /**
     * New extractors get an area whatever the current menu type is.
     */
    public void onBuildingSpawned(Building building) {
        boolean isExtractor = building.isExtractor();
        if (!isExtractor) return;

        addArea(building);
    }


    @Override
    public boolean onClick() {
        // A refused tap still returns true, so the click counts as handled even though nothing is
        // built.
        if (!isBuildingAllowed(gameController.currentTouchConverted)) {
            indicateBlock(gameController.currentTouchConverted);
            SoundManager.playSoundDirectly(SoundType.forbidden);
            return true;
        }

        BuildingsManager buildingsManager = getObjectsLayer().buildingsManager;
        BType type = getBuildingType();
        // One call asks the buildings manager for quantity buildings of the resolved type at the
        // touch point.
        buildingsManager.onMultipleBuildingsRequested(0, quantity, gameController.currentTouchConverted, type);
        SoundManager.playSoundDirectly(SoundType.build);

        return true;
    }


    @Override
    public void onModeBegin() {
        quantity = 1;
        // Extraction areas are not cleared here; setCmbType rebuilds them for the chosen type.
        cmbType = null;
        touchedCurrently = false;
        poolSelections.clearExternalList();
        Scenes.mechanicsOverlay.destroy();
        Scenes.tmPlaceBuildingsOverlay.create();
        jumpEngineBlock.reset();
    }


    @Override
    public void onModeEnd() {
        Scenes.tmPlaceBuildingsOverlay.destroy();
        Scenes.mechanicsOverlay.create();
        // Hides the reach display that setCmbType shows for the extraction type.
        getObjectsLayer().reachManager.destroy();
    }


    @Override
    public void onTouchDown() {
        touchedCurrently = true;

        // Every touch down adds a new selection circle at the converted touch point, so rapid taps
        // can show several at once.
        poolSelections.getFreshObject().spawn(gameController.currentTouchConverted);
        getObjectsLayer().chatBubblesManager.resetPermissions();
    }


    @Override
    public void onTouchDrag() {
        // do nothing
    }


    @Override
    public void onTouchUp() {
        touchedCurrently = false;
    }


    /**
     * Rebuilds the extraction areas for the new type before the reach display appears, and only
     * the extraction type shows that display.
     */
    public void setCmbType(CmbType cmbType) {
        this.cmbType = cmbType;
        prepareExtractionAreas();

        if (cmbType == CmbType.extraction) {
            getObjectsLayer().reachManager.appear();
        }
    }


    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
