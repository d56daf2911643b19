/*
 * Lets an AI faction order newspaper services (ads, praise for itself, or dirt on a rival). A
 * 1800-step repeat calls request(), which bails out unless a list of game conditions holds. It
 * then draws a type from a weighted array and sends the matching NpService to the news manager.
 * The field target caps how many services may be pending, and onNewspaperGenerated() re-rolls it
 * and restarts the countdown. moveActually() has to be driven every step for any request to
 * happen.
 */
package yio.tro.meow.game.general.ai;

import java.util.Map;
import java.util.Set;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.CityStatistics;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.MineralsManager;
import yio.tro.meow.game.general.news.NewsManager;
import yio.tro.meow.game.general.news.NpService;
import yio.tro.meow.menu.elements.gameplay.newspaper.NbType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;

public class AiNewspaperWorker {

    NbType[] choice;
    AiFactionWorker factionWorker;
    int target;
    RepeatYio<AiNewspaperWorker> repeatRequest;


    public AiNewspaperWorker(AiFactionWorker factionWorker) {
        this.factionWorker = factionWorker;

        randomizeTarget();
        initChoice();
        initRepeats();
    }


    private NewsManager getNewsManager() {
        return getObjectsLayer().newsManager;
    }


    private ObjectsLayer getObjectsLayer() {
        return factionWorker.aiManager.objectsLayer;
    }


    /**
     * Weighted lottery for request(): out of 11 slots, 2 are dirt, 1 is praise and 8 are ad, so a
     * uniform index pick yields an ad about 73% of the time.
     */
    private void initChoice() {
        choice = new NbType[11];
        choice[0] = NbType.dirt;
        choice[1] = NbType.dirt;
        choice[2] = NbType.praise;
        choice[3] = NbType.ad;
        choice[4] = NbType.ad;
        choice[5] = NbType.ad;
        choice[6] = NbType.ad;
        choice[7] = NbType.ad;
        choice[8] = NbType.ad;
        choice[9] = NbType.ad;
        choice[10] = NbType.ad;
    }


    private void initRepeats() {
        // The only place request() is triggered; onNewspaperGenerated() resets this countdown, so
        // a fresh edition delays the next attempt by a full period.
        repeatRequest = new RepeatYio<AiNewspaperWorker>(this, 1800) {
            @Override
            public void performAction() {
                parent.request();
            }
        };
    }


    private void randomizeTarget() {
        // The roll of 0 to 2 is clamped by difficulty: easy allows at most 1, absent forces 0, and
        // normal or the default of 3 leave the roll as it is. A target of 0 makes request() always
        // stop, since services.size() >= 0.
        target = YioGdxGame.random.nextInt(3); // [0; 2]
        target = Math.min(target, getMaxPossibleTarget());
    }


    private void requestAd() {
        MineralType mostPopularMineralType = findMostPopularMineralType();
        // No stored mineral has a positive quantity, so no ad is ordered this round.
        if (mostPopularMineralType == null) return;
        getNewsManager().request(factionWorker.faction, new NpService(NbType.ad, mostPopularMineralType));
    }


    MineralType findMostPopularMineralType() {
        CityStatistics cityStatistics = getObjectsLayer().factionsManager.getStatistics(factionWorker.faction);
        double v = YioGdxGame.random.nextDouble();
        int bestQuantity = 0;
        MineralType bestType = null;
        // With a 20% chance only advanced minerals count, so ads sometimes promote advanced goods
        // even when basic ones are more plentiful.
        boolean onlyAdvanced = v < 0.2;
        Set<Map.Entry<MineralType, Integer>> entries = cityStatistics.mapStorageQuantities.entrySet();
        for (Map.Entry<MineralType, Integer> entry : entries) {
            MineralType mineralType = entry.getKey();
            int quantity = entry.getValue();
            if (onlyAdvanced) {
                if (!MineralsManager.isAdvanced(mineralType)) continue;
            }
            // The first eligible entry is always taken, even with quantity 0. After that only a
            // strictly larger quantity replaces it, so ties keep the entry met first in the map's
            // iteration order.
            if (bestType != null) {
                if (quantity <= bestQuantity) continue;
            }
            bestQuantity = quantity;
            bestType = mineralType;
        }
        // This also covers an empty map or no eligible advanced minerals, since bestQuantity then
        // stays 0; for example, entries {A=0, B=0} return null.
        if (bestQuantity == 0) return null;
        return bestType;
    }


    int getMaxPossibleTarget() {
        switch (getObjectsLayer().getDifficulty()) {
            default:
                return 3;
            case normal:
                return 2;
            case easy:
                return 1;
            case absent:
                return 0;
        }
    }


    int getRandomOpponent() {
        // Up to 250 random draws that skip the faction's own index; with a single faction every
        // draw hits itself and the method returns -1.
        int retries = 250;
        while (retries > 0) {
            retries--;
            int index = YioGdxGame.random.nextInt(getObjectsLayer().factionsManager.factionsQuantity);
            if (index == factionWorker.faction) continue;
            return index;
        }
        return -1;
    }


    void moveActually() {
        repeatRequest.move();
    }


    void moveVisually() {
        // do nothing
    }


    public void onNewspaperGenerated() {
        randomizeTarget();
        repeatRequest.resetCountDown();
    }


    /**
     * The cheap state checks come first: no request while the newspaper scene is shown, when
     * pending services already reach target, while a script runs, or before the first edition
     * (editionNumber 0).
     */
    void request() {
        if (Scenes.newspaper.isCurrentlyVisible()) return;
        // The count is of all pending services in the news manager, not only this faction's.
        if (getNewsManager().services.size() >= target) return;
        if (getObjectsLayer().scriptsManager.isActive()) return;
        if (getNewsManager().editionNumber == 0) return;

        NbType type = choice[YioGdxGame.random.nextInt(choice.length)];

        // A censored type or a type that is already requested ends this attempt instead of
        // redrawing, so at most one service of each type is pending.
        if (getNewsManager().isForbiddenByCensorship(type)) return;
        if (getNewsManager().isRequested(type)) return;

        switch (type) {
            case praise:
                getNewsManager().request(factionWorker.faction, new NpService(NbType.praise, factionWorker.faction));
                break;
            case ad:
                requestAd();
                break;
            case dirt:
                int opponent = getRandomOpponent();
                if (opponent == -1) return;
                getNewsManager().request(factionWorker.faction, new NpService(NbType.dirt, opponent));
                break;
            default:
                break;
        }
    }
}
