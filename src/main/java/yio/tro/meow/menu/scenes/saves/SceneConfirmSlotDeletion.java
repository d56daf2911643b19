/*
 * Asks whether to delete one save slot. The caller must call create and then setKey, as
 * SceneSlotContextMenu does. Yes destroys the dialog, removes the slot by its key and rebuilds the
 * load list lying under it; no only destroys the dialog.
 */
package yio.tro.meow.menu.scenes.saves;

import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.AbstractConfirmationScene;
import yio.tro.meow.menu.scenes.Scenes;

public class SceneConfirmSlotDeletion extends AbstractConfirmationScene {

    /**
     * Null until setKey runs; onConfirmed hands it to the saves manager as the slot to remove.
     */
    String key;


    @Override
    protected Reaction getNoReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
            }
        };
    }


    @Override
    protected String getQuestionKey() {
        return "delete_slot_question";
    }


    @Override
    protected Reaction getYesReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                onConfirmed();
            }
        };
    }


    /**
     * Removes the slot, then refreshes the slot list that lies under this dialog.
     */
    void onConfirmed() {
        getGameController().savesManager.removeItem(key);
        Scenes.loadFromSlot.loadValues();
    }


    public void setKey(String key) {
        this.key = key;
    }
}
