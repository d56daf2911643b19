/*
 * Keeps the level's trees in a list and, once addAllTreesToPosMap has run, in a position map, so
 * neighbour queries scan only nearby sectors. The updateNearbyTrees overloads clear and refill the
 * shared nearbyTrees list through one looper, so callers must read that list before the next
 * query. onCorridorsCut turns every forest obstacle cell back to empty and then has a trees
 * generation worker rebuild the obstacle map. encode returns null and moveActually only prints a
 * warning, since trees do not move.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.generation.LgTreesWorkerV1;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.posmap.AbstractPmObjectYio;
import yio.tro.meow.stuff.posmap.PmLooper;
import yio.tro.meow.stuff.posmap.PosMapYio;

public class TreesManager extends AbstractGameplayManager{

    public static final int DIVERSITY = 3;
    public ArrayList<Tree> trees;
    /**
     * Default tree radius, 0.7% of screen width; the position map sector size is four times this.
     */
    public float defRadius;
    public PosMapYio posMap;
    /**
     * Result buffer shared by all updateNearbyTrees overloads and overwritten on each call.
     */
    public ArrayList<Tree> nearbyTrees;
    public ArrayList<CircleYio> obstacles;
    public ArrayList<PointYio> spawnPoints;
    /**
     * Created with offset 1; only the circle overload changes the offset, and it restores it
     * afterwards.
     */
    PmLooper<TreesManager> loopUpdateNearby;


    public TreesManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        trees = new ArrayList<>();
        defRadius = GraphicsYio.width * 0.007f;
        posMap = new PosMapYio(getLevelBounds(), 4 * defRadius);
        nearbyTrees = new ArrayList<>();
        obstacles = new ArrayList<>();
        spawnPoints = new ArrayList<>();

        initLoopers();
    }


    private RectangleYio getLevelBounds() {
        return objectsLayer.gameController.sizeManager.levelBounds;
    }


    private void initLoopers() {
        loopUpdateNearby = new PmLooper<TreesManager>(this, 1) {
            @Override
            public void process(ArrayList<AbstractPmObjectYio> nearbyObjects) {
                for (AbstractPmObjectYio nearbyObject : nearbyObjects) {
                    // The cast holds only while trees are the only objects added to posMap, as
                    // addAllTreesToPosMap does.
                    Tree tree = (Tree) nearbyObject;
                    nearbyTrees.add(tree);
                }
            }
        };
    }


    /**
     * Must run after trees is filled, otherwise neighbour queries find nothing.
     */
    public void addAllTreesToPosMap() {
        for (Tree tree : trees) {
            posMap.addObject(tree);
        }
    }


    @Override
    public void dispose() {
        posMap.dispose();
        trees.clear();
        nearbyTrees.clear();
        obstacles.clear();
        spawnPoints.clear();
    }


    @Override
    public String encode() {
        return null;
    }


    @Override
    public void moveActually() {
        System.out.println("TreesManager.move: shouldn't be used because trees are static");
    }


    @Override
    public void moveVisually() {

    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    /**
     * Forest cells are cleared first so that the worker's obstacle map update starts from no
     * forest at all.
     */
    public void onCorridorsCut() {
        NaturalObstaclesManager nom = objectsLayer.naturalObstaclesManager;

        for (int i = 0; i < nom.width; i++) {
            for (int j = 0; j < nom.height; j++) {
                ObstacleCell obstacleCell = nom.map[i][j];
                if (obstacleCell.type != ObstacleType.forest) continue;
                obstacleCell.type = ObstacleType.empty;
            }
        }

        LgTreesWorkerV1 treesWorkerV1 = new LgTreesWorkerV1(objectsLayer);
        treesWorkerV1.updateObstacleMap();
    }


    /**
     * Removes the tree from both structures so the list and the position map stay in step.
     */
    public void removeTree(Tree tree) {
        trees.remove(tree);
        posMap.removeObject(tree);
    }


    public void updateNearbyTrees(Tree tree) {
        updateNearbyTrees(tree.position.center);
        // The query sector includes the tree itself, so it is taken out of the result.
        nearbyTrees.remove(tree);
    }


    public void updateNearbyTrees(CircleYio circleYio) {
        nearbyTrees.clear();
        // The offset grows with the circle, e.g. radius 10 and sector size 8 give 10/8 = 1, plus
        // 1, so offset 2.
        loopUpdateNearby.setOffset((int) (circleYio.radius / posMap.sectorSize) + 1);
        loopUpdateNearby.apply(posMap, circleYio.center);
        // Restores the default so the other overloads search the usual neighbourhood.
        loopUpdateNearby.setOffset(1);
    }


    public void updateNearbyTrees(PointYio nearTo) {
        nearbyTrees.clear();
        loopUpdateNearby.apply(posMap, nearTo);
    }
}
