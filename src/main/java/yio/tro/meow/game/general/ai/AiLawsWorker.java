/*
 * Drives one AI faction's part in law voting: three repeating timers make it propose a law, raise
 * its own bid to overtake the leader, and outbid a leading bid that would harm it. Proposing
 * rebuilds votableLaws from the pool, with one candidate per law type and parameter, and drops
 * invalid and harmful ones. It then picks a law by bailout need, subsidy fit, renaming an
 * opponent, sabotage or chance. Raising and denying both go through catchUp, capped by maxPrice
 * and maxDeny, which updateMaxPrice rerolls after each proposal and on import.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.CityStatistics;
import yio.tro.meow.game.general.city.FactionsManager;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.Recipe;
import yio.tro.meow.game.general.laws.Law;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.game.general.laws.VotingBid;
import yio.tro.meow.game.general.laws.VotingManager;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class AiLawsWorker {

    AiFactionWorker factionWorker;
    /**
     * Pool bound to votableLaws: fresh objects land in that list, which is why the generators
     * never add them themselves, and removeFromExternalList drops a candidate from it again.
     */
    ObjectPoolYio<Law> poolLaws;
    /**
     * Candidates for the current proposal, rebuilt by updateVotableLaws; the chosen law is removed
     * from it once it is placed in a bid.
     */
    ArrayList<Law> votableLaws;
    /**
     * Scratch list of the distinct law types present in votableLaws, refilled by updateTypes.
     */
    ArrayList<LawType> types;
    /**
     * Scratch list of the candidates of one type, refilled by updateFilteredList.
     */
    ArrayList<Law> filteredList;
    /**
     * Highest leading price this faction will chase in raise; stays zero while it has no bid.
     */
    int maxPrice;
    /**
     * Highest price of a harmful leading bid that deny will still try to beat.
     */
    int maxDeny;
    /**
     * Timers ticked from moveActually that call propose, raise and deny; their periods are set in
     * initRepeats.
     */
    RepeatYio<AiLawsWorker> repeatPropose;
    RepeatYio<AiLawsWorker> repeatRaise;
    RepeatYio<AiLawsWorker> repeatDeny;


    public AiLawsWorker(AiFactionWorker factionWorker) {
        this.factionWorker = factionWorker;
        votableLaws = new ArrayList<>();
        types = new ArrayList<>();
        filteredList = new ArrayList<>();
        maxPrice = 0;
        maxDeny = 0;
        // Reaches the objects layer through factionWorker, so that must already be set; with no
        // bid yet this only rolls maxDeny and leaves maxPrice at zero.
        updateMaxPrice();
        initPools();
        initRepeats();
    }


    /**
     * Raises this faction's bid by the gap to the given bid divided by 200, plus one, plus a
     * random 0 to randomMax - 1 extra. For example, a winner at 5000 and mine at 3000 give 2000 /
     * 200 + 1 = 11 raises plus the random part. The human is told whenever the chased bid is
     * theirs, without checking whether the lead actually changed.
     */
    private void catchUp(VotingBid myBid, VotingBid winner, int randomMax) {
        int delta = (winner.price - myBid.price) / 200 + 1;
        int quantity = delta + YioGdxGame.random.nextInt(randomMax);
        for (int i = 0; i < quantity; i++) {
            getVotingManager().raise(factionWorker.faction);
        }

        if (getObjectsLayer().factionsManager.isHuman(winner.faction)) {
            notifyPlayerAboutDropFromFirstPlace();
        }
    }


    /**
     * Receives the winner from before the proposal and warns the human only when that earlier
     * winner was theirs and is no longer first; null means there was no leader to lose.
     */
    private void checkToNotifyOnPropose(VotingBid winnerBid) {
        if (winnerBid == null) return;
        if (!getObjectsLayer().factionsManager.isHuman(winnerBid.faction)) return;
        if (getVotingManager().detectWinner() == winnerBid) return;
        notifyPlayerAboutDropFromFirstPlace();
    }


    /**
     * Adds one cancel_previous_law candidate per passed law that LawsManager allows to be
     * canceled, linked through paramPreviousLawId; unlike the other generators, these skip the
     * canBeVoted check.
     */
    private void generateCancelPreviousLaws() {
        for (Law law : getLawsManager().passedLaws) {
            if (!LawsManager.canBeCanceled(law.type)) continue;
            Law clone = poolLaws.getFreshObject();
            clone.id = getLawsManager().getIdForNewLaw();
            clone.type = LawType.cancel_previous_law;
            clone.paramPreviousLawId = law.id;
        }
    }


    /**
     * Adds one declare_resource_bad candidate per MineralType and keeps only those VotingManager
     * says can be voted.
     */
    private void generateDeclareResourceBadLaws() {
        for (MineralType mineralType : MineralType.values()) {
            Law clone = poolLaws.getFreshObject();
            clone.id = getLawsManager().getIdForNewLaw();
            clone.type = LawType.declare_resource_bad;
            clone.paramBadMineralType = mineralType;
            if (!canBeVoted(clone)) {
                poolLaws.removeFromExternalList(clone);
            }
        }
    }


    /**
     * Shared generator for law types without parameters; the candidate is dropped again at once if
     * it cannot be voted.
     */
    private void generateNoParamsLaw(LawType lawType) {
        Law clone = poolLaws.getFreshObject();
        clone.id = getLawsManager().getIdForNewLaw();
        clone.type = lawType;
        if (!canBeVoted(clone)) {
            poolLaws.removeFromExternalList(clone);
        }
    }


    /**
     * Adds a rename_city candidate for every faction, this one included; checkToRenameOpponent
     * later points the one it picks at an opponent.
     */
    private void generateRenameCityLaws() {
        FactionsManager factionsManager = getObjectsLayer().factionsManager;
        for (int i = 0; i < factionsManager.factionsQuantity; i++) {
            CityData cityData = factionsManager.getCityData(i);
            Law clone = poolLaws.getFreshObject();
            clone.id = getLawsManager().getIdForNewLaw();
            clone.type = LawType.rename_city;
            clone.paramFaction = cityData.faction;
        }
    }


    private LawsManager getLawsManager() {
        return getObjectsLayer().lawsManager;
    }


    private ObjectsLayer getObjectsLayer() {
        return factionWorker.getObjectsLayer();
    }


    private VotingManager getVotingManager() {
        return getObjectsLayer().votingManager;
    }


    private void initPools() {
        poolLaws = new ObjectPoolYio<Law>(votableLaws) {
            @Override
            public Law createObject() {
                return new Law();
            }
        };
    }


    private void initRepeats() {
        repeatPropose = new RepeatYio<AiLawsWorker>(this, 600) {
            @Override
            public void performAction() {
                parent.propose();
            }
        };
        repeatRaise = new RepeatYio<AiLawsWorker>(this, 300) {
            @Override
            public void performAction() {
                parent.raise();
            }
        };
        repeatDeny = new RepeatYio<AiLawsWorker>(this, 120) {
            @Override
            public void performAction() {
                parent.deny();
            }
        };
    }


    /**
     * Neutral on-screen message plus a sound, telling the human that an AI has outbid their
     * leading law.
     */
    private void notifyPlayerAboutDropFromFirstPlace() {
        Scenes.simulationOverlay.say(MessageType.neutral, LanguagesManager.getInstance().getString("ai_upped_ante"));
        SoundManager.playSoundDirectly(SoundType.magnet);
    }


    /**
     * Adds 1 to 12 raises to the bid just placed.
     */
    private void raiseSlightlyOnPropose() {
        int random = YioGdxGame.random.nextInt(12) + 1;
        for (int i = 0; i < random; i++) {
            getVotingManager().raise(factionWorker.faction);
        }
    }


    private void removeDangerousLawsFromList() {
        // Walks backwards so that removing an entry does not shift the entries still to be
        // checked.
        for (int i = votableLaws.size() - 1; i >= 0; i--) {
            Law law = votableLaws.get(i);
            if (!isDangerous(law)) continue;
            poolLaws.removeFromExternalList(law);
        }
    }


    private void removeInvalidLawsFromList() {
        // Same backward walk; isValid only rejects a veto while there are no bids.
        for (int i = votableLaws.size() - 1; i >= 0; i--) {
            Law law = votableLaws.get(i);
            if (isValid(law)) continue;
            poolLaws.removeFromExternalList(law);
        }
    }


    /**
     * Collects each law type once, in first-seen order, so getRandomVotableLaw can choose a type
     * before a law.
     */
    private void updateTypes() {
        types.clear();
        for (Law votableLaw : votableLaws) {
            if (types.contains(votableLaw.type)) continue;
            types.add(votableLaw.type);
        }
    }


    private void updateVotableLaws() {
        // Emptying the list through the pool first keeps the last proposal's candidates out of the
        // new list.
        poolLaws.clearExternalList();

        for (LawType lawType : LawType.values()) {
            switch (lawType) {
                case veto:
                    generateNoParamsLaw(lawType);
                    break;
                case blocked_by_mob:
                    break;
                case print_money:
                    generateNoParamsLaw(lawType);
                    break;
                case forgive_debts:
                    generateNoParamsLaw(lawType);
                    break;
                case rename_city:
                    generateRenameCityLaws();
                    break;
                case declare_resource_bad:
                    generateDeclareResourceBadLaws();
                    break;
                case subsidize_fisheries:
                    generateNoParamsLaw(lawType);
                    break;
                case subsidize_iron_mining:
                    generateNoParamsLaw(lawType);
                    break;
                case cancel_previous_law:
                    generateCancelPreviousLaws();
                    break;
                case prohibit_wool_production:
                    generateNoParamsLaw(lawType);
                    break;
                default:
                    generateNoParamsLaw(lawType);
                    break;
            }
        }

        // Invalid laws go first, then laws harmful to this faction; what remains may be empty,
        // which propose checks.
        removeInvalidLawsFromList();
        removeDangerousLawsFromList();
    }


    /**
     * Integer-truncated mean over every faction except this one, e.g. counts 3 and 4 give 3. With
     * a single faction, quantity stays 0, the float division yields NaN and the cast turns it into
     * 0.
     */
    int calculateAverageRelatedBuildingsInOtherFactions(MineralType mineralType) {
        float sum = 0;
        int quantity = 0;
        for (int i = 0; i < getObjectsLayer().factionsManager.factionsQuantity; i++) {
            if (i == factionWorker.faction) continue;
            quantity++;
            sum += countRelatedBuildings(i, mineralType);
        }
        return (int) (sum / quantity);
    }


    boolean canBeVoted(Law law) {
        return getVotingManager().canBeVoted(law);
    }


    /**
     * Proposes only when there is another faction, voting is open, fewer than two bids stand and
     * none of them is this faction's.
     */
    boolean canPropose() {
        if (getObjectsLayer().factionsManager.factionsQuantity == 1) return false;

        VotingManager vm = getVotingManager();

        if (!vm.active) return false;

        if (vm.countBids() >= 2) return false;

        return !vm.hasFactionProposedLaw(factionWorker.faction);
    }


    /**
     * Returns null 40% of the time outright. Otherwise it suggests fisheries subsidies for more
     * than three fisherman huts, or else iron mining subsidies for more than three quarries. The
     * result is also null when that law was filtered out of votableLaws.
     */
    Law checkForSubsidiesLaw() {
        if (YioGdxGame.random.nextDouble() < 0.4) return null;
        AiCityReport cityReport = factionWorker.problemsWorker.cityReport;
        int numOfFishermanHuts = cityReport.mapBuildingQuantities.get(BType.fisherman_hut);
        if (numOfFishermanHuts > 3) return getVotableLaw(LawType.subsidize_fisheries);
        int numOfQuarries = cityReport.mapBuildingQuantities.get(BType.quarry);
        if (numOfQuarries > 3) return getVotableLaw(LawType.subsidize_iron_mining);
        return null;
    }


    /**
     * Goes ahead only one time in ten; it takes the first rename_city candidate, whatever faction
     * it was made for, and overwrites its target with a random opponent.
     */
    Law checkToRenameOpponent() {
        if (YioGdxGame.random.nextDouble() < 0.9) return null;
        int opponentFaction = pickRandomOpponentFaction();
        if (opponentFaction == -1) return null;
        Law law = getVotableLaw(LawType.rename_city);
        law.paramFaction = opponentFaction;
        return law;
    }


    /**
     * Runs with the difficulty's sabotage chance and seeks the declare_resource_bad candidate on
     * which this faction leans least relative to the others. Health is my related buildings over
     * the others' average; minerals the others average fewer than 3 on are skipped, and the lowest
     * health wins. Example: 2 of mine against an average of 5 gives 0.4. Health above 0.8 is
     * rejected, and with no qualifying law the result is null.
     */
    Law checkToSabotageOpponent() {
        if (YioGdxGame.random.nextDouble() > getSabotageChance()) return null;
        float healthMin = 0;
        Law bestLaw = null;
        for (Law law : votableLaws) {
            if (law.type != LawType.declare_resource_bad) continue;
            int otherBuildings = calculateAverageRelatedBuildingsInOtherFactions(law.paramBadMineralType);
            if (otherBuildings < 3) continue;
            int myBuildings = countRelatedBuildings(factionWorker.faction, law.paramBadMineralType);
            float health = (float) myBuildings / otherBuildings;
            if (bestLaw != null) {
                if (health >= healthMin) continue;
            }
            healthMin = health;
            bestLaw = law;
        }
        if (healthMin > 0.8) return null;
        return bestLaw;
    }


    /**
     * Tries its sources in a fixed order, each passing on with null: a bailout when money is low,
     * a 20% purely random pick, subsidies, renaming an opponent, sabotage, and finally a random
     * candidate.
     */
    Law chooseLawToPropose() {
        // save the ship
        if (isNearBankruptcy()) {
            // A bailout is attempted 70% of the time while near bankruptcy; if neither law
            // survived filtering, the normal choices follow.
            if (YioGdxGame.random.nextDouble() < 0.7) {
                // Half of the bailout attempts try print_money first. The others, and those that
                // find it unavailable, try forgive_debts and fall back to print_money.
                Law law = null;
                if (YioGdxGame.random.nextBoolean()) law = getVotableLaw(LawType.print_money);
                if (law == null) law = getVotableLaw(LawType.forgive_debts);
                if (law == null) law = getVotableLaw(LawType.print_money);
                if (law != null) return law;
            }
        }

        if (YioGdxGame.random.nextDouble() < 0.2) return getRandomVotableLaw();

        Law law = checkForSubsidiesLaw();
        if (law != null) return law;

        law = checkToRenameOpponent();
        if (law != null) return law;

        law = checkToSabotageOpponent();
        if (law != null) return law;

        return getRandomVotableLaw();
    }


    /**
     * Ratio of this faction's farms to the largest farm count among the others, e.g. 6 against 4
     * gives 1.5; it is 1, which isDangerous treats as not ahead, when no other faction has a farm.
     */
    float compareFarmsSituationToOtherFactions() {
        FactionsManager factionsManager = getObjectsLayer().factionsManager;
        int myFarms = 0;
        int max = 0;
        for (int i = 0; i < factionsManager.factionsQuantity; i++) {
            CityStatistics statistics = factionsManager.getStatistics(i);
            if (i == factionWorker.faction) {
                myFarms = statistics.farms;
            } else {
                max = Math.max(max, statistics.farms);
            }
        }
        if (max == 0) return 1;
        return (float) myFarms / max;
    }


    /**
     * Counts this faction's buildings that isRelated ties to the mineral.
     */
    int countRelatedBuildings(int faction, MineralType mineralType) {
        FactionsManager factionsManager = getObjectsLayer().factionsManager;
        ArrayList<Building> buildings = factionsManager.getBuildings(faction);
        int ans = 0;
        for (int i = 0; i < buildings.size(); i++) {
            if (!isRelated(buildings.get(i), mineralType)) continue;
            ans++;
        }
        return ans;
    }


    /**
     * Fights a harmful law only while it leads and costs no more than maxDeny. This faction needs
     * a bid of its own, since catchUp raises that bid; the random extra here (40 to 99 raises) is
     * far larger than in raise.
     */
    void deny() {
        VotingManager vm = getVotingManager();
        if (!vm.active) return; // currently inactive

        VotingBid myBid = getProposedBid();
        if (myBid == null) return; // I have not proposed anything

        VotingBid mostDangerousBid = findMostDangerousBid();
        if (mostDangerousBid == null) return; // everything is safe, no need to deny the best one

        if (mostDangerousBid != vm.detectWinner()) return; // most dangerous bid is not a first place

        if (mostDangerousBid.price > maxDeny) return; // that's too expensive

        catchUp(myBid, mostDangerousBid, YioGdxGame.random.nextInt(60) + 40);
    }


    /**
     * Highest-priced bid whose law isDangerous judges harmful to this faction; null bid slots are
     * skipped and ties keep the earlier bid.
     */
    VotingBid findMostDangerousBid() {
        VotingBid ans = null;

        for (VotingBid bid : getVotingManager().bids) {
            if (bid == null) continue;
            if (!isDangerous(bid.law)) continue;
            if (ans == null || bid.price > ans.price) {
                ans = bid;
            }
        }

        return ans;
    }


    /**
     * Scales the limits in updateMaxPrice: unlisted difficulties keep 1, while normal, easy and
     * absent cut them to 75%, 50% and 25%.
     */
    double getDifficultyLimitMultiplier() {
        switch (getObjectsLayer().getDifficulty()) {
            default:
                return 1;
            case normal:
                return 0.75;
            case easy:
                return 0.5;
            case absent:
                return 0.25;
        }
    }


    VotingBid getProposedBid() {
        return getVotingManager().getBidByFaction(factionWorker.faction);
    }


    /**
     * Chooses a type uniformly, then a candidate of that type uniformly, so types with many
     * candidates, such as declare_resource_bad, are not favoured. Requires a non-empty
     * votableLaws, which propose checks.
     */
    Law getRandomVotableLaw() {
        updateTypes();
        updateFilteredList(types.get(YioGdxGame.random.nextInt(types.size())));
        return filteredList.get(YioGdxGame.random.nextInt(filteredList.size()));
    }


    /**
     * Probability that checkToSabotageOpponent goes ahead: 1 for unlisted difficulties, down to
     * 0.1 for absent.
     */
    double getSabotageChance() {
        switch (getObjectsLayer().getDifficulty()) {
            default:
                return 1;
            case normal:
                return 0.8;
            case easy:
                return 0.6;
            case absent:
                return 0.1;
        }
    }


    /**
     * First candidate of the given type, or null if none survived filtering.
     */
    Law getVotableLaw(LawType type) {
        for (Law law : votableLaws) {
            if (law.type != type) continue;
            return law;
        }
        return null;
    }


    /**
     * Judges whether passing a law would hurt this faction; it filters this faction's own
     * candidates and selects the bids to deny. Unless this faction is near bankruptcy, print_money
     * counts as harmful while timeSinceMatchStarted is below 420, and forgive_debts counts as
     * harmful always.
     */
    boolean isDangerous(Law law) {
        switch (law.type) {
            case veto:
            case blocked_by_mob:
            case rename_city:
            case subsidize_fisheries:
            case subsidize_iron_mining:
            case cancel_previous_law:
            default:
                return false;
            case print_money:
                if (isNearBankruptcy()) return false;
                return getObjectsLayer().timeSinceMatchStarted < 420;
            case forgive_debts:
                return !isNearBankruptcy();
            // Harmful when this faction has more than 0.9 of the others' average related
            // buildings, e.g. 10 against 10 gives 1.0; an average of 0 always counts as harmful
            // and also avoids dividing by zero.
            case declare_resource_bad:
                int myBuildings = countRelatedBuildings(factionWorker.faction, law.paramBadMineralType);
                int otherBuildings = calculateAverageRelatedBuildingsInOtherFactions(law.paramBadMineralType);
                if (otherBuildings == 0) return true;
                float relation = (float) myBuildings / otherBuildings;
                return relation > 0.9f;
            // Harmful when this faction has more farms than every other faction.
            case prohibit_wool_production:
                float compare = compareFarmsSituationToOtherFactions();
                return compare > 1;
        }
    }


    /**
     * Money threshold that enables bailout proposals and changes whether print_money and
     * forgive_debts count as harmful.
     */
    boolean isNearBankruptcy() {
        return getObjectsLayer().factionsManager.getCityData(factionWorker.faction).money < 25000;
    }


    /**
     * Ties extractors to the single mineral they produce, and factories to their recipe's output
     * and inputs; a factory without a recipe is unrelated.
     */
    boolean isRelated(Building building, MineralType mineralType) {
        switch (building.type) {
            default:
                return false;
            case quarry:
                return mineralType == MineralType.iron;
            case fisherman_hut:
                return mineralType == MineralType.fish;
            case farm:
                return mineralType == MineralType.wool;
            case sawmill:
                return mineralType == MineralType.timber;
            case factory:
                Recipe recipe = getObjectsLayer().recipesManager.getRecipe(building.specialty);
                if (recipe == null) return false;
                return recipe.output == mineralType || recipe.input.contains(mineralType);
        }
    }


    /**
     * Only a veto has a precondition: at least one bid must already exist.
     */
    boolean isValid(Law law) {
        switch (law.type) {
            case veto:
                return getVotingManager().countBids() > 0;
            case declare_resource_bad:
            case blocked_by_mob:
            case print_money:
            case forgive_debts:
            case rename_city:
            case subsidize_fisheries:
            case subsidize_iron_mining:
            case cancel_previous_law:
            case prohibit_wool_production:
            default:
                return true;
        }
    }


    /**
     * Each timer decides on its own when to fire its action.
     */
    void moveActually() {
        repeatPropose.move();
        repeatRaise.move();
        repeatDeny.move();
    }


    void moveVisually() {

    }


    public void onAdvancedStuffCreated() {

    }


    /**
     * Rerolls the limits after loading, because maxPrice depends on whether the faction already
     * holds a bid.
     */
    public void onImported() {
        updateMaxPrice();
    }


    /**
     * Draws random faction indices until one differs from this faction, giving up after 500 tries;
     * returns -1 when there is no opponent.
     */
    int pickRandomOpponentFaction() {
        int quantity = getObjectsLayer().factionsManager.factionsQuantity;
        if (quantity < 2) return -1;

        int c = 500;
        while (c-- > 0) {
            int faction = YioGdxGame.random.nextInt(quantity);
            if (faction == factionWorker.faction) continue;
            return faction;
        }

        return -1;
    }


    void propose() {
        if (!canPropose()) return;

        updateVotableLaws();
        if (votableLaws.size() == 0) return;

        // Captured before the new bid is added, so checkToNotifyOnPropose can tell whether the
        // lead changed.
        VotingBid winnerBid = getVotingManager().detectWinner(); // best bid

        Law law = chooseLawToPropose();
        getVotingManager().add(law, factionWorker.faction);
        // The chosen law now belongs to the bid, so it leaves the candidate list.
        votableLaws.remove(law);

        raiseSlightlyOnPropose();
        // Limits are rerolled after the bid exists, so maxPrice becomes nonzero here.
        updateMaxPrice();
        checkToNotifyOnPropose(winnerBid);
    }


    /**
     * Chases first place only while the leader's price is within maxPrice, adding 0 to 24 random
     * raises on top of the gap.
     */
    void raise() {
        VotingManager vm = getVotingManager();
        if (!vm.active) return; // currently inactive

        VotingBid myBid = getProposedBid();
        if (myBid == null) return; // I have not proposed anything

        VotingBid winner = vm.detectWinner();
        if (winner == null) return;

        if (winner == myBid) return; // I already am the winner

        if (winner.price > maxPrice) return; // that's too expensive

        catchUp(myBid, winner, 25);
    }


    void updateFilteredList(LawType type) {
        filteredList.clear();

        // 'votableLaws' is already clean
        // so here i must remove laws of non-needed type
        for (Law law : votableLaws) {
            if (law.type != type) continue;
            filteredList.add(law);
        }
    }


    /**
     * maxDeny starts at 10000 plus a random amount below 5000 + 20 × timeSinceMatchStarted, so it
     * grows as the match goes on; with no bid, the method returns before any scaling. maxPrice
     * rolls 3000 to 5499 and is multiplied by 5 a quarter of the time. Both are then scaled by the
     * difficulty multiplier, truncated back to int, e.g. 4000 × 0.75 = 3000. On difficulties whose
     * ordinal exceeds 1, a 5% roll multiplies both by 10.
     */
    public void updateMaxPrice() {
        maxDeny = 10000 + YioGdxGame.random.nextInt(5000 + 20 * getObjectsLayer().timeSinceMatchStarted);
        maxPrice = 0;
        if (getProposedBid() == null) return;

        maxPrice = 3000 + YioGdxGame.random.nextInt(2500);
        if (YioGdxGame.random.nextDouble() < 0.25) {
            maxPrice *= 5;
        }

        maxDeny *= getDifficultyLimitMultiplier();
        maxPrice *= getDifficultyLimitMultiplier();

        if (getObjectsLayer().getDifficulty().ordinal() > 1) {
            if (YioGdxGame.random.nextDouble() < 0.05) {
                maxDeny *= 10;
                maxPrice *= 10;
            }
        }
    }
}
