package yio.tro.meow.menu.menu_renders.render_custom_list;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.meow.menu.MenuViewYio;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * Draws one kind of list item. RenderCustomizableListYio hands each item to the render that the
 * item names, after setting the batch and the list's alpha here. Every instance registers itself,
 * so the list render can load the textures of all of them.
 */
public abstract class AbstractRenderCustomListItem {

    private static final ArrayList<AbstractRenderCustomListItem> allRenders = new ArrayList<>();
    protected SpriteBatch batch;
    protected MenuViewYio menuViewYio;
    protected float alpha;
    protected TextureRegion blackPixel;
    protected TextureRegion icePixel;
    boolean texturesLoaded;


    public AbstractRenderCustomListItem() {
        batch = null;
        menuViewYio = null;
        alpha = 1;
        texturesLoaded = false;
        allRenders.add(this);
    }


    public abstract void loadTextures();


    public abstract void renderItem(AbstractCustomListItem item);


    public static ArrayList<AbstractRenderCustomListItem> getAllRenders() {
        return allRenders;
    }


    /**
     * Makes the textures load again before the next use, e.g. after the graphics were rebuilt.
     */
    public void invalidateTextures() {
        texturesLoaded = false;
    }


    public void setup(SpriteBatch batch, MenuViewYio menuViewYio, float alpha) {
        this.batch = batch;
        this.menuViewYio = menuViewYio;
        this.alpha = alpha;
        if (!texturesLoaded) {
            texturesLoaded = true;
            blackPixel = GraphicsYio.loadTextureRegion("pixels/black.png", false);
            icePixel = GraphicsYio.loadTextureRegion("pixels/ice.png", false);
            loadTextures();
        }
    }


    protected TextureRegion getTextureFromAtlas(String key) {
        return menuViewYio.gameplayAtlas.getTexture(key);
    }


    protected void renderTextOptimized(RenderableTextYio renderableText, double alpha) {
        GraphicsYio.renderTextOptimized(batch, blackPixel, renderableText, alpha);
    }


    /**
     * Draws the text in white; the font gets its own colour back afterwards.
     */
    protected void renderWhiteText(RenderableTextYio renderableText, TextureRegion whitePixel, double alpha) {
        BitmapFont font = renderableText.font;
        if (font == null) return;
        Color color = font.getColor();
        float r = color.r;
        float g = color.g;
        float b = color.b;
        float a = color.a;
        font.setColor(Color.WHITE);
        GraphicsYio.renderTextOptimized(batch, whitePixel, renderableText, alpha);
        font.setColor(r, g, b, a);
    }


    /**
     * A black veil over the whole item while it is selected.
     */
    protected void renderDefaultSelection(AbstractCustomListItem item) {
        if (!item.selectionEngineYio.isSelected()) return;
        GraphicsYio.setBatchAlpha(batch, alpha * item.selectionEngineYio.getAlpha());
        GraphicsYio.drawByRectangle(batch, blackPixel, item.viewPosition);
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
