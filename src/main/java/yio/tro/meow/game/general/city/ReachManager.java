/*
 * Tracks how far from its core a faction may build, as one distance shared by all factions.
 * onBasicStuffCreated sets the starting distance from screen and level width, and a growth rate
 * that would reach half the level's largest distance over 28,800 ticks. moveActually then adds
 * that rate each tick, scaled by the refresh-rate multiplier. isOutOfReach compares a point's
 * distance from the faction core with the reach; for the human player it shows a bubble and then
 * forbids that bubble type. The distance and rate are saved as two space-separated numbers, and
 * appearFactor animates the reach display.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class ReachManager extends AbstractGameplayManager {

    public float reachDistance; // relative to core
    public float reachGrowSpeed;
    public FactorYio appearFactor;
    PointYio tempPoint;


    public ReachManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        reachDistance = 0;
        appearFactor = new FactorYio();
        tempPoint = new PointYio();
    }


    /**
     * Treats the level's width and height as a point and returns its getDistance, which is used as
     * the largest distance in the level.
     */
    private float calculateMaxDistance() {
        RectangleYio levelBounds = objectsLayer.gameController.sizeManager.levelBounds;
        tempPoint.set(levelBounds.width, levelBounds.height);
        return tempPoint.getDistance();
    }


    private void initGrowSpeed() {
        // Example: a largest distance of 10000 and a start of 1000 give (5000 - 1000) / 28800 ≈
        // 0.139 per tick. A start already past half that distance gives 0, so the reach never
        // shrinks.
        reachGrowSpeed = (0.5f * calculateMaxDistance() - reachDistance) / 28_800;
        reachGrowSpeed = Math.max(0, reachGrowSpeed);
    }


    private void initReachDistance() {
        float levelWidth = objectsLayer.gameController.sizeManager.levelBounds.width;
        // At least 60% of the screen width, or a third of the level width if that is larger.
        reachDistance = Math.max(GraphicsYio.width * 0.6f, levelWidth / 3);
    }


    private void notifyPlayerAboutOutOfReach(PointYio point) {
        ChatBubblesManager bubblesManager = objectsLayer.chatBubblesManager;
        bubblesManager.doShowBubble(point, CbmMessageType.beyond_influence);
        bubblesManager.forbid(CbmMessageType.beyond_influence);
    }


    public void appear() {
        // Shows nothing once the reach already exceeds the level's largest distance.
        if (reachDistance > calculateMaxDistance()) return;
        appearFactor.appear(MovementType.approach, 2);
    }


    /**
     * Needs at least three characters and two space-separated fields; null or shorter input keeps
     * the current values, and malformed numbers throw NumberFormatException.
     */
    public void decode(String source) {
        if (source == null) return;
        if (source.length() < 3) return;
        String[] split = source.split(" ");
        if (split.length < 2) return;
        reachDistance = Float.valueOf(split[0]);
        reachGrowSpeed = Float.valueOf(split[1]);
    }


    public void destroy() {
        appearFactor.destroy(MovementType.approach, 3);
    }


    @Override
    public void dispose() {

    }


    @Override
    public String encode() {
        StringBuilder builder = new StringBuilder();
        builder.append(reachDistance);
        builder.append(" ");
        builder.append(reachGrowSpeed);

        return builder.toString();
    }


    public boolean isOutOfReach(int faction, PointYio point) {
        return isOutOfReach(faction, point, 0);
    }


    public boolean isOutOfReach(int faction, PointYio point, float safeOffset) {
        Building core = objectsLayer.factionsManager.getCore(faction);
        // A faction without a core is never out of reach.
        if (core == null) return false;
        // safeOffset widens the allowed radius; for example, reach 500 with offset 50 accepts
        // points up to 550 from the core.
        boolean result = core.position.center.distanceTo(point) > reachDistance + safeOffset;

        if (result && objectsLayer.factionsManager.isHuman(faction)) {
            notifyPlayerAboutOutOfReach(point);
        }

        return result;
    }


    @Override
    public void moveActually() {
        reachDistance += reachGrowSpeed * RefreshRateDetector.getInstance().multiplier;
    }


    @Override
    public void moveVisually() {
        appearFactor.move();
    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    public void onBasicStuffCreated() {
        initReachDistance();
        initGrowSpeed();
    }
}
