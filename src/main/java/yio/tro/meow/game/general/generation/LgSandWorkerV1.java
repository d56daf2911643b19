/*
 * Makes sand patches from river balls. execute draws a random patch count and, for each patch,
 * picks a source ball through the balls manager. It then runs the same pipeline each time: set a
 * random circle around the ball, copy every ball inside it into SmPoint objects, mirror the ball
 * adjacency among those points, push the points outward, and append them to the sand manager's
 * generalList. buffer and areaCircle are reused and overwritten by every generate call.
 */
package yio.tro.meow.game.general.generation;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.nature.RmBall;
import yio.tro.meow.game.general.nature.RmBallsManager;
import yio.tro.meow.game.general.nature.SmPoint;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;

public class LgSandWorkerV1 extends AbstractLgWorker{

    public CircleYio areaCircle;
    public ArrayList<SmPoint> buffer;


    public LgSandWorkerV1(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        areaCircle = new CircleYio();
        buffer = new ArrayList<>();
    }


    private void copyFromBufferToGeneralList() {
        objectsLayer.sandManager.generalList.addAll(buffer);
    }


    /**
     * Points near the centre are pushed out the most, and points on the rim stay put. Example:
     * radius 100, a point at 50 and power 0.5 give k = 0.5 and a new distance of 50 × 1.125 =
     * 56.25.
     */
    private void enlargeBuffer() {
        // relocating each point away from "areaCircle" center
        float power = 0.4f + 0.2f * random.nextFloat();
        for (SmPoint smPoint : buffer) {
            float radius = areaCircle.center.distanceTo(smPoint.position);
            double angle = areaCircle.center.angleTo(smPoint.position);
            float k = 1 - radius / areaCircle.radius;
            smPoint.position.setBy(areaCircle.center);
            smPoint.position.relocateRadial((1 + k * k * power) * radius, angle);
        }
    }


    private RmBallsManager getBallsManager() {
        return objectsLayer.riversManager.ballsManager;
    }


    /**
     * Example: a base of 1000 gives 6, or 150 for water_world. random.nextInt in execute throws if
     * this is 0.
     */
    private int getMaxQuantity() {
        int quantity = (int) (0.0063 * getQuantityBase());
        switch (getPresetType()) {
            default:
                break;
            case water_world:
                quantity *= 25;
                break;
            case giant_forest:
                quantity *= 2;
                break;
            case venus:
                quantity *= 10;
                break;
        }
        return quantity;
    }


    private void initBuffer() {
        buffer.clear();
        for (RmBall ball : getBallsManager().balls) {
            if (areaCircle.center.distanceTo(ball.position.center) > areaCircle.radius) continue;
            SmPoint smPoint = new SmPoint(objectsLayer.sandManager);
            buffer.add(smPoint);
            smPoint.setBy(ball);
        }
    }


    /**
     * Adjacency is copied only between balls that both fell inside the circle. Neighbours outside
     * it give null and are skipped.
     */
    private void linkBuffer() {
        for (SmPoint smPoint : buffer) {
            for (RmBall adjacentBall : smPoint.rmBall.adjacentBalls) {
                SmPoint adjacentSmPoint = getPointFromBuffer(adjacentBall.id);
                if (adjacentSmPoint == null) continue;
                if (smPoint.isLinkedTo(adjacentSmPoint)) continue;
                smPoint.linkTo(adjacentSmPoint);
            }
        }
    }


    /**
     * The radius ranges from 0.15 to 0.27 of the screen width.
     */
    private void updateAreaCircle(RmBall ball) {
        areaCircle.center.setBy(ball.position.center);
        float rr = 0.8f * random.nextFloat() + 1;
        areaCircle.radius = 0.15f * rr * GraphicsYio.width;
    }


    @Override
    protected void execute() {
        // The counter also advances when no ball is found, so the loop always ends after the drawn
        // quantity.
        int counter = 0;
        int maxQuantity = getMaxQuantity();
        int quantity = random.nextInt(maxQuantity);
        while (counter < quantity) {
            counter++;
            RmBall targetBall = getBallsManager().findLoneliestBall();
            if (targetBall == null) continue;

            RmBall source = getBallsManager().getRandomBall(random, targetBall.adjacentBalls.size() + 1);
            if (source == null) continue;

            generate(source);
        }
    }


    public void generate(RmBall rmBall) {
        updateAreaCircle(rmBall);
        initBuffer();
        linkBuffer();
        enlargeBuffer();
        copyFromBufferToGeneralList();
    }


    /**
     * Replaces the worker's random with r, which stays in use for later calls too.
     */
    public void generate(PointYio spot, Random r) {
        random = r;
        RmBall closestRmBall = getBallsManager().findClosestRmBall(spot);
        if (closestRmBall == null) return;
        generate(closestRmBall);
    }


    /**
     * Linear search matching SmPoint ids against ball ids; returns null when the ball was not
     * buffered.
     */
    SmPoint getPointFromBuffer(int id) {
        for (int i = 0; i < buffer.size(); i++) {
            SmPoint smPoint = buffer.get(i);
            if (smPoint.id == id) return smPoint;
        }
        return null;
    }
}
