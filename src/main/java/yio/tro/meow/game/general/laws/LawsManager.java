/*
 * Tracks passed laws and turns them into gameplay effects that other managers read through static
 * flags, mapMods and the multiplier getters. A law enters through pass(), which updates the
 * economics menu and notifies the player, then addLaw() stores it and applies its lasting flag in
 * onAdded(), and finally onPassed() applies one-time effects such as money, annoyance or demand
 * changes. Cancelling goes through a cancel_previous_law law, whose onPassed() branch removes both
 * laws and reverses flags in onCanceled(). encode() and decode() save the list; decoding replays
 * only onAdded(), so one-time effects are not repeated on load. moveActually() drives the holiday
 * timeout and the delayed modifiers notice.
 */
package yio.tro.meow.game.general.laws;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.BTraits;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.Company;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.city.Recipe;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;

public class LawsManager extends AbstractGameplayManager {

    /**
     * Static so other classes can read them without a reference to this manager; each new instance
     * resets them to false in its constructor.
     */
    public static boolean clothOnTrees, subsidizeFisheries, subsidizeIronMining, woolProductionProhibited;
    public static boolean censorship, newspaperBanned, laborUnions, salariesRaised, holiday;
    /**
     * Instance flags read only by getPriceMultiplier, where they scale building prices in opposite
     * directions.
     */
    boolean livingConditionsImproved, livingConditionsDeteriorated;
    /**
     * Counts print_money laws applied through onAdded; each one adds 7 to the maintenance factor
     * and 2 to the price factor.
     */
    public static int moneyPrinted;
    public static final double HOLIDAY_SLOW_DOWN = 1.25;
    /**
     * One entry per ModType, all false after initMods(); onAdded sets modifier entries to true and
     * nothing here sets one back to false.
     */
    public static HashMap<ModType, Boolean> mapMods;
    public ArrayList<Law> passedLaws;
    int currentId;
    /**
     * A list rather than a set: a mineral declared bad twice appears twice, and cancelling one of
     * those laws removes a single entry, so the mineral stays declared bad.
     */
    ArrayList<MineralType> badMinerals;
    /**
     * Demand shift per declare_resource_bad law: subtracted when the law passes and added back
     * when it is cancelled.
     */
    private float demandDelta;
    RepeatYio<LawsManager> repeatDisableHoliday;
    /**
     * Set by generateModifiers; cleared once the notice is shown or when laws are disabled.
     */
    boolean readyToShowMessageAboutModifiers;


    public LawsManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        passedLaws = new ArrayList<>();
        currentId = 0;
        badMinerals = new ArrayList<>();
        demandDelta = 0.3f;

        // static stuff initialization
        clothOnTrees = false;
        moneyPrinted = 0;
        livingConditionsImproved = false;
        livingConditionsDeteriorated = false;
        holiday = false;
        woolProductionProhibited = false;
        subsidizeIronMining = false;
        subsidizeFisheries = false;
        salariesRaised = false;
        censorship = false;
        laborUnions = false;
        newspaperBanned = false;

        // mapMods is static, so rebuilding it here also clears modifiers left over from an earlier
        // instance.
        initMods();
        initRepeats();
    }


    private void initRepeats() {
        // checkToDisableHoliday is reached only through this repeat, whose move() is called from
        // moveActually().
        repeatDisableHoliday = new RepeatYio<LawsManager>(this, 300) {
            @Override
            public void performAction() {
                parent.checkToDisableHoliday();
            }
        };
    }


    /**
     * The holiday ends once 30 units of timeSinceMatchStarted have passed since the newest
     * announce_holiday law's passTime; getLaw(LawType) scans from the end, so a repeated holiday
     * restarts the window. Example: passed at 100, still on at 129, off at a check at 130 or
     * later. If no such law remains, the flag drops at once.
     */
    private void checkToDisableHoliday() {
        if (!holiday) return;
        Law holidayLaw = getLaw(LawType.announce_holiday);
        if (holidayLaw == null) {
            holiday = false;
            return;
        }
        if (objectsLayer.timeSinceMatchStarted - holidayLaw.passTime < 30) return;
        holiday = false;
    }


    private static void initMods() {
        mapMods = new HashMap<>();
        for (ModType modType : ModType.values()) {
            mapMods.put(modType, false);
        }
    }


    /**
     * Waits until at least 5 units of match time have passed, then shows the notice once.
     */
    private void checkToShowMessageAboutModifiers() {
        if (!readyToShowMessageAboutModifiers) return;
        if (objectsLayer.timeSinceMatchStarted < 5) return;

        readyToShowMessageAboutModifiers = false;
        say(MessageType.neutral, "some_laws_were_passed_in_advance");
    }


    /**
     * Called after decode so new ids start 10 past the largest loaded one; with no laws getMaxId()
     * returns 0, giving 10.
     */
    private void updateCurrentIdByMaxId() {
        currentId = getMaxId() + 10;
    }


    /**
     * Relies on initMods() having stored every ModType; an absent key would make the Boolean
     * unboxing throw.
     */
    public static boolean isEnabled(ModType modType) {
        return mapMods.get(modType);
    }


    /**
     * Only the eight modifier law types map to a ModType; every other type yields null, so onAdded
     * calls this only for those eight.
     */
    public static ModType convertToModType(LawType lawType) {
        switch (lawType) {
            default:
                return null;
            case sabotage_parliament:
                return ModType.parliament_sabotage;
            case low_rise_development:
                return ModType.more_houses;
            case tax_maneuver:
                return ModType.bad_contracts_good_stock;
            case no_alcohol:
                return ModType.annoyance_does_not_decrease;
            case subsidize_immigration:
                return ModType.population_growth_doubled;
            case monopoly:
                return ModType.shrink_demand;
            case acceleration:
                return ModType.earn_by_building_houses;
            case enlightenment:
                return ModType.political_engagement_increased;
        }
    }


    /**
     * Farms are blocked while wool production is prohibited; every other building type is always
     * allowed.
     */
    public boolean canBeActivated(Building building) {
        switch (building.type) {
            default:
                return true;
            case farm:
                return !woolProductionProhibited;
        }
    }


    /**
     * Because this switches on ordinals, reordering LawType changes which laws are cancelable: the
     * listed ordinals return false and all others return true.
     */
    public static boolean canBeCanceled(LawType lawType) {
        // case labels are LawType ordinals
        switch (lawType.ordinal()) {
            default:
                return true;
            case 0:
            case 2:
            case 4:
            case 8:
            case 9:
            case 11:
            case 16:
            case 19:
            case 22:
                return false;
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                return false;
        }
    }


    /**
     * Returns true only for the seven listed types; nothing in this class checks it before pass().
     */
    public static boolean canBePassedManyTimes(LawType lawType) {
        switch (lawType) {
            default:
                return false;
            case declare_resource_bad:
            case cancel_previous_law:
            case rename_city:
            case veto:
            case clear_reputation:
            case print_money:
            case announce_holiday:
                return true;
        }
    }


    /**
     * Runs only when laws are enabled and difficulty is hard, then with probability 0.2, since
     * nextDouble() above 0.2 returns. quantity is 0, 1 or 2 and 0 ends early, so laws are passed
     * on about 2 in 15 hard calls. Types are drawn with replacement, so one modifier can be passed
     * twice; its map entry just stays true. These laws keep id and passTime at -1 from reset().
     */
    public void generateModifiers(Random random) {
        if (objectsLayer.simplificationManager.isDisabled(FeatureType.laws)) return;
        if (objectsLayer.getDifficulty() != Difficulty.hard) return;
        if (random.nextDouble() > 0.2) return;
        int quantity = random.nextInt(3); // [0;2]
        if (quantity == 0) return;
        LawType[] modifiersArray = getModifiersArray();
        for (int i = 0; i < quantity; i++) {
            Law law = new Law();
            law.type = modifiersArray[random.nextInt(modifiersArray.length)];
            pass(law);
        }
        readyToShowMessageAboutModifiers = true;
    }


    LawType[] getModifiersArray() {
        return new LawType[]{
                LawType.subsidize_immigration,
                LawType.no_alcohol,
                LawType.enlightenment,
                LawType.low_rise_development,
                LawType.tax_maneuver,
                LawType.sabotage_parliament,
                LawType.monopoly,
                LawType.acceleration
        };
    }


    /**
     * Applies the lasting part of a law: flags, mapMods entries, the bad-mineral list or the
     * deputy price. It also runs for every law restored by decode, so one-time rewards belong in
     * onPassed instead.
     */
    void onAdded(Law law) {
        switch (law.type) {
            default:
                System.out.println("LawsManager.onAdded: not specified, type = " + law.type);
                break;
            case clothes_grow_on_trees:
                clothOnTrees = true;
                break;
            case declare_resource_bad:
                badMinerals.add(law.paramBadMineralType);
                break;
            case cancel_previous_law:
                break;
            case rename_city:
                // not affected
                break;
            case veto:
                break;
            case introduce_censorship:
                censorship = true;
                break;
            case ban_newspaper:
                newspaperBanned = true;
                break;
            case double_newspaper:
                objectsLayer.newsManager.onDoubleNewspaperLawPassed();
                break;
            case blocked_by_mob:
                break;
            case no_alcohol:
            case sabotage_parliament:
            case monopoly:
            case tax_maneuver:
            case acceleration:
            case low_rise_development:
            case subsidize_immigration:
            case enlightenment:
                ModType modType = convertToModType(law.type);
                mapMods.put(modType, true);
                break;
            case establish_labor_unions:
                laborUnions = true;
                break;
            case subsidize_fisheries:
                subsidizeFisheries = true;
                break;
            case subsidize_iron_mining:
                subsidizeIronMining = true;
                break;
            case prohibit_wool_production:
                woolProductionProhibited = true;
                // Farms that are already active get deactivated here; canBeActivated keeps them
                // off while the flag stays set.
                for (Building building : objectsLayer.buildingsManager.buildings) {
                    if (building.isNot(BType.farm)) continue;
                    building.deactivate();
                }
                break;
            case prohibit_getting_annoyed:
                // not affected
                break;
            case double_stock_prices:
                // not affected
                break;
            case lower_salaries_of_deputies:
                objectsLayer.votingManager.defaultPrice = 25000;
                break;
            case clear_reputation:
                // not affected
                break;
            case print_money:
                // A counter rather than a flag because print_money can be passed many times, and
                // each pass raises both multipliers further.
                moneyPrinted++;
                break;
            case improve_living_conditions:
                livingConditionsImproved = true;
                break;
            case deteriorate_living_conditions:
                livingConditionsDeteriorated = true;
                break;
            case announce_holiday:
                holiday = true;
                break;
            case raise_salaries:
                salariesRaised = true;
                break;
            case forgive_debts:
                // not affected
                break;
        }
    }


    /**
     * Applies to every city, human or not, and shows a single message for the whole change.
     */
    void decreaseAnnoyance(int value) {
        for (CityData cityData : objectsLayer.factionsManager.mapCityData.values()) {
            cityData.changeAnnoyance(-value);
        }
        String msg = LanguagesManager.getInstance().getString("annoyance_decrease");
        msg = msg.replace("[value]", "" + value);
        say(MessageType.good, msg);
    }


    /**
     * Each city loses a share of its own annoyance, truncated by the int cast: ratio 0.5 with
     * annoyance 7 removes 3. Each human-owned city gets its own message with its own amount.
     */
    void decreaseAnnoyanceByRatio(double ratio) {
        for (CityData cityData : objectsLayer.factionsManager.mapCityData.values()) {
            int anValue = (int) (ratio * cityData.annoyance);
            cityData.changeAnnoyance(-anValue);
            if (objectsLayer.factionsManager.isHuman(cityData.faction)) {
                String msg = LanguagesManager.getInstance().getString("annoyance_decrease");
                msg = msg.replace("[value]", "" + anValue);
                say(MessageType.good, msg);
            }
        }
    }


    /**
     * Adds Yio.getRTSV() times 0.2 to the given delta before passing it on with false as the
     * second argument.
     */
    void changePoliticalEngagement(double delta) {
        objectsLayer.populationManager.changePoliticalEngagement((float) (delta + Yio.getRTSV() * 0.2f), false);
    }


    /**
     * Reverses onAdded by ordinal, so it also depends on LawType order. Listed ordinals without a
     * body have nothing to undo; unlisted ones only print a console line.
     */
    void onCanceled(Law law) {
        // case labels are LawType ordinals
        switch (law.type.ordinal()) {
            default:
                System.out.println("LawsManager.onCanceled: not specified");
                break;
            case 10:
                clothOnTrees = false;
                break;
            // Removes one matching entry from badMinerals and adds demandDelta back to that
            // mineral's demand, mirroring the decrease made in onPassed.
            case 1:
                badMinerals.remove(law.paramBadMineralType);
                float demand = objectsLayer.demandManager.getDemand(law.paramBadMineralType);
                objectsLayer.demandManager.setDemand(law.paramBadMineralType, demand + demandDelta);
                String msg = LanguagesManager.getInstance().getString("demand_increased");
                msg = msg.replace("[resource]", LanguagesManager.getInstance().getString("" + law.paramBadMineralType).toLowerCase());
                say(MessageType.neutral, msg);
                break;
            case 0:
            case 2:
            case 16:
            case 22:
                break;
            case 18:
                censorship = false;
                break;
            case 3:
                newspaperBanned = false;
                break;
            case 14:
                subsidizeFisheries = false;
                break;
            case 17:
                laborUnions = false;
                break;
            case 13:
                subsidizeIronMining = false;
                break;
            case 12:
                woolProductionProhibited = false;
                break;
            case 4:
            case 5:
            case 8:
            case 9:
            case 11:
            case 19:
                break;
            case 6:
                livingConditionsImproved = false;
                break;
            case 7:
                livingConditionsDeteriorated = false;
                break;
            // Cancelling this one adds 20 annoyance to every city as well as clearing the flag.
            case 15:
                increaseAnnoyance(20);
                salariesRaised = false;
                break;
        }
    }


    void increaseAnnoyance(int value) {

        for (CityData cityData : objectsLayer.factionsManager.mapCityData.values()) {
            cityData.changeAnnoyance(value);
        }

        sayAboutAnnoyanceGrowth(value);
    }


    private void sayAboutAnnoyanceGrowth(int value) {
        String msg = LanguagesManager.getInstance().getString("annoyance_grow");
        msg = msg.replace("[value]", "" + value);
        say(MessageType.bad, msg);
    }


    /**
     * Base is 1.2 with raised salaries, else 1, times 7 per printed money plus 1. Extraction
     * buildings and factories pay 1.3 times more when their mineral, or the factory recipe's
     * output, is declared bad. Example: raised salaries and one print_money give 1.2 * 8 = 9.6,
     * and a factory making a bad mineral pays 9.6 * 1.3 = 12.48. A factory without a recipe gets
     * the base.
     */
    public float getMaintenanceMultiplier(Building building) {
        float baseValue = salariesRaised ? 1.2f : 1;
        baseValue *= (moneyPrinted * 7 + 1);
        switch (building.type) {
            default:
                return baseValue;
            case farm:
            case sawmill:
            case quarry:
            case fisherman_hut:
                MineralType extractedMineralType = BTraits.getExtractedMineralType(building.type);
                if (isDeclaredBad(extractedMineralType)) return baseValue * 1.3f;
                return baseValue;
            case factory:
                Recipe recipe = objectsLayer.recipesManager.getRecipe(building.specialty);
                if (recipe == null) return baseValue;
                MineralType type = recipe.output;
                if (isDeclaredBad(type)) return baseValue * 1.3f;
                return baseValue;
        }
    }


    /**
     * Base is 1 plus 2 per printed money. Improved conditions make production buildings 1.4 times
     * dearer and houses half price; deteriorated conditions do the reverse. With both flags set
     * they cancel out: with one print_money a house gives 3 / 2 * 2 = 3.
     */
    public float getPriceMultiplier(BType buildingType) {
        float baseValue = moneyPrinted * 2 + 1;
        if (livingConditionsImproved) {
            switch (buildingType) {
                default:
                    break;
                case farm:
                case storage:
                case sawmill:
                case quarry:
                case fisherman_hut:
                case factory:
                    baseValue *= 1.4f;
                    break;
                case house:
                    baseValue /= 2;
                    break;
            }
        }
        if (livingConditionsDeteriorated) {
            switch (buildingType) {
                default:
                    break;
                case farm:
                case storage:
                case sawmill:
                case quarry:
                case fisherman_hut:
                case factory:
                    baseValue /= 1.4f;
                    break;
                case house:
                    baseValue *= 2;
                    break;
            }
        }
        return baseValue;
    }


    public boolean isDeclaredBad(MineralType type) {
        return badMinerals.contains(type);
    }


    /**
     * blocked_by_mob is shown by its name alone; other laws get the law_passed prefix followed by
     * the lowercased name.
     */
    private void notifyPlayerAboutLawPass(Law law) {
        LanguagesManager languagesManager = LanguagesManager.getInstance();
        String msg = languagesManager.getString("law_passed");
        String name = objectsLayer.lawsManager.generateParameterizedName(law);
        if (law.type == LawType.blocked_by_mob) {
            say(MessageType.neutral, name);
            return;
        }
        msg += ": " + name.toLowerCase();
        say(MessageType.neutral, msg);
    }


    /**
     * While the earn_by_building_houses modifier is on, each new house adds 1000 to its faction's
     * money.
     */
    public void onBuilt(Building building) {
        if (!isEnabled(ModType.earn_by_building_houses)) return;
        if (building.isNot(BType.house)) return;
        CityData cityData = objectsLayer.factionsManager.getCityData(building.faction);
        cityData.increaseMoney(1000);
    }


    /**
     * Does nothing while laws are disabled. Order matters: addLaw runs before onPassed, so a
     * cancel_previous_law law is already in passedLaws when onPassed removes it again.
     */
    public void pass(Law law) {
        if (objectsLayer.simplificationManager.isDisabled(FeatureType.laws)) return;
        Scenes.economicsMenu.onLawPassed(law);
        notifyPlayerAboutLawPass(law);
        addLaw(law);
        onPassed(law);
    }


    /**
     * Informs newsManager first; whichever branch runs, the construction menu refreshes prices at
     * the end, because several laws change the multipliers.
     */
    private void onPassed(Law law) {
        objectsLayer.newsManager.onPassed(law);
        switch (law.type) {
            default:
                System.out.println("LawsManager.onPassed: not specified, type = " + law.type);
                break;
            case cancel_previous_law:
                // If the target id is not found, the cancel law stays in passedLaws and nothing is
                // reversed. Both removals compare by identity, since Law does not override
                // equals(Object).
                Law previousLaw = getLaw(law.paramPreviousLawId);
                if (previousLaw == null) break;
                passedLaws.remove(previousLaw);
                onCanceled(previousLaw);
                passedLaws.remove(law);
                String messageForPlayer = LanguagesManager.getInstance().getString("law_repealed");
                say(MessageType.neutral, messageForPlayer + ": " + generateParameterizedName(previousLaw).toLowerCase());
                break;
            case clothes_grow_on_trees:
                break;
            case declare_resource_bad:
                float demand = objectsLayer.demandManager.getDemand(law.paramBadMineralType);
                objectsLayer.demandManager.setDemand(law.paramBadMineralType, demand - demandDelta);
                String msg = LanguagesManager.getInstance().getString("demand_decreased");
                msg = msg.replace("[resource]", LanguagesManager.getInstance().getString("" + law.paramBadMineralType).toLowerCase());
                say(MessageType.neutral, msg);
                break;
            case rename_city:
                // Uses the city data looked up for paramFaction; annoyance rises by 5 for that
                // city only, and the growth message appears only when it is human.
                CityData cityData = objectsLayer.factionsManager.getCityData(law.paramFaction);
                cityData.randomizeName();
                objectsLayer.cityNamesManager.update();
                Scenes.economicsMenu.onCityRenamed();
                String notification = LanguagesManager.getInstance().getString("new_city_name");
                say(MessageType.neutral, notification + ": " + cityData.name);
                cityData.changeAnnoyance(5);
                if (objectsLayer.factionsManager.isHuman(cityData.faction)) {
                    sayAboutAnnoyanceGrowth(5);
                }
                break;
            case veto:
                break;
            case introduce_censorship:
                break;
            case ban_newspaper:
                break;
            case double_newspaper:
                break;
            case blocked_by_mob:
                break;
            case no_alcohol:
            case sabotage_parliament:
            case monopoly:
            case tax_maneuver:
            case acceleration:
            case low_rise_development:
            case subsidize_immigration:
            case enlightenment:
                break;
            case establish_labor_unions:
                changePoliticalEngagement(25);
                break;
            case subsidize_fisheries:
                changePoliticalEngagement(-2);
                break;
            case subsidize_iron_mining:
                changePoliticalEngagement(-2);
                break;
            case prohibit_wool_production:
                say(MessageType.bad, "farms_stop");
                break;
            case prohibit_getting_annoyed:
                increaseAnnoyance(25);
                break;
            case double_stock_prices:
                for (Company company : objectsLayer.companiesManager.companies) {
                    company.price *= 2;
                }
                say(MessageType.good, "stock_prices_doubled");
                break;
            case lower_salaries_of_deputies:
                say(MessageType.bad, "deputies_took_offense");
                break;
            case clear_reputation:
                // Sets every city's reputation to 99 outright rather than adjusting it.
                for (CityData data : objectsLayer.factionsManager.mapCityData.values()) {
                    data.reputation = 99;
                }
                say(MessageType.good, "reputation_cleared");
                break;
            case print_money:
                for (CityData data : objectsLayer.factionsManager.mapCityData.values()) {
                    data.increaseMoney(200000);
                }
                // The money message is skipped when only AI factions play, but the price warning
                // is always shown.
                if (!objectsLayer.factionsManager.aiOnly) {
                    say(MessageType.good, "+" + MoneySymbol.getInstance().wrap(200000));
                }
                say(MessageType.bad, "prices_went_up");
                break;
            case improve_living_conditions:
                decreaseAnnoyance(15);
                changePoliticalEngagement(-3);
                break;
            case deteriorate_living_conditions:
                increaseAnnoyance(15);
                break;
            case announce_holiday:
                decreaseAnnoyanceByRatio(0.5);
                say(MessageType.bad, "work_slowed_down_holiday");
                changePoliticalEngagement(-5);
                break;
            case raise_salaries:
                decreaseAnnoyance(10);
                changePoliticalEngagement(-4);
                say(MessageType.bad, "prices_went_up");
                break;
            case forgive_debts:
                // Raises each city holding 25000 or less to exactly 25000: money 10000 gets 15000
                // and money -5000 gets 30000; richer cities are skipped.
                for (CityData data : objectsLayer.factionsManager.mapCityData.values()) {
                    if (data.money > 25000) continue;
                    int add = 25000 - data.money;
                    data.increaseMoney(add);
                    if (objectsLayer.factionsManager.isHuman(data.faction)) {
                        say(MessageType.good, "+" + MoneySymbol.getInstance().wrap(add));
                    }
                }
                break;
        }
        Scenes.constructionMenu.onPricesChangedDynamically();
    }


    /**
     * Shared by pass and decode: stores the law, then applies its lasting effect.
     */
    public void addLaw(Law law) {
        passedLaws.add(law);
        onAdded(law);
    }


    public boolean isPassed(LawType lawType) {
        for (Law law : passedLaws) {
            if (law.type == lawType) return true;
        }
        return false;
    }


    /**
     * Returns the value, then increments it, so a fresh manager gives 0, 1, 2 and a manager after
     * decode starts at max id plus 10.
     */
    public int getIdForNewLaw() {
        return currentId++;
    }


    /**
     * Linear scan that returns the first law with this id, or null when there is none.
     */
    public Law getLaw(int lawId) {
        for (Law law : passedLaws) {
            if (law.id == lawId) return law;
        }
        return null;
    }


    /**
     * Scans backwards so the most recently added law of this type is returned.
     */
    public Law getLaw(LawType lawType) {
        for (int i = passedLaws.size() - 1; i >= 0; i--) {
            Law law = passedLaws.get(i);
            if (law.type == lawType) return law;
        }
        return null;
    }


    /**
     * Counts passed laws whose type canBeCanceled allows, repeated laws included.
     */
    public int getCancelableLawsQuantity() {
        int q = 0;
        for (Law law : passedLaws) {
            if (!canBeCanceled(law.type)) continue;
            q++;
        }
        return q;
    }


    /**
     * Starts at 0, so negative ids never win and an empty list gives 0.
     */
    int getMaxId() {
        int maxId = 0;
        for (Law law : passedLaws) {
            if (law.id > maxId) maxId = law.id;
        }
        return maxId;
    }


    /**
     * Builds the display name from the localized key for the type and fills [param] or [name] for
     * the three parameterized types. cancel_previous_law recurses into its target's name, but
     * falls back to the plain name when the target is missing or is itself a cancel law, which
     * keeps names from nesting. rename_city returns "-" when the faction has no city data.
     */
    public String generateParameterizedName(Law law) {
        switch (law.type) {
            default:
                return LanguagesManager.getInstance().getString("" + law.type);
            case declare_resource_bad:
                return LanguagesManager.getInstance().getString(law.type + "_param")
                        .replace("[param]", LanguagesManager.getInstance().getString("" + law.paramBadMineralType).toLowerCase());
            case cancel_previous_law:
                String string = LanguagesManager.getInstance().getString(law.type + "_param");
                Law previousLaw = getLaw(law.paramPreviousLawId);
                if (previousLaw == null || previousLaw.type == LawType.cancel_previous_law) {
                    return LanguagesManager.getInstance().getString("" + law.type);
                }
                return string.replace("[param]", generateParameterizedName(previousLaw).toLowerCase());
            case rename_city:
                string = LanguagesManager.getInstance().getString(law.type + "_param");
                CityData cityData = objectsLayer.factionsManager.getCityData(law.paramFaction);
                if (cityData == null) return "-";
                return string.replace("[name]", cityData.name);
        }
    }


    /**
     * The key goes through LanguagesManager before it is shown on the simulation overlay.
     */
    public void say(MessageType messageType, String key) {
        Scenes.simulationOverlay.say(messageType, LanguagesManager.getInstance().getString(key));
    }


    @Override
    public void moveActually() {
        // The repeat drives the holiday timeout, while the modifiers notice is checked on every
        // call.
        repeatDisableHoliday.move();
        checkToShowMessageAboutModifiers();
    }


    @Override
    public void moveVisually() {

    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    @Override
    public void dispose() {

    }


    /**
     * An empty list encodes as "-"; otherwise every law's line is followed by a comma, the last
     * one included.
     */
    @Override
    public String encode() {
        if (passedLaws.size() == 0) return "-";
        StringBuilder stringBuilder = new StringBuilder();
        for (Law law : passedLaws) {
            stringBuilder.append(law.encode());
            stringBuilder.append(",");
        }
        return stringBuilder.toString();
    }


    /**
     * Clears the list first, so a short input such as "-" leaves no laws. Tokens under 5
     * characters are skipped. Laws are re-added through addLaw, which replays the onAdded flags
     * but not the onPassed effects; currentId is then moved past the loaded ids.
     */
    public void decode(String encodedLaws) {
        passedLaws.clear();
        if (encodedLaws.length() < 6) return;
        String[] single = encodedLaws.split(",");
        for (String token : single) {
            if (token.length() < 5) continue;
            Law law = new Law();
            law.decode(token);
            addLaw(law);
        }
        updateCurrentIdByMaxId();
    }


    /**
     * Debug dump to standard output using Law.toString.
     */
    public void showInConsole() {
        System.out.println();
        System.out.println("LawsManager.showInConsole");
        if (passedLaws.size() == 0) System.out.println("passedLaws.size() = 0");
        for (Law law : passedLaws) {
            System.out.println("- " + law);
        }
    }


    /**
     * Empties the list without calling onCanceled, so flags and mapMods entries set so far keep
     * their values.
     */
    public void onLawsDisabled() {
        passedLaws.clear();
        readyToShowMessageAboutModifiers = false;
    }
}
