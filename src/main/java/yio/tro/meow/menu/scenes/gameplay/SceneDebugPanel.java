/*
 * Builds a modal debug panel with six check buttons bound to static DebugFlags switches and three
 * buttons that close the panel and then autosave or open another scene. The check buttons stack
 * downward from the panel top, and the plain buttons stack upward from its bottom. Each time the
 * panel appears it turns on renderDebugStuff and copies the current flags into the check buttons.
 * Each check reaction writes its button's state back into its flag. On destroy, touch mode is
 * reset, but only when the game view covers the whole screen.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.CheckButtonYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.menu.scenes.Scenes;

public class SceneDebugPanel extends ModalSceneYio {

    /**
     * Assigned in createCheckButtons and read by the reactions and by loadValues, so loadValues
     * relies on initialize having already built them.
     */
    private CheckButtonYio chkWastelands;
    private CheckButtonYio chkRivers;
    private CheckButtonYio chkMountains;
    private CheckButtonYio chkAiData;
    private CheckButtonYio chkBmGraph;
    private CheckButtonYio chkRoads;


    @Override
    protected void initialize() {
        // The panel must exist before createInternals, because every check button and button uses
        // defaultPanel as its parent.
        createDarken();
        createCloseButton();
        createDefaultPanel(0.6);

        createInternals();
    }


    /**
     * Autosave sits 0.03 above the panel bottom, Touch Mode goes above it and Cheats above that,
     * with 0.01 gaps; each later button is cloned from previousElement before being re-centred and
     * stacked.
     */
    private void createButtons() {
        ((ButtonYio) uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.8, 0.06)
                .centerHorizontal()
                .setBackground(BackgroundYio.sky)
                .alignBottom(0.03))
                .applyText("Autosave")
                .setReaction(getAutosaveReaction());

        uiFactory.getButton()
                .clone(previousElement)
                .centerHorizontal()
                .alignAbove(previousElement, 0.01)
                .applyText("Touch Mode")
                .setReaction(getChooseTouchModeReaction());

        uiFactory.getButton()
                .clone(previousElement)
                .centerHorizontal()
                .alignAbove(previousElement, 0.01)
                .applyText("Cheats")
                .setReaction(getCheatsReaction());
    }


    /**
     * Only the first check button is anchored to the panel top; addCheckButton places every other
     * one under the one before it, so the order of these calls is the on-screen top-to-bottom
     * order.
     */
    private void createCheckButtons() {
        chkWastelands = uiFactory.getCheckButton()
                .setParent(defaultPanel)
                .setHeight(0.055)
                .setName("Wastelands")
                .alignTop(0.02)
                .setReaction(getChkWastelandsReaction());

        chkRivers = addCheckButton("Rivers", getChkRiversReaction());
        chkMountains = addCheckButton("Mountains", getChkMountainsReaction());
        chkAiData = addCheckButton("AI data", getChkAiDataReaction());
        chkBmGraph = addCheckButton("BmGraph", getChkBmGraphReaction());
        chkRoads = addCheckButton("Roads", getChkRoadsReaction());
    }


    private void createInternals() {
        createCheckButtons();
        createButtons();
    }


    /**
     * The panel is destroyed first, and the notification is shown whether or not
     * applyAutosaveIfPossible actually saved.
     */
    private Reaction getAutosaveReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                gameController.applyAutosaveIfPossible();
                Scenes.notification.show("Autosave");
            }
        };
    }


    private Reaction getCheatsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                Scenes.cheatsMenu.create();
            }
        };
    }


    /**
     * One check drives two flags, but loadValues restores the box only from showAiIdeaMatrix.
     */
    private Reaction getChkAiDataReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                DebugFlags.showAiIdeaMatrix = chkAiData.isChecked();
                DebugFlags.showIdeas = chkAiData.isChecked();
            }
        };
    }


    private Reaction getChkBmGraphReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                DebugFlags.showBmGraph = chkBmGraph.isChecked();
            }
        };
    }


    private Reaction getChkMountainsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                DebugFlags.showMountainsInDebugMode = chkMountains.isChecked();
            }
        };
    }


    private Reaction getChkRiversReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                DebugFlags.showRiversInDebugMode = chkRivers.isChecked();
            }
        };
    }


    private Reaction getChkRoadsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                DebugFlags.showRoadsInDebugMode = chkRoads.isChecked();
            }
        };
    }


    private Reaction getChkWastelandsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                DebugFlags.showWastelands = chkWastelands.isChecked();
            }
        };
    }


    /**
     * Like the Cheats reaction, this closes the panel before creating the next scene.
     */
    private Reaction getChooseTouchModeReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                Scenes.chooseTouchMode.create();
            }
        };
    }


    /**
     * Runs on every appearance, so the boxes show flag changes made elsewhere since the panel was
     * last open.
     */
    private void loadValues() {
        chkWastelands.setChecked(DebugFlags.showWastelands);
        chkRivers.setChecked(DebugFlags.showRiversInDebugMode);
        chkMountains.setChecked(DebugFlags.showMountainsInDebugMode);
        chkAiData.setChecked(DebugFlags.showAiIdeaMatrix);
        chkBmGraph.setChecked(DebugFlags.showBmGraph);
        chkRoads.setChecked(DebugFlags.showRoadsInDebugMode);
    }


    /**
     * Height 0.055 matches the first check button; alignUnder with a zero gap depends on
     * previousElement being the last element built, so calling this out of order changes the
     * stacking.
     */
    CheckButtonYio addCheckButton(String name, Reaction reaction) {
        return uiFactory.getCheckButton()
                .setParent(defaultPanel)
                .setHeight(0.055)
                .setName(name)
                .alignUnder(previousElement, 0)
                .setReaction(reaction);
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        // Nothing here turns this flag back off, so debug rendering stays on after the panel
        // closes.
        DebugFlags.renderDebugStuff = true;
        loadValues();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Resets touch mode only when the game view fills the screen.
        if (yioGdxGame.gameView.coversAllScreen()) {
            getGameController().resetTouchMode();
        }
    }
}
