/*
 * Modal editor settings panel with a difficulty switch and an export button. Each appearance
 * resets the switch. The export button closes the panel, serializes the current objects layer and
 * camera through ExportManager and puts the resulting string on the system clipboard, which is
 * where SceneEditorLobby's import reads level codes from.
 */
package yio.tro.meow.menu.scenes.editor;

import com.badlogic.gdx.Gdx;

import yio.tro.meow.game.export.ExportManager;
import yio.tro.meow.game.export.ExportParameters;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.switch_element.SwitchUiElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.ColorYio;

public class SceneEditorSetup extends ModalSceneYio {

    private SwitchUiElement switchDifficulty;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.4);

        defaultPanel.setAccentColor(ColorYio.aqua).setTitle("editor");

        createInternals();
    }


    private void createInternals() {
        // Values come from the Difficulty enum, so adding or reordering its constants changes what
        // each switch index means.
        switchDifficulty = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .alignTop(0.06)
                .centerHorizontal()
                .setTitle("difficulty")
                .setPossibleValues(Difficulty.class);

        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.7, 0.06)
                .centerHorizontal()
                .alignBottom(0.02)
                .setBackground(BackgroundYio.sky)
                .setShadow(false)
                .setTouchOffset(0.02)
                .applyText("export")
                .setReaction(getExportReaction());
    }


    private Reaction getExportReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // The panel is destroyed before the export runs, so it is already closing when the
                // clipboard is written.
                SceneEditorSetup.this.destroy();

                ExportParameters exportParameters = new ExportParameters();
                exportParameters.setObjectsLayer(getObjectsLayer());
                exportParameters.setCameraController(getGameController().cameraController);
                // The clipboard content is replaced with no check, so whatever was copied there
                // before is lost.
                Gdx.app.getClipboard().setContents(new ExportManager().apply(exportParameters));
            }
        };
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        loadValues();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        applyValues();
    }


    private void applyValues() {
        // Only writes a line to standard output; the switch value is not read back.
        System.out.println("SceneEditorSetup.applyValues");
    }


    private void loadValues() {
        // Sets index 2 on every appearance, so a difficulty chosen earlier is not kept when the
        // panel is reopened.
        switchDifficulty.setValueIndex(2);
    }
}
