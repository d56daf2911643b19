/*
 * Modal wrapper around a full-size construction menu element, whose public methods forward to that
 * element. Each one checks for null first, because the element exists only after initialize has
 * run, and before then it returns false or does nothing.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.menu.elements.gameplay.ConstructionMenuElement;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class SceneConstructionMenu extends ModalSceneYio{

    public ConstructionMenuElement constructionMenuElement;


    private void createConstructionMenu() {
        constructionMenuElement = uiFactory.getConstructionMenuElement()
                .setSize(1)
                .setAppearParameters(MovementType.approach, 3.5);
    }


    @Override
    protected void initialize() {
        createCloseButton();
        createConstructionMenu();
    }


    public boolean isAtLeastOneButtonHidden() {
        if (constructionMenuElement == null) return false;

        return constructionMenuElement.isAtLeastOneButtonHidden();
    }


    public void onPricesChangedDynamically() {
        if (constructionMenuElement == null) return;

        constructionMenuElement.onPricesChangedDynamically();
    }


    public void resetHidden() {
        if (constructionMenuElement == null) return;

        constructionMenuElement.resetHiddenStates();
    }
}
