/*
 * Editor-level slot screen that fills in the hooks of AbstractSavesManagementScene: the editor
 * save type, colors, titles and what a tap does. Tapping the "create" entry opens the new-level
 * setup dialog. Tapping a saved slot fetches that slot's level code from the saves manager and
 * launches it at once through IwLaunch. The extra import button reads a level code from the system
 * clipboard and, if it passes a basic check, hands it to the launch buffer scene, which launches
 * it after a short delay.
 */
package yio.tro.meow.menu.scenes.editor;

import com.badlogic.gdx.Gdx;

import yio.tro.meow.game.export.IwLaunch;
import yio.tro.meow.game.save_system.SaveType;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.customizable_list.ScrollListItem;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.menu.scenes.saves.AbstractSavesManagementScene;
import yio.tro.meow.stuff.ColorYio;

public class SceneEditorLobby extends AbstractSavesManagementScene {


    /**
     * Runs on every appearance to paint the "create" entry yellow; the cast assumes the list entry
     * under that key is a ScrollListItem.
     */
    private void changeCreationItemBackground() {
        ScrollListItem creationItem = (ScrollListItem) customizableListYio.getItem("create");
        creationItem.setBackground(BackgroundYio.yellow);
    }


    private void createImportButton() {
        uiFactory.getButton()
                .setSize(0.4, 0.06)
                .alignRight(0.05)
                .alignTop(0.035)
                .setIconTexture("download")
                .applyText("import")
                .setReaction(getImportReaction())
                .setAnimation(AnimationYio.up);
    }


    private Reaction getImportReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                performImportFromClipboard();
            }
        };
    }


    /**
     * Only a rough filter: null is rejected, then anything shorter than three characters, then
     * anything without the marker "meow_code". For example "ok" fails on length and "hello world"
     * fails on the marker; the content is not parsed further here.
     */
    private boolean isLevelCodeValid(String lvlCode) {
        if (lvlCode == null) return false;
        if (lvlCode.length() < 3) return false;
        if (!lvlCode.contains("meow_code")) return false;
        return true;
    }


    @Override
    protected ColorYio getAccentColor() {
        return ColorYio.blue;
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.magenta;
    }


    @Override
    protected Reaction getCloseReaction() {
        return getOpenSceneReaction(Scenes.chooseGameMode);
    }


    @Override
    protected String getCreationTitleKey() {
        return "create_new_level";
    }


    @Override
    protected SaveType getCurrentSaveType() {
        return SaveType.editor;
    }


    @Override
    protected String getTitleKey() {
        return "editor_slots";
    }


    @Override
    protected void initialize() {
        super.initialize();

        createImportButton();
    }


    @Override
    protected boolean isInReadMode() {
        return false;
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        changeCreationItemBackground();
    }


    @Override
    protected void onItemClicked(String key) {
        // The "create" key is checked before any slot lookup, so this key is never passed to the
        // saves manager.
        if (key.equals("create")) {
            Scenes.setupNewEditorLevel.create();
            return;
        }

        // Saved slots launch directly here, without going through launchBuffer as clipboard
        // imports do.
        String levelCode = getSavesManager().getLevelCode(key);
        IwLaunch iwLaunch = new IwLaunch(getGameController());
        iwLaunch.perform(levelCode);
    }


    /**
     * Invalid clipboard contents are ignored silently: no scene opens and nothing is reported.
     */
    public void performImportFromClipboard() {
        String levelCode = Gdx.app.getClipboard().getContents();
        if (!isLevelCodeValid(levelCode)) return;

        // The code must be set before create, because the buffer launches whatever levelCode it
        // holds once its timer completes.
        Scenes.launchBuffer.setLevelCode(levelCode);
        Scenes.launchBuffer.create();
    }
}
