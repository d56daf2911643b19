/*
 * Modal dialog for starting a new editor level: the user picks a LevelSize on a slider, and the
 * create button starts an editor_create load with that size.
 */
package yio.tro.meow.menu.scenes.editor;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.menu.elements.SliderElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.ColorYio;

public class SceneSetupNewEditorLevel extends ModalSceneYio {

    private SliderElement slider;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.215);

        createSlider();
        createApplyButton();
    }


    @Override
    protected double getPanelWidth() {
        return 0.8;
    }


    private void createSlider() {
        slider = uiFactory.getSlider()
                .setParent(defaultPanel)
                .centerHorizontal()
                .alignTop(0.025)
                .setTitle("level_size")
                .setAccentColor(ColorYio.aqua)
                .setPossibleValues(LevelSize.class);
        // Defaults to the average size by using the enum ordinal as the slider index, the same
        // mapping onApplyButtonPressed reverses.
        slider.setValueIndex(LevelSize.average.ordinal());
    }


    private void createApplyButton() {
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.4, 0.05)
                .alignBottom(0.02)
                .alignRight(0.03)
                .applyText("create")
                .setReaction(getApplyReaction());
    }


    private Reaction getApplyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onApplyButtonPressed();
            }
        };
    }


    private void onApplyButtonPressed() {
        LoadingParameters loadingParameters = new LoadingParameters();
        // Maps the index back to a constant: if the slider is left at its default, getValueIndex
        // returns LevelSize.average.ordinal(), and values() at that index is LevelSize.average.
        // This relies on the slider listing the values in enum order, as set by
        // setPossibleValues(LevelSize.class).
        loadingParameters.levelSize = LevelSize.values()[slider.getValueIndex()];
        yioGdxGame.loadingManager.startInstantly(LoadingType.editor_create, loadingParameters);

        System.out.println("SceneSetupNewEditorLevel.onApplyButtonPressed");
    }
}
