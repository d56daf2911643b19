/*
 * Modal debug panel of six stacked buttons whose reactions change the running game directly. They
 * can add money or reputation to the human city, widen the reach distance, copy the encoded camera
 * position, drain every other city's money, or mark every goal completed. initialize builds the
 * darkened backdrop, the close button and the default panel before createInternals places the
 * buttons, because the first button is parented to defaultPanel and every later one clones
 * previousElement. Each reaction reads the objects layer when it fires, so it acts on the game
 * state of that moment.
 */
package yio.tro.meow.menu.scenes.gameplay;

import com.badlogic.gdx.Gdx;

import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.menu.scenes.Scenes;

public class SceneCheatsMenu extends ModalSceneYio{

    private void createInternals() {
        // The first button fixes size, background and top alignment, and the rest clone it, so
        // changing these values here changes every button.
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.8, 0.06)
                .centerHorizontal()
                .setBackground(BackgroundYio.sky)
                .alignTop(0.03)
                .applyText("Unlimited reach")
                .setReaction(getUnlimitedReachReaction());

        // Each following button clones previousElement and sits 0.01 below it, so the buttons
        // stack downward in the order they are declared.
        uiFactory.getButton().clone(previousElement)
                .centerHorizontal()
                .alignUnder(previousElement, 0.01)
                .applyText("Give money")
                .setReaction(getGiveMoneyReaction());

        uiFactory.getButton().clone(previousElement)
                .centerHorizontal()
                .alignUnder(previousElement, 0.01)
                .applyText("Give reputation")
                .setReaction(getGiveReputationReaction());

        uiFactory.getButton().clone(previousElement)
                .centerHorizontal()
                .alignUnder(previousElement, 0.01)
                .applyText("Show camera position")
                .setReaction(getShowCameraReaction());

        uiFactory.getButton().clone(previousElement)
                .centerHorizontal()
                .alignUnder(previousElement, 0.01)
                .applyText("Kill opponents")
                .setReaction(getKillOpponentsReaction());

        uiFactory.getButton().clone(previousElement)
                .centerHorizontal()
                .alignUnder(previousElement, 0.01)
                .applyText("Tag completed")
                .setReaction(getTagCompletedReaction());
    }


    private Reaction getGiveMoneyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Adds 100000 to the human city's money, and repeated taps add up.
                SceneCheatsMenu.this.getObjectsLayer().factionsManager.getHumanCityData().increaseMoney(100000);
            }
        };
    }


    private Reaction getGiveReputationReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Raises the human city's reputation by 10 on each tap.
                SceneCheatsMenu.this.getObjectsLayer().factionsManager.getHumanCityData().changeReputation(10);
            }
        };
    }


    private Reaction getKillOpponentsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                SceneCheatsMenu.this.killOpponents();
            }
        };
    }


    private Reaction getShowCameraReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // The encoded camera string is written to both the system clipboard and stdout so
                // it can be pasted elsewhere.
                String encoded = gameController.cameraController.encode();
                Gdx.app.getClipboard().setContents(encoded);

                System.out.println("Camera position: " + encoded);
                Scenes.notification.show("Copied to clipboard");
            }
        };
    }


    private Reaction getTagCompletedReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                SceneCheatsMenu.this.destroy();
                SceneCheatsMenu.this.tagCompleted();
            }
        };
    }


    private Reaction getUnlimitedReachReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Sets reach to ten times the level's bound height, for example a boundHeight of 2
                // gives a reach of 20.
                SceneCheatsMenu.this.getObjectsLayer().reachManager.reachDistance = gameController.sizeManager.boundHeight * 10;
            }
        };
    }


    @Override
    protected void initialize() {
        // Order matters here: the default panel must exist before createInternals parents the
        // first button to it.
        createDarken();
        createCloseButton();
        createDefaultPanel(0.5);
        createInternals();
    }


    /**
     * Walks every city in mapCityData and subtracts 9999999 from each one whose faction is not 0.
     */
    void killOpponents() {
        for (CityData cityData : getObjectsLayer().factionsManager.mapCityData.values()) {
            // faction 0 is the human player
            if (cityData.faction == 0) continue;

            cityData.subtractMoney(9999999);
        }
        Scenes.notification.show("All opponents lost 10m");
    }


    /**
     * Sets completed on every goal in goalsManager without checking its condition, and goals that
     * are already completed stay completed.
     */
    void tagCompleted() {
        for (Goal goal : getObjectsLayer().goalsManager.goals) {
            goal.completed = true;
        }

        Scenes.notification.show("All goals are completed");
    }
}
