/*
 * Groups obstacle cells into one area with a cached geometric centre. Sorting a list of areas puts
 * the largest area first.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.stuff.PointYio;

public class TwArea implements Comparable<TwArea>{


    public ArrayList<ObstacleCell> cells;
    PointYio geometricalCenter;


    public TwArea() {
        cells = new ArrayList<>();
        geometricalCenter = new PointYio();
    }


    @Override
    public int compareTo(TwArea o) {
        // Subtracts this size from the other's, so sizes 5 and 3 give 3 - 5 = -2 and the larger
        // area sorts first.
        return o.cells.size() - cells.size();
    }


    /**
     * Linear scan by distance to cell centres; returns null when the area has no cells.
     */
    ObstacleCell findClosestCell(PointYio pos) {
        ObstacleCell closestCell = null;
        float closestDistance = 0;

        for (ObstacleCell cell : cells) {
            float d = cell.center.distanceTo(pos);
            if (closestCell == null || d < closestDistance) {
                closestCell = cell;
                closestDistance = d;
            }
        }

        return closestCell;
    }


    /**
     * Averages cell corner positions rather than cell centres; with no cells the float division
     * yields NaN.
     */
    void updateGeometricalCenter() {
        geometricalCenter.reset();

        for (ObstacleCell cell : cells) {
            geometricalCenter.x += cell.position.x;
            geometricalCenter.y += cell.position.y;
        }

        geometricalCenter.x /= cells.size();
        geometricalCenter.y /= cells.size();
    }
}
