/*
 * Shows one company as a list row: its name, a row of icons for its favorite minerals, and buy and
 * sell buttons that turn taps into stock trades for the human city. Each move() recomputes an
 * inset inner rectangle from the row position, then places the name, its padded bounds, the icons
 * and the buttons from it. A repeat refreshes the button labels. Touch-down only highlights the
 * touched button. A click plays a sound, runs the trade in applyReaction and then tells every
 * button a reaction happened. Both touch handlers do nothing while the game is AI-only.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.Company;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.gameplay.SreData;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;

public class EmCompanyItem extends AbstractEmListItem{

    public Company company;
    public ArrayList<EciButton> buttons;
    public RenderableTextYio nameText;
    public RectangleYio internalPosition;
    public RectangleYio nameBounds;
    public float cornerRadius;
    public ArrayList<EciIcon> favoriteIcons;
    /**
     * Insets of the name text from the inner rectangle's left and top edges; horOffset also starts
     * the row of favorite icons.
     */
    private final float horOffset, verOffset;
    float iconRadius;
    /**
     * Padding added on each side of the name text bounds to form nameBounds.
     */
    private float boundsIncDelta;
    /**
     * Scratch point reused when placing shouts, so trades allocate no new point.
     */
    PointYio tempPoint;
    RepeatYio<EmCompanyItem> repeatUpdate;


    public EmCompanyItem(EmListView emListView, Company company) {
        super(emListView);
        this.company = company;
        internalPosition = new RectangleYio();
        cornerRadius = GraphicsYio.defCornerRadius * 0.7f;
        nameBounds = new RectangleYio();
        horOffset = 0.03f * GraphicsYio.width;
        verOffset = 0.02f * GraphicsYio.height;
        iconRadius = 0.01f * GraphicsYio.height;
        boundsIncDelta = 0.01f * GraphicsYio.width;
        tempPoint = new PointYio();

        initButtons();
        initFavorites();
        initNameText();
        initRepeats();
    }


    /**
     * Income is sale price times the current stock, e.g. 12 shares at 30 give 360. The stock
     * report scene is created before it is given the data.
     */
    private void generateSaleReport() {
        CityData cityData = getObjectsLayer().factionsManager.getHumanCityData();
        SreData sreData = new SreData();
        sreData.companyId = company.id;
        sreData.quantity = cityData.getStock(company.id);
        sreData.expenses = cityData.getExpenses(company.id);
        sreData.income = company.getSalePrice() * sreData.quantity;
        Scenes.stockReport.create();
        Scenes.stockReport.setData(sreData);
    }


    private void initButtons() {
        buttons = new ArrayList<>();
        buttons.add(new EciButton(this, EciButtonType.buy));
        buttons.add(new EciButton(this, EciButtonType.sell));
    }


    /**
     * Icons sit left to right at fixed offsets from the row's left edge. With iconRadius 20 and
     * horOffset 30 the offsets are 40, 90, 140, one per favorite in list order.
     */
    private void initFavorites() {
        favoriteIcons = new ArrayList<>();
        float currentDx = horOffset + 0.5f * iconRadius;
        for (MineralType mineralType : company.favorites) {
            EciIcon icon = new EciIcon(this, mineralType);
            icon.dx = currentDx;
            currentDx += iconRadius * 2.5f;
            favoriteIcons.add(icon);
        }
    }


    private void initNameText() {
        nameText = new RenderableTextYio();
        nameText.setFont(Fonts.microFont);
        nameText.setString(company.name);
        nameText.updateMetrics();
    }


    private void initRepeats() {
        // Button labels are refreshed on this repeat (period argument 60), and the buttons are
        // also notified after each tap through onReactionApplied.
        repeatUpdate = new RepeatYio<EmCompanyItem>(this, 60) {
            @Override
            public void performAction() {
                for (EciButton button : buttons) {
                    button.updateString();
                }
            }
        };
    }


    private void moveButtons() {
        for (EciButton button : buttons) {
            button.move();
        }
    }


    private void moveFavorites() {
        for (EciIcon icon : favoriteIcons) {
            icon.move();
        }
    }


    /**
     * Places the shout 0.06 of the screen height above the point where the element's current touch
     * began, so it shows near the finger.
     */
    private void shoutAboutPurchase() {
        tempPoint.setBy(emListView.page.element.initialTouch);
        tempPoint.y += 0.06f * GraphicsYio.height;
        emListView.page.element.poolShouts.getFreshObject().spawn(tempPoint, "share_purchased", "");
    }


    /**
     * Replaces "[quantity]" in the localized text, e.g. 5 gives the sold text with 5. Income of
     * zero or more gets an explicit "+" before the wrapped amount; negative income is wrapped as
     * is.
     */
    private void shoutAboutSale(int quantity, int income) {
        String quantityString = LanguagesManager.getInstance().getString("share_sold");
        quantityString = quantityString.replace("[quantity]", "" + quantity);
        String incomeString = income >= 0 ? "+" + MoneySymbol.getInstance().wrap(income) : MoneySymbol.getInstance().wrap(income);

        tempPoint.setBy(emListView.page.element.initialTouch);
        tempPoint.y += 0.06f * GraphicsYio.height;
        emListView.page.element.poolShouts.getFreshObject().spawn(tempPoint, quantityString + " " + incomeString, "");
    }


    /**
     * Copies the row rectangle and insets it: each side by 0.15 of the screen width minus the
     * corner radius, and top and bottom by 0.015 of the screen height, since increase is given
     * negative amounts.
     */
    private void updateInternalPosition() {
        internalPosition.setBy(position);
        internalPosition.increase(-(0.15f * GraphicsYio.width - cornerRadius), Direction.left);
        internalPosition.increase(-(0.15f * GraphicsYio.width - cornerRadius), Direction.right);
        internalPosition.increase(-0.015f * GraphicsYio.height, Direction.up);
        internalPosition.increase(-0.015f * GraphicsYio.height, Direction.down);
    }


    private void updateNameBounds() {
        nameBounds.setBy(nameText.bounds);
        nameBounds.increase(boundsIncDelta);
    }


    /**
     * Anchors the name near the inner rectangle's top-left corner. updateBounds must run here
     * because updateNameBounds copies these bounds right after.
     */
    private void updateNameTextPosition() {
        nameText.position.x = internalPosition.x + horOffset;
        nameText.position.y = internalPosition.y + internalPosition.height - verOffset;
        nameText.updateBounds();
    }

    /**
     * Both trades pass faction index 0 to the companies manager, while prices and money are read
     * from the human city data.
     */
    void applyReaction(EciButtonType type) {
        CityData cityData = getObjectsLayer().factionsManager.getHumanCityData();
        switch (type) {
            default:
                System.out.println("EmCompanyItem.applyReaction");
                break;
            case buy:
                // The buy volume is a tenth of the city's money. With 1000 money the company is
                // asked how many shares 100 buys. The purchase is dropped if that quantity at the
                // purchase price costs more than all the money.
                int volume = cityData.money / 10;
                int quantityToBuy = company.calculateQuantityToSpendCertainAmount(volume);
                if (cityData.money < company.getPurchasePrice() * quantityToBuy) break;
                getObjectsLayer().companiesManager.onFactionRequestedToBuyStock(
                        0,
                        company,
                        quantityToBuy
                );
                shoutAboutPurchase();
                break;
            case sell:
                // Selling is skipped when the human holds no shares of this company.
                if (company.getHumanActionsQuantity() == 0) break;
                // The report is built before the sell request, so it reads stock and expenses as
                // they are prior to that call.
                generateSaleReport();
                getObjectsLayer().companiesManager.onFactionRequestedToSellStock(
                        0,
                        company
                );
                break;
        }
        // This runs after every case, including a buy or sell that was skipped.
        onReactionApplied();
    }


    /**
     * Checks the buttons in creation order, buy then sell, and returns the first one hit, or null
     * if none is.
     */
    public EciButton getCurrentlyTouchedButton(PointYio touchPoint) {
        for (EciButton button : buttons) {
            if (button.isTouchedBy(touchPoint)) {
                return button;
            }
        }
        return null;
    }

    @Override
    protected float getHeight() {
        return 0.16f * GraphicsYio.height;
    }


    @Override
    void move() {
        super.move();

        updateInternalPosition();
        updateNameTextPosition();
        updateNameBounds();
        moveFavorites();
        repeatUpdate.move();
        moveButtons();
    }


    public void onClick(PointYio touchPoint) {
        // AI-only games ignore clicks. A tap that misses both buttons plays no sound and does
        // nothing.
        if (getObjectsLayer().factionsManager.aiOnly) return;

        EciButton button = getCurrentlyTouchedButton(touchPoint);
        if (button == null) return;

        SoundManager.playSound(SoundType.button);
        applyReaction(button.type);
    }


    void onReactionApplied() {
        for (EciButton button : buttons) {
            button.onReactionApplied();
        }
    }


    public void onTouchDown(PointYio touchPoint) {
        if (getObjectsLayer().factionsManager.aiOnly) return;

        EciButton button = getCurrentlyTouchedButton(touchPoint);
        if (button == null) return;

        button.selectionEngineYio.applySelection();
    }

}
