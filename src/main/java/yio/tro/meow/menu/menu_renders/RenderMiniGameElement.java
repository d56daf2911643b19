/*
 * Draws a mini game inside a menu element. The background comes first. While lightUpFactor is
 * above 0, NPCs, fading bubbles, the player figure, balls and saws, and the score are drawn next.
 * A result panel goes on top of everything. Most layers draw at lightUpFactor opacity, and
 * resetAlpha restores it after any part that changes it. The player and NPCs share
 * renderProtagonist, which turns each sprite toward its heading and squashes it by speed.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.mini_game.MgBall;
import yio.tro.meow.menu.elements.gameplay.mini_game.MgBubble;
import yio.tro.meow.menu.elements.gameplay.mini_game.MgProtagonist;
import yio.tro.meow.menu.elements.gameplay.mini_game.MgResultView;
import yio.tro.meow.menu.elements.gameplay.mini_game.MiniGameElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class RenderMiniGameElement extends RenderInterfaceElement {

    private MiniGameElement mgElement;
    private TextureRegion backgroundTexture;
    private TextureRegion ballTexture;
    private TextureRegion protagonistTexture;
    private TextureRegion whitePixel;
    private TextureRegion sawTexture;
    /**
     * These scratch objects are reused on each frame, so renderProtagonist allocates nothing.
     */
    RectangleYio tempRectangle = new RectangleYio();
    private TextureRegion npcTexture;
    PointYio tempPoint = new PointYio();


    @Override
    public void loadTextures() {
        backgroundTexture = loadLocalTexture("background", false);
        ballTexture = loadLocalTexture("mg_ball", true);
        protagonistTexture = loadLocalTexture("mg_protagonist", true);
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        sawTexture = loadLocalTexture("mg_saw", true);
        npcTexture = loadLocalTexture("mg_npc", true);
    }


    @Override
    public void render(InterfaceElement element) {
        mgElement = (MiniGameElement) element;

        // The background is drawn fully opaque whatever the lightUpFactor; resetAlpha then sets
        // lightUpFactor opacity for everything after it.
        GraphicsYio.setBatchAlpha(batch, 1);

        GraphicsYio.drawByRectangle(batch, backgroundTexture, mgElement.getViewPosition());
        resetAlpha();

        renderInternals();
        renderResult();

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderResult() {
        MgResultView resultView = mgElement.resultView;
        // A result view with appearFactor 0 draws nothing; otherwise its box and title fade
        // together with appearFactor.
        if (resultView.appearFactor.getValue() == 0) return;
        GraphicsYio.setBatchAlpha(batch, resultView.appearFactor.getValue());
        GraphicsYio.drawByRectangle(batch, blackPixel, resultView.incBounds);
        // The title font is switched to white for the dark box, then set to black again after the
        // text is drawn.
        resultView.title.font.setColor(Color.WHITE);
        GraphicsYio.renderText(batch, resultView.title);
        resultView.title.font.setColor(Color.BLACK);
    }


    private void renderInternals() {
        // While lightUpFactor is 0, all playfield content is skipped, which leaves only the
        // background and the result panel.
        if (mgElement.lightUpFactor.getValue() == 0) return;

        renderNpcs();

        renderBubbles();

        renderProtagonist(mgElement.protagonist);

        renderBalls();

        renderScore();
    }


    private void renderNpcs() {
        for (MgProtagonist npc : mgElement.npcs) {
            renderProtagonist(npc);
        }
    }


    private void renderScore() {
        GraphicsYio.drawByRectangle(batch, backgroundTexture, mgElement.scoreBounds);
        GraphicsYio.renderText(batch, mgElement.scoreText, mgElement.getFactor().getValue());
    }


    private void renderProtagonist(MgProtagonist protagonist) {
        tempRectangle.setBy(protagonist.position);

        // speedFactor is the speed length divided by six border thicknesses, capped at 1. s = 0.3
        // * speedFactor widens the sprite by 1 + s and flattens it by 1 - s, so at full speed it
        // draws 1.3 wide and 0.7 tall.
        float speedFactor = Math.min(1, protagonist.speed.getDistance() / (GraphicsYio.borderThickness * 6));
        float s = 0.3f * speedFactor;
        float x = tempRectangle.x + tempRectangle.width / 2;
        float y = tempRectangle.y + tempRectangle.height / 2;
        float hw = 0.5f * tempRectangle.width;
        float hh = 0.5f * tempRectangle.height;

        // By default the heading points from the previous position to the current center. When the
        // figure holds a ball, it points from the ball's center instead.
        double angle = protagonist.previousPosition.angleTo(protagonist.position.center);

        if (protagonist.ball != null) {
            angle = (float) protagonist.ball.position.center.angleTo(protagonist.position.center);
        }

        // A figure that has not moved gives no heading from its positions, so the speed vector is
        // used instead. Its x part is scaled by 1 - (1 - speedFactor) * 0.6, e.g. 0.4 at
        // speedFactor 0, which tilts the angle toward vertical.
        if (protagonist.previousPosition.equals(protagonist.position.center)) {
            tempPoint.setBy(protagonist.speed);
            tempPoint.x *= Math.min(1, 1 - (1 - speedFactor) * 0.6);
            angle = tempPoint.getAngle();
        }
        // At the start, the figure points straight up (pi / 2).
        if (protagonist.onStart) angle = Math.PI / 2;

        // A dying figure fades out as dieFactor rises toward 1.
        GraphicsYio.setBatchAlpha(batch, mgElement.lightUpFactor.getValue() * (1 - protagonist.dieFactor.getValue()));

        // The sprite rotates around its center (origin hw, hh), and the radian angle is converted
        // to degrees for the batch.
        batch.draw(
                getTexture(protagonist),
                x - hw,
                y - hh,
                hw,
                hh,
                (float) (hw * 2),
                (float) (hh * 2),
                1 + s,
                1 - s,
                (float) angle * 57.29578f
        );
        resetAlpha();
    }


    TextureRegion getTexture(MgProtagonist protagonist) {
        if (protagonist.npc) return npcTexture;
        return protagonistTexture;
    }


    private void renderBalls() {
        ArrayList<MgBall> balls = mgElement.balls;

        for (int i = 0; i < balls.size(); i++) {
            MgBall ball = balls.get(i);
            if (ball.saw) continue;
            GraphicsYio.drawByCircle(batch, ballTexture, ball.position);
        }

        // Saws are drawn in a second pass, so they always appear above ordinary balls.
        for (int i = 0; i < balls.size(); i++) {
            MgBall ball = balls.get(i);
            if (!ball.saw) continue;
            GraphicsYio.drawByCircle(batch, sawTexture, ball.position);
        }
    }


    private void renderBubbles() {
        for (MgBubble bubble : mgElement.bubbles) {
            // Each bubble uses its own alpha times lightUpFactor and is drawn as the black pixel
            // stretched over the bubble's circle.
            GraphicsYio.setBatchAlpha(batch, bubble.getAlpha() * mgElement.lightUpFactor.getValue());
            GraphicsYio.drawByCircle(batch, blackPixel, bubble.position);
        }
        resetAlpha();
    }


    private void resetAlpha() {
        GraphicsYio.setBatchAlpha(batch, mgElement.lightUpFactor.getValue());
    }


    TextureRegion loadLocalTexture(String name, boolean mipmap) {
        return GraphicsYio.loadTextureRegion("menu/mini_game/" + name + ".png", mipmap);
    }
}
