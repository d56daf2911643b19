/*
 * Full-screen loading scene on a dark background. Its single view element sits on top of the game
 * view, appears with inertia movement and leaves with simple movement. setParameters passes the
 * loading type and parameters on to that element.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.LoadingViewElement;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class SceneLoading extends SceneYio {

    public LoadingViewElement loadingViewElement = null;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.dark;
    }


    @Override
    protected void initialize() {
        loadingViewElement = uiFactory.getLoadingViewElement()
                .setSize(1, 1)
                .setAnimation(AnimationYio.meow)
                .setOnTopOfGameView(true)
                .setAppearParameters(MovementType.inertia, 1.62d)
                .setDestroyParameters(MovementType.simple, 0.54d);
    }


    public boolean isInAppearState() {
        // Reports false before initialize has created the element.
        if (loadingViewElement == null) return false;
        return loadingViewElement.getFactor().isInAppearState();
    }


    public void setParameters(LoadingType type, LoadingParameters parameters) {
        // There is no null check here, so the scene must already be initialized.
        loadingViewElement.setParameters(type, parameters);
    }
}
