/*
 * Gameplay manager holding a public list of sand points; its lifecycle and movement hooks do
 * nothing, and encoding yields the fixed string "-".
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;

public class SandManager extends AbstractGameplayManager{


    public ArrayList<SmPoint> generalList;


    public SandManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        generalList = new ArrayList<>();
    }


    @Override
    public void dispose() {

    }


    @Override
    public String encode() {
        return "-";
    }


    @Override
    public void moveActually() {

    }


    @Override
    public void moveVisually() {

    }


    @Override
    public void onAdvancedStuffCreated() {

    }

}
