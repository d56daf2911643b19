package yio.tro.meow.menu.scenes.saves;

import java.text.SimpleDateFormat;
import java.util.Date;

import yio.tro.meow.game.export.ExportManager;
import yio.tro.meow.game.export.ExportParameters;
import yio.tro.meow.game.save_system.SaveType;
import yio.tro.meow.menu.MenuSwitcher;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.ColorYio;

/**
 * Opened from the pause menus. The creation item saves the running match into a new slot, and a
 * tap on an existing slot saves over it. Either way the pause menu comes back afterwards.
 */
public class SceneSaveToSlot extends AbstractSavesManagementScene {


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected ColorYio getAccentColor() {
        return ColorYio.cyan;
    }


    @Override
    protected Reaction getCloseReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                MenuSwitcher.getInstance().createPauseMenu();
            }
        };
    }


    @Override
    protected String getCreationTitleKey() {
        return "new_slot";
    }


    @Override
    protected SaveType getCurrentSaveType() {
        return SaveType.normal;
    }


    @Override
    protected String getTitleKey() {
        return "save";
    }


    @Override
    protected boolean isInReadMode() {
        return false;
    }


    @Override
    protected void onItemClicked(String key) {
        String levelCode = generateLevelCode();
        if (key.equals("create")) {
            getSavesManager().addItem(getCurrentSaveType(), generateSlotName(), levelCode);
        } else {
            getSavesManager().rewriteItem(key, generateSlotName(), levelCode);
        }
        MenuSwitcher.getInstance().createPauseMenu();
        Scenes.notification.show("saved");
    }


    /**
     * Exports the running match the same way the debug export does, camera position included.
     */
    private String generateLevelCode() {
        ExportParameters exportParameters = new ExportParameters();
        exportParameters.setObjectsLayer(getGameController().objectsLayer);
        exportParameters.setCameraController(getGameController().cameraController);
        ExportManager exportManager = new ExportManager();
        return exportManager.apply(exportParameters);
    }


    /**
     * The game mode's name and the moment of saving, for example "Campaign 14.03 18:05".
     */
    private String generateSlotName() {
        String modeString = languagesManager.getString("" + getGameController().gameMode);
        String dateString = new SimpleDateFormat("dd.MM HH:mm").format(new Date());
        return modeString + " " + dateString;
    }
}
