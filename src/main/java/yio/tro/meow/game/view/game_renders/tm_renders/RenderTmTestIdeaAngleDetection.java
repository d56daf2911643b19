/*
 * Draws the two points of the angle-detection test mode: a red line three border thicknesses wide
 * joins them, with a red mark five border thicknesses wide at each point.
 */
package yio.tro.meow.game.view.game_renders.tm_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.game.touch_modes.TmTestIdeaAngleDetection;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.game.view.game_renders.GameRender;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderTmTestIdeaAngleDetection extends GameRender {

    private TmTestIdeaAngleDetection tm;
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
        tm = TouchMode.tmTestIdeaAngleDetection;
        // tm is read fresh from TouchMode, so tm.one and tm.two must be set before this render
        // runs.
        GraphicsYio.drawLine(batchMovable, redPixel, tm.one, tm.two, 3 * GraphicsYio.borderThickness);
        GraphicsYio.drawFromCenter(batchMovable, redPixel, tm.one.x, tm.one.y, 5 * GraphicsYio.borderThickness);
        GraphicsYio.drawFromCenter(batchMovable, redPixel, tm.two.x, tm.two.y, 5 * GraphicsYio.borderThickness);
    }
}
