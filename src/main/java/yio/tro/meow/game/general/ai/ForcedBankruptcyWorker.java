/*
 * Runs through a RepeatYio built with period 15, which moveActually advances and whose action
 * calls execute. execute does nothing when the difficulty sets no time limit, before that limit is
 * reached, or when factionsManager.aiOnly is set. Otherwise it acts only on non-human factions.
 */
package yio.tro.meow.game.general.ai;

import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.FactionsManager;
import yio.tro.meow.stuff.RepeatYio;

// periodically halves the money of AI factions once the match has lasted
// longer than a difficulty-dependent time
public class ForcedBankruptcyWorker {

    AiManager aiManager;
    RepeatYio<ForcedBankruptcyWorker> repeatExecute;


    public ForcedBankruptcyWorker(AiManager aiManager) {
        this.aiManager = aiManager;

        initRepeats();
    }


    private ObjectsLayer getObjectsLayer() {
        return aiManager.objectsLayer;
    }


    private void initRepeats() {
        repeatExecute = new RepeatYio<ForcedBankruptcyWorker>(this, 15) {
            @Override
            public void performAction() {
                parent.execute();
            }
        };
    }


    void execute() {
        // getLifeTime gives 360, 540 or 720 for absent, easy and normal difficulty, compared with
        // timeSinceMatchStarted. Any other difficulty gives -1, which turns the penalty off.
        int forcedBankruptcyLifeTime = getLifeTime();
        if (forcedBankruptcyLifeTime == -1) return;
        if (getObjectsLayer().timeSinceMatchStarted < forcedBankruptcyLifeTime) return;

        FactionsManager factionsManager = getObjectsLayer().factionsManager;
        if (factionsManager.aiOnly) return;

        for (int i = 0; i < factionsManager.factionsQuantity; i++) {
            if (factionsManager.isHuman(i)) continue;
            CityData cityData = factionsManager.getCityData(i);
            // Factions at zero or below zero money are left alone.
            if (cityData.money <= 0) continue;
            cityData.subtractMoney(cityData.money / 2);
        }
    }


    int getLifeTime() {
        switch (getObjectsLayer().getDifficulty()) {
            case absent:
                return 60 * 6;
            case easy:
                return 60 * 9;
            case normal:
                return 60 * 12;
            default:
                return -1;
        }
    }


    void moveActually() {
        repeatExecute.move();
    }
}
