/*
 * Static lookup tables of fixed properties per building type, each a switch where unlisted types
 * fall through to the default branch. The extractors are farm, sawmill, fisherman hut and quarry.
 * They can be deactivated (as can factory), they yield a mineral, and they lack guaranteed road
 * proximity. Storage, factory and core are the types that hold inventories.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.game.general.laws.LawsManager;

public class BTraits {


    public static boolean canBeDeactivated(BType type) {
        switch (type) {
            default:
                return false;
            case farm:
            case sawmill:
            case fisherman_hut:
            case quarry:
            case factory:
                return true;
        }
    }


    public static boolean canBeRemovedFromDynamicList(BType type) {
        switch (type) {
            default:
                return false;
            case house:
            case wasteland:
                return true;
        }
    }


    /**
     * Storage has the largest collision value at 3.5, factory has 3, extractors have 2.5 and every
     * other type has 2. These values are kept separate from getRadiusValue.
     */
    public static float getCollisionRadiusValue(BType type) {
        switch (type) {
            case farm:
            case sawmill:
            case fisherman_hut:
            case quarry:
                return 2.5f;
            case storage:
                return 3.5f;
            case factory:
                return 3;
            default:
                return 2;
        }
    }


    /**
     * Non-extractor types return null. The sawmill result reads the static
     * LawsManager.clothOnTrees flag on each call, so it follows that flag immediately.
     */
    public static MineralType getExtractedMineralType(BType type) {
        switch (type) {
            default:
                return null;
            case farm:
                return MineralType.wool;
            case sawmill:
                if (LawsManager.clothOnTrees) {
                    return MineralType.cloth;
                } else {
                    return MineralType.timber;
                }
            case fisherman_hut:
                return MineralType.fish;
            case quarry:
                return MineralType.iron;
        }
    }


    public static float getRadiusValue(BType type) {
        switch (type) {
            default:
                return 1;
            case farm:
            case sawmill:
            case quarry:
            case storage:
            case factory:
            case core:
                return 2;
            case fisherman_hut:
                return 1.7f;
            case wasteland:
                return 1.8f;
        }
    }


    /**
     * Types not listed get 1; house has the highest value at 6.
     */
    public static int getViewDiversity(BType type) {
        switch (type) {
            default:
                return 1;
            case farm:
            case sawmill:
            case fisherman_hut:
                return 3;
            case quarry:
                return 2;
            case house:
                return 6;
        }
    }


    public static boolean hasIcon(BType type) {
        switch (type) {
            default:
                return false;
            case farm:
            case sawmill:
            case fisherman_hut:
            case quarry:
            case storage:
            case factory:
            case core:
                return true;
        }
    }


    public static boolean hasInventory(BType type) {
        switch (type) {
            default:
                return false;
            case storage:
            case factory:
            case core:
                return true;
        }
    }


    public static boolean isExtractor(BType type) {
        switch (type) {
            default:
                return false;
            case farm:
            case sawmill:
            case fisherman_hut:
            case quarry:
                return true;
        }
    }


    /**
     * Returns false exactly for the four types for which isExtractor is true, and true for every
     * other type.
     */
    public static boolean isRoadProximityGuaranteed(BType type) {
        switch (type) {
            default:
                return true;
            case farm:
            case sawmill:
            case fisherman_hut:
            case quarry:
                return false;
        }
    }
}
