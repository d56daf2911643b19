/*
 * Shows an in-game newspaper panel with seven news blocks: a wide strip at the top and three
 * columns of two blocks below it. The header texts and blocks are drawn into a cache engine, which
 * is rebuilt only when the news manager reports a new edition. Service buttons are placed on the
 * blocks each time values are loaded. A tap inside the panel stores the touched button in touchUp,
 * and checkToPerformAction later opens the matching scene. Faction and mineral chooser scenes call
 * back into this element, which uses the stored button type to build the service request.
 */
package yio.tro.meow.menu.elements.gameplay.newspaper;

import java.util.ArrayList;
import java.util.Arrays;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.news.NewsManager;
import yio.tro.meow.game.general.news.NpService;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.menu.scenes.gameplay.IFactionChoiceListener;
import yio.tro.meow.menu.scenes.gameplay.IMineralChoiceListener;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SceFactory;
import yio.tro.meow.stuff.cache_engine.SceRenderWorker;
import yio.tro.meow.stuff.cache_engine.SceTextureWorker;
import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;
import yio.tro.meow.stuff.name_generator.NameGenerator;

public class NewspaperElement extends InterfaceElement<NewspaperElement> implements IMineralChoiceListener, IFactionChoiceListener {

    /**
     * Index 0 is the top strip; pairs (1,2), (3,4) and (5,6) are the upper and lower blocks of the
     * three columns. The list is rebuilt on every randomizeLayout.
     */
    public ArrayList<NewsBlock> blocks;
    public RenderableTextYio title;
    public RenderableTextYio date1;
    public RenderableTextYio date2;
    /**
     * Margin of 4% of screen width, used both between blocks and between blocks and the panel
     * edges.
     */
    float offset;
    public SimpleCacheEngine cacheEngine;
    public static final int BLOCKS_QUANTITY = 7;
    /**
     * Starts at -1 so the first loadValues rebuilds the layout whenever the manager's number
     * differs from it.
     */
    int editionNumber;
    NameGenerator nameGenerator;
    boolean touchedCurrently;
    /**
     * Set in onClick and consumed by checkToPerformAction, which resets it to null after reacting.
     */
    private NbButton clickedButton;
    /**
     * Holds the clicked service type until a chooser scene reports back through onFactionChosen or
     * onMineralTypeChosen.
     */
    NbType bufferType;
    /**
     * Button types still waiting for a block during spawnButtons.
     */
    ArrayList<NbType> tempList;


    public NewspaperElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        offset = GraphicsYio.width * 0.04f;
        editionNumber = -1;
        tempList = new ArrayList<>();

        // Order matters: initDate builds its strings with nameGenerator, so the generator must
        // exist first.
        initTitle();
        initNameGenerator();
        initDate();
        initCacheEngine();
    }


    /**
     * A request already made only shows a denial toast and leaves bufferType unchanged. Otherwise
     * ad opens the mineral chooser and dirt goes through faction selection. Espionage either shows
     * a pending spy report or goes through faction selection. Praise is confirmed with faction 0,
     * and every other type is confirmed with no target.
     */
    private void applyReaction() {
        if (isAlreadyRequested(clickedButton)) {
            Scenes.toast.show(getDenialKey(clickedButton.type));
            return;
        }

        bufferType = clickedButton.type;

        switch (clickedButton.type) {
            default:
                Scenes.confirmNewspaperService.create();
                Scenes.confirmNewspaperService.setService(new NpService(clickedButton.type));
                break;
            case ad:
                Scenes.chooseMineralType.create();
                Scenes.chooseMineralType.setListener(this);
                break;
            case dirt:
                factionRelatedServiceReaction();
                break;
            case espionage:
                if (getObjectsLayer().newsManager.exposedFaction != -1) {
                    Scenes.spyReport.create();
                    Scenes.spyReport.setFaction(getObjectsLayer().newsManager.exposedFaction);
                    // Clearing the exposed faction means the next espionage click starts a new
                    // faction selection instead of showing the report again.
                    getObjectsLayer().newsManager.exposedFaction = -1;
                    updateTitle(NbType.espionage);
                } else {
                    factionRelatedServiceReaction();
                }
                break;
            case praise:
                Scenes.confirmNewspaperService.create();
                Scenes.confirmNewspaperService.setService(new NpService(clickedButton.type, 0));
                break;
        }
    }


    /**
     * Heights are measured from the panel bottom. The upper block is half the column plus 10% of
     * screen height scaled by getRTSV. Its top sits one offset below block 0, because startHeight
     * is block 0's delta.y minus 2*offset. The lower block starts at offset and ends one offset
     * below the upper block. Example: height 1000 with an extra of 100 gives an upper block of 600
     * and a lower block of 400 minus offset.
     */
    private void createColumn(int startIndex, int endIndex, float delta, float width, float offset, float height) {
        NewsBlock bigBlock = blocks.get(startIndex);
        bigBlock.position.width = width;
        bigBlock.position.height = height / 2 + GraphicsYio.height * 0.1f * Yio.getRTSV();
        bigBlock.delta.x = delta;
        bigBlock.delta.y = blocks.get(0).delta.y - offset - bigBlock.position.height;

        NewsBlock smallBlock = blocks.get(endIndex);
        smallBlock.position.width = width;
        smallBlock.position.height = height - bigBlock.position.height - offset;
        smallBlock.delta.x = delta;
        smallBlock.delta.y = offset;
    }


    private void deactivateAllButtons() {
        for (NewsBlock block : blocks) {
            block.button.active = false;
        }
    }


    /**
     * With more than two factions the player picks a target. Otherwise the target is the last
     * faction index, for example 1 when there are two factions.
     */
    private void factionRelatedServiceReaction() {
        if (getObjectsLayer().factionsManager.factionsQuantity > 2) {
            Scenes.chooseFaction.create();
            Scenes.chooseFaction.setListener(this);
        } else {
            Scenes.confirmNewspaperService.create();
            Scenes.confirmNewspaperService.setService(new NpService(bufferType, getAutomaticTargetFaction()));
        }
    }


    private NewsManager getNewsManager() {
        return getObjectsLayer().newsManager;
    }


    /**
     * Block i takes article i of the current edition, so the edition must hold at least as many
     * entries as there are blocks.
     */
    private void initArticles() {
        for (int i = 0; i < blocks.size(); i++) {
            NewsBlock block = blocks.get(i);
            block.setArticleType(getNewsManager().currentEdition.get(i));
            block.initArticle();
        }
    }


    private void initBlocks(int quantity) {
        blocks = new ArrayList<>();
        for (int i = 0; i < quantity; i++) {
            NewsBlock block = new NewsBlock(this);
            blocks.add(block);
        }
    }


    /**
     * prepareInternalPositions lays out the texts against the cache's own rectangle.
     * renderInternals draws the background, the title and dates, and then each block's faint
     * picture, title lines and article lines.
     */
    private void initCacheEngine() {
        cacheEngine = SceFactory.getInstance().getNext();
        cacheEngine.setRenderWorker(new SceRenderWorker() {
            @Override
            public void prepareInternalPositions() {
                NewspaperElement.this.update(position);
            }


            @Override
            public void renderInternals() {
                GraphicsYio.drawByRectangle(batch, SceTextureWorker.getInstance().newspaperBackground, position);
                GraphicsYio.renderText(batch, NewspaperElement.this.title);
                GraphicsYio.renderText(batch, NewspaperElement.this.date1);
                GraphicsYio.renderText(batch, NewspaperElement.this.date2);

                for (NewsBlock newsBlock : NewspaperElement.this.blocks) {
                    if (newsBlock.hasPicture) {
                        // The picture is drawn at 8% alpha behind the text, then alpha is restored
                        // to full so later text is not faded.
                        GraphicsYio.setBatchAlpha(batch, 0.08);
                        GraphicsYio.drawByRectangle(batch, SceTextureWorker.getInstance().picture, newsBlock.picturePosition);
                        GraphicsYio.setBatchAlpha(batch, 1.0);
                    }
                    for (RenderableTextYio rt : newsBlock.title.viewList) {
                        GraphicsYio.renderText(batch, rt);
                    }
                    for (RenderableTextYio rt : newsBlock.article) {
                        GraphicsYio.renderText(batch, rt);
                    }
                }
            }
        });
    }


    /**
     * date1 holds two or three generated words. date2 combines a day from nextInt(32), which gives
     * 0 to 31, with one generated word and a fixed year.
     */
    private void initDate() {
        date1 = new RenderableTextYio();
        date1.setFont(Fonts.newsFont);
        date1.setString(generateDateString());
        date1.updateMetrics();

        date2 = new RenderableTextYio();
        date2.setFont(Fonts.newsFont);
        int quantity = 32;
        int day = YioGdxGame.random.nextInt(quantity);
        date2.setString(day + " " + nameGenerator.generate() + " 1789");
        date2.updateMetrics();
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.buttonFont);
        title.setString("- " + LanguagesManager.getInstance().getString("newspaper") + " -");
        title.updateMetrics();
    }


    private void moveBlocks() {
        for (NewsBlock newsBlock : blocks) {
            newsBlock.move();
        }
    }


    /**
     * A tap outside the panel closes the newspaper. A tap inside records the active button under
     * the finger, which may be null, in which case checkToPerformAction does nothing.
     */
    private void onClick() {
        if (!touchedCurrently) {
            Scenes.newspaper.destroy();
            SoundManager.playSound(SoundType.back);
            return;
        }

        SoundManager.playSound(SoundType.button);
        clickedButton = getCurrentlyTouchedButton();
    }


    /**
     * date1 is left-aligned at the margin on the title's baseline, and date2 sits one and a half
     * line heights below it. The title must therefore be positioned first, as update does.
     */
    private void updateDatePosition(RectangleYio position) {
        date1.position.x = position.x + offset;
        date1.position.y = title.position.y;
        date1.updateBounds();

        date2.position.x = position.x + offset;
        date2.position.y = date1.position.y - date1.height * 1.5f;
        date2.updateBounds();
    }


    private void updateTitlePosition(RectangleYio position) {
        title.centerHorizontal(position);
        title.position.y = position.y + position.height - GraphicsYio.height * 0.017f;
        title.updateBounds();
    }


    /**
     * Returns true only on the call that consumes a pending click, so the reaction runs once per
     * click.
     */
    @Override
    public boolean checkToPerformAction() {
        if (clickedButton == null) return false;

        applyReaction();
        clickedButton = null;

        return true;
    }


    /**
     * Scans from the last block to the first and skips blocks that already carry an active button.
     * In strict mode it also requires the block's article to match the button type according to
     * NewsManager.isCorresponding. It returns null when no block qualifies.
     */
    NewsBlock chooseBlockForButton(NbType buttonType, boolean requireCorrespondingArticle) {
        for (int i = blocks.size() - 1; i >= 0; i--) {
            NewsBlock newsBlock = blocks.get(i);
            if (newsBlock.button.active) continue;
            if (!requireCorrespondingArticle || NewsManager.isCorresponding(buttonType, newsBlock.articleType)) {
                return newsBlock;
            }
        }
        return null;
    }


    int countPictures() {
        int counter = 0;
        for (NewsBlock newsBlock : blocks) {
            if (!newsBlock.hasPicture) continue;
            counter++;
        }
        return counter;
    }


    String generateDateString() {
        // nextInt(2) + 2 yields 2 or 3 words, each followed by a space, so the string ends with a
        // trailing space.
        int phrases = YioGdxGame.random.nextInt(2) + 2;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < phrases; i++) {
            sb.append(nameGenerator.generate()).append(" ");
        }
        return sb.toString();
    }


    int getAutomaticTargetFaction() {
        return getObjectsLayer().factionsManager.factionsQuantity - 1;
    }


    /**
     * Returns the first active button in block order whose bounds contain the current touch, or
     * null.
     */
    NbButton getCurrentlyTouchedButton() {
        for (NewsBlock newsBlock : blocks) {
            NbButton b = newsBlock.button;
            if (!b.active) continue;
            if (b.isTouchedBy(currentTouch)) return b;
        }
        return null;
    }


    /**
     * A censorship ban takes precedence over the other denials. Of the rest, only ad has its own
     * message key.
     */
    String getDenialKey(NbType type) {
        if (getObjectsLayer().newsManager.isForbiddenByCensorship(type)) {
            return "censorship_forbids";
        }

        switch (type) {
            default:
                return "journalists_bribed";
            case ad:
                return "ad_already_ordered";
        }
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderNewspaperElement;
    }


    @Override
    protected NewspaperElement getThis() {
        return this;
    }


    /**
     * Defines two letter groups named p and a and the masks built from those names. Capitalization
     * is turned off, so generated words stay lowercase.
     */
    void initNameGenerator() {
        nameGenerator = new NameGenerator();

        nameGenerator.addGroup("p", "w r t p p p s s d f g h h k k l z x c c b b n n n m m");
        nameGenerator.addGroup("a", "e e o o o i u a a");

        nameGenerator.addMask("a");
        nameGenerator.addMask("pa");
        nameGenerator.addMask("pap");
        nameGenerator.addMask("apa");
        nameGenerator.addMask("papa");
        nameGenerator.addMask("appa");
        nameGenerator.addMask("apap");
        nameGenerator.addMask("apapa");
        nameGenerator.addMask("appap");
        nameGenerator.addMask("pappa");

        nameGenerator.setCapitalize(false);
    }


    /**
     * Espionage with an exposed faction never counts as requested, so the pending report can still
     * be opened. Otherwise the case deliberately falls through to the default and returns the
     * button's requested flag.
     */
    boolean isAlreadyRequested(NbButton button) {
        switch (button.type) {
            case espionage:
                if (getObjectsLayer().newsManager.exposedFaction != -1) {
                    return false;
                }
            default:
                return button.requested;
        }
    }


    /**
     * Layout, articles and the cache are rebuilt only when the edition changes, while buttons are
     * respawned on every call.
     */
    public void loadValues() {
        if (editionNumber != getNewsManager().editionNumber) {
            editionNumber = getNewsManager().editionNumber;
            randomizeLayout();
            initArticles();
            cacheEngine.update(position);
        }

        spawnButtons();
    }


    /**
     * Forces the next loadValues to rebuild, even when the edition number is unchanged.
     */
    public void onAdvancedStuffCreated() {
        editionNumber = -1;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        getObjectsLayer().newsManager.onNewspaperElementOpened();
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void onFactionChosen(int factionIndex) {
        NpService service = new NpService(bufferType, factionIndex);
        Scenes.confirmNewspaperService.create();
        Scenes.confirmNewspaperService.setService(service);
    }


    @Override
    public void onMineralTypeChosen(MineralType mineralType) {
        NpService service = new NpService(bufferType, mineralType);
        Scenes.confirmNewspaperService.create();
        Scenes.confirmNewspaperService.setService(service);
    }


    /**
     * Uses viewPosition, the animated rectangle, rather than the cache's rectangle, so the texts
     * follow the panel while it moves.
     */
    @Override
    public void onMove() {
        update(viewPosition);
        moveBlocks();
    }


    /**
     * Only blocks showing an active button refresh their requested state.
     */
    public void onServiceRequested() {
        for (NewsBlock newsBlock : blocks) {
            if (!newsBlock.button.active) continue;
            newsBlock.button.updateRequestedState();
        }
    }


    /**
     * Example: a panel width of 1000 with an offset of 40 gives a column width of (1000 - 160) / 3
     * = 280, with columns at x = 40, 360 and 680. The last column ends at 960, leaving a 40 margin
     * on the right.
     */
    public void randomizeLayout() {
        initBlocks(BLOCKS_QUANTITY);

        int b = 3; // quantity of columns

        float width = (position.width - 4 * offset) / b;
        NewsBlock newsBlock1 = blocks.get(0);
        newsBlock1.position.width = position.width - 2 * offset;
        newsBlock1.position.height = GraphicsYio.height * 0.1f;
        newsBlock1.delta.x = offset;
        // The top strip sits 6% of screen height below the panel's top edge, which leaves room for
        // the title and dates.
        newsBlock1.delta.y = position.height - GraphicsYio.height * 0.06f - newsBlock1.position.height;

        float startHeight = newsBlock1.delta.y - 2 * offset;
        float startWidth = offset;
        int i = 1;
        for (int j = 0; j < b; j++) {
            createColumn(i, i + 1, startWidth, width, offset, startHeight);
            i += 2;
            startWidth += offset + width;
        }
    }


    /**
     * Nothing is placed in AI-only games. Ad is dropped when the demand feature is disabled. The
     * first pass puts each type on a block whose article corresponds to it, and the second pass
     * puts leftover types on any free block. A type with no free block remains unplaced.
     */
    public void spawnButtons() {
        if (getObjectsLayer().factionsManager.aiOnly) return;
        deactivateAllButtons();
        tempList.clear();
        tempList.addAll(Arrays.asList(NbType.values()));

        if (getObjectsLayer().simplificationManager.isDisabled(FeatureType.demand)) {
            tempList.remove(NbType.ad);
        }

        spawnButtonsViaTempList(true);
        spawnButtonsViaTempList(false);
    }


    void spawnButtonsViaTempList(boolean strongConditions) {
        // Iterating backwards keeps tempList.remove(i) from skipping the element that shifts into
        // the removed slot.
        for (int i = tempList.size() - 1; i >= 0; i--) {
            NbType buttonType = tempList.get(i);
            NewsBlock block = chooseBlockForButton(buttonType, strongConditions);
            if (block == null) continue;
            block.button.spawn(buttonType);
            tempList.remove(i);
        }
    }


    @Override
    public boolean touchDown() {
        // Stored so that onClick, called from touchUp, can tell a tap inside the panel from one
        // outside.
        touchedCurrently = viewPosition.isPointInside(currentTouch);

        if (!touchedCurrently) return true;

        NbButton cb = getCurrentlyTouchedButton();
        if (cb != null) {
            cb.selectionEngineYio.applySelection();
        }

        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) {
        }

        return true;
    }


    @Override
    public boolean touchUp() {
        // onClick reads touchedCurrently, so the flag is reset only after the click has been
        // handled.
        if (isClicked()) onClick();

        touchedCurrently = false;
        return true;
    }


    public void update(RectangleYio position) {
        updateTitlePosition(position);
        updateDatePosition(position);

        for (NewsBlock newsBlock : blocks) {
            newsBlock.update(position);
        }
    }


    /**
     * Refreshes the title, position and bounds of only the first active button of the given type,
     * then stops.
     */
    void updateTitle(NbType type) {
        for (NewsBlock newsBlock : blocks) {
            NbButton b = newsBlock.button;
            if (!b.active) continue;
            if (b.type != type) continue;
            b.updateTitleString();
            b.updateTitlePosition();
            b.updateIncBounds();
            break;
        }
    }
}
