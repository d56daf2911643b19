/*
 * Divides the level bounds into a grid of square cells and records, per cell, which faction
 * controls it. Each cell is linked to its up to eight neighbours, and the cell under a road node's
 * or spawned building's center takes that object's faction. isConstructionAllowed refuses a
 * position whose cell, or any neighbour of that cell, belongs to another faction, and tells a
 * human player why. onBasicStuffCreated must run before any lookup, because the grid is built
 * there.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class CityDomainManager {

    ObjectsLayer objectsLayer;
    public CdmCell[][] array;
    float cellSize;
    public int width;
    public int height;
    public ArrayList<CdmCell> list;


    public CityDomainManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        // Cells are 0.3 of the screen width, so the grid resolution follows screen size rather
        // than level size.
        cellSize = 0.3f * GraphicsYio.width;
        list = new ArrayList<>();
    }


    private RectangleYio getLevelBounds() {
        return objectsLayer.gameController.sizeManager.levelBounds;
    }


    private void initArray() {
        RectangleYio levelBounds = getLevelBounds();
        // The +1 adds a cell for the leftover strip at the right and top edges: a width of 1.0
        // with a cell size of 0.3 gives 3 + 1 = 4 columns.
        width = (int) (levelBounds.width / cellSize) + 1;
        height = (int) (levelBounds.height / cellSize) + 1;
        array = new CdmCell[width][height];
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                array[i][j] = new CdmCell(this, i, j);
                list.add(array[i][j]);
                array[i][j].position.x = levelBounds.x + i * cellSize;
                array[i][j].position.y = levelBounds.y + j * cellSize;
            }
        }
    }


    /**
     * Each cell is linked in all eight directions, and getCell returns null off the grid, so an
     * edge cell gets five links and a corner cell three.
     */
    private void linkCells() {
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                CdmCell cell = array[i][j];
                linkCells(cell, i, j + 1);
                linkCells(cell, i + 1, j + 1);
                linkCells(cell, i + 1, j);
                linkCells(cell, i + 1, j - 1);
                linkCells(cell, i, j - 1);
                linkCells(cell, i - 1, j - 1);
                linkCells(cell, i - 1, j);
                linkCells(cell, i - 1, j + 1);
            }
        }
    }


    private void linkCells(CdmCell cell, int i, int j) {
        CdmCell otherCell = getCell(i, j);
        if (otherCell == null) return;
        cell.linkTo(otherCell);
    }


    public CdmCell getCell(int i, int j) {
        if (i < 0) return null;
        if (i > width - 1) return null;
        if (j < 0) return null;
        if (j > height - 1) return null;
        return array[i][j];
    }


    /**
     * Converts world coordinates to indices relative to the level origin; the int cast truncates
     * toward zero, so a point up to one cell left of or below the origin still maps to index 0.
     */
    public CdmCell getCell(PointYio position) {
        RectangleYio levelBounds = getLevelBounds();
        return getCell(
                (int) ((position.x - levelBounds.x) / cellSize),
                (int) ((position.y - levelBounds.y) / cellSize)
        );
    }


    /**
     * Besides the cell itself, each neighbour must also be free of other factions, which keeps a
     * one-cell gap between rival cities.
     */
    public boolean isConstructionAllowed(int faction, PointYio position) {
        CdmCell mainCell = getCell(position); // main cell is part we will build at
        if (mainCell == null) return false;
        if (mainCell.isControlledByAnotherFaction(faction)) {
            notifyPlayerAboutAnotherFactionDomain(faction, position);
            return false;
        }
        for (int i = 0; i < mainCell.adjacentCells.size(); i++) {
            CdmCell cdmCell = mainCell.adjacentCells.get(i);
            if (cdmCell.isControlledByAnotherFaction(faction)) {
                notifyPlayerAboutAnotherFactionDomain(faction, position);
                return false;
            }
        }
        return true;
    }


    /**
     * Only human factions get feedback: a bubble appears at the position, then forbid is called
     * for that message type.
     */
    void notifyPlayerAboutAnotherFactionDomain(int faction, PointYio position) {
        if (!objectsLayer.factionsManager.isHuman(faction)) return;
        ChatBubblesManager cbm = objectsLayer.chatBubblesManager;
        cbm.doShowBubble(position, CbmMessageType.too_close_to_another_city);
        cbm.forbid(CbmMessageType.too_close_to_another_city);
    }


    public void onAdvancedStuffCreated() {
        // pass
    }


    public void onBasicStuffCreated() {
        initArray();
        linkCells();
    }


    /**
     * Forwards control changes of a cell to the AI manager.
     */
    void onFactionChanged(CdmCell cell) {
        objectsLayer.aiManager.onDomainFactionChanged(cell);
    }


    /**
     * Road nodes outside the grid are ignored; otherwise the node claims its cell for its faction.
     */
    public void onRoadNodeAdded(RoadNode roadNode) {
        CdmCell cell = getCell(roadNode.position.center);
        if (cell == null) return;
        cell.setFaction(roadNode.faction);
    }


    public void onSpawned(Building building) {
        CdmCell cell = getCell(building.position.center);
        if (cell == null) return;
        cell.setFaction(building.faction);
    }
}
