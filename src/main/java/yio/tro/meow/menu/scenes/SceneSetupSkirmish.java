/*
 * Builds the sandbox setup screen: switches for level size, difficulty, city count and object
 * density, plus an AI-only checkbox, all inside one panel. Chosen indices are restored from the
 * "meow.skirmish" preferences at initialization and written back on start and on back. Start maps
 * each index to its value and asks the loading manager for a skirmish loading scene with a fresh
 * random seed.
 */
package yio.tro.meow.menu.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.menu.elements.AnnounceViewElement;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.CheckButtonYio;
import yio.tro.meow.menu.elements.SeparatorUiElement;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.elements.switch_element.SwitchUiElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.ColorYio;

public class SceneSetupSkirmish extends SceneYio{

    private AnnounceViewElement panel;
    private SwitchUiElement switchFactionQuantity;
    /**
     * Holds the value for each index of switchFactionQuantity; onStartButtonPressed reads it at
     * the selected index.
     */
    private int[] factionQuantityValues;
    private SwitchUiElement switchDensity;
    private double[] densityValues;
    public ButtonYio startButton;
    private SwitchUiElement switchSize;
    private SwitchUiElement switchDifficulty;
    private CheckButtonYio chkAiOnly;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.blue;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getBackReaction());
        // initValues must precede createInternals because the city and density switches take their
        // options from these arrays. loadValues comes last because it sets indices on switches
        // that must already exist.
        initValues();
        createMainPanel();
        createInternals();
        createStartButton();
        loadValues();
    }


    @Override
    protected void onEndCreation() {
        super.onEndCreation();

    }


    private void createInternals() {
        // Only the first switch is placed at the top of the panel; each later child uses
        // alignUnder(previousElement), so the creation order sets the vertical stacking.
        switchSize = uiFactory.getSwitchUiElement()
                .setParent(panel)
                .centerHorizontal().alignTop(0.07)
                .setTitle("level_size")
                .setAccentColor(getAccentColor())
                .setPossibleValues(LevelSize.class);

        switchDifficulty = uiFactory.getSwitchUiElement()
                .setParent(panel)
                .centerHorizontal().alignUnder(previousElement, 0)
                .setTitle("difficulty")
                .setAccentColor(getAccentColor())
                .setPossibleValues(Difficulty.class);

        switchFactionQuantity = uiFactory.getSwitchUiElement()
                .setParent(panel)
                .centerHorizontal().alignUnder(previousElement, 0)
                .setTitle("cities")
                .setAccentColor(getAccentColor())
                .setPossibleValues(factionQuantityValues);

        ((SeparatorUiElement) uiFactory.getSeparatorUiElement()
                .setParent(panel)
                .alignUnder(previousElement, 0))
                .centerHorizontal();

        switchDensity = uiFactory.getSwitchUiElement()
                .setParent(panel)
                .centerHorizontal().alignUnder(previousElement, 0)
                .setTitle("object_density")
                .setAccentColor(getAccentColor())
                .setPossibleValues(generateDensityStrings());

        chkAiOnly = uiFactory.getCheckButton()
                .setParent(panel)
                .centerHorizontal().alignUnder(previousElement, 0)
                .setName("ai_only");
    }


    /**
     * Turns each density into a whole percentage; the int cast truncates, so 0.25 becomes "25%"
     * and 1.0 becomes "100%".
     */
    String[] generateDensityStrings() {
        String[] result = new String[densityValues.length];

        for (int i = 0; i < result.length; i++) {
            result[i] = "" + (int)(100 * densityValues[i]) + "%";
        }

        return result;
    }


    private void initValues() {
        // Index i of each array matches option i of its switch: cities 1, 2 or 3, and densities
        // from 25% to 100%.
        factionQuantityValues = new int[] {1, 2, 3};
        densityValues = new double[] {0.25, 0.5, 0.75, 1.0};
    }


    private void createMainPanel() {
        panel = (AnnounceViewElement) uiFactory.getAnnounceViewElement()
                .setTitle("sandbox")
                .setAccentColor(getAccentColor())
                .setSize(0.9, 0.56)
                .centerHorizontal().alignBottom(0.16999999999999998);
        panel.setText(" ");
    }


    private void createStartButton() {
        startButton = uiFactory.getButton()
                .setParent(panel)
                .setSize(0.35, 0.055)
                .alignRight(0.03).alignBottom(0.025)
                .setBackground(BackgroundYio.sky)
                .setTouchOffset(0.04)
                .applyText("start")
                .setReaction(getStartReaction())
                .setHotkeyKeycode(Input.Keys.ENTER);
    }


    private Reaction getStartReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onStartButtonPressed();
            }
        };
    }


    private void onStartButtonPressed() {
        // Clears the ultraSpeed debug flag before loading a new game.
        DebugFlags.ultraSpeed = false;
        // Saves first so the current choices persist even though the scene is replaced by loading.
        saveValues();
        LoadingParameters loadingParameters = new LoadingParameters();
        // A new random seed each time, so repeating the same settings yields a different level.
        loadingParameters.setSeed(YioGdxGame.random.nextLong());
        // Maps the index back through values() in declaration order, the same enum class that was
        // passed to setPossibleValues.
        loadingParameters.setLevelSize(LevelSize.values()[switchSize.getValueIndex()]);
        loadingParameters.setDifficulty(Difficulty.values()[switchDifficulty.getValueIndex()]);
        loadingParameters.setFactionsQuantity(factionQuantityValues[switchFactionQuantity.getValueIndex()]);
        loadingParameters.setAiOnly(chkAiOnly.isChecked());
        loadingParameters.setObjectDensity(densityValues[switchDensity.getValueIndex()]);
        yioGdxGame.loadingManager.createLoadingScene(LoadingType.skirmish, loadingParameters);
    }


    protected Reaction getBackReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Saves the choices, destroys this scene, then opens the game mode choice.
                saveValues();
                destroy();
                Scenes.chooseGameMode.create();
            }
        };
    }


    private ColorYio getAccentColor() {
        return ColorYio.cyan;
    }


    public Preferences getPreferences() {
        // All settings live in one preferences file, shared by saveValues and loadValues.
        return Gdx.app.getPreferences("meow.skirmish");
    }


    /**
     * flush() writes the values to storage; without it the puts would stay in memory only.
     */
    private void saveValues() {
        Preferences preferences = getPreferences();
        preferences.putInteger("level_size", switchSize.getValueIndex());
        preferences.putInteger("difficulty", switchDifficulty.getValueIndex());
        preferences.putInteger("factions_quantity", switchFactionQuantity.getValueIndex());
        preferences.putInteger("density", switchDensity.getValueIndex());
        preferences.putBoolean("ai_only", chkAiOnly.isChecked());
        preferences.flush();
    }


    private void loadValues() {
        Preferences preferences = getPreferences();
        // Defaults on first run are size index 1, difficulty index 2, cities index 1 (2 cities),
        // density index 2 (75%) and AI-only off.
        switchSize.setValueIndex(preferences.getInteger("level_size", 1));
        switchDifficulty.setValueIndex(preferences.getInteger("difficulty", 2));
        switchFactionQuantity.setValueIndex(preferences.getInteger("factions_quantity", 1));
        switchDensity.setValueIndex(preferences.getInteger("density", 2));
        chkAiOnly.setChecked(preferences.getBoolean("ai_only", false));
    }

}
