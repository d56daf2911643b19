/*
 * Tests road path finding by tapping. The first tap picks the normal-road node closest to it as
 * the start. Each later tap picks a target and replaces way with the route the path finder finds
 * across all road nodes. The start stays fixed until onModeBegin clears both nodes and the way,
 * and the mode's render reads way.
 */
package yio.tro.meow.game.touch_modes;

import java.util.ArrayList;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.RoadNode;
import yio.tro.meow.game.general.city.RoadType;
import yio.tro.meow.game.general.nature.PathFinder;
import yio.tro.meow.game.view.game_renders.GameRender;
import yio.tro.meow.game.view.game_renders.GameRendersList;

public class TmTestPathFind extends TouchMode {

    RoadNode startNode;
    RoadNode targetNode;
    public ArrayList<RoadNode> way;
    PathFinder<RoadNode> pathFinder;


    public TmTestPathFind(GameController gameController) {
        super(gameController);

        way = new ArrayList<>();
        pathFinder = new PathFinder<>();
    }


    @Override
    public String getNameKey() {
        return "TmTestPathFind";
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmTestPathFind;
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }


    @Override
    public void move() {

    }


    @Override
    public boolean onClick() {
        RoadNode node = getObjectsLayer().roadsManager.getClosestNode(gameController.currentTouchConverted, RoadType.normal);
        // startNode being null marks the first tap of a session; it is set only here and cleared
        // only in onModeBegin.
        if (startNode == null) {
            startNode = node;
            return true;
        }
        targetNode = node;
        ArrayList<RoadNode> nodes = getObjectsLayer().roadsManager.nodes;
        // way is replaced by the returned list rather than filled, so the cleared list from
        // onModeBegin is dropped on the first search.
        way = pathFinder.findWay(nodes, startNode, targetNode);
        return true;
    }


    @Override
    public void onModeBegin() {
        startNode = null;
        targetNode = null;
        way.clear();
    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public void onTouchDown() {

    }


    @Override
    public void onTouchDrag() {

    }


    @Override
    public void onTouchUp() {

    }


}
