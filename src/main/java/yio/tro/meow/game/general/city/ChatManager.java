/*
 * Watches the human city's annoyance and announces changes in it through overlay messages, news
 * items and a strike sound. A repeat driven from moveVisually calls checkForAnnoyance, which sorts
 * annoyance into levels 0, 1 or 2 and compares the result with the level stored from the previous
 * check. Only the transitions decide what is announced, and onAdvancedStuffCreated sets the stored
 * level back to 0 before a match.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.news.NewsType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;

public class ChatManager extends AbstractGameplayManager {

    int previousAnnoyanceSituation;
    RepeatYio<ChatManager> repeatCheckAnnoyance;


    public ChatManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        initRepeats();
    }


    private void initRepeats() {
        repeatCheckAnnoyance = new RepeatYio<ChatManager>(this, 180) {
            @Override
            public void performAction() {
                parent.checkForAnnoyance();
            }
        };
    }


    void checkForAnnoyance() {
        int countedSituation = getCurrentAnnoyanceSituation();

        // While level 2 persists, a strikes_continue news item is added on every check.
        if (countedSituation == previousAnnoyanceSituation) {
            if (countedSituation == 2) {
                // situation repeats
                objectsLayer.newsManager.add(NewsType.strikes_continue);
            }
            return;
        }

        // Going from 1 back to 0 is stored without any announcement, and going straight from 0 to
        // 2 reports only that strikes started.
        if (previousAnnoyanceSituation == 0 && countedSituation == 1) {
            say(MessageType.bad, "annoyance_is_growing");
            objectsLayer.newsManager.add(NewsType.annoyance_is_growing);
        }

        if (countedSituation == 2) {
            say(MessageType.bad, "strikes_started");
            objectsLayer.newsManager.add(NewsType.strikes_started);
            SoundManager.playSound(SoundType.strike);
        }

        // Leaving level 2 for either 0 or 1 reports that strikes have subsided.
        if (previousAnnoyanceSituation == 2) {
            say(MessageType.good, "strikes_have_subsided");
            objectsLayer.newsManager.add(NewsType.strikes_subsided);
        }

        previousAnnoyanceSituation = countedSituation;
    }


    @Override
    public void dispose() {
    }


    @Override
    public String encode() {
        return null;
    }


    /**
     * Annoyance below 10 gives level 0, below 30.000002 gives level 1, and anything else gives
     * level 2. For example, an annoyance of 25 is level 1.
     */
    int getCurrentAnnoyanceSituation() {
        float annoyance = objectsLayer.factionsManager.getHumanCityData().annoyance;

        if (annoyance < 10.0f) return 0;
        if (annoyance < 30.000002f) return 1;
        return 2;
    }


    @Override
    public void moveActually() {

    }


    @Override
    public void moveVisually() {
        repeatCheckAnnoyance.move();
    }


    @Override
    public void onAdvancedStuffCreated() {
        previousAnnoyanceSituation = 0;
    }


    void say(MessageType type, String key) {
        Scenes.simulationOverlay.say(type, LanguagesManager.getInstance().getString(key));
    }
}
