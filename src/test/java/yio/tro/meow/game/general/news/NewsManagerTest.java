/*
 * Tests the NewsManager of a running two-faction sandbox match. The first test steps time with
 * onSecondPassed and checks when editions appear and what they hold. It also checks how the
 * newspaperBanned flag and the double_newspaper law change the schedule. The second test requests
 * paid services, round-trips them through encode and decode, and checks that generateNewEdition
 * applies each one, writes an article for every NbType and empties the queue.
 */
package yio.tro.meow.game.general.news;

import org.junit.jupiter.api.Test;

import java.util.HashSet;

import yio.tro.meow.PlayingMatchTest;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.laws.Law;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.menu.elements.gameplay.newspaper.ArticleType;
import yio.tro.meow.menu.elements.gameplay.newspaper.NbType;

import static org.junit.jupiter.api.Assertions.*;

public class NewsManagerTest extends PlayingMatchTest {

    /**
     * True when some article of the current edition matches the kind by
     * NewsManager.isCorresponding, so a service is checked without knowing which article type it
     * writes.
     */
    boolean hasArticleOf(NbType type) {
        return layer().newsManager.currentEdition.stream().anyMatch(a -> NewsManager.isCorresponding(type, a));
    }


    @Test
    void editionsComeOnTimeWithSevenDifferentArticlesNewsFirst() {
        loadSandbox(2);
        run(() -> {
            NewsManager news = layer().newsManager;
            // Sixty seconds still give no edition; the first one comes on the next call, the 61st.
            for (int i = 0; i < 60; i++) news.onSecondPassed();
            assertEquals(0, news.editionNumber);
            news.add(NewsType.contract_failed);
            news.add(NewsType.contract_failed);
            news.add(NewsType.city_went_bankrupt);
            assertEquals(3, news.flow.size()); // with the first edition
            news.onSecondPassed();
            assertEquals(1, news.editionNumber);
            assertTrue(news.attentionRequired);
            assertEquals(0, news.flow.size());
            // The set drops repeats, so seven means seven distinct articles; isRealNews counts
            // three of them as real news.
            assertEquals(7, new HashSet<>(news.currentEdition).size());
            assertTrue(news.currentEdition.contains(ArticleType.contract_failed));
            assertTrue(news.currentEdition.contains(ArticleType.city_went_bankrupt));
            assertTrue(news.currentEdition.contains(ArticleType.first_edition));
            assertEquals(3, news.currentEdition.stream().filter(NewsManager::isRealNews).count());
            // The longest article leads the edition.
            assertEquals(news.findLongestArticleInCurrentEdition(), news.currentEdition.get(0));
            // Publishing restarts the countdown at FREQUENCY.
            assertEquals(NewsManager.FREQUENCY, news.nextEditionCountDown);

            // A countdown of zero under the ban publishes nothing; the flag is static, so it is
            // cleared again before going on.
            LawsManager.newspaperBanned = true;
            news.nextEditionCountDown = 0;
            news.onSecondPassed();
            assertEquals(1, news.editionNumber);
            LawsManager.newspaperBanned = false;

            // Passing double_newspaper takes the static FREQUENCY from 180 to 90, and the next
            // second restarts the countdown at the new value.
            Law law = new Law();
            law.type = LawType.double_newspaper;
            layer().lawsManager.pass(law);
            assertEquals(90, NewsManager.FREQUENCY);
            news.onSecondPassed();
            assertEquals(90, news.nextEditionCountDown);
        });
        // the next match has the usual newspaper again
        loadSandbox(2);
        assertEquals(180, NewsManager.FREQUENCY);
    }


    @Test
    void servicesArePaidOncePerKindAndWorkInTheNextEdition() {
        loadSandbox(2);
        run(() -> {
            NewsManager news = layer().newsManager;
            CityData human = layer().factionsManager.getCityData(0);
            CityData rival = layer().factionsManager.getCityData(1);
            int money = human.money;
            int lawPrice = layer().priceManager.getNewspaperServicePrice(NbType.law);
            // The second law request is ignored: money drops by one law price, and the five queued
            // services below hold one law service.
            news.request(0, new NpService(NbType.law));
            news.request(0, new NpService(NbType.law));
            assertEquals(money - lawPrice, human.money);
            news.request(0, new NpService(NbType.espionage, 1));
            news.request(0, new NpService(NbType.dirt, 1));
            news.request(0, new NpService(NbType.ad, MineralType.food));
            // Faction 1 can order too; with it, five services of different kinds are queued.
            news.request(1, new NpService(NbType.praise, 1));
            assertEquals(5, news.services.size());

            String saved = news.encode();
            news.services.clear();
            news.decode(saved);
            assertEquals(5, news.services.size());

            // The values start at 50 so each expected result reads as 50 plus and minus the
            // services' fixed amounts, e.g. engagement ends at 50 + 42 - 47 = 45.
            layer().populationManager.politicalEngagement = 50;
            rival.annoyance = 50;
            rival.reputation = 50;
            float demand = layer().demandManager.getDemand(MineralType.food);
            news.generateNewEdition();
            // exposedFaction becomes 1, the faction that the espionage and dirt requests named.
            assertEquals(1, news.exposedFaction);
            assertEquals(50 + 42 - 47, layer().populationManager.politicalEngagement, 0.01);
            assertEquals(50 - 12 + 12, rival.annoyance, 0.01);
            assertEquals(50 + 9 - 9, rival.reputation);
            // The food ad raises food demand by 0.3.
            assertEquals(demand + 0.3f, layer().demandManager.getDemand(MineralType.food), 0.01);
            for (NbType type : NbType.values()) assertTrue(hasArticleOf(type), "" + type);
            assertEquals(0, news.services.size());

            // An edition with no services exposes no one, shown as -1.
            news.generateNewEdition();
            assertEquals(-1, news.exposedFaction);

            // Under censorship, requests are neither charged nor queued.
            LawsManager.censorship = true;
            money = human.money;
            news.request(0, new NpService(NbType.law));
            news.request(0, new NpService(NbType.dirt, 1));
            assertEquals(money, human.money);
            assertEquals(0, news.services.size());
        });
    }
}
