/*
 * Opened by a tap in the load list, which calls create and then setKey, so key is set only after
 * the buttons exist. Each button destroys this menu before acting. Delete passes the key to the
 * confirmation dialog in the same create-then-setKey order. Load fetches the slot's level code
 * from the saves manager and starts it through IwLaunch.
 */
package yio.tro.meow.menu.scenes.saves;

import yio.tro.meow.game.export.IwLaunch;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.menu.scenes.Scenes;

/**
 * Actions on one save slot: load it or delete it. Deletion goes through a confirmation.
 */
public class SceneSlotContextMenu extends ModalSceneYio {

    /**
     * Both reactions read this field when a button is pressed, not when they are built, so a
     * setKey after create still reaches them.
     */
    String key;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.2);
        createButtons();
    }


    /**
     * Delete is anchored at the panel bottom and load sits above it.
     */
    private void createButtons() {
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.7, 0.06)
                .centerHorizontal()
                .alignBottom(0.03)
                .setBackground(BackgroundYio.red)
                .applyText("delete")
                .setReaction(getDeleteReaction());

        // Copied from previousElement, which here is the delete button built just above, so delete
        // must be created first.
        uiFactory.getButton()
                .clone(previousElement)
                .centerHorizontal()
                .alignAbove(previousElement, 0.02)
                .setBackground(BackgroundYio.sky)
                .applyText("load")
                .setReaction(getLoadReaction());
    }


    private Reaction getDeleteReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                Scenes.confirmSlotDeletion.create();
                Scenes.confirmSlotDeletion.setKey(key);
            }
        };
    }


    private Reaction getLoadReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                String levelCode = getGameController().savesManager.getLevelCode(key);
                new IwLaunch(getGameController()).perform(levelCode);
            }
        };
    }


    public void setKey(String key) {
        this.key = key;
    }
}
