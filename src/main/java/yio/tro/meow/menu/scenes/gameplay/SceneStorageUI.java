/*
 * Full-screen modal inventory view for a storage building. setStorage gives the building to the
 * inventory element and tells the logistics view manager it is selected; onDestroy tells that
 * manager it is deselected, which pairs each opening with a deselection on close.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.gameplay.InventoryUiElement;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class SceneStorageUI extends ModalSceneYio {

    InventoryUiElement inventoryUiElement;


    private void createInventoryElement() {
        inventoryUiElement = (InventoryUiElement) uiFactory.getInventoryUiElement()
                .setSize(1, 1)
                .setDestroyParameters(MovementType.approach, 2)
                .setAppearParameters(MovementType.approach, 2.4)
                .setAnimation(AnimationYio.from_touch);
    }


    @Override
    protected void initialize() {
        createCloseButton();
        createInventoryElement();
    }


    @Override
    protected void onDestroy() {
        getObjectsLayer().logisticsViewManager.onDeselected();
    }


    /**
     * Must follow initialize, which creates the inventory element.
     */
    public void setStorage(Building storage) {
        inventoryUiElement.setBuilding(storage);
        getObjectsLayer().logisticsViewManager.onSelected(storage);
    }
}
