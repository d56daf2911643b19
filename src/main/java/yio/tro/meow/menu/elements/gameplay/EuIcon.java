/*
 * Pooled circular icon drawn at the right end of an extractor panel's progress bar. While live, it
 * grows and brightens with the building's progress. Once destroy starts, it fades out and shifts
 * by up to four radii as its appear factor runs down. The pool removes it when that factor reaches
 * zero, and move must run every frame to keep both the factor and the position current.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class EuIcon implements ReusableYio {

    public CircleYio position;
    public FactorYio appearFactor;
    ExtractorUiElement extractorUiElement;


    public EuIcon(ExtractorUiElement extractorUiElement) {
        this.extractorUiElement = extractorUiElement;
        position = new CircleYio();
        appearFactor = new FactorYio();
    }


    private void updatePosition() {
        RectangleYio backgroundRect = extractorUiElement.progressBackgroundPosition;
        // The center sits half a bar height in from the right end and is centered vertically on
        // the bar.
        position.center.x = backgroundRect.x + backgroundRect.width - backgroundRect.height/2f;
        position.center.y = backgroundRect.y + backgroundRect.height/2f;
        position.radius = backgroundRect.height*0.38f;

        if (appearFactor.isInDestroyState()) {
            // As the factor falls from 1 to 0, y grows from 0 to four radii; at 0.5 the offset is
            // two radii.
            position.center.y += (1 - appearFactor.getValue()) * 4 * position.radius;
        } else {
            // The square root makes the icon's area grow in proportion to progress; for example,
            // progress 0.25 gives half the full radius.
            position.radius = (float) (position.radius * Math.sqrt(extractorUiElement.getCurrentProgressValue()));
        }
    }


    void destroy() {
        appearFactor.destroy(MovementType.simple, 0.4);
    }


    public float getAlpha() {
        if (appearFactor.isInDestroyState()) return appearFactor.getValue();
        // A live icon's alpha follows progress; a destroyed one follows its fading factor instead.
        return extractorUiElement.getCurrentProgressValue();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // An icon is freed only after a destroy has fully run out, never while it is live.
        return appearFactor.isInDestroyState() && appearFactor.getValue() == 0;
    }


    void move() {
        appearFactor.move();
        updatePosition();
    }


    @Override
    public void reset() {
        position.reset();
        appearFactor.reset();
    }


    void spawn() {
        // Starts at full value with no appear animation, because size and alpha come from progress
        // while the icon is live.
        appearFactor.setValue(1);
        appearFactor.stop();
    }
}
