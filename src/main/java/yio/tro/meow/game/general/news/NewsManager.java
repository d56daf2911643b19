/*
 * Runs the in-game newspaper. Gameplay events and passed laws queue NewsType entries in flow, and
 * players buy NpService requests that wait in services until the next edition. onSecondPassed
 * counts nextEditionCountDown down, and at zero generateNewEdition builds the edition. It first
 * applies the bought services: demand, annoyance, reputation, engagement and the exposed faction.
 * It then sorts flow by priority, turns up to seven entries into articles, pads the edition with
 * random filler and moves the longest headline to the front. encode and decode store this state as
 * slash-separated fields.
 */
package yio.tro.meow.game.general.news;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.ExpenseType;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.laws.Law;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.menu.elements.gameplay.newspaper.ArticleType;
import yio.tro.meow.menu.elements.gameplay.newspaper.NbType;
import yio.tro.meow.menu.scenes.Scenes;

/**
 * The per-frame hooks below are empty, so all timing comes from onSecondPassed calls.
 */
public class NewsManager extends AbstractGameplayManager{

    /**
     * Static, so it is shared by every NewsManager; each new manager sets it back to 180, and
     * onDoubleNewspaperLawPassed halves it (integer division: 180 becomes 90, then 45, then 22).
     */
    public static int FREQUENCY = 180;
    /**
     * Pending news for the next edition. It holds no duplicates because add skips types already
     * present, and it is cleared once the edition is built.
     */
    public ArrayList<NewsType> flow;
    /**
     * Articles of the edition on show. updateCurrentEdition always leaves exactly seven here, with
     * the longest headline at index 0.
     */
    public ArrayList<ArticleType> currentEdition;
    /**
     * Drops by one per onSecondPassed call. It starts at 60 and is reset to FREQUENCY after each
     * edition.
     */
    int nextEditionCountDown;
    public int editionNumber;
    /**
     * Set when an edition is built and cleared by onNewspaperElementOpened.
     */
    public boolean attentionRequired;
    /**
     * Bought requests waiting for the next edition. There is at most one per NbType, because
     * request refuses a type that isRequested reports.
     */
    public ArrayList<NpService> services;
    /**
     * Scratch list that updateTempListByCorresponding refills on every call. Its contents are
     * valid only until the next call.
     */
    public ArrayList<ArticleType> tempList;
    /**
     * Target of the latest espionage service, or -1 when there is none.
     */
    public int exposedFaction;


    public NewsManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        flow = new ArrayList<>();
        currentEdition = new ArrayList<>();
        nextEditionCountDown = 60;
        editionNumber = 0;
        attentionRequired = false;
        services = new ArrayList<>();
        tempList = new ArrayList<>();
        exposedFaction = -1;
        // Resets the shared static as well, so a halving done under an earlier manager does not
        // stay in effect.
        FREQUENCY = 180;

        initComparator();
    }


    /**
     * First queues the news type of the same name, so the edition carries a matching article, and
     * then applies the effect. Praise gives the target -12 annoyance and +9 reputation and lowers
     * political engagement by 47. Dirt does the reverse for annoyance and reputation. Messages
     * appear only when the target faction is human.
     */
    private void executeService(NpService npService) {
        add(convert(npService.type));
        int targetFaction = npService.targetFaction;
        boolean targetIsHuman = objectsLayer.factionsManager.isHuman(targetFaction);

        switch (npService.type) {
            default:
                System.out.println("NewsManager.executeService: not specified for " + npService.type);
                break;
            case ad:
                // The demand step is +0.3, so a demand of 1.0 becomes 1.3. The resource name in
                // the message is lower-cased.
                float demand = objectsLayer.demandManager.getDemand(npService.mineralType);
                objectsLayer.demandManager.setDemand(npService.mineralType, demand + 0.3f);
                String mineralName = LanguagesManager.getInstance().getString("" + npService.mineralType);
                say(MessageType.neutral, LanguagesManager.getInstance().getString("demand_increased")
                        .replace("[resource]", mineralName.toLowerCase()));
                break;
            case praise:
                CityData cityData = objectsLayer.factionsManager.getCityData(targetFaction);
                cityData.changeAnnoyance(-12);
                cityData.changeReputation(9);
                objectsLayer.populationManager.changePoliticalEngagement(-47, true);
                if (targetIsHuman) {
                    say(MessageType.good, LanguagesManager.getInstance().getString("annoyance_decrease")
                            .replace("[value]", "" + 12));
                    say(MessageType.good, LanguagesManager.getInstance().getString("reputation") + " +9");
                }
                break;
            case dirt:
                CityData targetCityData = objectsLayer.factionsManager.getCityData(targetFaction);
                targetCityData.changeAnnoyance(12);
                targetCityData.changeReputation(-9);
                if (targetIsHuman) {
                    say(MessageType.good, LanguagesManager.getInstance().getString("annoyance_grow")
                            .replace("[value]", "" + 12));
                    say(MessageType.good, LanguagesManager.getInstance().getString("reputation") + " -9");
                }
                break;
            case law:
                // Raises political engagement by 42. The population manager's second argument is
                // the same one praise passes.
                objectsLayer.populationManager.changePoliticalEngagement(42, true);
                break;
            case espionage:
                exposedFaction = npService.targetFaction;
                break;
        }
    }


    private void executeServices() {
        // Engagement is captured before the batch so that one notification can report the net
        // change of all law and praise services together.
        float baseEngagement = objectsLayer.populationManager.politicalEngagement;
        exposedFaction = -1; // обнуляем перед применением новостей
        for (NpService npService : services) {
            executeService(npService);
        }
        objectsLayer.populationManager.notifyPlayerAboutEngagementChange(baseEngagement);
        // Clearing here makes each bought service apply to a single edition only.
        services.clear();
    }


    /**
     * Higher values are placed earlier, and only the top seven reach the edition. For example, a
     * flow of law_passed (5), first_edition (10) and ad (7) sorts to first_edition, ad,
     * law_passed. Unlisted types get 0 and a console line.
     */
    public static int getPriority(NewsType newsType) {
        switch (newsType) {
            default:
                System.out.println("NewsManager.getPriority: not specified for " + newsType);
                return 0;
            case ad:
                return 7;
            case strikes_started:
                return 9;
            case praise:
                return 7;
            case law_passed:
                return 5;
            case dirt:
                return 7;
            case contract_failed:
                return 5;
            case holiday:
                return 5;
            case annoyance_is_growing:
                return 7;
            case strikes_continue:
                return 8;
            case first_edition:
                return 10;
            case city_went_bankrupt:
                return 10;
            case law:
                return 7;
            case espionage:
                return 10;
            case population_milestone_500k:
                return 3;
            case population_milestone_100k:
                return 3;
            case population_milestone_1m:
                return 3;
            case strikes_subsided:
                return 9;
            case labor_unions:
                return 5;
            case law_repealed:
                return 5;
            case debts_forgiven:
                return 5;
            case miners_are_happy:
                return 5;
            case a_miracle_happened:
                return 5;
            case new_name_for_the_city:
                return 5;
            case terrifying_price_rise:
                return 5;
            case what_will_happen_to_the_sheep:
                return 5;
            case stock_prices_rose_sharply:
                return 5;
        }
    }


    /**
     * Collections.sort is stable, so news of equal priority keeps the order in which it was added.
     */
    private void initComparator() {
        comparator = new Comparator<NewsType>() {
            @Override
            public int compare(NewsType o1, NewsType o2) {
                // Descending order: higher priority values sort first. Values stay within 0..10, so
                // the subtraction cannot overflow.
                return getPriority(o2) - getPriority(o1);
            }
        };
    }


    private Comparator<NewsType> comparator;


    /**
     * Sorts ArticleType ordinals into the five bought-news categories. An article matches nbType
     * only when its ordinal is in that category's group, and ordinals outside every group return
     * false. Because the groups are ordinals, reordering or inserting ArticleType constants
     * changes which articles belong to each group.
     */
    public static boolean isCorresponding(NbType nbType, ArticleType articleType) {
        // cases are ordinals of ArticleType
        switch (articleType.ordinal()) {
            default:
                return false;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 41:
            case 61:
            case 62:
            case 66:
            case 68:
            case 69:
                return nbType == NbType.law;

            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 59:
            case 60:
            case 65:
                return nbType == NbType.dirt;

            case 22:
            case 23:
            case 24:
            case 25:
            case 28:
            case 32:
            case 33:
            case 34:
            case 63:
                return nbType == NbType.espionage;

            case 26:
            case 56:
            case 57:
                return nbType == NbType.ad;

            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 58:
            case 64:
            case 67:
            case 70:
                return nbType == NbType.praise;
        }
    }


    /**
     * getRandomArticle never picks these. They therefore appear only when convert turns a queued
     * NewsType into them.
     */
    public static boolean isRealNews(ArticleType articleType) {
        switch (articleType) {
            default:
                return false;
            case law_passed:
            case new_law:
            case scandalous_law:
            case brawl_in_parliament:
            case parliament_is_working:
            case first_edition:
            case city_went_bankrupt:
            case strikes_continue:
            case strikes_started:
            case strikes_have_subsided:
            case contract_failed:
            case population_milestone_500k:
            case population_milestone_100k:
            case population_milestone_1m:
            case stock_prices_rose_sharply:
            case what_will_happen_to_the_sheep:
            case terrifying_price_rise:
            case new_name_for_the_city:
            case a_miracle_happened:
            case miners_are_happy:
            case debts_forgiven:
            case law_repealed:
            case labor_unions:
            case holiday:
                return true;
        }
    }


    /**
     * Moves the longest headline rather than copying it. remove drops its first occurrence, so the
     * edition keeps its size. currentEdition must not be empty here.
     */
    private void placeLongestArticleToBeginning() {
        ArticleType longestArticleInCurrentEdition = findLongestArticleInCurrentEdition();
        currentEdition.remove(longestArticleInCurrentEdition);
        currentEdition.add(0, longestArticleInCurrentEdition);
    }


    private void updateCurrentEdition() {
        currentEdition.clear();

        Collections.sort(flow, comparator);

        // Surplus news is lost. With ten queued types only the seven highest are printed, and the
        // other three are dropped by the clear below. With three queued, four fillers are added.
        int bound = Math.min(flow.size(), 7);
        for (int i = 0; i < bound; i++) {
            ArticleType articleType = convert(flow.get(i));
            currentEdition.add(articleType);
        }
        flow.clear();

        // getRandomArticle rejects anything already in the edition, so the fillers are distinct
        // from each other and from the real news.
        while (currentEdition.size() < 7) {
            currentEdition.add(getRandomArticle());
        }

        placeLongestArticleToBeginning();

        attentionRequired = true;
    }


    public void add(NewsType newsType) {
        // Repeated events of one type produce a single entry per edition.
        if (flow.contains(newsType)) return;
        flow.add(newsType);
    }


    /**
     * Maps each bought category to the NewsType of the same name. Any other value prints a message
     * and returns null.
     */
    NewsType convert(NbType nbType) {
        switch (nbType) {
            default:
                System.out.println("NewsManager.convert: not specified for " + nbType);
                return null;
            case law:
                return NewsType.law;
            case dirt:
                return NewsType.dirt;
            case praise:
                return NewsType.praise;
            case espionage:
                return NewsType.espionage;
            case ad:
                return NewsType.ad;
        }
    }


    /**
     * Most types map one to one. law_passed draws one of five law headlines at random,
     * annoyance_is_growing draws one of six, and the bought categories draw any article whose
     * ordinal group matches. The result is null for unlisted types or for a category with no
     * matching article.
     */
    ArticleType convert(NewsType newsType) {
        switch (newsType) {
            default:
                System.out.println("NewsManager.convert: (!) not specified for " + newsType);
                return null;
            case law_passed:
                ArticleType[] fakeArticles = {
                        ArticleType.law_passed,
                        ArticleType.new_law,
                        ArticleType.scandalous_law,
                        ArticleType.parliament_is_working,
                        ArticleType.brawl_in_parliament
                };
                return fakeArticles[YioGdxGame.random.nextInt(fakeArticles.length)];
            case first_edition:
                return ArticleType.first_edition;
            case strikes_continue:
                return ArticleType.strikes_continue;
            case strikes_started:
                return ArticleType.strikes_started;
            case contract_failed:
                return ArticleType.contract_failed;
            case city_went_bankrupt:
                return ArticleType.city_went_bankrupt;
            case population_milestone_1m:
                return ArticleType.population_milestone_1m;
            case population_milestone_100k:
                return ArticleType.population_milestone_100k;
            case population_milestone_500k:
                return ArticleType.population_milestone_500k;
            case strikes_subsided:
                return ArticleType.strikes_have_subsided;
            case law:
            case praise:
            case espionage:
            case dirt:
            case ad:
                updateTempListByCorresponding(newsType);
                if (tempList.size() == 0) return null;
                return tempList.get(YioGdxGame.random.nextInt(tempList.size()));
            case annoyance_is_growing:
                ArticleType[] articles = {
                        ArticleType.people_demand_answers,
                        ArticleType.stupidity_or_betrayal,
                        ArticleType.fish_rots_from_the_head,
                        ArticleType.corruption_or_coincidence,
                        ArticleType.everything_has_been_stolen,
                        ArticleType.what_will_happen_to_the_city
                };
                return articles[YioGdxGame.random.nextInt(articles.length)];
            case holiday:
                return ArticleType.holiday;
            case labor_unions:
                return ArticleType.labor_unions;
            case law_repealed:
                return ArticleType.law_repealed;
            case debts_forgiven:
                return ArticleType.debts_forgiven;
            case miners_are_happy:
                return ArticleType.miners_are_happy;
            case a_miracle_happened:
                return ArticleType.a_miracle_happened;
            case new_name_for_the_city:
                return ArticleType.new_name_for_the_city;
            case terrifying_price_rise:
                return ArticleType.terrifying_price_rise;
            case what_will_happen_to_the_sheep:
                return ArticleType.what_will_happen_to_the_sheep;
            case stock_prices_rose_sharply:
                return ArticleType.stock_prices_rose_sharply;
        }
    }


    public void decode(String source) {
        // Input shorter than five characters is ignored and leaves the constructor defaults.
        if (source.length() < 5) return;

        // Fields are read in the order encode writes them. For example, "42/3/-/-/false/-/-1"
        // gives countdown 42, edition 3, empty flow, edition and services, no attention, and
        // exposed faction -1.
        String[] lines = source.split("/");
        if (lines.length < 4) return;
        nextEditionCountDown = Integer.valueOf(lines[0]);
        editionNumber = Integer.valueOf(lines[1]);
        decodeFlow(lines[2]);
        decodeCurrentEdition(lines[3]);
        attentionRequired = Boolean.valueOf(lines[4]);
        decodeServices(lines[5]);
        exposedFaction = Integer.valueOf(lines[6]);
    }


    void decodeCurrentEdition(String encoded) {
        currentEdition.clear();
        // The "-" placeholder from encode is under five characters, so it yields an empty list.
        if (encoded.length() < 5) return;

        // String.split drops trailing empty strings, so the trailing space that encode writes adds
        // no empty tag.
        String[] lines = encoded.split(" ");
        for (String tag : lines) {
            ArticleType articleType = ArticleType.valueOf(tag);
            currentEdition.add(articleType);
        }
    }


    void decodeFlow(String encoded) {
        flow.clear();
        if (encoded.length() < 5) return;

        String[] lines = encoded.split(" ");
        for (String tag : lines) {
            NewsType newsType = NewsType.valueOf(tag);
            flow.add(newsType);
        }
    }


    /**
     * Each comma-separated token reads "type faction mineral", as NpService.encode writes it. The
     * literal "null" leaves mineralType unset.
     */
    void decodeServices(String encoded) {
        services.clear();
        if (encoded.length() < 5) return;

        String[] lines = encoded.split(",");
        for (String token : lines) {
            String[] parts = token.split(" ");
            NbType nbType = NbType.valueOf(parts[0]);
            NpService npService = new NpService(nbType);
            npService.targetFaction = Integer.valueOf(parts[1]);
            if (!parts[2].equals("null")) {
                npService.mineralType = MineralType.valueOf(parts[2]);
            }
            services.add(npService);
        }
    }


    @Override
    public void dispose() {

    }


    @Override
    public String encode() {
        // Empty lists are written as "-" so that splitting on "/" still finds a field in every
        // position.
        return nextEditionCountDown + "/" + editionNumber
                + "/" + encodeFlow() + "/" + encodeCurrentEdition()
                + "/" + attentionRequired + "/" + encodeServices() + "/" + exposedFaction;
    }


    String encodeCurrentEdition() {
        if (currentEdition.size() == 0) return "-";
        StringBuilder builder = new StringBuilder();
        for (ArticleType articleType : currentEdition) {
            builder.append(articleType);
            builder.append(" ");
        }
        return builder.toString();
    }


    String encodeFlow() {
        if (flow.size() == 0) return "-";
        StringBuilder builder = new StringBuilder();
        for (NewsType newsType : flow) {
            builder.append(newsType);
            builder.append(" ");
        }
        return builder.toString();
    }


    String encodeServices() {
        if (services.size() == 0) return "-";
        StringBuilder builder = new StringBuilder();
        for (NpService npService : services) {
            builder.append(npService.encode());
            builder.append(",");
        }
        return builder.toString();
    }


    /**
     * Measures the localized headline rather than the constant name. Ties keep the first article
     * because the test is strict, and an empty edition returns null.
     */
    ArticleType findLongestArticleInCurrentEdition() {
        ArticleType resultArticle = null;
        int resultLength = 0;
        for (ArticleType articleType : currentEdition) {
            int currentLength = LanguagesManager.getInstance().getString("" + articleType).length();
            if (resultArticle == null || currentLength > resultLength) {
                resultArticle = articleType;
                resultLength = currentLength;
            }
        }

        return resultArticle;
    }


    public void generateNewEdition() {
        // While the newspaper is banned the countdown stays at zero, so every onSecondPassed call
        // retries until the ban ends.
        if (LawsManager.newspaperBanned) return;
        Scenes.simulationOverlay.say(MessageType.neutral, LanguagesManager.getInstance().getString("new_issue_of_the_newspaper"));
        // Services run before the edition is built, so the news they queue through add lands in
        // this same edition.
        executeServices();
        updateCurrentEdition();
        nextEditionCountDown = FREQUENCY;
        editionNumber++;
        objectsLayer.aiManager.onNewspaperGenerated();
        SoundManager.playSound(SoundType.alert4);
    }


    /**
     * Draws at random until it finds an article that is neither real news nor already in
     * currentEdition.
     */
    ArticleType getRandomArticle() {
        ArticleType result;

        do {
            int index = YioGdxGame.random.nextInt(ArticleType.values().length);
            result = ArticleType.values()[index];
        } while (isRealNews(result) || currentEdition.contains(result));

        return result;
    }


    public boolean isForbiddenByCensorship(NbType nbType) {
        // Under censorship, law and dirt services are blocked. Other categories are unaffected.
        if (!LawsManager.censorship) return false;
        switch (nbType) {
            default:
                return false;
            case law:
            case dirt:
                return true;
        }
    }


    public boolean isRequested(NbType nbType) {
        // A censored type counts as already requested, so request refuses it the same way as a
        // duplicate.
        if (isForbiddenByCensorship(nbType)) return true;
        if (services.size() == 0) return false;
        for (NpService npService : services) {
            if (npService.type == nbType) return true;
        }
        return false;
    }


    @Override
    public void moveActually() {

    }


    @Override
    public void moveVisually() {

    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    /**
     * Halves the remaining time as well as the period, so a countdown of 100 becomes 50 at once.
     */
    public void onDoubleNewspaperLawPassed() {
        nextEditionCountDown /= 2;
        FREQUENCY /= 2;
    }


    public void onNewspaperElementOpened() {
        attentionRequired = false;
    }


    /**
     * Laws with their own story map to a dedicated news type. Every other law falls back to
     * law_passed, which prints as one of five random law headlines.
     */
    public void onPassed(Law law) {
        switch (law.type) {
            default:
                add(NewsType.law_passed);
                break;
            case double_stock_prices:
                add(NewsType.stock_prices_rose_sharply);
                break;
            case prohibit_wool_production:
                add(NewsType.what_will_happen_to_the_sheep);
                break;
            case print_money:
                add(NewsType.terrifying_price_rise);
                break;
            case rename_city:
                add(NewsType.new_name_for_the_city);
                break;
            case clothes_grow_on_trees:
                add(NewsType.a_miracle_happened);
                break;
            case subsidize_iron_mining:
                add(NewsType.miners_are_happy);
                break;
            case forgive_debts:
                add(NewsType.debts_forgiven);
                break;
            case cancel_previous_law:
                add(NewsType.law_repealed);
                break;
            case establish_labor_unions:
                add(NewsType.labor_unions);
                break;
            case announce_holiday:
                add(NewsType.holiday);
                break;
        }
    }


    public void onSecondPassed() {
        // The edition comes on the call after the countdown reaches zero. From 60 it is produced
        // on the 61st call.
        if (nextEditionCountDown > 0) {
            nextEditionCountDown--;
            return;
        }
        // While the feature is disabled the countdown stays at zero and this check repeats on
        // every call.
        if (objectsLayer.simplificationManager.isDisabled(FeatureType.newspaper)) return;
        generateNewEdition();
    }


    /**
     * The faction passed in pays, while the service carries its own target for the effect. The
     * price is charged and logged as an "other" expense. Nothing happens when the type is already
     * requested or censored.
     */
    public void request(int targetFaction, NpService newsService) {
        if (isRequested(newsService.type)) return;
        services.add(newsService);
        int servicePrice = objectsLayer.priceManager.getNewspaperServicePrice(newsService.type);
        objectsLayer.factionsManager.getCityData(targetFaction).subtractMoney(servicePrice);
        objectsLayer.expensesManager.onMoneySpent(targetFaction, ExpenseType.other, servicePrice);
        Scenes.newspaper.onServiceRequested();
    }


    public void say(MessageType messageType, String string) {
        // The given string is looked up again through LanguagesManager before it is shown.
        Scenes.simulationOverlay.say(messageType, LanguagesManager.getInstance().getString(string));
    }


    public void showInConsole() {
        System.out.println();
        System.out.println("NewsManager.showInConsole");

        // Sorts flow in place. updateCurrentEdition sorts it again anyway, so the order it uses is
        // unchanged.
        Collections.sort(flow, comparator);

        System.out.println("Flow: ");
        if (flow.size() == 0) {
            System.out.println("-");
        }

        for (NewsType newsType : flow) {
            System.out.println(getPriority(newsType) + ": " + newsType);
        }

        System.out.println("Current edition: ");
        for (ArticleType articleType : currentEdition) {
            System.out.println("- " + articleType);
        }
    }


    void updateTempListByCorresponding(NewsType newsType) {
        // Relies on the NewsType name matching an NbType constant. Any other name makes valueOf
        // throw IllegalArgumentException.
        NbType nbType = NbType.valueOf("" + newsType);
        tempList.clear();
        for (ArticleType articleType : ArticleType.values()) {
            if (NewsManager.isCorresponding(nbType, articleType)) {
                tempList.add(articleType);
            }
        }
    }
}
