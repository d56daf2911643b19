/*
 * Hosts a single SpecialtyChoiceElement in a modal scene, sized 0.92 by 0.45 near the bottom and
 * animated from the touch point. Callers hand it a factory building through setFactory, which only
 * forwards it to the element.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.gameplay.SpecialtyChoiceElement;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class SceneSpecialtyChoice extends ModalSceneYio {

    SpecialtyChoiceElement specialtyChoiceElement;


    private void createSpecialtyChoiceElement() {
        specialtyChoiceElement = (SpecialtyChoiceElement) ((SpecialtyChoiceElement) ((SpecialtyChoiceElement) ((SpecialtyChoiceElement) uiFactory.getSpecialtyChoiceElement()
                .setSize(0.92, 0.45)
                .centerHorizontal()
                .alignBottom(0.1))
                .setDestroyParameters(MovementType.approach, 2))
                .setAppearParameters(MovementType.approach, 2.4))
                .setAnimation(AnimationYio.from_touch);
    }


    @Override
    protected void initialize() {
        createSpecialtyChoiceElement();
    }


    /**
     * Must follow initialize, since the element it forwards to is created there.
     */
    public void setFactory(Building building) {
        specialtyChoiceElement.setFactory(building);
    }
}
