/*
 * Drives the newspaper and the laws page through the game's interface in a three-faction sandbox,
 * sending taps and keys and waiting for scenes to open and close. The helpers find interface
 * elements: tap hits the centre of a circle, openNewspaper taps the newspaper button and waits for
 * the five service buttons to appear fully, order taps the active button of a service type,
 * confirm taps the dialog's confirm button, and listItem finds a visible list item by key. The
 * test buys three services, checks the next edition and the spy report, then proposes a law during
 * a vote and waits for the winning law to pass and be paid for.
 */
package yio.tro.meow.game.general.laws;

import com.badlogic.gdx.Input;

import org.junit.jupiter.api.Test;

import yio.tro.meow.PlayingMatchTest;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.news.NewsManager;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.gameplay.ChooseMineralTypeElement;
import yio.tro.meow.menu.elements.gameplay.NewspaperButton;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmListItem;
import yio.tro.meow.menu.elements.gameplay.economics.EconomicsMenuElement;
import yio.tro.meow.menu.elements.gameplay.economics.EmVotingItem;
import yio.tro.meow.menu.elements.gameplay.economics.PageLaws;
import yio.tro.meow.menu.elements.gameplay.economics.PageType;
import yio.tro.meow.menu.elements.gameplay.newspaper.NbType;
import yio.tro.meow.menu.elements.gameplay.newspaper.NewsBlock;
import yio.tro.meow.menu.elements.gameplay.newspaper.NewspaperElement;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.CircleYio;

import static org.junit.jupiter.api.Assertions.*;

public class LawsAndNewsJobTest extends PlayingMatchTest {

    void tap(CircleYio circle) {
        tap(circle.center.x, circle.center.y);
    }


    void openNewspaper() {
        tapCentre(visible(NewspaperButton.class).getViewPosition());
        waitForScene(Scenes.newspaper);
        // The wait ends only when exactly five blocks have an active button whose appear animation
        // is complete, so later taps hit buttons that are fully shown.
        waitUntil("service buttons", () -> Scenes.newspaper.newspaperElement.blocks.stream()
                .filter(block -> block.button.active && block.button.appearFactor.getProgress() == 1).count() == 5);
    }


    void order(NbType type) {
        for (NewsBlock block : Scenes.newspaper.newspaperElement.blocks) {
            // Every active button of the type is tapped; the test expects the newspaper to show
            // one.
            if (block.button.active && block.button.type == type) tapCentre(block.button.touchArea);
        }
    }


    /**
     * The confirm button of the dialog: the one button of the scene with no key.
     */
    void confirm() {
        SceneYio scene = Scenes.confirmNewspaperService;
        waitForScene(scene);
        // Each element of the confirm scene that is a button with no key is tapped, and the dialog
        // must then close before the test goes on.
        for (InterfaceElement<?> element : game.menuControllerYio.getInterfaceElements()) {
            if (element.sceneOwner == scene && element instanceof ButtonYio && element.getKey() == null) {
                tapCentre(element.getViewPosition());
            }
        }
        waitForSceneClosed(scene);
    }


    AbstractCustomListItem listItem(String key) {
        // Returns null when no visible item has the key; callers use the result directly.
        for (AbstractCustomListItem item : visible(CustomizableListYio.class).items) {
            if (key.equals(item.key)) return item;
        }
        return null;
    }


    @Test
    void lawsAreVotedAndNewspaperServicesBoughtWithTheirArticlesAndReports() {
        startSandbox(3);
        NewsManager news = layer().newsManager;
        CityData city = layer().factionsManager.getHumanCityData();
        run(() -> {
            // The match is set to speed 0 and a fresh edition is generated before the newspaper
            // opens.
            game.gameController.speedManager.setCurrentSpeed(0);
            news.generateNewEdition();
        });
        openNewspaper();
        for (int i = 0; i < NewspaperElement.BLOCKS_QUANTITY; i++) {
            // The blocks must show the edition's articles in the same order.
            assertEquals(news.currentEdition.get(i), Scenes.newspaper.newspaperElement.blocks.get(i).articleType);
        }

        int money = city.money;
        order(NbType.law);
        confirm();
        // Only the law service is checked against money: buying it lowers money by exactly its
        // price.
        int lawPrice = layer().priceManager.getNewspaperServicePrice(NbType.law);
        assertEquals(money - lawPrice, city.money);
        order(NbType.espionage);
        waitForScene(Scenes.chooseFaction);
        // The espionage service targets the faction whose list item has key "2", which the checks
        // below expect as targetFaction and exposedFaction.
        tapCentre(listItem("2").viewPosition);
        confirm();
        order(NbType.ad);
        waitForScene(Scenes.chooseMineralType);
        // The ad service is bought for the first mineral icon of the chooser.
        tap(visible(ChooseMineralTypeElement.class).icons.get(0).position);
        confirm();
        assertEquals(3, news.services.size());
        assertTrue(news.services.stream().anyMatch(s -> s.type == NbType.espionage && s.targetFaction == 2));

        // the next edition
        key(Input.Keys.BACK);
        waitForSceneClosed(Scenes.newspaper);
        // The next edition holds an article matching each of the law and espionage services.
        // exposedFaction stays 2 until the espionage button opens the spy report, which resets it
        // to -1.
        run(news::generateNewEdition);
        assertTrue(news.currentEdition.stream().anyMatch(a -> NewsManager.isCorresponding(NbType.law, a)));
        assertTrue(news.currentEdition.stream().anyMatch(a -> NewsManager.isCorresponding(NbType.espionage, a)));
        assertEquals(2, news.exposedFaction);
        openNewspaper();
        order(NbType.espionage);
        waitForScene(Scenes.spyReport);
        assertEquals(-1, news.exposedFaction);
        key(Input.Keys.BACK);
        waitForSceneClosed(Scenes.spyReport);
        key(Input.Keys.BACK);
        waitForSceneClosed(Scenes.newspaper);

        // a law, proposed on the laws page of the economics menu while a vote runs
        VotingManager voting = layer().votingManager;
        run(() -> {
            // One second left and speed 15 make the next vote start soon.
            voting.setTimeLeft(1);
            game.gameController.speedManager.setCurrentSpeed(15);
        });
        waitUntil("a vote", () -> voting.active);
        pressKey("economics");
        waitForScene(Scenes.economicsMenu);
        EconomicsMenuElement menu = Scenes.economicsMenu.economicsMenuElement;
        // Tab icon 1 opens the laws page, which is read as PageType.laws below.
        tap(menu.tabsArea.icons.get(1).position);
        EmVotingItem[] found = new EmVotingItem[1];
        // The wait ends when the laws list holds a voting item and that card lies inside the page
        // area, so the tap lands on a visible card.
        waitUntil("laws page", () -> {
            for (AbstractEmListItem item : ((PageLaws) menu.getPage(PageType.laws)).emListView.items) {
                if (item instanceof EmVotingItem) found[0] = (EmVotingItem) item;
            }
            return found[0] != null && menu.pageArea.contains(found[0].cardPosition);
        });
        EmVotingItem card = found[0];
        // The first tap on the card opens the law chooser, and choosing veto makes it faction 0's
        // bid; a second tap on the card raises that bid above the default price.
        tapCentre(card.cardPosition);
        waitForScene(Scenes.chooseLaw);
        tapCentre(listItem("veto").viewPosition);
        waitUntil("law proposed", () -> !Scenes.chooseLaw.isCurrentlyVisible());
        assertEquals(LawType.veto, voting.getBidByFaction(0).law.type);
        tapCentre(card.cardPosition);
        assertTrue(voting.getBidByFaction(0).price > voting.defaultPrice);

        run(() -> {
            voting.setTimeLeft(1);
            game.gameController.speedManager.setCurrentSpeed(15);
        });
        // Once the vote has ended the match is stopped, the winner is read and its city's money
        // saved; the law must then pass, cost exactly the winning price and leave no bids.
        waitUntil("the vote's end", () -> !voting.active);
        VotingBid[] winner = new VotingBid[1];
        int[] moneyBefore = new int[1];
        run(() -> {
            game.gameController.speedManager.setCurrentSpeed(0);
            winner[0] = voting.detectWinner();
            moneyBefore[0] = layer().factionsManager.getCityData(winner[0].faction).money;
        });
        waitUntil("the law passed", () -> layer().lawsManager.passedLaws.contains(winner[0].law));
        assertEquals(moneyBefore[0] - winner[0].price, layer().factionsManager.getCityData(winner[0].faction).money);
        assertEquals(1, layer().lawsManager.passedLaws.size());
        assertEquals(0, voting.countBids());
    }
}
