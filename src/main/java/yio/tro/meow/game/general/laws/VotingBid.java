/*
 * Holds one faction's proposal in a vote: the law, the proposing faction and the current price bid
 * for it. It converts to and from a string of the form law!price!faction.
 */
package yio.tro.meow.game.general.laws;

import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class VotingBid implements ReusableYio, Encodeable {

    public Law law;
    public int faction;
    public int price;


    public void decode(String source) {
        // Input shorter than six characters is ignored and leaves the fields unchanged. Otherwise
        // the parts are read in the same order that encode writes them.
        if (source.length() < 6) return;

        String[] parts = source.split("!");
        law = new Law();
        law.decode(parts[0]);
        price = Integer.valueOf(parts[1]);
        faction = Integer.valueOf(parts[2]);
    }


    @Override
    public String encode() {
        return law.encode() + "!" + price + "!" + faction;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }


    @Override
    public void reset() {
        law = null;
        price = 0;
        // A faction of -1 matches no faction index, so a reset bid is never returned by a lookup
        // by faction.
        faction = -1;
    }

    @Override
    public String toString() {
        return  "[f" + faction + " $" + price + " " + law + "]";
    }
}
