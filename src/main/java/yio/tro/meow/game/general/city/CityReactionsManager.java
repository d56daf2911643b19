/*
 * Turns touches on the map into building reactions: a touch-down spawns a pooled highlight circle
 * at the touched building, and a click opens the matching UI scene or explains why the building is
 * idle. Both paths start in findTouchedBuilding, which accepts only the closest built building
 * within 0.14 of the screen width from the touch. Highlights live in the selections list, which
 * the pool also uses, and moveVisually lets the pool update before each remaining highlight moves.
 * Clicks that arrive as points only react to buildings of human factions, while touch-down
 * highlights a building of any faction.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class CityReactionsManager extends AbstractGameplayManager{


    /**
     * Handed to the pool in initPools, so the pool and moveSelections work on the same list.
     */
    public ArrayList<CrSelection> selections;
    ObjectPoolYio<CrSelection> pool;


    public CityReactionsManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        selections = new ArrayList<>();

        // Must run after selections is created, because the pool is built over that list.
        initPools();
    }


    private void initPools() {
        pool = new ObjectPoolYio<CrSelection>(selections) {
            @Override
            public CrSelection createObject() {
                // Each highlight keeps this manager so it can read the touch state and camera zoom
                // through objectsLayer.
                return new CrSelection(CityReactionsManager.this);
            }
        };
    }


    private void moveSelections() {
        for (CrSelection crSelection : selections) {
            crSelection.move();
        }
    }


    private void onBuildingUiOpened() {
        SoundManager.playSoundDirectly(SoundType.select_building);
    }


    /**
     * Only reached from onClick for factories, so the type check below always passes; an inactive
     * factory leads to the specialty picker instead of the factory UI.
     */
    private void onClickedOnFactory(Building building) {
        if (!building.isActive()) {
            // Non-human factions never get the specialty picker for an inactive factory.
            if (!objectsLayer.factionsManager.isHuman(building.faction)) return;
            Scenes.specialtyChoice.create();
            Scenes.specialtyChoice.setFactory(building);
            return;
        }

        if (building.type == BType.factory) {
            // An active factory whose specialty is still -1 opens no UI.
            if (building.specialty == -1) return;
        }

        Scenes.factoryUI.create();
        Scenes.factoryUI.setFactory(building);
    }


    private void showNotActiveExplanation(Building building) {
        // The road message is the default; only farms can switch to another message, and only
        // while the wool law is on.
        CbmMessageType messageType = CbmMessageType.can_not_work_without_road;
        if (building.type == BType.farm) {
            if (LawsManager.woolProductionProhibited) {
                messageType = CbmMessageType.wool_production_prohibited;
            }
        }
        objectsLayer.chatBubblesManager.doShowBubble(building, messageType);
    }


    @Override
    public void dispose() {

    }


    @Override
    public String encode() {
        // Returns null, so no state of this manager goes into the save.
        return null;
    }


    public Building findTouchedBuilding(PointYio touchPoint) {
        Building target = objectsLayer.buildingsManager.findClosestBuilding(touchPoint, true);
        if (target == null) return null;
        if (!target.built) return null;
        // Example: with a width of 1000, a touch more than 140 from the building center selects
        // nothing, even if that building is the closest one.
        if (target.position.center.distanceTo(touchPoint) > GraphicsYio.width * 0.14f) return null;
        return target;
    }


    @Override
    public void moveActually() {

    }


    @Override
    public void moveVisually() {
        // The pool runs before the remaining highlights move.
        pool.move();
        moveSelections();
    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    /**
     * Does no faction check itself; the point-based onClick filters out non-human buildings before
     * calling this. Building types not listed fall to default and do nothing.
     */
    public void onClick(Building building) {
        switch (building.type) {
            default:
                break;
            case farm:
            case quarry:
            case fisherman_hut:
            case sawmill:
                // An inactive extractor shows a chat bubble over the building instead of opening
                // its UI, and no sound plays.
                if (!building.isActive()) {
                    showNotActiveExplanation(building);
                    break;
                }
                Scenes.extractorUI.create();
                Scenes.extractorUI.setExtractor(building);
                onBuildingUiOpened();
                break;
            case factory:
                onClickedOnFactory(building);
                onBuildingUiOpened();
                break;
            case core:
            case storage:
                // An inactive core or storage is ignored silently.
                if (!building.isActive()) break;
                Scenes.storageUI.create();
                Scenes.storageUI.setStorage(building);
                onBuildingUiOpened();
                break;
        }
    }


    public void onClick(PointYio touchPoint) {
        Building target = findTouchedBuilding(touchPoint);
        if (target == null) return;
        if (!objectsLayer.factionsManager.isHuman(target.faction)) return;
        onClick(target);
    }


    /**
     * Unlike onClick, this does not check the faction, so any built building near the touch gets a
     * highlight.
     */
    public void onTouchDown(PointYio touchPoint) {
        Building target = findTouchedBuilding(touchPoint);
        if (target == null) return;
        CrSelection crSelection = pool.getFreshObject();
        crSelection.spawn(target.position.center);
    }
}
