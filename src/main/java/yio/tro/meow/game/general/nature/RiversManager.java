/*
 * Holds the shared river state for one level. This includes the chain points that describe river
 * paths and a spatial map sized from the level bounds and a step of a tenth of the screen width.
 * It also holds the ball manager that turns those paths into water, and the water matrix. The
 * water matrix is built after the ball manager and is told when advanced objects are created.
 * Disposal releases the ball manager and the spatial map and empties the chain points.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.posmap.PosMapYio;

public class RiversManager extends AbstractGameplayManager{

    public WaterMatrix waterMatrix;
    public float defStep;
    public ArrayList<RmChainPoint> chainPoints;
    public PosMapYio posMap;
    public RmBallsManager ballsManager;


    public RiversManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        chainPoints = new ArrayList<>();
        defStep = GraphicsYio.width * 0.1f;
        posMap = new PosMapYio(getLevelBounds(), defStep * 1.5f);
        ballsManager = new RmBallsManager(this);
        waterMatrix = new WaterMatrix(this);
    }


    @Override
    public void dispose() {
        ballsManager.dispose();
        posMap.dispose();
        chainPoints.clear();
    }


    @Override
    public String encode() {
        return null;
    }


    RectangleYio getLevelBounds() {
        return objectsLayer.gameController.sizeManager.levelBounds;
    }


    @Override
    public void moveActually() {
        System.out.println("RiversManager.move: shouldn't be used");
    }


    @Override
    public void moveVisually() {

    }


    @Override
    public void onAdvancedStuffCreated() {
        waterMatrix.onAdvancedStuffCreated();
    }
}
