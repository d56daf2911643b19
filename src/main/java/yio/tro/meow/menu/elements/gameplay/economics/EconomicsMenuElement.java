/*
 * A swipeable economics menu with four pages side by side: contracts, laws, stock and statistics.
 * A tabs engine scrolls the pages horizontally above a strip of tab icons. Each frame, onMove
 * advances the engine, derives hook from its slider, rebuilds the tab strip and page rectangles,
 * then moves the pages and the pooled shouts. A touch in the page area goes to both the current
 * page and the tabs engine until the drag picks a direction. A click is recorded on touch up and
 * handled later in checkToPerformAction. Game events are routed to the page that owns them, looked
 * up by PageType.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.ArrayList;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.game.general.city.Company;
import yio.tro.meow.game.general.economics.Contract;
import yio.tro.meow.game.general.laws.Law;
import yio.tro.meow.game.general.laws.VotingBid;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.DirectionWorker;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;
import yio.tro.meow.stuff.tabs_engine.TabsEngineYio;

public class EconomicsMenuElement extends InterfaceElement<EconomicsMenuElement> {

    /**
     * Nearest direction of the drag once the conflict is resolved; horizontal sends further input
     * to the tabs engine, anything else to the current page.
     */
    Direction direction;
    float tabsHeight;
    public EmTabsArea tabsArea;
    public RectangleYio tabsPosition = new RectangleYio(); // icons on this area
    public RectangleYio pageArea = new RectangleYio();
    /**
     * Negated start of the tabs engine slider, refreshed every frame and reset to 0 on appear.
     */
    float hook;
    PointYio clickPosition;
    boolean pageTouched;
    /**
     * Set on touch down when the touch is inside the view but on no tab icon.
     */
    boolean touchedOutside;
    public ArrayList<AbstractEmPage> pageList;
    float tabWidth;
    public TabsEngineYio tabsEngineYio;
    /**
     * Set on touch up when a click is detected, and cleared by checkToPerformAction, so each click
     * is handled once.
     */
    boolean readyToProcessClick;
    PointYio initialTouch;
    /**
     * False from touch down until the drag has moved more than conflictResolveDistance from
     * initialTouch.
     */
    boolean conflictResolved;
    /**
     * One percent of screen width, e.g. 10.8 px on a 1080 px wide screen.
     */
    float conflictResolveDistance;
    public ArrayList<EmShout> shouts;
    /**
     * The pool is backed by shouts, so the objects it supplies are the ones moveShouts iterates.
     */
    ObjectPoolYio<EmShout> poolShouts;
    boolean touchedCurrently;


    public EconomicsMenuElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        tabWidth = (float) (0.95 * GraphicsYio.width);
        clickPosition = new PointYio();
        tabsHeight = 0.05f * GraphicsYio.height;
        initPages();
        tabsArea = new EmTabsArea(this);
        initialTouch = new PointYio();
        conflictResolveDistance = 0.01f * GraphicsYio.width;
        shouts = new ArrayList<>();
        initTabsEngine();
        initPools();
    }


    private void initTabsEngine() {
        tabsEngineYio = new TabsEngineYio();
        tabsEngineYio.setFriction(0);
        tabsEngineYio.setSoftLimitOffset(0.08 * GraphicsYio.width);
        tabsEngineYio.setMagnetMaxPower(0.01 * GraphicsYio.width);
    }


    private void initPools() {
        poolShouts = new ObjectPoolYio<EmShout>(shouts) {
            @Override
            public EmShout createObject() {
                return new EmShout(EconomicsMenuElement.this);
            }
        };
    }


    private void checkToSwitchTab() {
        EmTabIcon emTabIcon = getCurrentlyTouchedTabIcon();
        if (emTabIcon == null) return;

        emTabIcon.selectionEngineYio.applySelection();
    }


    private void initPages() {
        pageList = new ArrayList<>();
        addPage(new PageContracts(this));
        addPage(new PageLaws(this));
        addPage(new PageStock(this));
        addPage(new PageStatistics(this));
    }


    private void addPage(AbstractEmPage abstractEmPage) {
        // The index equals the list position, which is also the tab index used by getCurrentPage,
        // so initPages order fixes the tabs: contracts 0, laws 1, stock 2, statistics 3.
        abstractEmPage.index = pageList.size();
        pageList.add(abstractEmPage);
    }


    @Override
    public void onMove() {
        // The engine moves first so hook reflects this frame's slider. tabsPosition is updated
        // before pageArea because pageArea.y depends on it.
        tabsEngineYio.move();
        updateHook();
        updateTabsPosition();
        tabsArea.move();
        updatePageArea();
        movePageList();
        poolShouts.move();
        moveShouts();
    }


    private void moveShouts() {
        for (EmShout emShout : shouts) {
            emShout.move();
        }
    }


    private void movePageList() {
        for (AbstractEmPage abstractEmPage : pageList) {
            abstractEmPage.move();
        }
    }


    @Override
    public boolean onMouseWheelScrolled(int amount) {
        AbstractEmPage page = getCurrentPage();
        return page.onMouseWheelScrolled(amount);
    }


    /**
     * Both callbacks can fire in one pass. If the two indices are equal, that page gets
     * onSwitchedToPage and then onSwitchedFromPage.
     */
    public void onSwitchedToPage(int indexToSwitchTo, int indexToSwitchFrom) {
        for (int i = 0; i < pageList.size(); i++) {
            AbstractEmPage page = pageList.get(i);

            if (i == indexToSwitchTo) {
                page.onSwitchedToPage();
            }

            if (i == indexToSwitchFrom) {
                page.onSwitchedFromPage();
            }
        }
    }


    public AbstractEmPage getCurrentPage() {
        return pageList.get(tabsEngineYio.getCurrentTabIndex());
    }


    public AbstractEmPage getPage(PageType pageType) {
        for (AbstractEmPage page : pageList) {
            if (page.getType() == pageType) return page;
        }
        // Returns null when no page has the given type.
        return null;
    }


    private void updateTabsPosition() {
        // The strip spans the view's width, is tabsHeight tall (5% of screen height), and sits at
        // the view's bottom edge.
        tabsPosition.setBy(viewPosition);
        tabsPosition.height = tabsHeight;
        tabsPosition.y = viewPosition.y;
    }


    void updatePageArea() {
        pageArea.setBy(viewPosition);
        // The page area starts just above the strip. Its height is the element height minus the
        // strip, e.g. 1000 − 100 = 900, and its width comes from position, not viewPosition.
        pageArea.y = tabsPosition.y + tabsPosition.height;
        pageArea.height = position.height - tabsPosition.height;
        pageArea.width = position.width;
    }


    public float getOldestValue(Company company) {
        PageStock pageStats = (PageStock) getPage(PageType.stock);
        EmStockGraphItem emStockGraphItem = pageStats.getEmStockGraphItem();
        // Falls back to 1 when the stock page has no graph item.
        if (emStockGraphItem == null) return 1;
        return emStockGraphItem.getOldestValue(company);
    }


    private void updateHook() {
        hook = -(float) tabsEngineYio.getSlider().a;
    }


    /**
     * Uses two passes so an exact hit wins over a neighbouring icon that is reached only through
     * the 3% elastic padding.
     */
    EmTabIcon getCurrentlyTouchedTabIcon() {
        for (EmTabIcon emTabIcon : tabsArea.icons) {
            if (emTabIcon.isTouchedBy(currentTouch, 0)) return emTabIcon;
        }

        float elasticRadius = GraphicsYio.width * 0.03f;
        for (EmTabIcon emTabIcon : tabsArea.icons) {
            if (emTabIcon.isTouchedBy(currentTouch, elasticRadius)) return emTabIcon;
        }

        return null;
    }


    @Override
    public boolean touchDown() {
        touchedOutside = viewPosition.isPointInside(currentTouch) && getCurrentlyTouchedTabIcon() == null;
        touchedCurrently = true;

        initialTouch.setBy(currentTouch);
        conflictResolved = false;
        // On touch down the icon only gets its selection highlight. The page actually switches on
        // click, through onClickedInTabsArea.
        checkToSwitchTab();

        pageTouched = pageArea.isPointInside(currentTouch);
        // The direction is not known yet, so the page and the tabs engine both receive the touch
        // down.
        if (pageTouched) {
            getCurrentPage().onTouchDown(currentTouch);
            tabsEngineYio.onTouchDown();
        }

        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;

        if (pageTouched) {
            // Resolved once per gesture, on the first drag farther than the threshold from where
            // the touch began.
            if (!conflictResolved && currentTouch.distanceTo(initialTouch) > conflictResolveDistance) {
                resolveConflict();
            }

            // Before resolution both receivers get the drag. Afterwards only one does, chosen by
            // whether the direction is horizontal.
            if (!conflictResolved || !DirectionWorker.isHorizontal(direction)) {
                getCurrentPage().onTouchDrag(currentTouch);
            }

            if (!conflictResolved || DirectionWorker.isHorizontal(direction)) {
                // Speed is 1.5 times the finger's x step, reversed. A 10 px move left gives +15,
                // so content follows the finger.
                tabsEngineYio.setSpeed(1.5f * (lastTouch.x - currentTouch.x));
            }
        }

        return true;
    }


    @Override
    public boolean touchUp() {
        // Ignores a touch up with no matching touch down.
        if (!touchedCurrently) return false;
        touchedCurrently = false;

        if (pageTouched) {
            if (!conflictResolved || !DirectionWorker.isHorizontal(direction)) {
                getCurrentPage().onTouchUp(currentTouch);
            }

            if (!conflictResolved || DirectionWorker.isHorizontal(direction)) {
                tabsEngineYio.onTouchUp();
            }

            pageTouched = false;
        }

        // The position is copied because currentTouch changes with later input.
        if (isClicked()) {
            readyToProcessClick = true;
            clickPosition.setBy(currentTouch);
        }

        return true;
    }


    public boolean isBackgroundVisible() {
        // True while the engine is scrolled past either end of its limits.
        return tabsEngineYio.isBelowBottom() || tabsEngineYio.isOverTop();
    }


    public boolean isDemandItemVisible() {
        AbstractEmPage currentPage = getCurrentPage();
        if (!(currentPage instanceof PageStatistics)) return false;
        PageStatistics pageStatistics = (PageStatistics) currentPage;
        // Reports the visibility of the first EmDemandItem in the statistics list. Other pages
        // always give false.
        for (AbstractEmListItem item : pageStatistics.emListView.items) {
            if (item instanceof EmDemandItem) {
                return item.isCurrentlyVisible();
            }
        }

        return false;
    }


    private void resolveConflict() {
        // The angle from the start point to the current touch picks the direction. The side that
        // loses gets onTouchUp so it ends its half of the gesture.
        direction = DirectionWorker.getNearestDirection(initialTouch.angleTo(currentTouch));

        conflictResolved = true;

        if (DirectionWorker.isHorizontal(direction)) {
            getCurrentPage().onTouchUp(currentTouch);
        } else {
            tabsEngineYio.onTouchUp();
        }
    }


    @Override
    public boolean checkToPerformAction() {
        if (readyToProcessClick) {
            readyToProcessClick = false;

            // Clicks are checked in order: tab icon first, then page area, then anywhere else.
            if (onClickedInTabsArea()) return true;

            if (pageArea.isPointInside(clickPosition)) {
                onClickedInPageArea();
                return true;
            }

            // A click outside both the tabs and the page area plays the back sound and closes the
            // economics menu.
            SoundManager.playSoundDirectly(SoundType.back);
            Scenes.economicsMenu.destroy();
            return true;
        }

        return false;
    }


    private void onClickedInPageArea() {
        getCurrentPage().onClick(currentTouch);
    }


    private boolean onClickedInTabsArea() {
        EmTabIcon emTabIcon = getCurrentlyTouchedTabIcon();
        if (emTabIcon == null) return false;

        SoundManager.playSound(SoundType.button);

        goTo(emTabIcon.index);

        return true;
    }


    public void goTo(int index) {
        // The previous index is read before goTo changes the current tab, so the page being left
        // gets onSwitchedFromPage.
        int previousIndex = tabsEngineYio.getCurrentTabIndex();
        tabsEngineYio.goTo(index);
        onSwitchedToPage(index, previousIndex);
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderEconomicsMenu;
    }


    public void moveGraphs() {
        for (AbstractEmPage abstractEmPage : pageList) {
            if (abstractEmPage instanceof AbstractEmListPage) {
                AbstractEmListPage abstractEmListPage = (AbstractEmListPage) abstractEmPage;
                abstractEmListPage.moveGraphs();
            }
        }
    }


    public void onContractTaken(int playerIndex, Contract contract) {
        // Contract events are dropped while the scene is not visible.
        if (!sceneOwner.isCurrentlyVisible()) return;
        PageContracts pageContracts = (PageContracts) getPage(PageType.contracts);
        pageContracts.contractsItem.onContractTaken(playerIndex, contract);
    }


    public void onContractEnded(Contract contract, int result) {
        if (!sceneOwner.isCurrentlyVisible()) return;
        PageContracts pageContracts = (PageContracts) getPage(PageType.contracts);
        // The sign of result carries the outcome. Positive means completed with that value;
        // otherwise failed with the absolute value, e.g. −5 fails with 5 and 0 fails with 0.
        if (result > 0) {
            pageContracts.contractsItem.onContractCompleted(contract, result);
        } else {
            pageContracts.contractsItem.onContractFailed(contract, Math.abs(result));
        }
    }


    @Override
    public void onAppear() {
        // Metrics are set before the reset. With 4 pages 1000 wide, limits are 0..4000 and the
        // slider is one page wide.
        updateTabEngineMetrics();
        // Each appearance starts on the first page with touch and click state cleared.
        tabsEngineYio.resetToBottom();
        hook = 0;
        readyToProcessClick = false;
        touchedCurrently = false;
        pageTouched = false;
        touchedOutside = false;
        tabsArea.onAppear();
        notifyPagesAboutAppearEvent();
    }


    public void onBasicStuffCreated() {
        for (AbstractEmPage abstractEmPage : pageList) {
            abstractEmPage.onBasicStuffCreated();
        }
    }


    private void notifyPagesAboutAppearEvent() {
        for (AbstractEmPage abstractEmPage : pageList) {
            abstractEmPage.onAppear();
        }
    }


    private void updateTabEngineMetrics() {
        tabsEngineYio.setLimits(0, pageList.size() * position.width);
        tabsEngineYio.setSlider(0, position.width);
        tabsEngineYio.setNumberOfTabs(pageList.size());
    }


    public void onStockUpdated() {
        PageStock pageStats = (PageStock) getPage(PageType.stock);
        // Only stock graph items in the stock page's list are told about the update.
        for (AbstractEmListItem abstractEmListItem : pageStats.emListView.items) {
            if (abstractEmListItem instanceof EmStockGraphItem) {
                EmStockGraphItem stockItem = (EmStockGraphItem) abstractEmListItem;
                stockItem.onStockUpdated();
            }
        }
    }


    public void onStatisticsUpdated() {
        // Only production graph items in the statistics list receive the update.
        PageStatistics pageStats = (PageStatistics) getPage(PageType.statistics);
        for (AbstractEmListItem abstractEmListItem : pageStats.emListView.items) {
            if (abstractEmListItem instanceof EmProductionGraphItem) {
                EmProductionGraphItem emProductionGraphItem = (EmProductionGraphItem) abstractEmListItem;
                emProductionGraphItem.onStatisticsUpdated();
            }
        }
    }


    public void onStockDisabled() {
        PageStock pageStats = (PageStock) getPage(PageType.stock);
        pageStats.onStockDisabled();
    }


    public void onDemandDisabled() {
        PageStatistics pageStats = (PageStatistics) getPage(PageType.statistics);
        pageStats.onDemandDisabled();
    }


    @Override
    public void onDestroy() {

    }


    public void onContractTakenByHumanAutomatically() {
        PageContracts pageContracts = (PageContracts) getPage(PageType.contracts);
        pageContracts.onContractTakenByHumanAutomatically();
    }


    public void onCityRenamed() {
        PageStatistics pageStatistics = (PageStatistics) getPage(PageType.statistics);
        pageStatistics.onCityRenamed();
    }


    public PointYio getLastTouch() {
        return lastTouch;
    }


    public void onLawPassed(Law law) {
        PageLaws pageLaws = (PageLaws) getPage(PageType.laws);
        pageLaws.onLawPassed(law);
    }


    public void onVotingFinished(VotingBid votingBid) {
        PageLaws pageLaws = (PageLaws) getPage(PageType.laws);
        // Every EmVotingItem on the laws page is told, not just the first.
        for (AbstractEmListItem abstractEmListItem : pageLaws.emListView.items) {
            if (abstractEmListItem instanceof EmVotingItem) {
                EmVotingItem emVotingItem = (EmVotingItem) abstractEmListItem;
                emVotingItem.onVotingFinished(votingBid);
            }
        }
    }


    public void onLawsDisabled() {
        PageLaws pageLaws = (PageLaws) getPage(PageType.laws);
        pageLaws.onLawsDisabled();
    }


    @Override
    protected EconomicsMenuElement getThis() {
        return this;
    }
}
