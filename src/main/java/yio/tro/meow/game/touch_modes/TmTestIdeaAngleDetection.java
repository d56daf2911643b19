/*
 * Shows the horizontal angle that the AI ideas matrix detects at a tapped point. Each tap spawns
 * celebration particles there and places points one and two on either side of it along that angle,
 * for the mode's render to draw. onModeBegin resets both points.
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.view.game_renders.GameRender;
import yio.tro.meow.game.view.game_renders.GameRendersList;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;

public class TmTestIdeaAngleDetection extends TouchMode{

    /**
     * Ends of a segment through the last tapped point, aligned with the detected angle; tempPoint
     * holds a copy of that tap.
     */
    public PointYio one, two;
    public PointYio tempPoint;


    public TmTestIdeaAngleDetection(GameController gameController) {
        super(gameController);

        one = new PointYio();
        two = new PointYio();
        tempPoint = new PointYio();
    }


    @Override
    public String getNameKey() {
        return "TmTestIdeaAngleDetection";
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmTestIdeaAngleDetection;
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
        getObjectsLayer().particlesManager.spawnCelebration(gameController.currentTouchConverted, 10, 1.0);

        // The touch is copied into tempPoint before detection, and both ends then start from that
        // copy.
        tempPoint.setBy(gameController.currentTouchConverted);
        double angle = getObjectsLayer().aiManager.ideasMatrix.detectHorizontalAngle(tempPoint);
        one.setBy(tempPoint);
        // With width 1000, one moves 50 units along the angle and two moves 50 units the opposite
        // way, giving a 100-unit segment centered on the tap.
        one.relocateRadial(GraphicsYio.width * 0.05f, angle);
        two.setBy(tempPoint);
        two.relocateRadial(GraphicsYio.width * (-0.05f), angle);

        return true;
    }


    @Override
    public void onModeBegin() {
        one.reset();
        two.reset();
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
