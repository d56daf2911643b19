/*
 * Holds two static lists of mineral types, four basic raw materials and seven advanced goods, and
 * answers membership queries against them. The arrays are filled in the constructor, so the static
 * checks work only after a manager has been constructed. The gameplay lifecycle hooks do nothing.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;

public class MineralsManager extends AbstractGameplayManager {


    /**
     * Static, so each newly constructed manager overwrites the arrays with the same contents.
     */
    public static MineralType[] basicTypes;
    public static MineralType[] advancedTypes;


    public MineralsManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        basicTypes = new MineralType[]{
                MineralType.fish,
                MineralType.timber,
                MineralType.wool,
                MineralType.iron
        };

        advancedTypes = new MineralType[]{
                MineralType.food,
                MineralType.armor,
                MineralType.cloth,
                MineralType.paper,
                MineralType.tools,
                MineralType.carpet,
                MineralType.furniture
        };
    }


    /**
     * A linear scan comparing by identity; a type in neither list, or null, makes both checks
     * return false.
     */
    public static boolean isAdvanced(MineralType mineralType) {
        for (int i = 0; i < advancedTypes.length; i++) {
            if (advancedTypes[i] == mineralType) return true;
        }
        return false;
    }


    public static boolean isBasic(MineralType mineralType) {
        for (int i = 0; i < basicTypes.length; i++) {
            if (basicTypes[i] == mineralType) return true;
        }
        return false;
    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    @Override
    public String encode() {
        return null;
    }


    @Override
    public void dispose() {

    }


    @Override
    public void moveVisually() {

    }


    @Override
    public void moveActually() {

    }
}
