/*
 * Models one mineral order: how much of which mineral to deliver, the time allowed once taken, the
 * award, the reputation needed and how long it stays on offer. An untaken contract ages through
 * lifeTimeLeft. Taking it copies fulfillmentTime into countDownTime, which then ticks toward zero
 * while deliveries raise deliveredMinerals until isCompleted holds or isFailed does. encode and
 * decode use one space-separated string of ten fields in a fixed order; trash and aiDebugData are
 * not part of it.
 */
package yio.tro.meow.game.general.economics;

import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.MoneySymbol;

public class Contract implements Encodeable{

    public MineralType mineralType;
    public int quantity;
    public int fulfillmentTime;
    public int award;
    public int reputationRequirement;
    public int lifeTimeLeft;
    public int id;
    public boolean taken;
    /**
     * Stays -1 until onTaken, so an untaken contract never satisfies the countDownTime == 0 test
     * in isFailed.
     */
    public int countDownTime;
    public int deliveredMinerals;
    public int aiDebugData;
    public boolean trash;


    public Contract() {
        mineralType = null;
        quantity = -1;
        fulfillmentTime = -1;
        award = -1;
        reputationRequirement = 0;
        lifeTimeLeft = 0;
        id = -1;
        taken = false;
        countDownTime = -1;
        deliveredMinerals = 0;
        aiDebugData = 0;
        trash = false;
    }


    /**
     * Field order must match encode exactly, and mineralType is restored from its enum name. trash
     * and aiDebugData keep their constructor defaults after decoding.
     */
    public void decode(String string) {
        String[] subparts = string.split(" ");
        id = Integer.valueOf(subparts[0]);
        mineralType = MineralType.valueOf(subparts[1]);
        quantity = Integer.valueOf(subparts[2]);
        fulfillmentTime = Integer.valueOf(subparts[3]);
        award = Integer.valueOf(subparts[4]);
        reputationRequirement = Integer.valueOf(subparts[5]);
        lifeTimeLeft = Integer.valueOf(subparts[6]);
        taken = Boolean.valueOf(subparts[7]);
        countDownTime = Integer.valueOf(subparts[8]);
        deliveredMinerals = Integer.valueOf(subparts[9]);
    }


    /**
     * Stops at zero rather than going negative, so isFailed can test for exactly 0.
     */
    public void decreaseCountDown() {
        if (countDownTime > 0) {
            countDownTime--;
        }
    }


    void decreaseLifeTime() {
        if (!isAlive()) return;
        lifeTimeLeft--;
    }


    @Override
    public String encode() {
        return "" + id
                + " " + mineralType
                + " " + quantity
                + " " + fulfillmentTime
                + " " + award
                + " " + reputationRequirement
                + " " + lifeTimeLeft
                + " " + taken
                + " " + countDownTime
                + " " + deliveredMinerals;
    }


    public boolean isAlive() {
        return lifeTimeLeft > 0;
    }


    public boolean isCompleted() {
        return deliveredMinerals >= quantity;
    }


    /**
     * Completion wins over an expired countdown. A contract whose last unit arrives as the timer
     * hits 0 counts as completed.
     */
    public boolean isFailed() {
        if (isCompleted()) return false;
        return countDownTime == 0;
    }


    /**
     * Makes isAlive false, so the owning manager treats the slot as dead and frees it.
     */
    void kill() {
        lifeTimeLeft = 0;
    }


    public void onTaken() {
        taken = true;
        countDownTime = fulfillmentTime;
    }


    @Override
    public String toString() {
        // Taken contracts show delivery progress as delivered/quantity. Offered ones show their
        // quantity and remaining offer time instead.
        if (taken) {
            return "[Contract: id" +
                    id + " " +
                    mineralType +
                    " in " +
                    fulfillmentTime +
                    "s for " +
                    MoneySymbol.getInstance().wrap(award) +
                    " (" +
                    deliveredMinerals +
                    "/" +
                    quantity +
                    ")]";
        }
        return "[Contract: id" +
                id + " " +
                mineralType +
                " x" +
                quantity +
                " in " +
                fulfillmentTime +
                "s for " +
                MoneySymbol.getInstance().wrap(award) +
                ", " +
                lifeTimeLeft +
                "s left]";
    }
}
