/*
 * Represents one animated trail along a road path, tagged with a mineral type and a target
 * building. launch copies the node path and takes one pooled link per consecutive node pair,
 * launching only the first; each link then launches its successor. move advances every link and
 * then moves the pool. The snake counts as removable once its link list is empty.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.stuff.object_pool.ObjectPoolYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class LvmSnake implements ReusableYio {

    LogisticsViewManager logisticsViewManager;
    public ArrayList<RoadNode> way;
    public ArrayList<LvmLink> links;
    ObjectPoolYio<LvmLink> poolLinks;
    public MineralType mineralType;
    public Building targetBuilding;


    public LvmSnake(LogisticsViewManager logisticsViewManager) {
        this.logisticsViewManager = logisticsViewManager;
        way = new ArrayList<>();
        links = new ArrayList<>();
        initPools();
    }


    private void initPools() {
        // The pool is built over the links list, which move, getHead and isReadyToBeRemoved all
        // read.
        poolLinks = new ObjectPoolYio<LvmLink>(links) {
            @Override
            public LvmLink createObject() {
                return new LvmLink(LvmSnake.this);
            }
        };
    }


    private void moveLinks() {
        for (LvmLink target : links) {
            target.move();
        }
    }


    /**
     * A path of n nodes takes n - 1 links; for example, 4 nodes give links 0-1, 1-2 and 2-3. A
     * path with fewer than two nodes takes none, and nothing is launched.
     */
    private void prepareLinks() {
        poolLinks.clearExternalList();
        for (int i = 0; i < way.size() - 1; i++) {
            LvmLink link = poolLinks.getFreshObject();
            link.a = way.get(i);
            link.b = way.get(i + 1);
        }

        if (links.size() > 0) {
            links.get(0).launch();
        }
    }


    /**
     * Scans backwards from the end of the path and returns the furthest link with a nonzero appear
     * value, which is the leading edge of the trail, or null when no link is visible.
     */
    public LvmLink getHead() {
        for (int i = links.size() - 1; i >= 0; i--) {
            LvmLink link = links.get(i);
            if (link.appearFactor.getValue() > 0) {
                return link;
            }
        }

        return null;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return links.size() == 0;
    }


    /**
     * way is appended to rather than replaced, so it must be emptied by reset before the snake is
     * launched again.
     */
    void launch(ArrayList<RoadNode> way, MineralType mineralType, Building targetBuilding) {
        this.mineralType = mineralType;
        this.targetBuilding = targetBuilding;
        this.way.addAll(way);
        prepareLinks();
    }


    void move() {
        moveLinks();
        poolLinks.move();
    }


    @Override
    public void reset() {
        way.clear();
        poolLinks.clearExternalList();
    }
}
