/*
 * Simulates a stock market of QUANTITY companies whose share prices follow how often their
 * favorite mineral types appear in the statistics traces. moveActually drives three RepeatYio
 * timers with periods 180, 120 and 60 that run the pipeline: popularity per type, then each
 * company's dynamics from its favorites, then price changes from the dynamics. maxPrice records
 * the highest price reached and raises the price floor used by updateDynamics. Factions trade
 * shares through the buy and sell handlers, and encode/decode store each company as a
 * "!"-terminated record.
 */
package yio.tro.meow.game.general.city;

import java.util.HashMap;
import java.util.Map;

import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.game.general.laws.ModType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.name_generator.NameGenerator;

public class CompaniesManager extends AbstractGameplayManager {


    /**
     * initCompanies gives each company an id equal to its index, so getCompany is a direct array
     * lookup.
     */
    public Company[] companies; // from id
    public HashMap<MineralType, Float> mapPopularity;
    public static final int QUANTITY = 4;
    public static final int STARTING_PRICE = 80;
    RepeatYio<CompaniesManager> repeatUpdatePopularity;
    RepeatYio<CompaniesManager> repeatUpdateDynamics;
    RepeatYio<CompaniesManager> repeatUpdatePrices;
    /**
     * Highest price set since this manager was created; only updatePrices raises it, and it is
     * neither saved nor reset.
     */
    float maxPrice;


    public CompaniesManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        initCompanies();
        initMapPopularity();
        initRepeats();
    }


    private void initCompanies() {
        companies = new Company[QUANTITY];
        NameGenerator nameGenerator = createNameGenerator();
        int id = 0;
        for (int i = 0; i < companies.length; i++) {
            companies[i] = new Company(this);
            companies[i].id = id++;
            companies[i].name = nameGenerator.generate().toUpperCase();
            companies[i].price = STARTING_PRICE + 15 * Yio.getRTSV();
            companies[i].randomizeFavorites();
            // Must follow the id assignment, because the plot color is chosen by id.
            companies[i].updatePlotColor();
        }
    }


    private void initMapPopularity() {
        mapPopularity = new HashMap<>();
        for (MineralType mineralType : MineralType.values()) {
            mapPopularity.put(mineralType, 0f);
        }
    }


    private void initRepeats() {
        repeatUpdatePopularity = new RepeatYio<CompaniesManager>(this, 180) {
            @Override
            public void performAction() {
                parent.updateMapPopularity();
            }
        };
        repeatUpdateDynamics = new RepeatYio<CompaniesManager>(this, 120) {
            @Override
            public void performAction() {
                parent.updateDynamics();
            }
        };
        repeatUpdatePrices = new RepeatYio<CompaniesManager>(this, 60) {
            @Override
            public void performAction() {
                parent.updatePrices();
            }
        };
    }


    /**
     * Divides each value by the mean and takes the square root, so a type at the mean maps to 1.
     * Example: values 0.2 and 0.05 give mean 0.125, then sqrt(1.6) ≈ 1.26 and sqrt(0.4) ≈ 0.63. A
     * zero mean leaves the raw values untouched.
     */
    private void normalizeMapPopularity() {
        float sum = 0;
        for (float val : mapPopularity.values()) {
            sum += val;
        }
        float mean = sum / mapPopularity.size();
        if (mean == 0) return;
        for (Map.Entry<MineralType, Float> entry : mapPopularity.entrySet()) {
            float sqrt = (float) Math.sqrt(entry.getValue() / mean);
            entry.setValue(sqrt);
        }
    }


    /**
     * Average normalized popularity of the company's favorites; about 1 means average demand,
     * which updateDynamics turns into zero dynamics.
     */
    float calculatePopularity(Company company) {
        float res = 0;
        for (MineralType mineralType : company.favorites) {
            res += mapPopularity.get(mineralType);
        }
        return res / company.favorites.size();
    }


    /**
     * Share of the favorite type in the sum of all traces across every statistics package.
     * Example: 30 out of 120 gives 0.25; with no traces at all the result is 0.
     */
    float calculatePopularityRaw(MineralType favorite) {
        int totalSum = 0;
        int favoriteSum = 0;
        for (SmPackage smPackage : objectsLayer.statisticsManager.map.values()) {
            for (SmTrace trace : smPackage.traces) {
                totalSum += trace.sum;
                if (trace.mineralType != favorite) continue;
                favoriteSum += trace.sum;
            }
        }
        if (totalSum == 0) return 0;
        return (float) favoriteSum / (float) totalSum;
    }


    /**
     * A crash is possible only at a price of 300 or more, with a nonzero oldest plotted value, and
     * at 1.3 times that value or more; it then happens with a 10% chance. Example: oldest 250 and
     * price 330 pass, since 330 ≥ 325.
     */
    boolean checkForBlackSwan(Company company) {
        if (company.price < 300) return false;
        float oldestValue = Scenes.economicsMenu.getOldestValue(company);
        if (oldestValue == 0) return false;
        if (company.price < oldestValue * 1.3f) return false;
        return YioGdxGame.random.nextDouble() < 0.1;
    }


    NameGenerator createNameGenerator() {
        NameGenerator nameGenerator = new NameGenerator();
        nameGenerator.addGroup("a", "a a o i e");
        nameGenerator.addGroup("b", "q r t p s f k l c b n");
        nameGenerator.addMask("babb");
        nameGenerator.addMask("baba");
        nameGenerator.addMask("abab");
        nameGenerator.addMask("bbab");
        nameGenerator.addMask("abbb");
        nameGenerator.addMask("aabb");
        nameGenerator.addMask("abb");
        return nameGenerator;
    }


    /**
     * Strings shorter than 5 are ignored. Records are split on "!" and fields on spaces, in the
     * order id, name, price, favorites, and records with fewer than 3 fields are skipped.
     * Generated names use only letters, so they hold no space that would shift the fields.
     */
    public void decode(String encoded) {
        if (encoded.length() < 5) return;
        String[] split1 = encoded.split("!");
        for (String s : split1) {
            String[] split2 = s.split(" ");
            if (split2.length < 3) continue;
            Company company = getCompany(Integer.valueOf(split2[0]));
            company.name = split2[1];
            company.price = Float.valueOf(split2[2]);
            company.decodeFavorites(split2[3]);
        }
    }


    @Override
    public void dispose() {

    }


    /**
     * Keeps names, ids and colors; only prices and favorites start over, and maxPrice stays as it
     * was.
     */
    public void doResetPrices() {
        for (int i = 0; i < companies.length; i++) {
            companies[i].price = STARTING_PRICE + 15 * Yio.getRTSV();
            companies[i].randomizeFavorites();
        }
        showInConsole();
    }


    @Override
    public String encode() {
        StringBuilder stringBuilder = new StringBuilder();
        for (Company company : companies) {
            stringBuilder.append(company.encode());
            stringBuilder.append("!");
        }
        return stringBuilder.toString();
    }


    public Company getCompany(int id) {
        return companies[id];
    }


    float getCurrentScale() {
        // Grows linearly with match time: 1 at the start, 2 once timeSinceMatchStarted reaches
        // 100.
        return 1 + 0.01f * objectsLayer.timeSinceMatchStarted;
    }


    /**
     * Current highest price, unlike the maxPrice field, which keeps the highest price ever
     * reached.
     */
    public float getMaxPrice() {
        float res = 0;
        for (Company company : companies) {
            if (company.price > res) {
                res = company.price;
            }
        }
        return res;
    }


    @Override
    public void moveActually() {
        repeatUpdatePopularity.move();
        repeatUpdateDynamics.move();
        repeatUpdatePrices.move();
    }


    @Override
    public void moveVisually() {

    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    /**
     * Example: at a price of 100 the purchase price is 105, so 3 shares cost 315. If the faction
     * has less money, nothing changes.
     */
    public void onFactionRequestedToBuyStock(int faction, Company company, int amount) {
        CityData cityData = objectsLayer.factionsManager.getCityData(faction);
        int cost = company.getPurchasePrice() * amount;
        if (cityData.money < cost) return;
        cityData.subtractMoney(cost);
        cityData.increaseStock(company.id, cost, amount);
        objectsLayer.expensesManager.onMoneySpent(faction, ExpenseType.other, cost);
    }


    /**
     * Sells every share the faction holds. Example: at a price of 100 the sale price is 95, so 4
     * shares pay 380.
     */
    public void onFactionRequestedToSellStock(int faction, Company company) {
        CityData cityData = objectsLayer.factionsManager.getCityData(faction);
        int amount = cityData.getStock(company.id);
        if (amount == 0) return;
        int price = company.getSalePrice() * amount;
        cityData.resetStock(company.id);
        cityData.increaseMoney(price);
        objectsLayer.goalsManager.onMoneyRaisedOnStockMarket(faction, price);
    }


    public void showInConsole() {
        System.out.println();
        System.out.println("CompaniesManager.showInConsole");
        for (Company company : companies) {
            System.out.println("- " + company);
        }
    }


    public void showMapPopularityInConsole() {
        System.out.println();
        System.out.println("CompaniesManager.showMapPopularityInConsole");
        for (Map.Entry<MineralType, Float> entry : mapPopularity.entrySet()) {
            System.out.println(entry.getKey() + ": " + Yio.roundUp(entry.getValue()));
        }
    }


    /**
     * Dynamics is popularity minus 1, so favorites with average demand give 0, which is then
     * replaced by 0.3 times Yio.getRTSV(). A company priced below max(scale × 40, maxPrice / 5)
     * gets a fixed upward 0.4. Example: with scale 1 and maxPrice 500 the floor is 100. The law
     * multiplies only positive dynamics by 5.
     */
    void updateDynamics() {
        for (Company company : companies) {
            company.dynamics = calculatePopularity(company) - 1;
            if (company.dynamics == 0) {
                company.dynamics = 0.3f * Yio.getRTSV();
            }
            if (company.price < Math.max(getCurrentScale() * 40, maxPrice / 5)) {
                company.dynamics = 0.4f;
            }
            if (LawsManager.isEnabled(ModType.bad_contracts_good_stock)) {
                if (company.dynamics > 0) {
                    company.dynamics *= 5;
                }
            }
        }
    }


    void updateMapPopularity() {
        for (Map.Entry<MineralType, Float> entry : mapPopularity.entrySet()) {
            float calculatePopularityRaw = calculatePopularityRaw(entry.getKey());
            // The 0.001 floor keeps every value positive, so the mean used in normalization is
            // never zero.
            if (calculatePopularityRaw < 0.001f) {
                calculatePopularityRaw = 0.001f;
            }
            entry.setValue(calculatePopularityRaw);
        }
        normalizeMapPopularity();
    }


    void updatePrices() {
        for (Company company : companies) {
            float margin = getCurrentScale();
            float boost = 1 + 4 * Yio.getRTSV();
            // Example: scale 1.5, dynamics 0.4 and boost 1 give a rise of 2.4; a 1-in-100 roll
            // multiplies the change by 10.
            float deltaPrice = 4 * margin * company.dynamics * boost;
            if (YioGdxGame.random.nextInt(100) == 0) {
                deltaPrice *= 10;
            }
            if (checkForBlackSwan(company)) {
                // A crash replaces the normal change with a drop of 25% to 50% of the current
                // price.
                double karma = 0.25 + 0.25 * YioGdxGame.random.nextDouble();
                deltaPrice = (float) -Math.abs(karma * company.price);
            }
            company.price += deltaPrice;
            // The price never falls below 1, which keeps the buy and sell prices positive.
            if (company.price < 1) {
                company.price = 1;
            }
            if (company.price > maxPrice) {
                maxPrice = company.price;
            }
        }
        // Runs once after all companies have changed, so the menu sees a full set of new prices.
        Scenes.economicsMenu.onStockUpdated();
    }
}
