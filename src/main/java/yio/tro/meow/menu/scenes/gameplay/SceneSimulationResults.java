/*
 * Shows the end-of-match screen: a white panel with a result title, a next button and a statistics
 * button. setSimulationResults must be called before the scene appears, because onAppear reads the
 * results to build the title and choose the next button's text. Pressing next routes by the
 * controller's game mode to skirmish setup, the next or same campaign level, the calendar, or the
 * game mode chooser.
 */
package yio.tro.meow.menu.scenes.gameplay;

import com.badlogic.gdx.Input;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.SimulationResults;
import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.LabelElement;
import yio.tro.meow.menu.elements.StatisticsButtonElement;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;

public class SceneSimulationResults extends SceneYio {

    /**
     * Set from outside through setSimulationResults; onAppear, getNextButtonKey and
     * launchNextCampaignLevel all dereference it.
     */
    SimulationResults simulationResults;
    private ButtonYio panel, nextButton;
    private LabelElement label;


    public SceneSimulationResults() {
        this.simulationResults = null;
    }


    private void createButtons() {
        nextButton = uiFactory.getButton()
                .setParent(panel)
                .setSize(0.33, 0.06)
                .alignRight(GraphicsYio.convertToWidth(0.025))
                .setTouchOffset(0.1)
                .alignBottom(0.025)
                .setCornerRadius(GraphicsYio.defCornerRadius * 0.75f)
                .setBackground(BackgroundYio.sky)
                .setHotkeyKeycode(Input.Keys.ENTER)
                .setConvex(false)
                .applyText("next")
                .setReaction(getNextReaction());

        uiFactory.getStatisticsButtonElement()
                .setParent(panel)
                .setSize(GraphicsYio.convertToWidth(0.06))
                .alignLeft(GraphicsYio.convertToWidth(0.025))
                .setCornerRadius(GraphicsYio.defCornerRadius * 0.75f)
                .alignBottom(0.025)
                .setReaction(getOpenSceneReaction(Scenes.simulationStatistics));
    }


    private void createLabel() {
        label = uiFactory.getLabelElement()
                .setParent(panel)
                .setSize(0.01, 0.06)
                .alignTop(0.015)
                .centerHorizontal();
        label.setFont(Fonts.gameFont);
        // A placeholder; onAppear replaces it with the generated message.
        label.setTitle("-");
    }


    private void createPanel() {
        panel = uiFactory.getButton()
                .setSize(0.9, 0.2)
                .centerHorizontal()
                .alignBottom(Math.max(0.05, 0.35))
                .setSilent(true)
                .setBackground(BackgroundYio.white);
    }


    public static String generateMessage(SimulationResults simulationResults) {
        LanguagesManager languagesManager = LanguagesManager.getInstance();
        String message;
        // The default case runs for every mode except campaign, even though it is written first.
        switch (simulationResults.gameMode) {
            default:

                if (simulationResults.victory) {
                    message = languagesManager.getString("victory");
                } else {
                    message = languagesManager.getString("defeat");
                }

                break;
            case campaign:
                if (simulationResults.victory) {
                    message = languagesManager.getString("level_completed");
                    String levelName = simulationResults.levelName;
                    // With an empty level name, "[name] " is removed together with its trailing
                    // space so no double space is left; a template "Level [name] done" would
                    // become "Level done".
                    if (levelName.length() == 0) {
                        message = message.replace("[name] ", "");
                    } else {
                        message = message.replace("[name]", levelName);
                    }
                } else {
                    message = languagesManager.getString("defeat");
                }
                break;
        }
        return message;
    }


    private Reaction getNextReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onNextButtonPressed();
            }
        };
    }


    private void launchNextCampaignLevel() {
        // The current level comes from progress storage; on defeat it is relaunched unchanged,
        // matching the "restart" label.
        int levelIndex = getObjectsLayer().progressDataStorage.levelIndex;
        if (simulationResults.victory) {
            int nextLevelIndex = CampaignManager.getInstance().getNextLevelIndex(levelIndex);
            // getNextLevelIndex returning the same index marks the last level, and the mini game
            // opens instead of a relaunch.
            if (nextLevelIndex == levelIndex)
            {
                onReachedEndOfCampaign();
                return;
            }

            levelIndex = nextLevelIndex;
        }

        CampaignManager.getInstance().launchCampaignLevel(yioGdxGame, levelIndex);
    }


    private void onNextButtonPressed() {
        // Routes by the controller's current game mode rather than the mode stored in
        // simulationResults.
        switch (getGameController().gameMode) {
            default:
                Scenes.chooseGameMode.create();
                break;
            case skirmish:
                Scenes.setupSkirmish.create();
                break;
            case campaign:
                launchNextCampaignLevel();
                break;
            case calendar:
                Scenes.calendar.create();
                break;
        }
    }


    private void onReachedEndOfCampaign() {
        Scenes.miniGame.create();
    }


    private void updateNextButton() {
        nextButton.applyText(getNextButtonKey());
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    String getNextButtonKey() {
        // Every victory shows "next"; only a campaign defeat shows "restart".
        if (simulationResults.victory) return "next";

        switch (simulationResults.gameMode) {
            default:
                return "next";
            case campaign:
                return "restart";
        }
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.mainMenu));
        createPanel();
        createLabel();
        createButtons();
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        label.setTitle(generateMessage(simulationResults));
        // Trimming must follow setTitle so it measures the new message against the parent panel.
        label.trimTitleToFitParent();
        updateNextButton();
    }


    public void setSimulationResults(SimulationResults simulationResults) {
        this.simulationResults = simulationResults;
    }

}
