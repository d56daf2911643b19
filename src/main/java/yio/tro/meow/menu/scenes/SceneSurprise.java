/*
 * A black scene showing one full-screen surprise view that animates in from the touch point. Its
 * back button returns to the main menu.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.SurpriseViewElement;

public class SceneSurprise extends SceneYio{


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.black;
    }


    @Override
    protected void initialize() {
        // The view is created before the back button.
        createSurpriseElement();
        spawnBackButton(getOpenSceneReaction(Scenes.mainMenu));
    }


    private void createSurpriseElement() {
        ((SurpriseViewElement) uiFactory.getSurpriseViewElement()
                .setSize(1, 1))
                .setAnimation(AnimationYio.from_touch);
    }

}
