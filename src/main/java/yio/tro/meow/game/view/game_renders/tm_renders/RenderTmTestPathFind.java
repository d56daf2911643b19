/*
 * Draws the way found by the path-finding test mode as red node circles joined by red lines two
 * border thicknesses wide.
 */
package yio.tro.meow.game.view.game_renders.tm_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.game.general.city.RoadNode;
import yio.tro.meow.game.touch_modes.TmTestPathFind;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.game.view.game_renders.GameRender;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderTmTestPathFind extends GameRender {

    private TmTestPathFind tm;
    private TextureRegion redPixel;


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
    }


    @Override
    public void render() {
        tm = TouchMode.tmTestPathFind;
        // The loop walks consecutive pairs up to size − 1, so a way with zero or one node draws
        // nothing, and inner nodes are drawn twice, once in each pair they belong to.
        for (int i = 0; i < tm.way.size() - 1; i++) {
            RoadNode rn1 = tm.way.get(i);
            RoadNode rn2 = tm.way.get(i + 1);
            GraphicsYio.drawByCircle(batchMovable, redPixel, rn1.position);
            GraphicsYio.drawByCircle(batchMovable, redPixel, rn2.position);
            GraphicsYio.drawLine(batchMovable, redPixel, rn1.position.center, rn2.position.center, 2 * GraphicsYio.borderThickness);
        }
    }
}
