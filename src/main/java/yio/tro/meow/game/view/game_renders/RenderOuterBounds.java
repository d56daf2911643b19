/*
 * Draws the void texture over each rectangle in the outer-bounds manager's array on every frame,
 * and an empty array draws nothing.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;

public class RenderOuterBounds extends GameRender{

    private TextureRegion voidTexture;
    RectangleYio tempRectangle;


    public RenderOuterBounds() {
        tempRectangle = new RectangleYio();
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        voidTexture = GraphicsYio.loadTextureRegion("game/background/void.png", false);
    }


    @Override
    public void render() {
        RectangleYio[] array = getObjectsLayer().outerBoundsManager.array;
        for (int i = 0; i < array.length; i++) {
            GraphicsYio.drawByRectangle(batchMovable, voidTexture, array[i]);
        }
    }
}
