/*
 * Draws city name plates from the texture each name view's cache engine holds. Each plate is
 * resized by the manager's scale about its own center and faded by its appear factor.
 * renderDirectly instead draws a color-specific background and the title text for each view. The
 * batch alpha ends at 1.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.general.city.CityColor;
import yio.tro.meow.game.general.city.CityNameView;
import yio.tro.meow.game.general.city.CityNamesManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class RenderCityNames extends GameRender{


    /**
     * One rough name-plate texture per CityColor, used by renderDirectly.
     */
    HashMap<CityColor, TextureRegion> mapTextures;
    /**
     * Scratch rectangle reused for every name view each frame; updateTempRectangle rewrites all
     * four fields before each draw.
     */
    RectangleYio tempRectangle = new RectangleYio();


    @Override
    protected void loadTextures() {
        mapTextures = new HashMap<>();
        for (CityColor cityColor : CityColor.values()) {
            mapTextures.put(cityColor, loadRoughTexture("name_" + cityColor + ".png"));
        }
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        CityNamesManager manager = getObjectsLayer().cityNamesManager;
        CityNameView[] nameViews = manager.nameViews;
        // The manager's array can be null, in which case nothing is drawn and alpha is left
        // unchanged.
        if (nameViews == null) return;

        for (int i = 0; i < nameViews.length; i++) {
            CityNameView nameView = nameViews[i];
            float a = nameView.appearFactor.getValue();
            if (a == 0) continue;
            GraphicsYio.setBatchAlpha(batchMovable, a);
            updateTempRectangle(manager, nameView);
            GraphicsYio.drawByRectangle(batchMovable, nameView.cacheEngine.textureRegion, tempRectangle);
        }

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderDirectly(CityNameView[] nameViews) {
        for (int i = 0; i < nameViews.length; i++) {
            CityNameView nameView = nameViews[i];
            float a = nameView.appearFactor.getValue();
            if (a == 0) continue;
            GraphicsYio.setBatchAlpha(batchMovable, a);
            GraphicsYio.drawByRectangle(batchMovable, mapTextures.get(nameView.color), nameView.incBounds);
            RenderableTextYio label = nameView.title;
            BitmapFont font = label.font;
            // Text is drawn white at the plate's alpha, and the font is set back to black
            // afterwards.
            font.setColor(1, 1, 1, a);
            GraphicsYio.renderText(batchMovable, label);
            font.setColor(Color.BLACK);
        }
    }


    /**
     * Keeps the center of incBounds and multiplies width and height by manager.scale: x=100, y=50,
     * w=80, h=20 with scale 1.5 gives w=120, h=30, x=100+40−60=80, y=50+10−15=45.
     */
    private void updateTempRectangle(CityNamesManager manager, CityNameView nameView) {
        RectangleYio incBounds = nameView.incBounds;
        tempRectangle.width = manager.scale * incBounds.width;
        tempRectangle.height = manager.scale * incBounds.height;
        tempRectangle.x = incBounds.x + incBounds.width / 2 - tempRectangle.width / 2;
        tempRectangle.y = incBounds.y + incBounds.height / 2 - tempRectangle.height / 2;
    }
}
