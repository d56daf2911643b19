package yio.tro.meow.menu.scenes.saves;

import yio.tro.meow.game.save_system.SaveType;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.ColorYio;

/**
 * Opened by "resume" in Choose game mode. Lists the normal saves. A tap on a slot opens its context
 * menu, which loads or deletes it.
 */
public class SceneLoadFromSlot extends AbstractSavesManagementScene {


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.green;
    }


    @Override
    protected ColorYio getAccentColor() {
        return ColorYio.aqua;
    }


    @Override
    protected Reaction getCloseReaction() {
        return getOpenSceneReaction(Scenes.chooseGameMode);
    }


    @Override
    protected SaveType getCurrentSaveType() {
        return SaveType.normal;
    }


    @Override
    protected String getTitleKey() {
        return "load";
    }


    @Override
    protected boolean isInReadMode() {
        return true;
    }


    @Override
    protected void onItemClicked(String key) {
        Scenes.slotContextMenu.create();
        Scenes.slotContextMenu.setKey(key);
    }
}
