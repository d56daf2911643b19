/*
 * Runs a timed mini-game inside a menu element. onMove, called once per frame, moves the bubbles,
 * the pooled balls, the protagonist and up to two pooled NPCs, then checks whether the protagonist
 * (or the ball it holds) has left the element's area. A tap sets readyToLightUp, and checkToInit
 * turns that into a new round only after the appear animation has finished. The score is the
 * number of milliseconds since startTime. Losing starts lightUpFactor's destroy, notifies the
 * result view and stores the time in libGDX Preferences when it beats the saved high score.
 */
package yio.tro.meow.menu.elements.gameplay.mini_game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class MiniGameElement extends InterfaceElement<MiniGameElement> {

    /**
     * Base number of frames between ball spawns; spawnBall rescales it by defSpeed / speed, so
     * spawns come more often as speed grows.
     */
    public static final int SPAWN_FREQUENCY = 30;
    /**
     * While this factor is in its appear state a round is running; lose checks and score updates
     * are skipped otherwise.
     */
    public FactorYio lightUpFactor;
    public ArrayList<MgBall> balls;
    /**
     * Pool that fills and empties the public balls list; init clears it before each round.
     */
    ObjectPoolYio<MgBall> poolBalls;
    RepeatYio<MiniGameElement> repeatSpawnBalls;
    RepeatYio<MiniGameElement> repeatUpdateScore;
    public RenderableTextYio scoreText;
    CircleYio tempCircle;
    public MgProtagonist protagonist;
    public RectangleYio scoreBounds;
    public MgResultView resultView;
    boolean explosionSoundPlayed;
    public MgBubble[] bubbles;
    /**
     * defSpeed is the starting speed and maxSpeed is its cap (twice defSpeed); both are recomputed
     * from screen height on each init.
     */
    float defSpeed;
    float speed;
    RectangleYio tempRectangle;
    float maxSpeed;
    MgPredictor predictor;
    public ArrayList<MgProtagonist> npcs;
    RepeatYio<MiniGameElement> repeatSpawnNpcs;
    ObjectPoolYio<MgProtagonist> poolNpcs;
    /**
     * Set by onAppear or by a tap while idle; checkToInit consumes it once the element is fully
     * shown.
     */
    boolean readyToLightUp;
    long startTime;


    /**
     * The pools and repeats are built after the lists they use and after this object exists,
     * because their callbacks call back into this element.
     */
    public MiniGameElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        lightUpFactor = new FactorYio();
        balls = new ArrayList<>();
        tempCircle = new CircleYio();
        protagonist = new MgProtagonist(this);
        scoreBounds = new RectangleYio();
        resultView = new MgResultView(this);
        tempRectangle = new RectangleYio();
        predictor = new MgPredictor(this);
        npcs = new ArrayList<>();
        initScoreText();
        initRepeats();
        initPools();
        initBubbles();
    }


    /**
     * All three gates must pass: a request is pending, no round is already running, and
     * appearFactor has reached 1. Clearing the flag first makes each request start exactly one
     * round.
     */
    private void checkToInit() {
        if (!readyToLightUp) return;
        if (lightUpFactor.isInAppearState()) return;
        if (appearFactor.getProgress() < 1) return;
        readyToLightUp = false;
        lightUpFactor.appear(MovementType.approach, 0.6);
        resultView.init();
        init();
    }


    /**
     * A protagonist with no ball is tested itself; once it holds a ball, that ball's position
     * decides the loss instead.
     */
    private void checkToLose() {
        if (!lightUpFactor.isInAppearState()) return;
        if (protagonist.ball == null && isOutOfBounds(protagonist)) {
            SoundManager.playSoundDirectly(SoundType.alert3);
            lose();
        }
        if (protagonist.ball != null && isOutOfBounds(protagonist.ball)) {
            SoundManager.playSoundDirectly(SoundType.alert3);
            lose();
        }
    }


    /**
     * Example with height 1000 and multiplier 1: defSpeed = 3, maxSpeed = 6. The lists are cleared
     * before performInitialSimulation, so the pre-fill starts from an empty field.
     */
    private void init() {
        startTime = System.currentTimeMillis();
        defSpeed = 0.003f * GraphicsYio.height * RefreshRateDetector.getInstance().multiplier;
        maxSpeed = 2 * defSpeed;
        speed = defSpeed;
        poolBalls.clearExternalList();
        for (MgBubble bubble : bubbles) {
            bubble.spawn();
        }
        poolNpcs.clearExternalList();
        protagonist.spawn();
        performInitialSimulation();
    }


    /**
     * 200 bubbles are created once here and reused by respawning them at every init.
     */
    private void initBubbles() {
        bubbles = new MgBubble[200];
        for (int i = 0; i < bubbles.length; i++) {
            bubbles[i] = new MgBubble(this);
        }
    }


    private void initPools() {
        poolBalls = new ObjectPoolYio<MgBall>(balls) {
            @Override
            public MgBall createObject() {
                return new MgBall(MiniGameElement.this);
            }
        };
        poolNpcs = new ObjectPoolYio<MgProtagonist>(npcs) {
            @Override
            public MgProtagonist createObject() {
                return new MgProtagonist(MiniGameElement.this);
            }
        };
    }


    /**
     * The intervals are 30 for ball spawns (changed later by spawnBall), 3 for score text
     * refreshes and 300 for NPC spawn attempts.
     */
    private void initRepeats() {
        repeatSpawnBalls = new RepeatYio<MiniGameElement>(this, SPAWN_FREQUENCY) {
            @Override
            public void performAction() {
                parent.spawnBall();
            }
        };
        repeatUpdateScore = new RepeatYio<MiniGameElement>(this, 3) {
            @Override
            public void performAction() {
                parent.updateScore();
            }
        };
        repeatSpawnNpcs = new RepeatYio<MiniGameElement>(this, 300) {
            @Override
            public void performAction() {
                parent.spawnNpc();
            }
        };
    }


    private void initScoreText() {
        scoreText = new RenderableTextYio();
        scoreText.setFont(Fonts.miniFont);
        // A placeholder shown until updateScore first runs during a round.
        scoreText.setString("-");
        scoreText.updateMetrics();
    }


    private void moveBalls() {
        for (MgBall ball : balls) {
            ball.move();
        }
    }


    private void moveBubbles() {
        for (MgBubble bubble : bubbles) {
            bubble.move();
        }
    }


    /**
     * An NPC is killed when it leaves the area or when the ball it holds is a saw.
     */
    private void moveNpcs() {
        poolNpcs.move();
        for (MgProtagonist npc : npcs) {
            npc.move();
            if (isOutOfBounds(npc)) {
                npc.kill();
            }
            if (npc.ball != null && npc.ball.saw) {
                npc.kill();
            }
        }
    }


    /**
     * A new round is requested only when the game is idle: lightUpFactor is fully at 0, not
     * appearing, and the element has fully appeared. The first tap of a round uses the angled
     * start jump; later taps call the plain jump.
     */
    private void onTap() {
        if (!lightUpFactor.isInAppearState() && lightUpFactor.getValue() == 0 && appearFactor.getProgress() == 1) {
            readyToLightUp = true;
        }
        if (protagonist.onStart) {
            startWithJump();
            return;
        }
        protagonist.jump();
    }


    private void performInitialSimulation() {
        // pre-fill the field with balls (about four seconds of movement)
        int steps = RefreshRateDetector.getInstance().refreshRate * 4;
        for (int i = 0; i < steps; i++) {
            moveBalls();
            repeatSpawnBalls.move();
        }
    }


    /**
     * The time is stored as an int, and only when it is strictly greater than the saved value.
     * Example: a 12345 ms run replaces a stored 9000.
     */
    private void saveResults() {
        long result = getTimeSinceStart();
        if (result <= getHighScore()) return;
        Preferences preferences = getPreferences();
        preferences.putInteger("score", (int) result);
        preferences.flush();
    }


    private void showHighScore() {
        int score = getHighScore();
        // 0 is the default returned when nothing is saved, so no notification appears before the
        // first recorded score.
        if (score == 0) return;
        String msg = LanguagesManager.getInstance().getString("high_score")
                + ": " + convertTimeToString(score);
        Scenes.notification.show(msg);
    }


    /**
     * This runs every frame, even between rounds. Example with height 1000 and multiplier 1: the
     * step is 0.002, so going from 3 to the cap of 6 takes 1500 calls.
     */
    private void speedUp() {
        speed += GraphicsYio.height * 0.000002f * RefreshRateDetector.getInstance().multiplier;
        if (speed > maxSpeed) {
            speed = maxSpeed;
        }
    }


    private void startWithJump() {
        protagonist.jump(protagonist.decideJumpAngle(Math.PI / 2, Math.PI / 4));
        // Clearing onStart routes later taps to the plain jump in onTap.
        protagonist.onStart = false;
    }


    /**
     * The text is anchored to the element's top-right corner, inset by 3% of the screen width.
     * scoreBounds is that text box padded by a further 1.5%.
     */
    private void updateScorePosition() {
        float margin = GraphicsYio.width * 0.03f;
        scoreText.position.x = viewPosition.x + viewPosition.width - margin - scoreText.width;
        scoreText.position.y = viewPosition.y + viewPosition.height - margin;
        scoreText.updateBounds();
        scoreBounds.setBy(scoreText.bounds);
        scoreBounds.increase(GraphicsYio.width * 0.015f);
    }


    /**
     * Bubbles within 0.6 of the screen width are pushed directly away from the protagonist, and
     * the push falls off linearly with distance. Example: at a distance of 0.3 width, ratio = 0.5
     * and the shift is 0.04 width.
     */
    void applyBubbleShiftOnDeath() {
        float maxRadius = GraphicsYio.width * 0.6f;
        for (MgBubble bubble : bubbles) {
            float dist = bubble.position.center.distanceTo(protagonist.position.center);
            float ratio = dist / maxRadius;
            if (ratio > 1) continue;
            double angle = protagonist.position.center.angleTo(bubble.position.center);
            bubble.shift.reset();
            bubble.shift.relocateRadial(0.08f * (1 - ratio) * GraphicsYio.width, angle);
        }
    }


    /**
     * Only the nearest ball is checked, and it must be more than both radii plus 10% of the width
     * away. Example with width 1000 and radii 50 and 60: the distance must exceed 210. An empty
     * field always allows the spawn.
     */
    boolean canBallBeSpawnedHere(CircleYio circle) {
        MgBall closestBall = findClosestBall(circle.center);
        if (closestBall == null) return true;
        float minDistance = closestBall.position.radius + circle.radius + 0.1f * GraphicsYio.width;
        return closestBall.position.center.distanceTo(circle.center) > minDistance;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    String convertTimeToString(long time) {
        // Divides the milliseconds by 1000 and passes the result to Yio.roundUp with 1, then
        // appends "s".
        return Yio.roundUp(time / 1000d, 1) + "s";
    }


    int countSaws() {
        int count = 0;
        for (MgBall ball : balls) {
            if (!ball.saw) continue;
            count++;
        }
        return count;
    }


    /**
     * Skips saws, balls below 30% of the screen height, and balls more than 30% of the width away
     * horizontally. Among the rest it returns the one nearest the protagonist, or null if none are
     * left.
     */
    MgBall findBestBallForFirstJump() {
        MgBall bb = null;
        float lowestScore = 0;
        for (MgBall ball : balls) {
            if (ball.saw) continue;
            if (ball.position.center.y < GraphicsYio.height * 0.3f) continue;
            if (Math.abs(protagonist.position.center.x - ball.position.center.x) > GraphicsYio.width * 0.3f) continue;
            float d = ball.position.center.distanceTo(protagonist.position.center);
            if (bb == null || d < lowestScore) {
                bb = ball;
                lowestScore = d;
            }
        }
        return bb;
    }


    /**
     * Linear scan by distance to the center; returns null when there are no balls.
     */
    MgBall findClosestBall(PointYio point) {
        MgBall closestBall = null;
        float lowestDist = 0;
        for (MgBall ball : balls) {
            float d = ball.position.center.distanceTo(point);
            if (closestBall == null || d < lowestDist) {
                closestBall = ball;
                lowestDist = d;
            }
        }
        return closestBall;
    }


    String generateScoreString() {
        long time = getTimeSinceStart();
        return convertTimeToString(time);
    }


    double getCurrentRotationAcceleration() {
        // This is the cube root of speed / defSpeed: 1 at the start, and about 1.26 when speed has
        // doubled to maxSpeed.
        return Math.pow(speed / defSpeed, 1f / 3);
    }


    int getHighScore() {
        return getPreferences().getInteger("score", 0);
    }


    Preferences getPreferences() {
        return Gdx.app.getPreferences("yio.tro.meow.mini_game");
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderMiniGameElement;
    }


    @Override
    protected MiniGameElement getThis() {
        return this;
    }


    long getTimeSinceStart() {
        return System.currentTimeMillis() - startTime;
    }


    /**
     * The element's rectangle is stretched up and down by the ball's radius, and the ball counts
     * as out once its center leaves that stretched rectangle.
     */
    boolean isOutOfBounds(MgBall ball) {
        tempRectangle.setBy(position);
        tempRectangle.increase(ball.position.radius, Direction.down);
        tempRectangle.increase(ball.position.radius, Direction.up);
        return !tempRectangle.isPointInside(ball.position.center, 0);
    }


    boolean isOutOfBounds(MgProtagonist npc) {
        tempRectangle.setBy(position);
        tempRectangle.increase(npc.position.radius, Direction.down);
        tempRectangle.increase(npc.position.radius, Direction.up);
        // Same stretched rectangle as for balls, but the NPC's negative radius is passed as the
        // offset instead of 0.
        return !tempRectangle.isPointInside(npc.position.center, -npc.position.radius);
    }


    void lose() {
        // The destroy-state guard keeps a second out-of-bounds hit in the same round from saving
        // results or killing the protagonist again.
        if (lightUpFactor.isInDestroyState()) return;
        lightUpFactor.destroy(MovementType.lighty, 1.1);
        resultView.onLost();
        saveResults();
        protagonist.kill();
        applyBubbleShiftOnDeath();
    }


    @Override
    public void onAppear() {
        // Every appearance requests a round, but checkToInit waits until appearFactor reaches 1.
        readyToLightUp = true;
        resultView.onAppear();
        showHighScore();
    }


    @Override
    public void onDestroy() {
        // Resetting lightUpFactor puts the game back in its idle state, so onTap can request a
        // round on the next appearance.
        lightUpFactor.reset();
        menuControllerYio.yioGdxGame.uiBackgroundManager.particlesManager.relaunchGlobalAlpha(0.3);
    }


    @Override
    public void onMove() {
        lightUpFactor.move();
        // Round setup runs before movement, so freshly spawned objects move in the same frame.
        // checkToLose runs after all movement and sees this frame's positions.
        checkToInit();
        moveBubbles();
        moveBalls();
        poolBalls.move();
        repeatSpawnBalls.move();
        protagonist.move();
        repeatSpawnNpcs.move();
        moveNpcs();
        checkToLose();
        repeatUpdateScore.move();
        updateScorePosition();
        resultView.move();
        speedUp();
    }


    void playExplosionSound() {
        if (explosionSoundPlayed) return;
        SoundManager.playSoundDirectly(SoundType.explosion2);
        explosionSoundPlayed = true;
    }


    @Override
    public void pressArtificially(int pointerIndex) {
        onTap();
    }


    void spawnBall() {
        float k = YioGdxGame.random.nextFloat();
        // k is squared, so radii cluster near the small end. The factor ranges from 1 to 1.3; for
        // example, k = 0.5 gives 1.075, which is then scaled by 5% of the width.
        float radius = 0.3f * k * k + 1;
        radius = radius * 0.05f * GraphicsYio.width;

        tempCircle.radius = radius;
        tempCircle.angle = Yio.getRandomAngle();

        float extraW = GraphicsYio.width * 0.05f;
        float workingWidth = GraphicsYio.width - 2 * extraW - 2 * tempCircle.radius;
        // The center x stays within [extraW + r, width − extraW − r], so the whole ball fits
        // inside side margins of 5% of the width.
        tempCircle.center.x = extraW + tempCircle.radius + YioGdxGame.random.nextFloat() * workingWidth;
        tempCircle.center.y = GraphicsYio.height * 1.5f + 0.5f * tempCircle.radius * Yio.getRTSV();

        // A rejected position returns before the countdown is reset, so the repeat fires again
        // after its current frequency.
        if (!canBallBeSpawnedHere(tempCircle)) return;

        poolBalls.getFreshObject().spawn(tempCircle);

        // Example: at speed = 2 × defSpeed, animCoeff is 0.5 and the frequency becomes 15.
        float animCoeff = defSpeed / speed;
        repeatSpawnBalls.setFrequency((int) (SPAWN_FREQUENCY * animCoeff));
        repeatSpawnBalls.resetCountDown();
    }


    void spawnNpc() {
        // At most two NPCs exist at once, and none appear during the first 5000 ms of a round.
        if (npcs.size() >= 2) return;
        long time = getTimeSinceStart();
        if (time < 5000L) return;
        MgProtagonist freshObject = poolNpcs.getFreshObject();
        freshObject.spawn();
        freshObject.npc = true;
        freshObject.jump(freshObject.decideJumpAngle(Math.PI / 2, 2 * Math.PI / 5));
        freshObject.onStart = false;
    }


    @Override
    public boolean touchDown() {
        onTap();
        return true;
    }


    @Override
    public boolean touchDrag() {
        return true;
    }


    @Override
    public boolean touchUp() {
        return true;
    }


    void updateScore() {
        // Updates stop once a round ends, so the final time stays on screen.
        if (!lightUpFactor.isInAppearState()) return;
        scoreText.setString(generateScoreString());
        scoreText.updateMetrics();
    }
}
