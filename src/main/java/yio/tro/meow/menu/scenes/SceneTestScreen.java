package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.BackgroundYio;

/**
 * Debug screen for trying out interface elements, now a combo text line in the middle of the
 * screen. The T key opens it.
 */
public class SceneTestScreen extends SceneYio {


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.green;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.secretScreen));
        createComboTextLine();
    }


    private void createComboTextLine() {
        uiFactory.getTestComboTextLineElement()
                .setSize(0.9, 0.08)
                .centerHorizontal()
                .centerVertical()
                .setAnimation(AnimationYio.from_touch);
    }
}
