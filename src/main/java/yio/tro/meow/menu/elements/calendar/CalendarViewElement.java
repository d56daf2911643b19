/*
 * Shows the calendar as a swipeable row of month tabs. On each appear it rebuilds one CveTab per
 * month from CalendarManager, then sets up a tab engine whose slider is one element width wide per
 * tab and starts on the current month. Each frame, onMove advances the factors and the engine,
 * then lays the tabs out at the slider offset converted to view pixels. Touch down highlights a
 * day button on the current tab and drag turns finger motion into engine speed. A click on release
 * stores the button, and checkToPerformAction launches that day on a later call.
 */
package yio.tro.meow.menu.elements.calendar;

import java.util.ArrayList;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.calendar.CalendarManager;
import yio.tro.meow.stuff.calendar.CveMonth;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.tabs_engine.TabsEngineYio;

/**
 * Calendar mode's screen: one tab per month, swiped sideways, opening on the current month. A
 * tap on a day that has come launches that day's level.
 */
public class CalendarViewElement extends InterfaceElement<CalendarViewElement> {

    /**
     * Rebuilt on every appear; each tab's index equals its place in this list.
     */
    public ArrayList<CveTab> tabsList;
    public FactorYio slowFactor;
    TabsEngineYio tabsEngineYio;
    boolean alphaEnabled;
    boolean touchedCurrently;
    PointYio previousTouch;
    CveDayButton touchedButton;
    CveDayButton clickedButton;


    public CalendarViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        tabsList = new ArrayList<>();
        slowFactor = new FactorYio();
        tabsEngineYio = new TabsEngineYio();
        tabsEngineYio.setFriction(0);
        alphaEnabled = true;
        previousTouch = new PointYio();
    }


    @Override
    protected CalendarViewElement getThis() {
        return this;
    }


    public CalendarViewElement setAlphaEnabled(boolean alphaEnabled) {
        this.alphaEnabled = alphaEnabled;
        return this;
    }


    @Override
    public float getAlpha() {
        // With alpha disabled the element draws fully opaque, whatever its appear factor.
        if (!alphaEnabled) return 1;
        return super.getAlpha();
    }


    /**
     * Titles come in once the element is halfway in.
     */
    public float getSecondaryAlpha() {
        float value = appearFactor.getValue();
        // Maps the appear value so that 0.5 or less gives 0, 0.75 gives 0.5 and 1 gives 1.
        return Math.max(0, Math.min(1, 2 * value - 1));
    }


    private void updateTabs() {
        CalendarManager calendarManager = CalendarManager.getInstance();
        // Months are refreshed before tabs are built, so each new tab reads current data when
        // updateStates sets its day states.
        calendarManager.updateMonths();
        tabsList.clear();
        for (CveMonth month : calendarManager.months) {
            CveTab tab = new CveTab(this, tabsList.size(), month);
            tab.updateStates();
            tabsList.add(tab);
        }
    }


    private void prepareTabsEngine() {
        // At least one tab, so the limits and the tab count are never zero when there are no
        // months.
        int quantity = Math.max(1, tabsList.size());
        double width = position.width;
        // For example, 12 tabs of width 300 give a range from 0 to 3600.
        tabsEngineYio.setLimits(0, quantity * width);
        tabsEngineYio.setNumberOfTabs(quantity);
        tabsEngineYio.setSoftLimitOffset(0.08 * GraphicsYio.width);
        tabsEngineYio.setMagnetMaxPower(0.01 * GraphicsYio.width);
        // A negative index from the manager is clamped to 0, so the first tab opens.
        int index = Math.max(0, CalendarManager.getInstance().getIndexOfCurrentMonth());
        // The slider is one tab wide and starts at that tab's left edge: index 3 with width 300
        // gives 900 to 1200.
        tabsEngineYio.setSlider(index * width, (index + 1) * width);
        tabsEngineYio.goTo(index);
    }


    /**
     * The slider counts in position pixels, the tabs are laid out in view pixels.
     */
    private float getShift() {
        if (position.width <= 0) return 0;
        // Example: slider start 900, position width 300 and view width 600 give a shift of 1800,
        // so tab 3 sits at viewPosition.x.
        return (float) (tabsEngineYio.getSlider().a * viewPosition.width / position.width);
    }


    private void moveTabs() {
        float shift = getShift();
        for (CveTab tab : tabsList) {
            tab.move(viewPosition, shift, touchedCurrently);
        }
    }


    CveTab getCurrentTab() {
        if (tabsList.size() == 0) return null;
        // The engine's index is clamped into the list, so an out-of-range index still yields a
        // tab.
        int index = Math.max(0, Math.min(tabsList.size() - 1, tabsEngineYio.getCurrentTabIndex()));
        return tabsList.get(index);
    }


    @Override
    public void onMove() {
        slowFactor.move();
        // The engine moves before the tabs, so tabs are placed by this frame's slider.
        tabsEngineYio.move();
        moveTabs();
    }


    @Override
    public void onAppear() {
        // Clears touch state from an earlier showing, so no stale click fires.
        touchedCurrently = false;
        touchedButton = null;
        clickedButton = null;
        slowFactor.reset();
        slowFactor.appear(MovementType.approach, 0.8);
        // Tabs must exist before prepareTabsEngine counts them.
        updateTabs();
        prepareTabsEngine();
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
        slowFactor.destroy(MovementType.lighty, 2);
    }


    @Override
    public boolean checkToPerformAction() {
        if (clickedButton == null) return false;
        CveDayButton button = clickedButton;
        // Cleared before launching, so one click launches once.
        clickedButton = null;
        CveMonth month = button.tab.month;
        CalendarManager.getInstance().launch(menuControllerYio.yioGdxGame, month.year, month.month, button.day);
        return true;
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = isTouchedBy(currentTouch);
        // A touch outside the element returns false and leaves the gesture to others.
        if (!touchedCurrently) return false;
        previousTouch.setBy(currentTouch);
        tabsEngineYio.onTouchDown();
        // Reset so a touch away from any button leaves no earlier button highlighted.
        touchedButton = null;
        CveTab tab = getCurrentTab();
        if (tab != null) {
            touchedButton = tab.getButtonTouchedBy(currentTouch);
        }
        if (touchedButton != null) {
            touchedButton.selectionEngineYio.applySelection();
        }
        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        // Moving the finger left goes on to later months.
        tabsEngineYio.setSpeed(1.5 * (previousTouch.x - currentTouch.x));
        previousTouch.setBy(currentTouch);
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        tabsEngineYio.onTouchUp();
        // Only a click picks a day; a swipe ends here.
        if (!isClicked()) return true;

        CveTab tab = getCurrentTab();
        // The button is found again at the release point rather than taken from touchedButton.
        CveDayButton button = tab == null ? null : tab.getButtonTouchedBy(currentTouch);
        if (button == null) return true;
        // A locked day plays the forbidden sound and is not stored.
        if (button.state == CveDayButton.State.locked) {
            SoundManager.playSound(SoundType.forbidden);
            return true;
        }
        SoundManager.playSound(SoundType.button);
        clickedButton = button;
        return true;
    }


    @Override
    public boolean onMouseWheelScrolled(int amount) {
        CveTab tab = getCurrentTab();
        if (tab == null) return false;
        // Any positive amount moves one tab forward; zero or negative moves one tab back.
        tabsEngineYio.goTo(tab.index + (amount > 0 ? 1 : -1));
        return true;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderCalendarViewElement;
    }
}
