/*
 * Debug touch mode that, on each click, inspects what lies under the converted touch point and
 * reports it through console prints and on-screen notifications. It spawns celebration particles
 * and prints the natural resource, the first linked road node and any touched building. Depending
 * on debug flags, it also rebuilds an auto path or dumps the AI idea matrix. Finally it shows how
 * many houses stand nearby. The camera stays movable, and the other touch callbacks do nothing.
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.ai.AimCell;
import yio.tro.meow.game.general.ai.IdeaNode;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.RoadCell;
import yio.tro.meow.game.general.city.RoadNode;
import yio.tro.meow.game.general.city.RoadType;
import yio.tro.meow.game.general.nature.ResourceCell;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;

public class TmDebugInspect extends TouchMode{

    public TmDebugInspect(GameController gameController) {
        super(gameController);
    }


    private void showIdeaMatrixStuff() {
        AimCell found = getObjectsLayer().aiManager.ideasMatrix.getCell(gameController.currentTouchConverted);
        System.out.println("aimCell = " + found);
        System.out.println("aimCell.start = " + found.start);

        Scenes.notification.show("aimCell = " + found);

        // Only a cell that carries an idea node goes on to the root search and the neighbour dump.
        IdeaNode aimIdeaNode = found.ideaNode;
        if (aimIdeaNode == null) return;

        IdeaNode root = findRootNode(aimIdeaNode);
        System.out.println("root node cell = " + root.cell);

        System.out.println("aimCell.ideaNode.adjacentNodes.size() = " + aimIdeaNode.adjacentNodes.size());
        // Neighbours are listed one by one only when there are more than two; otherwise only the
        // count is printed.
        if (aimIdeaNode.adjacentNodes.size() > 2) {
            for (IdeaNode ideaNode : aimIdeaNode.adjacentNodes) {
                System.out.println("adjacentNode = " + ideaNode);
            }
        }
    }


    /**
     * Follows algoPointer links until one is null and returns that last node: for a chain A to B
     * to C, where C has no pointer, the result is C.
     */
    IdeaNode findRootNode(IdeaNode ideaNode) {
        while (ideaNode.algoPointer != null) {
            ideaNode = (IdeaNode) ideaNode.algoPointer;
        }
        return ideaNode;
    }


    @Override
    public String getNameKey() {
        return "TmDebugInspect";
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
        System.out.println();

        // Marks the click point with a burst of celebration particles.
        getObjectsLayer().particlesManager.spawnCelebration(gameController.currentTouchConverted, 10, 1);

        ResourceCell foundCell = getObjectsLayer().naturalResourcesManager.getCell(gameController.currentTouchConverted);

        if (foundCell != null) {
            System.out.println("resource: " + foundCell.type);
        }


        // Runs only under the showAutoPathData flag: it updates auto path 0 toward the touch point
        // and flushes it as a footpath.
        if (DebugFlags.showAutoPathData) {
            getObjectsLayer().autoPathManager.updateWay(gameController.currentTouchConverted,
                    null, 0);
            getObjectsLayer().autoPathManager.flush(0, RoadType.footpath);
        }

        if (DebugFlags.showAiIdeaMatrix) {
            showIdeaMatrixStuff();
        }

        RoadCell roadCell = getObjectsLayer().roadsManager.matrix.getCell(gameController.currentTouchConverted);

        // Only the first linked node is reported, even when the cell holds several.
        if (roadCell != null && roadCell.hasLinkedNodes()) {
            RoadNode roadNode = roadCell.linkedNodes.get(0);
            System.out.println("roadNode = " + roadNode + " with " + roadNode.adjacentNodes.size() + " links");
        }

        Building building = getObjectsLayer().reactionsManager.findTouchedBuilding(gameController.currentTouchConverted);
        if (building != null) {
            System.out.println("building = " + building);
            System.out.println("building.isActive() = " + building.isActive());
            // Specialty is printed for factories only.
            if (building.type == BType.factory) {
                System.out.println("building.specialty = " + building.specialty);
            }
        }

        // Counts houses within 4% of the screen width of the touch point; the count is shown in
        // every case, including zero.
        int housesNearby = getObjectsLayer().buildingsManager.countBuildingsNearby(
                gameController.currentTouchConverted,
                BType.house,
                0.04f*GraphicsYio.width
        );

        Scenes.notification.show("Houses nearby: " + housesNearby);

        return true;
    }


    @Override
    public void onModeBegin() {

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
