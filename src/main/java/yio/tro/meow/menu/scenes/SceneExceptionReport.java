package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.ExceptionViewElement;

/**
 * Shown when a frame throws: the exception's text, and a way back to the main menu.
 */
public class SceneExceptionReport extends SceneYio {

    private ExceptionViewElement exceptionViewElement;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.red;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.mainMenu));
        createExceptionView();
    }


    private void createExceptionView() {
        exceptionViewElement = uiFactory.getExceptionViewElement()
                .setSize(0.95, 0.8)
                .centerHorizontal()
                .alignBottom(0.03)
                .setAnimation(AnimationYio.down);
    }


    /**
     * Opens the scene and shows the exception in it. The element exists only after create.
     */
    public void createReport(Exception exception) {
        create();
        exceptionViewElement.setException(exception);
    }
}
