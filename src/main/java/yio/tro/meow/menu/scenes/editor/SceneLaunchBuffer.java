/*
 * Short holding screen showing "..." that launches a stored level code through IwLaunch once a
 * FactorYio timer, restarted on each appearance, reaches 1. SceneEditorLobby sets the code with
 * setLevelCode and then creates this scene.
 */
package yio.tro.meow.menu.scenes.editor;

import yio.tro.meow.game.export.IwLaunch;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class SceneLaunchBuffer extends SceneYio {

    /**
     * Null until setLevelCode is called; launch passes it to IwLaunch as it is.
     */
    String levelCode;
    FactorYio factorYio;


    public SceneLaunchBuffer() {
        factorYio = new FactorYio();
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.magenta;
    }


    @Override
    protected void initialize() {
        uiFactory.getLabelElement()
                .setSize(0.1, 0.1)
                .centerHorizontal()
                .centerVertical()
                .setString("...");
    }


    @Override
    public void move() {
        super.move();

        factorYio.move();

        // Until the factor reaches 1 nothing happens; resetting it before launch stops the same
        // launch from firing again on the next move call.
        if (factorYio.getValue() < 1) return;
        factorYio.reset();

        launch();
    }


    private void launch() {
        IwLaunch iwLaunch = new IwLaunch(getGameController());
        iwLaunch.perform(levelCode);
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        factorYio.reset();
        factorYio.appear(MovementType.simple, 0.6);
    }


    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }
}
