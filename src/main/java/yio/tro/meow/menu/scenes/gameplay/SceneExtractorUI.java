/*
 * Shows a modal extractor panel with a close button. setExtractor hands a building to the panel's
 * element and tells logisticsViewManager it was selected. Destroying the scene reports the
 * deselection.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.gameplay.ExtractorUiElement;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class SceneExtractorUI extends ModalSceneYio {

    ExtractorUiElement extractorUiElement;


    @Override
    protected void initialize() {
        createCloseButton();
        createExtractorElement();
    }

    private void createExtractorElement() {
        double height = GraphicsYio.convertToHeight(0.2);
        extractorUiElement = (ExtractorUiElement) uiFactory
                .getExtractorUiElement()
                .setSize(0.66, height)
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
     * Requires initialize to have run, since extractorUiElement is used directly.
     */
    public void setExtractor(Building extractor) {
        extractorUiElement.setExtractor(extractor);
        getObjectsLayer().logisticsViewManager.onSelected(extractor);
    }
}
