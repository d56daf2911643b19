package yio.tro.meow.stuff.tabs_engine;

import yio.tro.meow.stuff.scroll_engine.ScrollEngineYio;

/**
 * A scroll engine whose limits hold the tabs side by side and whose slider is one tab wide. When released it is drawn, like by a magnet, to
 * the start of the current tab; a fling changes the tab by one.
 */
public class TabsEngineYio extends ScrollEngineYio {

    static final double MAGNET_RATE = 0.2;
    static final double SNAP_DISTANCE = 0.5;
    int numberOfTabs;
    int currentTabIndex;
    double magnetMaxPower;


    public TabsEngineYio() {
        numberOfTabs = 1;
        currentTabIndex = 0;
        magnetMaxPower = 0;
    }


    @Override
    public void move() {
        if (touched) {
            super.move();
            return;
        }
        applyMagnet();
    }


    private void applyMagnet() {
        double distance = getTabStart(currentTabIndex) - slider.a;
        if (Math.abs(distance) < SNAP_DISTANCE && Math.abs(speed) < Math.max(SNAP_DISTANCE, magnetMaxPower)) {
            slider.moveStartTo(getTabStart(currentTabIndex));
            speed = 0;
            return;
        }
        double desiredSpeed = MAGNET_RATE * distance;
        if (magnetMaxPower > 0) {
            // Never faster than what can still be braked before the target.
            double brakingSpeed = Math.sqrt(2 * magnetMaxPower * Math.abs(distance));
            desiredSpeed = Math.signum(distance) * Math.min(Math.abs(desiredSpeed), brakingSpeed);
            double change = desiredSpeed - speed;
            speed += Math.signum(change) * Math.min(Math.abs(change), magnetMaxPower);
        } else {
            speed = desiredSpeed;
        }
        slider.shift(speed);
    }


    private double getTabStart(int index) {
        return limits.a + index * getTabWidth();
    }


    private double getTabWidth() {
        return limits.getLength() / numberOfTabs;
    }


    @Override
    public void onTouchUp() {
        if (!touched) return;
        super.onTouchUp();
        double tabWidth = getTabWidth();
        if (tabWidth <= 0) return;
        double place = (slider.a - limits.a) / tabWidth;
        int index = (int) Math.round(place);
        // A fling goes on to the next tab in its direction.
        double flingSpeed = 0.01 * tabWidth;
        if (speed > flingSpeed) {
            index = (int) Math.floor(place) + 1;
        } else if (speed < -flingSpeed) {
            index = (int) Math.ceil(place) - 1;
        }
        currentTabIndex = clampIndex(index);
    }


    /**
     * The index changes at once; the slider glides there.
     */
    public void goTo(int index) {
        currentTabIndex = clampIndex(index);
    }


    private int clampIndex(int index) {
        return Math.max(0, Math.min(numberOfTabs - 1, index));
    }


    @Override
    public void resetToBottom() {
        super.resetToBottom();
        currentTabIndex = 0;
    }


    public int getCurrentTabIndex() {
        return currentTabIndex;
    }


    public void setNumberOfTabs(int numberOfTabs) {
        this.numberOfTabs = Math.max(1, numberOfTabs);
        currentTabIndex = clampIndex(currentTabIndex);
    }


    public void setMagnetMaxPower(double magnetMaxPower) {
        this.magnetMaxPower = magnetMaxPower;
    }
}
