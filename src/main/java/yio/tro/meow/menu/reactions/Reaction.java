package yio.tro.meow.menu.reactions;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.menu.MenuControllerYio;

/**
 * An action bound to a button or another element. perform fills in the game references, so that
 * apply can use them, then runs apply.
 */
public abstract class Reaction {

    protected MenuControllerYio menuControllerYio;
    protected YioGdxGame yioGdxGame;
    protected GameController gameController;


    protected abstract void apply();


    public void perform(MenuControllerYio menuControllerYio) {
        this.menuControllerYio = menuControllerYio;
        if (menuControllerYio != null) {
            yioGdxGame = menuControllerYio.yioGdxGame;
        }
        if (yioGdxGame != null) {
            gameController = yioGdxGame.gameController;
        }
        apply();
    }
}
