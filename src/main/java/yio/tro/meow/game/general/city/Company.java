/*
 * One listed company: its name, share price, favorite mineral types that CompaniesManager turns
 * into popularity, its transient dynamics and its plot color. The float price becomes integer buy
 * and sell prices with a spread of 5% (at least 1) on each side. encode writes id, name, price and
 * the ">"-joined favorites separated by spaces, matching the field order CompaniesManager.decode
 * reads.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;
import java.util.Arrays;

import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.menu.elements.plot_view.PlotColor;

public class Company implements Encodeable {


    public String name;
    CompaniesManager companiesManager;
    public float price;
    public ArrayList<MineralType> favorites;
    /**
     * Left out of encode; updateDynamics recomputes it on its timer.
     */
    public float dynamics; // not saved
    public PlotColor color;
    public int id;


    public Company(CompaniesManager companiesManager) {
        this.companiesManager = companiesManager;
        id = -1;
        name = "";
        price = 0;
        favorites = new ArrayList<>();
        dynamics = 0;
    }


    /**
     * 25% of picks come from the advanced types and the rest from the basic ones; repeats are
     * allowed, so a type can appear twice in favorites.
     */
    private MineralType pickRandomMineralTypeForFavorites() {
        MineralType[] arr = MineralsManager.basicTypes;
        if (YioGdxGame.random.nextDouble() < 0.25) {
            arr = MineralsManager.advancedTypes;
        }
        return arr[YioGdxGame.random.nextInt(arr.length)];
    }


    /**
     * Buys one unit fewer than the money covers, but at least 1. Example: 1000 at a unit price of
     * 105 gives 9 - 1 = 8.
     */
    public int calculateQuantityToSpendCertainAmount(int moneyToSpend) {
        int unitPrice = getPurchasePrice();
        if (unitPrice == 0) return 1;
        int n = moneyToSpend / unitPrice - 1;
        return Math.max(1, n);
    }


    /**
     * Each token goes through MineralType.valueOf, so an unknown name throws. The trailing ">"
     * from encodeFavorites yields no empty token, because split drops trailing empty strings.
     */
    void decodeFavorites(String encoded) {
        favorites.clear();
        String[] split = encoded.split(">");
        for (String s : split) {
            MineralType mineralType = MineralType.valueOf(s);
            favorites.add(mineralType);
        }
    }


    @Override
    public String encode() {
        return id +
                " " + name +
                " " + Yio.roundUp(price, 4) +
                " " + encodeFavorites();
    }


    String encodeFavorites() {
        if (favorites.size() == 0) return "-";
        StringBuilder stringBuilder = new StringBuilder();
        for (MineralType mineralType : favorites) {
            stringBuilder.append(mineralType);
            stringBuilder.append(">");
        }
        return stringBuilder.toString();
    }


    /**
     * Number of this company's shares held by the human faction's city data.
     */
    public int getHumanActionsQuantity() {
        return companiesManager.objectsLayer.factionsManager.getHumanCityData().getStock(id);
    }


    /**
     * Example: price 100.7 gives margin 5 and a purchase price of (int) 105.7 = 105; price 10
     * gives margin max(1, 0) = 1 and 11.
     */
    public int getPurchasePrice() {
        int margin = Math.max(1, (int) (0.05 * price));
        return (int) (price + margin);
    }


    /**
     * Example: price 10 gives 9; the result is never below 0.
     */
    public int getSalePrice() {
        int margin = Math.max(1, (int) (0.05 * price));
        return (int) Math.max(0, price - margin);
    }


    void randomizeFavorites() {
        favorites.clear();
        // Picks 1 to 3 favorites.
        int n = 1 + YioGdxGame.random.nextInt(3);
        for (int i = 0; i < n; i++) {
            favorites.add(pickRandomMineralTypeForFavorites());
        }
    }


    void showInConsole() {
        System.out.println();
        System.out.println("Company.showInConsole");
        System.out.println(name + " id" + id);
        System.out.println("price = " + Yio.roundUp(price));
        System.out.println("favorites = " + Arrays.toString(favorites.toArray()));
    }


    @Override
    public String toString() {
        return "[" + name +
                ": id" + id +
                " " + MoneySymbol.getInstance().wrap((int) price) +
                " " + Arrays.toString(favorites.toArray()) +
                "]";
    }


    public void updatePlotColor() {
        // The id must be a valid index into PlotColor; the -1 set by the constructor would throw.
        color = PlotColor.values()[id];
    }
}
