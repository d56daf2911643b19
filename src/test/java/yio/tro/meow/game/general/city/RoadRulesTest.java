/*
 * Checks road building for faction 0 in a two-faction match. The first test drives a
 * RoadPathWorker by hand: it starts at a point, adds points on a line toward the rival core, then
 * reads the worker's points and price, and after flush the city's nodes and money. The second
 * places a farm far from the core, lets the match run until a footpath exists near it, switches to
 * the road-upgrade touch mode, waits for the game view to fill the screen and sends a short touch
 * drag onto that footpath node.
 */
package yio.tro.meow.game.general.city;

import org.junit.jupiter.api.Test;

import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.MatchRulesTest;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;

import static org.junit.jupiter.api.Assertions.*;

/**
 * What RoadsManager and its path worker decide about roads a player draws, and the upgrade of
 * footpaths by a drag.
 */
public class RoadRulesTest extends MatchRulesTest {

    @Test
    void drawnRoadsStartAtRoadsArePricedPerNewNodeAndStopAtAnotherCity() {
        loadMatch(2, false, Difficulty.normal);
        run(() -> {
            RoadsManager roadsManager = objectsLayer.roadsManager;
            RoadPathWorker worker = roadsManager.getPathWorker(0);
            CityData city = objectsLayer.factionsManager.getCityData(0);
            PointYio core = objectsLayer.factionsManager.getCore(0).position.center;
            PointYio otherCore = objectsLayer.factionsManager.getCore(1).position.center;
            // Direction from faction 0's core to faction 1's core; the path is drawn along it and
            // the failing start point lies the opposite way.
            double angle = core.angleTo(otherCore);
            RoadNode start = null;
            // The start is faction 0's node nearest the rival core, so the drawn path begins on an
            // existing road and points at the other city.
            for (RoadNode node : objectsLayer.factionsManager.getNodes(0)) {
                if (start == null || node.position.center.distanceTo(otherCore) < start.position.center.distanceTo(otherCore)) {
                    start = node;
                }
            }

            // away from roads a path does not start
            PointYio nowhere = new PointYio();
            nowhere.setBy(core);
            // 0.4 screen widths from the core in the direction away from the rival, a place with
            // no road to start from.
            nowhere.relocateRadial(0.4 * GraphicsYio.width, angle + Math.PI);
            // The worker is cleared first so nothing left from before counts; the start away from
            // roads then leaves refPoints empty.
            worker.clear();
            worker.start(nowhere);
            assertEquals(0, worker.refPoints.size());

            // towards the other city: the first point is the existing node (free), the new ones cost
            // 9 each, and the path ends before the other city's domain
            worker.start(start.position.center);
            PointYio point = new PointYio();
            point.setBy(start.position.center);
            while (point.distanceTo(otherCore) > worker.defStep) {
                point.relocateRadial(worker.defStep / 2, angle);
                worker.add(point);
            }
            assertTrue(worker.rpwPoints.size() > 3);
            assertSame(start, worker.rpwPoints.get(0).node);
            for (RpwPoint rpwPoint : worker.rpwPoints) {
                assertTrue(objectsLayer.domainManager.isConstructionAllowed(0, rpwPoint.point));
                assertTrue(objectsLayer.naturalObstaclesManager.isWalkable(rpwPoint.point));
            }
            // The first point is the existing node and costs nothing, so for example 6 points mean
            // 5 new nodes and a price of 45.
            int newNodes = worker.rpwPoints.size() - 1;
            assertEquals(9 * newNodes, worker.getPrice());

            // a point over water is priced as a bridge
            PointYio water = findCell(core, cell -> cell.type == ObstacleType.water
                    && objectsLayer.riversManager.waterMatrix.isInCollision(cell.center));
            RpwPoint bridge = new RpwPoint();
            bridge.point.setBy(water);
            worker.rpwPoints.add(bridge);
            assertEquals(9 * newNodes + 200, worker.getPrice());
            // The bridge point is removed again so flush builds and charges only the drawn path.
            worker.rpwPoints.remove(bridge);

            // flushed: the nodes are the city's and the price is paid
            int money = city.money;
            int nodes = objectsLayer.factionsManager.getNodes(0).size();
            // Flushing as normal roads adds one node per new point to faction 0, charges 9 for
            // each and empties the worker.
            worker.flush(RoadType.normal);
            assertEquals(nodes + newNodes, objectsLayer.factionsManager.getNodes(0).size());
            assertEquals(money - 9 * newNodes, city.money);
            assertEquals(0, worker.rpwPoints.size());
        });
    }


    @Test
    void anExtractorGetsAFootpathThatADragUpgrades() {
        loadMatch(2, false, Difficulty.normal);
        PointYio[] farm = new PointYio[1];
        run(() -> {
            PointYio core = objectsLayer.factionsManager.getCore(0).position.center;
            // The farm cell is more than 0.3 screen widths from the core, on land where faction 0
            // may extract and which is detected as a farm spot.
            farm[0] = findCell(core, cell -> cell.type == ObstacleType.empty
                    && cell.center.distanceTo(core) > 0.3 * GraphicsYio.width
                    && objectsLayer.buildingsManager.isExtractionAllowed(0, cell.center)
                    && objectsLayer.naturalResourcesManager.detectBuildingType(cell.center) == BType.farm);
            objectsLayer.buildingsManager.onMultipleBuildingsRequested(0, 1, farm[0], BType.farm);
        });
        // 600 ticks pass before the footpath is looked for near the farm.
        ticks(600);
        // One-element arrays carry values from one run block to the next, since lambdas cannot
        // reassign captured locals.
        RoadNode[] footpath = new RoadNode[1];
        run(() -> {
            footpath[0] = objectsLayer.roadsManager.getClosestNode(farm[0], RoadType.footpath);
            assertNotNull(footpath[0]);
            assertEquals(0, footpath[0].faction);
            game.gameController.setTouchMode(TouchMode.tmUpgradeRoads);
            game.gameController.cameraController.focusOnPoint(footpath[0].position.center);
        });
        // Up to 100 frames are spent waiting for the game view to cover the screen, stopping early
        // once it does, and then ten more frames pass before the touch is sent.
        for (int i = 0; i < 100 && !game.gameView.coversAllScreen(); i++) frames(1);
        frames(10);
        run(() -> {
            PointYio screen = new PointYio();
            screen.setBy(footpath[0].position.center);
            // The node's world position becomes screen coordinates; y is sent as HEIGHT minus y
            // because touch input counts y from the top of the screen.
            game.gameController.cameraController.convertToScreenCoordinates(screen);
            game.touchDown((int) screen.x, (int) (HEIGHT - screen.y), 0, 0);
            // The touch moves 3 pixels to the right between down and up, which makes it a drag
            // rather than a tap.
            game.touchDragged((int) screen.x + 3, (int) (HEIGHT - screen.y), 0);
            game.touchUp((int) screen.x + 3, (int) (HEIGHT - screen.y), 0, 0);
        });
        // The same node object now reports a normal road, so the upgrade changes the node in
        // place.
        assertEquals(RoadType.normal, footpath[0].roadType);
    }
}
