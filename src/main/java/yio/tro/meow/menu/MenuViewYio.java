package yio.tro.meow.menu;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.ArrayList;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.AtlasLoader;

/**
 * Draws the interface elements, in the controller's order, each through its render and with its
 * own alpha. Renders get this view's batch and shape renderer when it is built.
 */
public class MenuViewYio {

    public YioGdxGame yioGdxGame;
    public SpriteBatch batch;
    public ShapeRenderer shapeRenderer;
    public AtlasLoader gameplayAtlas;
    ArrayList<InterfaceElement> tempList;


    public MenuViewYio(YioGdxGame yioGdxGame) {
        this.yioGdxGame = yioGdxGame;
        batch = new SpriteBatch();
        shapeRenderer = new ShapeRenderer();
        gameplayAtlas = new AtlasLoader("menu/gameplay/atlas/", true);
        tempList = new ArrayList<>();
        MenuRenders.loadAllTextures(this);
    }


    /**
     * Draws the visible elements whose "on top of game view" flag is the one given: YioGdxGame
     * draws the others first, then the game view over or under them, then these ones.
     */
    public void render(boolean onTopOfGameView) {
        MenuControllerYio menuControllerYio = yioGdxGame.menuControllerYio;
        if (menuControllerYio == null) return;
        tempList.clear();
        tempList.addAll(menuControllerYio.getInterfaceElements());
        batch.begin();
        for (InterfaceElement element : tempList) {
            if (element.isOnTopOfGameView() != onTopOfGameView) continue;
            renderElement(element);
        }
        batch.end();
    }


    private void renderElement(InterfaceElement element) {
        if (!element.isVisible()) return;
        if (element.getAlpha() <= 0) return;
        RenderInterfaceElement render = element.getRenderSystem();
        if (render == null) return;
        render.renderElement(element);
    }
}
