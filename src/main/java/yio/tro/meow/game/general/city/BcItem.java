/*
 * Pooled record pairing a mineral type with a remaining time in milliseconds; encode joins the two
 * with '>', and reset clears both so the object can be reused.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class BcItem implements ReusableYio, Encodeable {

    public MineralType mineralType;
    public long millisLeft;


    @Override
    public String encode() {
        return mineralType + ">" + millisLeft;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }


    @Override
    public void reset() {
        mineralType = null;
        millisLeft = 0;
    }
}
