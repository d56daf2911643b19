/*
 * Builds a triangular lattice of MmNode over the level bounds after they are enlarged by 0.15 of
 * screen width. A rectangular matrix is filled with nodes, and even rows are shifted half a step.
 * Each node is linked to up to six neighbours, the overhanging nodes are unlinked, and the border
 * is tagged as perimeter. nodes holds the nodes still in use, while matrix keeps every created
 * node for index access.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class MountainsManager implements Encodeable{

    ObjectsLayer objectsLayer;
    RectangleYio incBounds;
    public float defSize;
    int width, height;
    MmNode[][] matrix;
    PointYio tempPoint;
    public ArrayList<MmNode> nodes; // contains only relevant nodes
    public ArrayList<MmTriangle> triangles;
    public int maxHeight;


    public MountainsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        tempPoint = new PointYio();
        defSize = GraphicsYio.width * 0.06f;
        nodes = new ArrayList<>();
        triangles = new ArrayList<>();
        maxHeight = 7;
        initIncBounds();
        initMatrix();
    }


    private RectangleYio getLevelBounds() {
        return incBounds;
    }


    private void initIncBounds() {
        incBounds = new RectangleYio();
        incBounds.setBy(objectsLayer.gameController.sizeManager.levelBounds);
        incBounds.increase(GraphicsYio.width * 0.15f);
    }


    private void initMatrix() {
        RectangleYio levelBounds = getLevelBounds();
        float stepX = defSize;
        // Row spacing is the height of an equilateral triangle with side defSize, so nodes in
        // neighbouring rows stay defSize apart. For example, bounds 10.5 defSize wide give 10
        // columns.
        float stepY = (float) (defSize * Math.sqrt(3) / 2);
        width = (int) (levelBounds.width / stepX);
        height = (int) (levelBounds.height / stepY);
        matrix = new MmNode[width][height];

        int counter = 0;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                matrix[i][j] = new MmNode(this);
                nodes.add(matrix[i][j]);
                tempPoint.x = levelBounds.x + stepX / 2 + i * stepX;
                // Shifting even rows by half a step makes the rows interleave into triangles.
                if (j % 2 == 0) tempPoint.x += stepX / 2;
                tempPoint.y = levelBounds.y + stepY / 2 + j * stepY;
                // tempPoint is reused for every node, and spawn writes it into the node's own
                // position through setBy.
                matrix[i][j].spawn(counter++, tempPoint);
            }
        }

        linkMatrix();
        removeRedundantNodes();
        tagPerimeter();
    }


    private void linkMatrix() {
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                if (i < width - 1) matrix[i][j].linkTo(matrix[i + 1][j]);
                if (j < height - 1) matrix[i][j].linkTo(matrix[i][j + 1]);
                // The diagonal links complete the six directions. On an even row j, (i,j) connects
                // to (i+1,j+1); on an odd row j, the shifted node (i,j+1) connects to (i+1,j).
                if (i < width - 1 && j < height - 1) {
                    if (j % 2 == 0) matrix[i][j].linkTo(matrix[i + 1][j + 1]);
                    else matrix[i][j + 1].linkTo(matrix[i + 1][j]);
                }
            }
        }
    }


    private void removeRedundantNodes() {
        // The last column of a shifted even row sits half a step beyond the other rows, so it is
        // dropped. When the height is even, the top row is odd and both of its corner nodes are
        // dropped too.
        for (int i = 0; i < height; i++) {
            if (i % 2 == 0) {
                removeNode(matrix[width - 1][i]);
            }
        }

        if (height % 2 == 0) {
            removeNode(matrix[width - 1][height - 1]);
            removeNode(matrix[0][height - 1]);
        }
    }


    private void tagPerimeter() {
        for (int i = 0; i < height; i++) {
            matrix[0][i].perimeter = true;
            matrix[width - 1][i].perimeter = true;
            if (i % 2 == 0) matrix[width - 2][i].perimeter = true; // last node of even rows was removed
        }
        for (int i = 0; i < width; i++) {
            matrix[i][0].perimeter = true;
            matrix[i][height - 1].perimeter = true;
        }
    }


    @Override
    public String encode() {
        return null;
    }


    /**
     * Unlinks the node from its neighbours and from nodes, but leaves it in matrix with its own
     * adjacency list intact.
     */
    void removeNode(MmNode node) {
        nodes.remove(node);
        for (MmNode adjacentNode : node.adjacentNodes) {
            adjacentNode.onAdjacentNodeRemoved(node);
        }
    }
}
