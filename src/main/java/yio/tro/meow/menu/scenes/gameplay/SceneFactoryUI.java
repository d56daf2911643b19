/*
 * Shows a modal factory panel whose element sizes itself, next to a close button with its own
 * appear and destroy motion. setFactory passes the building to the element and reports it to
 * logisticsViewManager as selected, and onDestroy reports the deselection. Processing-finished
 * events are forwarded only while the scene is visible.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.elements.gameplay.FactoryUiElement;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class SceneFactoryUI extends ModalSceneYio {

    FactoryUiElement factoryUiElement;


    @Override
    protected void initialize() {
        createCloseButton();
        ((ButtonYio) closeButton
                .setDestroyParameters(MovementType.approach, 3))
                .setAppearParameters(MovementType.approach, 2.4);

        createFactoryUiElement();
    }

    /**
     * The width is read first because the element's target height is computed from it.
     */
    private void createFactoryUiElement() {
        factoryUiElement = uiFactory.getFactoryUiElement();
        double width = factoryUiElement.getTargetWidth();
        double height = factoryUiElement.getTargetHeight(width);
        factoryUiElement
                .setSize(width, height)
                .centerHorizontal()
                .alignBottom(0.08)
                .setDestroyParameters(MovementType.approach, 2)
                .setAppearParameters(MovementType.approach, 2.4)
                .setAnimation(AnimationYio.from_touch);
    }


    @Override
    protected void onDestroy() {
        getObjectsLayer().logisticsViewManager.onDeselected();
    }


    /**
     * Events that arrive while the scene is hidden are dropped, so the element is updated only
     * when on screen.
     */
    public void onProcessingFinished(Building factory) {
        if (!isCurrentlyVisible()) return;
        factoryUiElement.onProcessingFinished(factory);
    }


    public void setFactory(Building factory) {
        factoryUiElement.setFactory(factory);
        getObjectsLayer().logisticsViewManager.onSelected(factory);
    }
}
