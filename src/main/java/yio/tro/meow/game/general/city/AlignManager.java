/*
 * Scatters randomly rotated marker circles over the level once basic objects exist, then answers
 * each touch with an alignment angle taken from the nearest marker. updateList sizes the scatter
 * from the level area. findClosestCircle does a linear nearest search, and getAlignAngle offsets
 * that marker's angle and adds a random quarter turn. The per-frame hooks only print a message, so
 * the manager works purely on demand.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class AlignManager extends AbstractGameplayManager {

    /**
     * Marker circles; each call to updateList appends new circles to this list.
     */
    public ArrayList<CircleYio> list;


    public AlignManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        list = new ArrayList<>();
    }


    private RectangleYio getLevelBounds() {
        return objectsLayer.gameController.sizeManager.levelBounds;
    }


    @Override
    public void dispose() {

    }


    @Override
    public String encode() {
        return null;
    }


    /**
     * Linear scan in which the first circle seeds the minimum, so the initial 0 in minDist is
     * never compared. Ties keep the earlier circle, and an empty list yields null.
     */
    CircleYio findClosestCircle(PointYio center) {
        CircleYio closest = null;
        float minDist = 0;
        float dist;
        for (CircleYio circleYio : list) {
            dist = circleYio.center.distanceTo(center);
            if (closest == null || dist < minDist) {
                closest = circleYio;
                minDist = dist;
            }
        }

        return closest;
    }


    public float getAlignAngle(PointYio touchPosition) {
        CircleYio closestCircle = findClosestCircle(touchPosition);
        double angle = closestCircle.angle;
        // The marker angle is offset by 0.1 times Yio.getRTSV() radians before the quarter turn is
        // added.
        angle = (float) (angle + 0.1 * Yio.getRTSV());
        // snap to one of four right-angle rotations
        angle += YioGdxGame.random.nextInt(4) * (Math.PI / 2);
        return (float) angle;
    }


    @Override
    public void moveActually() {
        System.out.println("AlignManager.moveActually: shouldn't be called");
    }


    @Override
    public void moveVisually() {
        System.out.println("AlignManager.moveVisually: shouldn't be called");
    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    public void onBasicStuffCreated() {
        updateList();
    }


    public void updateList() {
        RectangleYio levelBounds = getLevelBounds();
        // Marker count grows with level area measured against screen width: an area of 2,000,000
        // with width 1000 gives 2,000,000 / 1000 * 0.001 = 2 circles. The int cast drops
        // fractions, so a small level can get none.
        int count = (int) (levelBounds.getArea() / GraphicsYio.width * 0.001f);
        for (int i = 0; i < count; i++) {
            CircleYio circleYio = new CircleYio();
            list.add(circleYio);
            circleYio.center.x = levelBounds.x + YioGdxGame.random.nextFloat() * levelBounds.width;
            circleYio.center.y = levelBounds.y + YioGdxGame.random.nextFloat() * levelBounds.height;
            circleYio.radius = GraphicsYio.borderThickness * 0.03f;
            circleYio.angle = Yio.getRandomAngle();
        }
    }
}
