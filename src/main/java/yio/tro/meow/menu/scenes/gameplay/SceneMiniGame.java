/*
 * Shows a full-screen mini-game element on a dark background, with the space key as its hotkey and
 * a back button that returns to the main menu. isInAppearState reports false before initialize,
 * and afterwards whether the element is still in its appear animation.
 */
package yio.tro.meow.menu.scenes.gameplay;

import com.badlogic.gdx.Input;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.gameplay.mini_game.MiniGameElement;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class SceneMiniGame extends SceneYio {

    private MiniGameElement miniGameElement;


    private void createGame() {
        // Covers the whole screen and appears with inertia movement at speed 1.2.
        miniGameElement = (MiniGameElement) uiFactory.getMiniGameElement()
                .setSize(1, 1)
                .setAnimation(AnimationYio.down)
                .setHotkeyKeycode(Input.Keys.SPACE)
                .setAppearParameters(MovementType.inertia, 1.2);
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.dark;
    }


    @Override
    protected void initialize() {
        createGame();

        spawnBackButton(getOpenSceneReaction(Scenes.mainMenu));
    }


    public boolean isInAppearState() {
        if (miniGameElement == null) return false;
        return miniGameElement.getFactor().isInAppearState();
    }

}
