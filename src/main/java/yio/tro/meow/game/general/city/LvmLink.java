/*
 * Animates one segment of a trail drawn along a road path, between two nodes. launch shifts the
 * segment's ends sideways from the node centers and starts its appear animation. When a link
 * finishes appearing it launches the next link in its snake's list, so the links light up one
 * after another. It then starts fading out, and it reports itself removable once fully faded.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class LvmLink implements ReusableYio {

    /**
     * Twice the border thickness; the full value shifts the segment sideways and a quarter of it
     * extends the segment along its direction.
     */
    private float delta;
    LvmSnake snake;
    public RoadNode a;
    public RoadNode b;
    public FactorYio appearFactor;
    public PointYio start;
    public PointYio finish;


    public LvmLink(LvmSnake snake) {
        this.snake = snake;
        appearFactor = new FactorYio();
        start = new PointYio();
        finish = new PointYio();
        delta = GraphicsYio.borderThickness * 2;
    }


    /**
     * Fading starts only after the appear animation has fully completed, and only once, because a
     * link already in destroy state returns early.
     */
    private void checkToDie() {
        if (appearFactor.isInDestroyState()) return;
        if (appearFactor.getProgress() < 1) return;

        appearFactor.destroy(MovementType.simple, 0.25);
    }


    /**
     * Full opacity while appearing; during the fade the factor's value itself is the alpha.
     */
    public float getAlpha() {
        if (appearFactor.isInAppearState()) return 1;
        return appearFactor.getValue();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return appearFactor.isInDestroyState() && appearFactor.getValue() == 0;
    }


    /**
     * Requires a and b to be set. Both ends move by delta at angle minus a quarter turn,
     * perpendicular to the segment. Then start moves back and finish moves forward by a quarter
     * delta, so the segment is slightly longer than the gap between the nodes.
     */
    void launch() {
        start.setBy(a.position.center);
        finish.setBy(b.position.center);
        double angle = start.angleTo(finish);
        start.relocateRadial(delta, angle - Math.PI / 2);
        start.relocateRadial(delta * 0.25f, angle + Math.PI);
        finish.relocateRadial(delta, angle - Math.PI / 2);
        finish.relocateRadial(delta * 0.25f, angle);
        appearFactor.appear(MovementType.simple, 4);
    }


    void move() {
        if (appearFactor.move()) {
            // Chaining happens only on the frame when progress reaches exactly 1; the last link in
            // the list launches nothing.
            if (appearFactor.getProgress() == 1) {
                ArrayList<LvmLink> list = snake.links;
                int index = list.indexOf(this);
                if (index != list.size() - 1) {
                    index++;
                    list.get(index).launch();
                }
            }
        }

        checkToDie();
    }


    @Override
    public void reset() {
        a = null;
        b = null;
        appearFactor.reset();
        start.reset();
        finish.reset();
    }
}
