/*
 * Runs a repeating parliament vote in which up to CAPACITY factions propose laws and bid money for
 * them, and the highest bid wins. The timeLeft counter drops by one every 60 calls of
 * moveActually. Each time it hits zero, the manager switches between starting a vote and finishing
 * one, so pauses and voting windows alternate. Finishing a vote picks the winner, keeps only its
 * bid and starts a delay of 2.5 seconds. Once that delay is full, moveVisually passes the law,
 * charges the faction and clears the bids. The bids array, the timer and the active flag
 * round-trip through encode and decode.
 */
package yio.tro.meow.game.general.laws;

import java.util.Arrays;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.ExpenseType;
import yio.tro.meow.game.general.city.GeneralStatisticsWorker;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class VotingManager extends AbstractGameplayManager {

    /**
     * Filled bids can sit in any slot and empty slots are null, so every lookup scans the whole
     * array.
     */
    public VotingBid[] bids;
    public int timeLeft;
    public boolean active;
    RepeatYio<VotingManager> repeatTick;
    RepeatYio<VotingManager> repeatAutoBid;
    FactorYio passDelayFactor;
    public int defaultPrice;
    public boolean humanAutoRaise; // auto raise for human
    /**
     * Set when a vote finishes and cleared once its law is passed; while it is non-null a pass is
     * pending.
     */
    private VotingBid winner;
    public static final int CAPACITY = 3;
    public static final int VOTING_TIME = 90; // in seconds
    public static final int PAUSE_BETWEEN_VOTES = 90; // in seconds
    public static final int RAISE_VALUE = 200;


    public VotingManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        bids = new VotingBid[CAPACITY];
        // The first vote starts after 120 timer steps instead of PAUSE_BETWEEN_VOTES.
        timeLeft = 120;
        if (DebugFlags.debugVoting) timeLeft = 5;
        active = false;
        passDelayFactor = new FactorYio();
        defaultPrice = 300;
        humanAutoRaise = false;
        initRepeats();
    }


    private void checkForAngryMob() {
        // The mob appears with a chance of politicalEngagement percent. With an engagement of 30,
        // draws above 0.3 return early, so 30% of finished votes replace the winner's law with a
        // blocked_by_mob law at price 0.
        if (YioGdxGame.random.nextDouble() > objectsLayer.populationManager.politicalEngagement / 100f) return;

        winner.price = 0;
        winner.law = new Law();
        winner.law.type = LawType.blocked_by_mob;
        winner.law.id = objectsLayer.lawsManager.getIdForNewLaw();
    }


    private void checkForAward(VotingBid bid) {
        // Called from pass after the bid price has already been subtracted, so the award is paid
        // on top of that cost.
        if (!LawsManager.isEnabled(ModType.parliament_sabotage)) return;

        int award = 0;
        switch (bid.law.type) {
            case veto:
                award = 50000;
                break;
            case cancel_previous_law:
                award = 100000;
                break;
            default:
                break;
        }
        if (award == 0) return;

        objectsLayer.factionsManager.getCityData(bid.faction).increaseMoney(award);
        Scenes.simulationOverlay.say(MessageType.good, " +" + MoneySymbol.getInstance().wrap(award));
    }


    private void checkToMakeLeadNoticeable(VotingBid bid) {
        // Applies only to bids of 10000 or more. For example, a runner-up at 12400 gives minPrice
        // 13, so this bid becomes at least 13000.
        if (bid.price < 10000) return;

        VotingBid secondBid = findSecondPlace(bid);
        if (secondBid == null) return;

        int minPrice = 1 + (int) (secondBid.price / 1000f);
        bid.price = Math.max(bid.price, minPrice * 1000);
    }


    private void checkToPass() {
        if (winner == null) return;
        // Waits until the delay started in onVotingFinished has filled to 1.
        if (passDelayFactor.getValue() < 1) return;

        pass(winner);
        // By this point only the winner's bid is left, so clearing removes it and nulling winner
        // stops a second pass.
        clear();
        winner = null;
    }


    private void clear() {
        Arrays.fill(bids, null);
    }


    private VotingBid createBid() {
        // Returns the first empty slot filled with a fresh bid, or null when all slots are taken.
        for (int i = 0; i < bids.length; i++) {
            if (bids[i] != null) continue;

            bids[i] = new VotingBid();
            return bids[i];
        }
        return null;
    }


    private VotingBid findSecondPlace(VotingBid ignored) {
        VotingBid bid = null;
        // Scans faction indices rather than slots. Only a strictly higher price replaces the
        // current pick, so on a tie the lower faction index stays.
        for (int i = 0; i < objectsLayer.factionsManager.factionsQuantity; i++) {
            VotingBid b = getBidByFaction(i);
            if (b == null) continue;
            if (b == ignored) continue;
            if (bid != null && b.price <= bid.price) continue;
            bid = b;
        }
        return bid;
    }


    private void initRepeats() {
        // The timer advances once per 60 calls of moveActually, while the auto-raise check runs
        // once per 90 calls of moveVisually.
        repeatTick = new RepeatYio<VotingManager>(this, 60) {
            @Override
            public void performAction() {
                parent.onSecondPassed();
            }
        };

        repeatAutoBid = new RepeatYio<VotingManager>(this, 90) {
            @Override
            public void performAction() {
                parent.checkToAutomaticallyIncreaseBid();
            }
        };
    }


    private void onTimerReachedZero() {
        // One timer drives both phases: zero during a pause starts voting, and zero during voting
        // ends it.
        if (!active) {
            startVoting();
        } else {
            onVotingFinished();
        }
    }


    private void onVotingFinished() {
        Scenes.chooseLaw.destroy();

        // The winner is found before the mob check, because that check rewrites the winner's law
        // and price in place.
        winner = detectWinner();

        active = false;
        // The pause countdown starts at once, so it runs alongside the pass delay.
        timeLeft = PAUSE_BETWEEN_VOTES;
        if (winner != null) {
            checkForAngryMob();
            Scenes.economicsMenu.onVotingFinished(winner);
            GeneralStatisticsWorker.getInstance().onLawPassed(winner.faction);
        }
        for (int i = 0; i < bids.length; i++) {
            // Losing bids are dropped now, and the winner's bid stays in its slot until
            // checkToPass clears it.
            if (bids[i] != winner) bids[i] = null;
        }

        launchPassDelay();
    }


    private void launchPassDelay() {
        passDelayFactor.reset();
        passDelayFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(2500));
    }


    private void pass(VotingBid bid) {
        if (bid == null) return;
        // The cost is charged and recorded as an expense before the law, stamped with its pass
        // time, goes to lawsManager.
        objectsLayer.factionsManager.getCityData(bid.faction).subtractMoney(bid.price);
        objectsLayer.expensesManager.onMoneySpent(bid.faction, ExpenseType.other, bid.price);
        Law law = bid.law;
        law.passTime = objectsLayer.timeSinceMatchStarted;
        objectsLayer.lawsManager.pass(law);
        objectsLayer.goalsManager.onLawPassed(bid.faction);
        checkForAward(bid);
    }


    private void startVoting() {
        active = true;
        // Bids left over from the previous round are wiped before new proposals arrive.
        clear();
        timeLeft = VOTING_TIME;
        Scenes.simulationOverlay.say(MessageType.neutral, LanguagesManager.getInstance().getString("voting_started"));
        // The debug override comes after the normal assignment so that it takes precedence.
        if (DebugFlags.debugVoting) timeLeft = 25;
        SoundManager.playSound(SoundType.vote);
    }


    public void add(Law law, int faction) {
        VotingBid bid = createBid();
        // A proposal is dropped without notice when all slots are full; new bids start at
        // defaultPrice.
        if (bid == null) return;

        bid.law = law;
        bid.faction = faction;

        bid.price = defaultPrice;
    }


    public boolean canBeVoted(Law law) {
        switch (law.type) {
            default:
                // Repeatable types are always allowed. Other types here are barred while the same
                // type is being voted on or has already passed.
                if (LawsManager.canBePassedManyTimes(law.type)) return true;
                if (law.type == LawType.establish_labor_unions) {
                    // establish_labor_unions is also refused until timeSinceMatchStarted reaches
                    // 420.
                    if (objectsLayer.timeSinceMatchStarted < 420) return false;
                }
                if (isBeingVotedCurrently(law.type)) return false;
                if (objectsLayer.lawsManager.isPassed(law.type)) return false;
                return true;
            case declare_resource_bad:
                // Checks the exact law rather than its type, then refuses a mineral that is
                // already declared bad.
                if (isBeingVotedCurrently(law)) return false;
                return !objectsLayer.lawsManager.isDeclaredBad(law.paramBadMineralType);
            case cancel_previous_law:
                // Can only be proposed once at least one law has passed.
                return objectsLayer.lawsManager.passedLaws.size() > 0;

            case subsidize_immigration:
            case no_alcohol:
            case enlightenment:
            case low_rise_development:
            case tax_maneuver:
            case sabotage_parliament:
            case monopoly:
            case acceleration:
                // These types are never proposable through this check.
                return false;
        }

    }


    void checkToAutomaticallyIncreaseBid() {
        // Acts only when humanAutoRaise is on, a non-human bid currently leads, and faction 0 has
        // a bid of its own.
        if (!humanAutoRaise) return;

        VotingBid winner = detectWinner();
        if (winner == null) return;
        if (objectsLayer.factionsManager.isHuman(winner.faction)) return;

        VotingBid humanBid = getBidByFaction(0);
        if (humanBid == null) return;

        raise(0);
        // humanBid is the same object that raise changed, so the message shows the new price.
        String msg = LanguagesManager.getInstance().getString("you_automatically_raised_ante")
                + " (" + Yio.getCompactValueString(humanBid.price) + ")";
        Scenes.simulationOverlay.say(MessageType.neutral, msg);
    }


    public int countBids() {
        int counter = 0;
        for (VotingBid bid : bids) {
            if (bid != null) counter++;
        }
        return counter;
    }


    public void decode(String source) {
        // The format is bids@timeLeft@active. Loaded outside a vote, the top bid becomes a pending
        // winner and its pass delay restarts. A saved timer of 0 is handled here because
        // onSecondPassed never acts on a zero timer.
        if (source.length() < 5) return;
        String[] parts = source.split("@");
        decodeBids(parts[0]);
        timeLeft = Integer.valueOf(parts[1]);
        active = Boolean.valueOf(parts[2]);
        if (!active) winner = detectWinner();
        if (winner != null) launchPassDelay();
        if (timeLeft == 0) onTimerReachedZero();
    }


    void decodeBids(String source) {
        clear();
        // Each "null" entry is skipped, so decoded bids fill the first slots in order. The
        // trailing comma produces no empty part because split drops trailing empty strings.
        if (source.length() < 9) return;

        String[] parts = source.split(",");
        for (String part : parts) {
            if (part.equals("null")) continue;
            createBid().decode(part);
        }
    }


    public VotingBid detectWinner() {
        // With the disableLaws debug flag, nothing wins. Otherwise only a strictly higher price
        // replaces the current pick, so ties go to the earlier slot.
        if (DebugFlags.disableLaws) return null;
        VotingBid winner = null;
        for (VotingBid bid : bids) {
            if (bid == null) continue;
            if (winner != null && bid.price <= winner.price) continue;
            winner = bid;
        }
        return winner;
    }


    @Override
    public void dispose() {

    }


    @Override
    public String encode() {
        return encodeBids() + "@" + timeLeft + "@" + active;
    }


    String encodeBids() {
        StringBuilder builder = new StringBuilder();
        // Every slot is written, each followed by a comma. For example, one bid and two empty
        // slots give bid,null,null, with a trailing comma.
        for (VotingBid bid : bids) {
            if (bid == null) {
                builder.append("null,");
            } else {
                builder.append(bid.encode());
                builder.append(",");
            }
        }
        return builder.toString();
    }


    public VotingBid getBidByFaction(int faction) {
        for (VotingBid bid : bids) {
            if (bid == null) continue; // empty
            if (bid.faction == faction) return bid;
        }
        return null;
    }


    public VotingBid getBidByIndex(int index) {
        // Returns null for an empty slot.
        return bids[index];
    }


    public boolean hasFactionProposedLaw(int faction) {
        for (VotingBid bid : bids) {
            if (bid == null) continue;
            if (bid.faction == faction) return true;
        }
        return false;
    }


    public boolean isBeingVotedCurrently(Law law) {
        for (VotingBid bid : bids) {
            if (bid == null) continue;
            if (bid.law.equals(law)) return true;
        }
        return false;
    }


    public boolean isBeingVotedCurrently(LawType type) {
        for (VotingBid bid : bids) {
            if (bid == null) continue;
            if (bid.law.type == type) return true;
        }
        return false;
    }


    @Override
    public void moveActually() {
        // Only the timer advances on actual moves, and the pass and auto-raise run on visual
        // moves.
        repeatTick.move();
    }


    @Override
    public void moveVisually() {
        // The delay advances before checkToPass reads it in the same frame.
        passDelayFactor.move();
        checkToPass();
        repeatAutoBid.move();
    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    void onSecondPassed() {
        // The timer stays frozen while the laws feature is disabled, and a timer already at zero
        // is never decremented.
        if (objectsLayer.simplificationManager.isDisabled(FeatureType.laws)) return;
        if (timeLeft == 0) return;
        timeLeft--;
        if (timeLeft == 0) onTimerReachedZero();
    }


    public void raise(int faction) {
        VotingBid bid = getBidByFaction(faction);
        if (bid == null) return;

        VotingBid winner = detectWinner();
        if (winner != null && winner != bid) {
            // A trailing bid first catches up to the leader plus a random 0 to 24, then adds
            // RAISE_VALUE. For example, a leader at 1000 and a raiser at 500 give 1200 to 1224. A
            // leader raising its own bid just adds 200.
            bid.price = winner.price + YioGdxGame.random.nextInt(25);
        }
        bid.price += RAISE_VALUE;

        // Large bids are then rounded up to lead the runner-up by a whole thousand.
        checkToMakeLeadNoticeable(bid);
    }


    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }
}
