/*
 * Plays a fixed-seed sandbox as faction 0 and exercises construction through real touches. A road
 * is dragged from the city's ring, and its shown price is checked against the money paid. Houses,
 * a storage and a factory are placed beside the road, and a sawmill is placed on the nearest
 * forest with a second one refused. After the simulation has run, the test opens each building's
 * panel, makes the factory's specialty choice, and switches a storage to cleaning from logistics
 * mode. Each placement mode is left through the first button of its overlay, and later steps rely
 * on what earlier ones built.
 */
package yio.tro.meow.menu.scenes.gameplay;

import com.badlogic.gdx.Input;

import org.junit.jupiter.api.Test;

import yio.tro.meow.OneTimeInfo;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.city.RoadNode;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.elements.gameplay.CmButton;
import yio.tro.meow.menu.elements.gameplay.CmbType;
import yio.tro.meow.menu.elements.gameplay.RecipeButton;
import yio.tro.meow.menu.elements.gameplay.RoadsPriceViewElement;
import yio.tro.meow.menu.elements.gameplay.SpecialtyChoiceElement;
import yio.tro.meow.menu.elements.gameplay.TmButtonsElement;
import yio.tro.meow.menu.scenes.SandboxMatchTest;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

import static org.junit.jupiter.api.Assertions.*;

public class BuildingJobTest extends SandboxMatchTest {

    /**
     * Opens the construction menu from the overlay's build button and taps every menu button of
     * the matching type, waiting 15 frames before and after.
     */
    void chooseInConstructionMenu(CmbType type) {
        press(Scenes.mechanicsOverlay.buildButton);
        frames(15);
        for (CmButton button : Scenes.constructionMenu.constructionMenuElement.buttons) {
            if (button.type != type) continue;
            click(button.viewPosition.center.x, button.viewPosition.center.y);
        }
        frames(15);
    }


    /**
     * Counts faction 0's buildings of a type whatever their built flag, so a building counts as
     * soon as it is placed.
     */
    long count(BType type) {
        return objectsLayer().buildingsManager.buildings.stream().filter(b -> b.faction == 0 && b.type == type).count();
    }


    /**
     * findFirst().get() throws NoSuchElementException when faction 0 has no building of the type.
     */
    Building first(BType type) {
        return objectsLayer().buildingsManager.buildings.stream().filter(b -> b.faction == 0 && b.type == type).findFirst().get();
    }


    RoadsPriceViewElement priceView() {
        for (InterfaceElement element : elementsOf(Scenes.tmAddRoadsOverlay)) {
            if (element instanceof RoadsPriceViewElement) return (RoadsPriceViewElement) element;
        }
        return null;
    }


    /**
     * Projects the node's offset from the core onto the unit direction at the angle. For example,
     * a node 10 right and 5 up with angle 0 gives 10. The largest value marks the node that lies
     * farthest towards that direction.
     */
    double dot(RoadNode node, PointYio core, double angle) {
        return (node.position.center.x - core.x) * Math.cos(angle) + (node.position.center.y - core.y) * Math.sin(angle);
    }


    int money() {
        return objectsLayer().factionsManager.getCityData(0).money;
    }


    /**
     * A small sandbox as the setup scene's start button loads it, from a known seed: a random
     * level may have no forest in the city's reach.
     */
    void startKnownSandbox() {
        run(() -> {
            OneTimeInfo.getInstance().tutorial = true;
            LoadingParameters parameters = new LoadingParameters();
            parameters.setSeed(7);
            parameters.setLevelSize(LevelSize.small);
            parameters.setFactionsQuantity(2);
            parameters.setObjectDensity(0.75);
            // Goes straight to the loading scene with these parameters instead of through the
            // setup scene's switches.
            game.loadingManager.createLoadingScene(LoadingType.skirmish, parameters);
        });
        waitForLoadedMatch();
    }


    @Test
    void buildingsRoadsAreasAndPanels() {
        startKnownSandbox();
        ObjectsLayer objectsLayer = objectsLayer();

        // roads: a drag from the city's ring, priced while drawn and paid on release
        chooseInConstructionMenu(CmbType.roads);
        run(() -> assertTrue(Scenes.tmAddRoadsOverlay.isCurrentlyVisible()));
        // drawn from the ring node that faces the middle of the level, towards it
        PointYio core = objectsLayer.factionsManager.getCore(0).position.center;
        PointYio middle = new PointYio();
        middle.set(objectsLayer.gameController.sizeManager.levelBounds.x + objectsLayer.gameController.sizeManager.levelBounds.width / 2,
                objectsLayer.gameController.sizeManager.levelBounds.y + objectsLayer.gameController.sizeManager.levelBounds.height / 2);
        // This is the direction from the city core to the centre of the level bounds.
        double angle = core.angleTo(middle);
        RoadNode start = null;
        for (RoadNode node : objectsLayer.factionsManager.getNodes(0)) {
            // Keeps the node with the largest projection; on a tie the earlier node stays.
            if (start == null || dot(node, core, angle) > dot(start, core, angle)) start = node;
        }
        PointYio from = onScreen(start.position.center);
        PointYio to = new PointYio();
        // The end point lies 150 screen pixels from the start, along the angle measured in level
        // coordinates and reused unchanged as a screen direction.
        to.set(from.x + 150 * (float) Math.cos(angle), from.y + 150 * (float) Math.sin(angle));
        int nodesBefore = objectsLayer.factionsManager.getNodes(0).size();
        int moneyBefore = money();
        int[] shownPrice = new int[1];
        // Touch events count y from the top, while these points count it from the bottom, hence
        // HEIGHT minus y.
        run(() -> game.touchDown((int) from.x, (int) (HEIGHT - from.y), 0, 0));
        // Thirty drag steps each move a thirtieth of the way; for example, step 15 lands on the
        // segment's midpoint.
        for (int i = 1; i <= 30; i++) {
            float x = from.x + (to.x - from.x) * i / 30, y = from.y + (to.y - from.y) * i / 30;
            run(() -> game.touchDragged((int) x, (int) (HEIGHT - y), 0));
        }
        frames(2);
        // The price is read before touchUp, while the path is still being drawn, and the price
        // view must show it as a negative amount.
        run(() -> shownPrice[0] = TouchMode.tmBuildRoads.roadPathWorker.getPrice());
        assertTrue(shownPrice[0] > 0);
        run(() -> assertEquals(MoneySymbol.getInstance().wrap(-shownPrice[0]), priceView().title.string));
        run(() -> game.touchUp((int) to.x, (int) (HEIGHT - to.y), 0, 0));
        frames(2);
        // A 150-pixel path must add more than four nodes, and exactly the shown price must be paid
        // on release.
        assertTrue(objectsLayer.factionsManager.getNodes(0).size() > nodesBefore + 4, "nodes " + nodesBefore + " -> " + objectsLayer.factionsManager.getNodes(0).size());
        assertEquals(moneyBefore - shownPrice[0], money());
        applyMode(Scenes.tmAddRoadsOverlay);
        // Clicking the overlay's first button must return the touch mode to tmDefault.
        run(() -> assertSame(TouchMode.tmDefault, game.gameController.touchMode));

        // houses, a storage and a factory by the new road; their prices are paid
        PointYio site = new PointYio();
        // The site is the road's midpoint shifted 30 pixels to the right; the storage goes 60
        // pixels left of it and the factory at the road's end.
        site.set((from.x + to.x) / 2 + 30, (from.y + to.y) / 2);
        chooseInConstructionMenu(CmbType.house);
        // Money, the unit house price and the house count are all taken before the tap.
        int[] before = {money(), objectsLayer.priceManager.getConstructionPrice(0, BType.house), (int) count(BType.house)};
        click(site.x, site.y);
        // A single tap places ten houses; money must fall by at least ten unit prices, so any
        // further cost still passes.
        assertEquals(before[2] + 10, count(BType.house));
        assertTrue(money() <= before[0] - 10 * before[1]);
        applyMode(Scenes.tmPlaceBuildingsOverlay);
        chooseInConstructionMenu(CmbType.storage);
        click(site.x - 60, site.y);
        assertEquals(1, count(BType.storage));
        applyMode(Scenes.tmPlaceBuildingsOverlay);
        chooseInConstructionMenu(CmbType.factory);
        click(to.x, to.y);
        assertEquals(1, count(BType.factory));
        applyMode(Scenes.tmPlaceBuildingsOverlay);

        // an extractor takes the type of the resource under it, here the forest in the city's
        // reach; a second one next to it is refused, since sawmills keep others away
        BType extractor = BType.sawmill;
        // findSpot looks for a screen point over forest where faction 0 may extract, closest to
        // the core.
        PointYio forest = findSpot(extractor);
        chooseInConstructionMenu(CmbType.extraction);
        int areas = TouchMode.tmPlaceBuildings.extractionAreas.size();
        click(forest.x, forest.y);
        assertEquals(1, count(extractor));
        assertEquals(areas + 1, TouchMode.tmPlaceBuildings.extractionAreas.size());
        // A tap 5 pixels off on each axis must not add a second sawmill, and jumpEngineBlock
        // holding a value above zero is what the refusal is checked by.
        click(forest.x + 5, forest.y + 5);
        assertEquals(1, count(extractor));
        assertTrue(TouchMode.tmPlaceBuildings.jumpEngineBlock.getValue() > 0);
        applyMode(Scenes.tmPlaceBuildingsOverlay);

        // once built, a tap opens each building's panel, and the factory first asks for a specialty
        run(() -> {
            // 1500 ticks are run directly so that the placed buildings are built before their
            // panels are opened.
            for (int i = 0; i < 1500; i++) objectsLayer.moveActually();
        });
        frames(5);
        tapBuilding(first(BType.storage));
        run(() -> assertTrue(Scenes.storageUI.isCurrentlyVisible()));
        closePanel();
        tapBuilding(first(extractor));
        run(() -> assertTrue(Scenes.extractorUI.isCurrentlyVisible()));
        closePanel();
        Building factory = first(BType.factory);
        tapBuilding(factory);
        run(() -> assertTrue(Scenes.specialtyChoice.isCurrentlyVisible()));
        // Clicking the centre of the first recipe must set the factory's specialty to that
        // recipe's index; only after that does a tap open the factory panel.
        RecipeButton recipeButton = specialtyChoice().buttons.get(0);
        click(recipeButton.viewPosition.x + recipeButton.viewPosition.width / 2, recipeButton.viewPosition.y + recipeButton.viewPosition.height / 2);
        frames(30);
        assertEquals(recipeButton.recipeIndex, factory.specialty);
        tapBuilding(factory);
        run(() -> assertTrue(Scenes.factoryUI.isCurrentlyVisible()));
        closePanel();

        // logistics: a tap on a storage starts its cleaning
        press(logisticsButton());
        frames(20);
        run(() -> assertSame(TouchMode.tmLogistics, game.gameController.touchMode));
        tapBuilding(first(BType.storage));
        // In logistics mode, a tap on the storage must switch its chaos component to cleaning
        // mode.
        assertTrue(first(BType.storage).chaosComponent.isInCleaningMode());
    }


    /**
     * Converts the building's centre to screen coordinates, taps there, and waits 40 frames for a
     * panel.
     */
    void tapBuilding(Building building) {
        PointYio point = onScreen(building.position.center);
        click(point.x, point.y);
        frames(40);
    }


    /**
     * Escape closes the open panel, followed by 30 frames.
     */
    void closePanel() {
        key(Input.Keys.ESCAPE);
        frames(30);
    }


    /**
     * Every TmButtonsElement in the overlay is clicked at the centre of its first button, then 30
     * frames pass.
     */
    void applyMode(SceneYio overlay) {
        for (InterfaceElement element : elementsOf(overlay)) {
            if (!(element instanceof TmButtonsElement)) continue;
            RectangleYio area = ((TmButtonsElement) element).buttons.get(0).touchArea;
            click(area.x + area.width / 2, area.y + area.height / 2);
        }
        frames(30);
    }


    /**
     * Searches all interface elements rather than one scene, and returns null when none matches.
     */
    SpecialtyChoiceElement specialtyChoice() {
        for (InterfaceElement element : game.menuControllerYio.getInterfaceElements()) {
            if (element instanceof SpecialtyChoiceElement) return (SpecialtyChoiceElement) element;
        }
        return null;
    }


    /**
     * The logistics button is found by layout: a ButtonYio of the mechanics overlay, other than
     * the build button, with the same x and a greater y, that is, above it since y counts from the
     * bottom. The first such button in element order is returned, or null if there is none.
     */
    InterfaceElement logisticsButton() {
        ButtonYio build = Scenes.mechanicsOverlay.buildButton;
        for (InterfaceElement element : elementsOf(Scenes.mechanicsOverlay)) {
            if (element == build || !(element instanceof ButtonYio)) continue;
            if (element.getViewPosition().x != build.getViewPosition().x) continue;
            if (element.getViewPosition().y > build.getViewPosition().y) return element;
        }
        return null;
    }


    /**
     * A point on screen where an extractor of the type may be built, the closest to the city.
     */
    PointYio findSpot(BType type) {
        // Scans a 10-pixel grid over the screen, leaving 20 pixels at the left, 60 at the right,
        // 150 at the bottom and 100 at the top. A point is kept only where the resource under it
        // yields the type and faction 0 may extract there. Among kept points, the one nearest the
        // core on screen wins; at equal distance the later point replaces the earlier one.
        ObjectsLayer objectsLayer = objectsLayer();
        PointYio core = onScreen(objectsLayer.factionsManager.getCore(0).position.center);
        PointYio best = null;
        PointYio level = new PointYio();
        for (int x = 20; x < WIDTH - 60; x += 10) {
            for (int y = 150; y < HEIGHT - 100; y += 10) {
                level.set(x, y);
                // The level point is reused: each grid point is set and then converted in place.
                game.gameController.cameraController.convertToLevelCoordinates(level);
                if (objectsLayer.naturalResourcesManager.detectBuildingType(level) != type) continue;
                if (!objectsLayer.buildingsManager.isExtractionAllowed(0, level)) continue;
                PointYio candidate = new PointYio();
                candidate.set(x, y);
                if (best != null && best.distanceTo(core) < candidate.distanceTo(core)) continue;
                best = candidate;
            }
        }
        // The test fails here if no grid point qualifies.
        assertNotNull(best, "no place for " + type);
        return best;
    }
}
