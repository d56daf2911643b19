/*
 * Represents one square of the AI planning grid that also serves as a pathfinding node, with
 * linkTo building its neighbour list. A cell holds grid coordinates, a pixel rectangle and center,
 * an AimType, an optional road node that fixes its faction, and several planning flags. The
 * setters for type, start, construction availability and potential housing return early when the
 * value is unchanged. Otherwise they pass the change, with the previous value where there is one,
 * to the ideas matrix, the AI manager or the faction's map worker, so those can keep their own
 * records in step. Only updateCenter recomputes center, so it has to run again after position
 * changes.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;

import yio.tro.meow.game.general.city.RoadNode;
import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.game.general.nature.ResourceCell;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class AimCell extends AbstractNode {

    AiIdeasMatrix ideasMatrix;
    public int x, y;
    public RectangleYio position;
    public ArrayList<AimCell> adjacentCells;
    public RectangleYio originalPosition;
    public AimType type;
    public RoadNode roadNode;
    public PointYio center;
    public boolean start;
    public AimCell parent;
    float pathValue;
    public IdeaNode ideaNode;
    public AimCell root;
    public AiCaType constructionAvailability;
    /**
     * Stays -1 until a non-null road node is set. While it is -1, the availability and housing
     * notifications are skipped.
     */
    int faction;
    public int operationId;
    public ResourceCell resourceCell;
    /**
     * Holds one flag per faction, sized from factionsQuantity when the cell is built.
     */
    public boolean[] ewScan;
    public boolean deadEnd;
    public boolean farmAvailable;
    public AiPhType potentialHousing;


    public AimCell(AiIdeasMatrix ideasMatrix, int x, int y) {
        this.ideasMatrix = ideasMatrix;
        this.x = x;
        this.y = y;
        position = new RectangleYio();
        adjacentCells = new ArrayList<>();
        // Only the size comes from cellSize here; x and y of the rectangle are not set in this
        // constructor.
        position.width = ideasMatrix.cellSize;
        position.height = ideasMatrix.cellSize;
        originalPosition = new RectangleYio();
        type = AimType.empty;
        roadNode = null;
        center = new PointYio();
        start = false;
        parent = null;
        pathValue = 0;
        ideaNode = null;
        root = null;
        constructionAvailability = AiCaType.none;
        faction = -1;
        operationId = -1;
        resourceCell = null;
        ewScan = new boolean[ideasMatrix.aiManager.objectsLayer.factionsManager.factionsQuantity];
        deadEnd = false;
        farmAvailable = false;
        potentialHousing = AiPhType.none;
    }


    private void onConstructionAvailabilityChanged(AiCaType previousState) {
        // A cell without a faction never reaches mapWorkers.get, so unowned cells produce no map
        // worker callback.
        if (faction == -1) return;
        ideasMatrix.aiManager.mapWorkers.get(faction).onConstructionAvailabilityChanged(this, previousState);
    }


    private void onPotentialHousingChanged(AiPhType previousState) {
        if (faction == -1) return;
        ideasMatrix.aiManager.mapWorkers.get(faction).onPotentialHousingChanged(this, previousState);
    }


    private void onStartStateChanged() {
        ideasMatrix.onStartStateChanged(this);
    }


    /**
     * Finds the neighbour by grid coordinates through the matrix, not through adjacentCells. Up is
     * y + 1 and down is y - 1. The result is whatever ideasMatrix.getCell returns for those
     * coordinates, and null only when the direction matches none of the four cases.
     */
    public AimCell getAdjacentCell(Direction direction) {
        switch (direction) {
            case up:
                return ideasMatrix.getCell(x, y + 1);
            case right:
                return ideasMatrix.getCell(x + 1, y);
            case down:
                return ideasMatrix.getCell(x, y - 1);
            case left:
                return ideasMatrix.getCell(x - 1, y);
        }
        return null;
    }


    @Override
    public ArrayList<? extends AbstractNode> getAdjacentNodes() {
        return adjacentCells;
    }


    public int getFaction() {
        return faction;
    }


    @Override
    protected void updatePmPosition() {
        // Uses the rectangle's midpoint, the same value updateCenter writes into center.
        pmPosition.x = position.x + position.width / 2;
        pmPosition.y = position.y + position.height / 2;
    }


    public boolean hasResource() {
        return resourceCell != null;
    }


    public boolean isAdjacentTo(AimType aimType) {
        for (int i = 0; i < adjacentCells.size(); i++) {
            AimCell cell = adjacentCells.get(i);
            if (cell.type == aimType) return true;
        }
        return false;
    }


    /**
     * Returns true when this cell itself, or any linked neighbour, carries an idea node.
     */
    public boolean isAdjacentToIdea() {
        if (ideaNode != null) return true;

        for (int i = 0; i < adjacentCells.size(); i++) {
            AimCell cell = adjacentCells.get(i);
            if (cell.ideaNode != null) return true;
        }

        return false;
    }


    public boolean isLinkedTo(AimCell cell) {
        for (int i = 0; i < adjacentCells.size(); i++) {
            AimCell adjacentCell = adjacentCells.get(i);
            if (adjacentCell == cell) return true;
        }
        return false;
    }


    boolean isNearWater() {
        for (int i = 0; i < adjacentCells.size(); i++) {
            AimCell aimCell = adjacentCells.get(i);
            if (aimCell.type == AimType.water) return true;
        }
        return false;
    }


    /**
     * Adds each cell to the other's list, so links are symmetric. It does not check isLinkedTo
     * first, so calling it twice for one pair lists each neighbour twice.
     */
    void linkTo(AimCell cell) {
        adjacentCells.add(cell);
        cell.adjacentCells.add(this);
    }


    public void setConstructionAvailability(AiCaType constructionAvailability) {
        // The old value is captured before the write, so the map worker learns both the previous
        // and the new state.
        AiCaType previousState = this.constructionAvailability;
        if (previousState == constructionAvailability) return;
        this.constructionAvailability = constructionAvailability;
        onConstructionAvailabilityChanged(previousState);
    }


    public void setDeadEnd(boolean deadEnd) {
        // Unlike the other setters, a change here sends no notification.
        if (this.deadEnd == deadEnd) return;
        this.deadEnd = deadEnd;
    }


    public void setPotentialHousing(AiPhType potentialHousing) {
        AiPhType previousState = this.potentialHousing;
        if (previousState == potentialHousing) return;
        this.potentialHousing = potentialHousing;
        onPotentialHousingChanged(previousState);
    }


    /**
     * Passing null clears the road node but leaves faction as it was.
     */
    public void setRoadNode(RoadNode roadNode) {
        this.roadNode = roadNode;
        if (roadNode == null) return;
        faction = roadNode.faction;
    }


    public void setStart(boolean start) {
        if (this.start == start) return;
        this.start = start;
        onStartStateChanged();
    }


    /**
     * The AI manager hears of every real type change along with the old type; setting the same
     * type again does nothing.
     */
    public void setType(AimType type) {
        AimType previousType = this.type;
        if (previousType == type) return;
        this.type = type;
        ideasMatrix.aiManager.onCellTypeChanged(this, previousType);
    }


    @Override
    public String toString() {
        return "[AimCell: " + type + " " + x + " " + y + " " + getFaction() + "]";
    }


    void updateCenter() {
        center.x = position.x + position.width / 2;
        center.y = position.y + position.height / 2;
    }

}
