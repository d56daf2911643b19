/*
 * Computes game prices: fixed sale values for minerals, fixed road costs, and construction costs
 * that rise with how many buildings of that type the faction already owns. Maintenance and
 * newspaper service prices grow with match time or edition number. Construction prices are scaled
 * by a law multiplier and by a 25x tutorial boost. Past KILL_SWITCH_TIME, maintenance and
 * newspaper prices gain a surcharge that grows linearly with each time unit beyond it.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.game.general.laws.ModType;
import yio.tro.meow.menu.elements.gameplay.newspaper.NbType;

public class PriceManager {

    ObjectsLayer objectsLayer;
    /**
     * The match time after which maintenance and newspaper prices start climbing linearly.
     */
    public static final int KILL_SWITCH_TIME = 600;
    public boolean tutorialIncrease; // makes construction much more expensive


    public PriceManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        tutorialIncrease = false;
    }


    /**
     * Basic raw minerals sell for 3, advanced goods for 5, and any other type for 0.
     */
    public static int getSellPrice(MineralType type) {
        switch (type) {
            default:
                return 0;
            case wool:
            case fish:
            case timber:
            case iron:
                return 3;
            case armor:
            case cloth:
            case paper:
            case tools:
            case carpet:
            case furniture:
            case food:
                return 5;
        }
    }


    /**
     * Example with multiplier 1: a faction with 3 sawmills pays 25 + 24 = 49 for the next one. A
     * faction with 10 houses pays 10 + 8 = 18 for the next one, or 9 under the more-houses law.
     * Types not listed cost 0.
     */
    public int getConstructionPrice(int faction, BType type) {
        int quantity = getQuantity(faction, type);
        float modMultiplier = objectsLayer.lawsManager.getPriceMultiplier(type);

        if (tutorialIncrease) {
            modMultiplier *= 25f;
        }

        int price;

        switch (type) {
            default:
                return 0;
            case house:
                price = (int) ((10 + quantity * 0.8d) * modMultiplier);
                if (LawsManager.isEnabled(ModType.more_houses)) {
                    price /= 2;
                }
                return price;
            case sawmill:
            case farm:
            case quarry:
            case fisherman_hut:
                return (int) ((25 + quantity * 8) * modMultiplier);
            case factory:
                return (int) ((30 + quantity * 11) * modMultiplier);
            case storage:
                return (int) ((15 + quantity * 20) * modMultiplier);
        }
    }


    public int getMaintenanceCost(Building building) {
        int price;

        // cost depends on the building type's position in BType
        switch (building.type.ordinal()) {
            default:
                price = 0;
                break;
            case 1:
                // Example at time 100: this case gives sqrt(2550) ≈ 50, and case 3 gives sqrt(504)
                // ≈ 22.
                price = (int) (Math.sqrt(25 * objectsLayer.timeSinceMatchStarted + 50));
                break;
            case 3:
                price = (int) (Math.sqrt(5 * objectsLayer.timeSinceMatchStarted + 4));
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                price = (int) (Math.sqrt(10 * objectsLayer.timeSinceMatchStarted + 7));
                break;
            case 8:
                price = (int) (Math.sqrt(12 * objectsLayer.timeSinceMatchStarted + 12));
                break;
        }

        int killSwitchTime = objectsLayer.timeSinceMatchStarted - KILL_SWITCH_TIME;
        // At time 700 the match is 100 units past the kill switch, which adds 150 to the
        // maintenance price.
        if (killSwitchTime > 0) {
            price = (int)(price + killSwitchTime * 1.5);
        }

        return price;
    }


    public int getNewspaperServicePrice(NbType nbType) {
        int n = objectsLayer.newsManager.editionNumber;
        int price;

        switch (nbType) {
            default:
                System.out.println("PriceManager.getNewspaperServicePrice: price not specified for " + nbType);
                price = 0;
                break;
            case ad:
                // Each service has a base price plus a step per edition; for example, an ad in
                // edition 2 costs 1337 * 2 + 1000 = 3674.
                price = 1337 * n + 1_000;
                break;
            case espionage:
                price = 1666 * n + 5_000;
                break;
            case praise:
                price = 1598 * n + 2_500;
                break;
            case dirt:
                price = 1757 * n + 10_000;
                break;
            case law:
                price = 2237 * n + 15_000;
                break;
        }

        int killSwitchTime = objectsLayer.timeSinceMatchStarted - KILL_SWITCH_TIME;
        if (killSwitchTime > 0) {
            // At time 700 this adds 113 * 100 = 11300.
            price += 113 * killSwitchTime;
        }

        return price;
    }


    /**
     * The number of buildings of this type the faction already has, read from its city data.
     */
    int getQuantity(int faction, BType type) {
        return objectsLayer.factionsManager.getCityData(faction).mapQuantities.get(type);
    }


    public int getRoadCost(RoadType roadType) {
        switch (roadType) {
            default:
                return 0;
            case footpath:
                return 1;
            case normal:
                return 9;
            case highway:
                return 15;
            case bridge:
                return 200;
        }
    }
}
