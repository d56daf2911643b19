package yio.tro.meow.menu.elements;

import java.util.ArrayList;

import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.CircleYio;

/**
 * A hypnotic toy: nested squares, black and white in turn, turning and breathing around the
 * middle of the screen. A touch gives the spin a push.
 */
public class SurpriseViewElement extends InterfaceElement<SurpriseViewElement> {

    static final int QUANTITY = 14;

    // From the biggest to the smallest, so that each one is drawn over the previous.
    public ArrayList<CircleYio> circles;
    double time;
    double spinSpeed;
    boolean touchedCurrently;


    public SurpriseViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        circles = new ArrayList<>();
        for (int i = 0; i < QUANTITY; i++) {
            circles.add(new CircleYio());
        }
        time = 0;
        spinSpeed = 0.01;
    }


    @Override
    protected SurpriseViewElement getThis() {
        return this;
    }


    private void updateCircles() {
        float cx = viewPosition.x + viewPosition.width / 2;
        float cy = viewPosition.y + viewPosition.height / 2;
        // The biggest square covers the whole view even when turned.
        float maxRadius = 0.75f * (float) Math.sqrt(viewPosition.width * viewPosition.width + viewPosition.height * viewPosition.height);
        for (int i = 0; i < circles.size(); i++) {
            CircleYio circle = circles.get(i);
            double k = 1 - (double) i / circles.size();
            double breath = 0.92 + 0.08 * Math.sin(2 * time + 0.5 * i);
            circle.center.set(cx, cy);
            circle.radius = (float) (maxRadius * k * k * breath);
            circle.angle = time * (1 + 0.15 * i);
        }
    }


    @Override
    public void onMove() {
        time += spinSpeed;
        // The push dies down to the calm speed.
        spinSpeed += 0.03 * (0.01 - spinSpeed);
        updateCircles();
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        spinSpeed = 0.01;
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = isTouchedBy(currentTouch);
        if (!touchedCurrently) return false;
        spinSpeed += 0.05;
        return true;
    }


    @Override
    public boolean touchDrag() {
        return touchedCurrently;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        return true;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSurpriseViewElement;
    }
}
