/*
 * One cell of the city domain grid, owned by a faction index, or -1 when free. linkTo makes
 * adjacency symmetric, and setFaction reports a change to the domain manager only when the owner
 * actually differs.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.stuff.RectangleYio;

public class CdmCell  {

    CityDomainManager domainManager;
    public int x, y;
    public RectangleYio position;
    public ArrayList<CdmCell> adjacentCells;
    public int faction;


    public CdmCell(CityDomainManager domainManager, int x, int y) {
        this.domainManager = domainManager;
        this.x = x;
        this.y = y;

        position = new RectangleYio();
        adjacentCells = new ArrayList<>();
        faction = -1;
        position.width = domainManager.cellSize;
        position.height = domainManager.cellSize;
    }


    private void onFactionChanged() {
        domainManager.onFactionChanged(this);
    }


    public boolean isAdjacentToFreeCell() {
        for (CdmCell adjacentCell : adjacentCells) {
            if (adjacentCell.faction == -1) return true;
        }
        return false;
    }


    /**
     * Free neighbours are ignored; returns true once two owned neighbours belong to different
     * factions.
     */
    public boolean isAdjacentToMultipleFactions() {
        int firstFaction = -1;
        for (CdmCell adjacentCell : adjacentCells) {
            int nextFaction = adjacentCell.faction;
            if (nextFaction == -1) continue;
            if (firstFaction == -1) {
                firstFaction = nextFaction;
                continue;
            }
            if (firstFaction != nextFaction) return true;
        }
        return false;
    }


    /**
     * A free cell is never treated as controlled by another faction.
     */
    boolean isControlledByAnotherFaction(int faction) {
        if (this.faction == -1) return false;
        return this.faction != faction;
    }


    /**
     * Adds the link to both cells; calling it twice duplicates the entries.
     */
    void linkTo(CdmCell that) {
        adjacentCells.add(that);
        that.adjacentCells.add(this);
    }


    public void setFaction(int faction) {
        if (this.faction == faction) return;
        this.faction = faction;
        onFactionChanged();
    }

}
