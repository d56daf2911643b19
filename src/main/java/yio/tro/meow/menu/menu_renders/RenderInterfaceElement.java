package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import yio.tro.meow.menu.MenuViewYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * Draws one kind of interface element. Each render registers itself when it is built (all of them
 * are built in MenuRenders); MenuViewYio then hands them its batch and shape renderer and makes
 * them load their textures. Before render is called, alpha holds the element's alpha.
 */
public abstract class RenderInterfaceElement {

    protected MenuViewYio menuViewYio;
    protected SpriteBatch batch;
    protected ShapeRenderer shapeRenderer;
    protected TextureRegion blackPixel;
    protected float alpha;


    public RenderInterfaceElement() {
        menuViewYio = null;
        batch = null;
        shapeRenderer = null;
        blackPixel = null;
        alpha = 1;
        MenuRenders.register(this);
    }


    public abstract void loadTextures();


    public abstract void render(InterfaceElement element);


    /**
     * Called by MenuViewYio once it has its batch and shape renderer.
     */
    public void setMenuViewYio(MenuViewYio menuViewYio) {
        this.menuViewYio = menuViewYio;
        batch = menuViewYio.batch;
        shapeRenderer = menuViewYio.shapeRenderer;
        blackPixel = GraphicsYio.loadTextureRegion("pixels/black.png", false);
        loadTextures();
    }


    /**
     * Draws the element with its own alpha, kept within 0..1.
     */
    public void renderElement(InterfaceElement element) {
        alpha = Math.max(0, Math.min(1, element.getAlpha()));
        render(element);
    }


    protected TextureRegion getTextureFromAtlas(String name) {
        return menuViewYio.gameplayAtlas.getTexture(name);
    }


    /**
     * Draws the text in white; the font is black again afterwards. A text too small to read is
     * drawn as a bar of whitePixel.
     */
    protected void renderWhiteText(RenderableTextYio renderableText, TextureRegion whitePixel, double alpha) {
        BitmapFont font = renderableText.font;
        if (font == null) return;
        font.setColor(Color.WHITE);
        GraphicsYio.renderTextOptimized(batch, whitePixel, renderableText, alpha);
        font.setColor(Color.BLACK);
    }


    protected void renderTextOptimized(RenderableTextYio renderableText, double alpha) {
        GraphicsYio.renderTextOptimized(batch, blackPixel, renderableText, alpha);
    }


    /**
     * Starts the shape renderer for filled shapes in the batch's coordinates. The batch has to be
     * ended before, and the shape renderer ended after drawing.
     */
    protected void prepareShapeRenderer() {
        shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
        shapeRenderer.setTransformMatrix(batch.getTransformMatrix());
        shapeRenderer.setColor(Color.WHITE);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
    }


    /**
     * A filled rectangle with round corners, drawn with the shape renderer (for masks).
     */
    protected void drawRoundRectShape(RectangleYio rectangle, float cornerRadius) {
        float x = rectangle.x;
        float y = rectangle.y;
        float w = rectangle.width;
        float h = rectangle.height;
        if (w <= 0 || h <= 0) return;
        float r = Math.max(0, Math.min(cornerRadius, Math.min(w, h) / 2));
        if (r == 0) {
            shapeRenderer.rect(x, y, w, h);
            return;
        }
        shapeRenderer.rect(x + r, y, w - 2 * r, h);
        shapeRenderer.rect(x, y + r, r, h - 2 * r);
        shapeRenderer.rect(x + w - r, y + r, r, h - 2 * r);
        shapeRenderer.circle(x + r, y + r, r);
        shapeRenderer.circle(x + w - r, y + r, r);
        shapeRenderer.circle(x + r, y + h - r, r);
        shapeRenderer.circle(x + w - r, y + h - r, r);
    }
}
