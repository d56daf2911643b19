/*
 * Opens the economics menu in a small sandbox after 600 ticks, with speed set to 0 and ten timber
 * added to the core. It checks four pages against the live game state. On the contracts page a
 * contract is taken, and the laws page must show a voting item. On the stock page the test checks
 * the price graph and buys shares. On the statistics page it checks storage and sells timber, then
 * checks the money, the shout and the money view. Pages are switched by tapping tab icons, and
 * items are found by class in each page's list.
 */
package yio.tro.meow.menu.scenes.gameplay;

import org.junit.jupiter.api.Test;

import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.Company;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.economics.Contract;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.MoneyViewElement;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmListItem;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmListPage;
import yio.tro.meow.menu.elements.gameplay.economics.EciButton;
import yio.tro.meow.menu.elements.gameplay.economics.EconomicsMenuElement;
import yio.tro.meow.menu.elements.gameplay.economics.EmCompanyItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmContractsItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmPcSlot;
import yio.tro.meow.menu.elements.gameplay.economics.EmSellMineralsButtonItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmStorageQuantitiesItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmTabIcon;
import yio.tro.meow.menu.elements.gameplay.economics.EmStockGraphItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmVotingItem;
import yio.tro.meow.menu.elements.gameplay.economics.EsgGraph;
import yio.tro.meow.menu.elements.gameplay.economics.EsqIcon;
import yio.tro.meow.menu.elements.gameplay.economics.PageType;
import yio.tro.meow.menu.scenes.SandboxMatchTest;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RectangleYio;

import static org.junit.jupiter.api.Assertions.*;

public class EconomyJobTest extends SandboxMatchTest {

    EconomicsMenuElement menu() {
        return Scenes.economicsMenu.economicsMenuElement;
    }


    /**
     * Taps every tab icon for the page type, waits 30 frames, and asserts that the menu switched
     * to that page.
     */
    void openPage(PageType pageType) {
        for (EmTabIcon icon : menu().tabsArea.icons) {
            if (icon.pageType == pageType) click(icon.position.center.x, icon.position.center.y);
        }
        frames(30);
        assertEquals(pageType, menu().getCurrentPage().getType());
    }


    <T> T item(PageType pageType, Class<T> type) {
        for (AbstractEmListItem item : ((AbstractEmListPage) menu().getPage(pageType)).emListView.items) {
            if (type.isInstance(item)) return type.cast(item);
        }
        return null;
    }


    void clickIn(RectangleYio area) {
        click(area.x + area.width / 2, area.y + area.height / 2);
        frames(5);
    }


    @Test
    void pagesShowLiveFiguresAndMineralsAreSold() {
        startSmallSandbox();
        ObjectsLayer objectsLayer = objectsLayer();
        CityData city = objectsLayer.factionsManager.getCityData(0);
        Building core = objectsLayer.factionsManager.getCore(0);
        // ten seconds of the match pass, then it is held still so that figures stay put
        run(() -> {
            for (int i = 0; i < 600; i++) objectsLayer.moveActually();
            game.gameController.speedManager.setCurrentSpeed(0);
            // These ten timber are the quantity the statistics page is later expected to show.
            for (int i = 0; i < 10; i++) core.inventoryComponent.add(MineralType.timber);
        });
        for (InterfaceElement element : elementsOf(Scenes.mechanicsOverlay)) {
            // The economics button is found by its key rather than by a field.
            if ("economics".equals(element.getKey())) press(element);
        }
        frames(30);
        run(() -> assertTrue(Scenes.economicsMenu.isCurrentlyVisible()));

        // contracts: the offered contracts, and a tap takes one
        assertEquals(PageType.contracts, menu().getCurrentPage().getType());
        EmPcSlot slot = null;
        for (EmPcSlot candidate : item(PageType.contracts, EmContractsItem.class).slots) {
            Contract contract = candidate.contract;
            // A slot qualifies if its contract exists, is neither taken nor trash, and needs no
            // more reputation than the city has. It must also not start below the page area, since
            // y counts from the bottom, so that the tap lands inside the visible page.
            if (contract == null || contract.taken || contract.trash) continue;
            if (contract.reputationRequirement > city.reputation) continue;
            if (candidate.touchArea.y < menu().pageArea.y) continue;
            // The slot must show the manager's own contract object at that id, not a copy.
            assertSame(objectsLayer.contractsManager.contracts[contract.id], contract);
            slot = candidate;
            break;
        }
        assertNotNull(slot);
        Contract contract = slot.contract;
        clickIn(slot.touchArea);
        assertTrue(contract.taken);
        // After the tap the city must hold a contract for that contract's mineral type.
        assertTrue(city.containsContract(contract.mineralType));

        // laws: the current voting
        openPage(PageType.laws);
        assertNotNull(item(PageType.laws, EmVotingItem.class));

        // stock: the price graph scrolls with the match, and shares are bought at the price
        openPage(PageType.stock);
        EmCompanyItem companyItem = item(PageType.stock, EmCompanyItem.class);
        Company company = companyItem.company;
        EsgGraph graph = item(PageType.stock, EmStockGraphItem.class).mapGraphs.get(company);
        // The graph needs more than five points spread over more than 5% of the screen width
        // between its oldest and newest points.
        assertTrue(graph.points.size() > 5);
        float oldest = graph.points.get(0).viewPosition.center.x;
        float newest = graph.points.get(graph.points.size() - 1).viewPosition.center.x;
        assertTrue(newest - oldest > 0.05f * WIDTH, oldest + " " + newest);
        EciButton buy = companyItem.buttons.get(0);
        int price = company.getPurchasePrice();
        int moneyBeforePurchase = city.money;
        // The price is read before the tap. Money must fall by exactly the number of shares bought
        // times that price; for example, 2 shares at 30 cost 60.
        clickIn(buy.incBounds);
        int bought = city.getStock(company.id);
        assertTrue(bought > 0);
        assertEquals(moneyBeforePurchase - bought * price, city.money);

        // statistics: the warehouses hold the timber; half of it is sold, and money and shouts follow
        openPage(PageType.statistics);
        frames(40);
        EsqIcon timberIcon = null;
        for (EsqIcon icon : item(PageType.statistics, EmStorageQuantitiesItem.class).icons) {
            if (icon.mineralType == MineralType.timber) timberIcon = icon;
        }
        // The "10" is the ten timber added before the menu opened.
        assertEquals("10", timberIcon.title.string);
        EmSellMineralsButtonItem sellButton = item(PageType.statistics, EmSellMineralsButtonItem.class);
        // The button offers half the timber, 5, for 15, that is 3 per unit in this state.
        assertEquals("5  ->  " + MoneySymbol.getInstance().wrap(15), sellButton.title.string);
        int moneyBeforeSale = city.money;
        int shouts = menu().shouts.size();
        clickIn(sellButton.incBounds);
        // The sale must add 15 to money, leave 5 timber in the core, and add one shout reading
        // +15.
        assertEquals(moneyBeforeSale + 15, city.money);
        assertEquals(5, core.inventoryComponent.getQuantity(MineralType.timber));
        assertEquals(shouts + 1, menu().shouts.size());
        assertEquals("+" + MoneySymbol.getInstance().wrap(15), menu().shouts.get(shouts).title.string);
        frames(40);
        // The icon shows the new quantity only after 40 frames.
        assertEquals("5", timberIcon.title.string);
        for (InterfaceElement element : elementsOf(Scenes.mechanicsOverlay)) {
            if (element instanceof MoneyViewElement) {
                // The overlay's money view must show the city's money after the purchase and the
                // sale.
                assertEquals(MoneySymbol.getInstance().wrap(city.money), ((MoneyViewElement) element).title.string);
            }
        }
    }
}
