/*
 * Debug modal that fills a scroll list with 25 plain items titled Item 1 to Item 25. The items
 * carry no keys and no click reactions, so the list is only for display.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.ScrollListItem;
import yio.tro.meow.menu.scenes.ModalSceneYio;

public class SceneDebugMasking extends ModalSceneYio{

    private void createInternals() {
        CustomizableListYio customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.9, 0.5)
                .centerHorizontal()
                .alignBottom(0.05)
                .setAnimation(AnimationYio.down_then_shrink);

        for (int i = 1; i <= 25; i++) {
            ScrollListItem scrollListItem = new ScrollListItem();
            scrollListItem.setTitle("Item " + i);
            customizableListYio.addItem(scrollListItem);
        }
    }


    @Override
    protected void initialize() {
        createCloseButton();
        createInternals();
    }
}
