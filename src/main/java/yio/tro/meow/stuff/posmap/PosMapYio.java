package yio.tro.meow.stuff.posmap;

import java.util.ArrayList;

import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

/**
 * Splits an area into square sectors and files objects by the sector of their position, so that
 * neighbours are found by looking at a few sectors only (see PmLooper).
 */
public class PosMapYio {

    public RectangleYio position;
    public double sectorSize;
    public int width, height;
    ArrayList<AbstractPmObjectYio>[][] sectors;
    PmSectorIndex tempIndex;


    @SuppressWarnings("unchecked")
    public PosMapYio(RectangleYio bounds, double sectorSize) {
        position = new RectangleYio();
        position.setBy(bounds);
        this.sectorSize = sectorSize;
        width = (int) (position.width / sectorSize) + 1;
        height = (int) (position.height / sectorSize) + 1;
        sectors = new ArrayList[width][height];
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                sectors[i][j] = new ArrayList<>();
            }
        }
        tempIndex = new PmSectorIndex();
    }


    /**
     * Null outside the map.
     */
    public ArrayList<AbstractPmObjectYio> getSector(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) return null;
        return sectors[x][y];
    }


    /**
     * The sector holding the point; a point outside the map gives the nearest border sector.
     */
    public ArrayList<AbstractPmObjectYio> getSectorByPosition(PointYio point) {
        updateIndex(tempIndex, point);
        return sectors[tempIndex.x][tempIndex.y];
    }


    public void addObject(AbstractPmObjectYio object) {
        if (object.inPosMap) {
            onObjectChangedPosition(object);
            return;
        }
        object.updatePmPosition();
        updateIndex(object.indexOfCurrentSector, object.pmPosition);
        sectors[object.indexOfCurrentSector.x][object.indexOfCurrentSector.y].add(object);
        object.inPosMap = true;
    }


    public void removeObject(AbstractPmObjectYio object) {
        if (!object.inPosMap) return;
        getSectorOf(object).remove(object);
        object.inPosMap = false;
    }


    /**
     * Files the object again after it moved; nothing happens while it stays in its sector.
     */
    public void onObjectChangedPosition(AbstractPmObjectYio object) {
        if (!object.inPosMap) return;
        object.updatePmPosition();
        updateIndex(tempIndex, object.pmPosition);
        if (tempIndex.equals(object.indexOfCurrentSector)) return;
        getSectorOf(object).remove(object);
        object.indexOfCurrentSector.setBy(tempIndex);
        getSectorOf(object).add(object);
    }


    /**
     * Empties every sector; the map can be filled again afterwards.
     */
    public void dispose() {
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                for (AbstractPmObjectYio object : sectors[i][j]) {
                    object.inPosMap = false;
                }
                sectors[i][j].clear();
            }
        }
    }


    private ArrayList<AbstractPmObjectYio> getSectorOf(AbstractPmObjectYio object) {
        return sectors[object.indexOfCurrentSector.x][object.indexOfCurrentSector.y];
    }


    private void updateIndex(PmSectorIndex index, PointYio point) {
        index.updateByPoint(this, point);
        index.set(clampIndex(index.x, width), clampIndex(index.y, height));
    }


    private int clampIndex(int value, int size) {
        return Math.max(0, Math.min(size - 1, value));
    }
}
