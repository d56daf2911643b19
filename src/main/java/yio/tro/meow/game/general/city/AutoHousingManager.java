/*
 * Places houses automatically around human-faction road junctions early in a match. onLinked
 * collects road nodes that have exactly three neighbours. A repeat calls process, which drops
 * junctions already surrounded by at least three houses and asks the construction worker for one
 * house at each of up to three others. Nothing is collected or built until onAdvancedStuffCreated
 * sets active.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RepeatYio;

public class AutoHousingManager extends AbstractGameplayManager {

    public ArrayList<RoadNode> crossroads;
    RepeatYio<AutoHousingManager> repeatProcess;
    public boolean active;


    public AutoHousingManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        crossroads = new ArrayList<>();

        initRepeats();
    }


    private void checkToAddCrossroad(RoadNode roadNode) {
        if (!objectsLayer.factionsManager.isHuman(roadNode.faction)) return;
        if (roadNode.adjacentNodes.size() != 3) return;
        if (crossroads.contains(roadNode)) return;
        // Inserted at the front, so the backward loop in process handles the oldest junctions
        // first.
        crossroads.add(0, roadNode);
    }


    private void initRepeats() {
        // process runs only through this repeat, which is constructed with 120 as its period
        // argument.
        repeatProcess = new RepeatYio<AutoHousingManager>(this, 120) {
            @Override
            public void performAction() {
                parent.process();
            }
        };
    }


    int countHousesNearby(PointYio position) {
        return objectsLayer.buildingsManager.countBuildingsNearby(position, BType.house, GraphicsYio.width * 0.04f);
    }


    @Override
    public void dispose() {

    }


    @Override
    public String encode() {
        return null;
    }


    boolean hasEnoughHousesNearby(RoadNode roadNode) {
        return countHousesNearby(roadNode.position.center) >= 3;
    }


    @Override
    public void moveActually() {
        repeatProcess.move();
    }


    @Override
    public void moveVisually() {
        System.out.println("AutoHousingManager.moveVisually: shouldn't be used");
    }


    @Override
    public void onAdvancedStuffCreated() {
        active = true;
    }


    public void onLinked(RoadNode roadNode1, RoadNode roadNode2) {
        if (!active) return;

        checkToAddCrossroad(roadNode1);
        checkToAddCrossroad(roadNode2);
    }


    void process() {
        if (!active) return;

        if (objectsLayer.gameController.touchMode == TouchMode.tmPlaceBuildings) return;
        if (objectsLayer.gameController.touchMode == TouchMode.tmBuildRoads) return;
        // Auto-housing is paused while the player places buildings or draws roads, and stops for
        // good once timeSinceMatchStarted passes 120.
        if (objectsLayer.timeSinceMatchStarted > 120) return;

        int count = 3;
        RoadNode roadNode;
        // The loop runs from the end so that removing the current junction does not shift the ones
        // still to visit. Junctions that just received a house stay listed and are checked again
        // on the next run.
        for (int i = crossroads.size() - 1; i >= 0; i--) {
            roadNode = crossroads.get(i);
            if (hasEnoughHousesNearby(roadNode)) {
                crossroads.remove(roadNode);
            } else {
                objectsLayer.buildingsManager.optimizedConstructionWorker.apply(roadNode.faction, roadNode.position.center, BType.house, 1, false);
                count--;
                if (count == 0) return;
            }
        }
    }
}
