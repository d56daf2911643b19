package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.BackgroundYio;

/**
 * Debug hub behind the hidden corner buttons of the main menu and Choose game mode. Its buttons
 * open the debug scenes, and the editor, whose lobby closes back to Choose game mode.
 */
public class SceneSecretScreen extends SceneYio {


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.magenta;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.mainMenu));
        createButtons();
    }


    /**
     * The first button is anchored at the top. Each later one clones previousElement and sits
     * under it, so creation order is the on-screen order.
     */
    private void createButtons() {
        uiFactory.getButton()
                .setSize(0.7, 0.07)
                .centerHorizontal()
                .alignTop(0.15)
                .setBackground(BackgroundYio.white)
                .applyText("Debug tests")
                .setReaction(getOpenSceneReaction(Scenes.debugTests));

        addButton("Test screen", Scenes.testScreen);
        addButton("Research factor behavior", Scenes.researchFactorBehavior);
        addButton("Editor", Scenes.editorLobby);
    }


    private void addButton(String text, SceneYio sceneYio) {
        uiFactory.getButton()
                .clone(previousElement)
                .centerHorizontal()
                .alignUnder(previousElement, 0.015)
                .applyText(text)
                .setReaction(getOpenSceneReaction(sceneYio));
    }
}
