/*
 * Runs the pill-shaped action button inside a news block. spawn sets its type, looks up its
 * caption and starts a delay timer. move, called every frame, advances the animations and rebuilds
 * the geometry from the owning block. The waitFactor delay must finish before appearFactor starts,
 * so later types show up later.
 */
package yio.tro.meow.menu.elements.gameplay.newspaper;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class NbButton {

    NewsBlock block;
    public RenderableTextYio title;
    /**
     * incBounds is the caption bounds padded into the visible button, while touchArea is the whole
     * block slightly enlarged, so a tap anywhere on the block hits the button.
     */
    public RectangleYio incBounds, touchArea;
    public SelectionEngineYio selectionEngineYio;
    public boolean active;
    public FactorYio appearFactor, waitFactor;
    public NbType type;
    public float cornerRadius;
    /**
     * Mirrors newsManager.isRequested for the current type and is refreshed only by
     * updateRequestedState, which spawn calls.
     */
    public boolean requested;


    public NbButton(NewsBlock block) {
        this.block = block;
        title = new RenderableTextYio();
        title.setFont(Fonts.shoutFont);
        title.setString("Button");
        title.updateMetrics();
        incBounds = new RectangleYio();
        touchArea = new RectangleYio();
        selectionEngineYio = new SelectionEngineYio();
        active = false;
        appearFactor = new FactorYio();
        waitFactor = new FactorYio();
        type = null;
        requested = false;
    }


    private void checkToAppear() {
        // Once the appear animation has started, the delay timer is no longer advanced.
        if (appearFactor.isInAppearState()) return;

        waitFactor.move();

        // Both checks must pass: the timer is heading toward appearance and has fully arrived, so
        // fading in begins only after the delay set in spawn.
        if (!waitFactor.isInAppearState()) return;
        if (waitFactor.getProgress() < 1) return;

        appearFactor.appear(MovementType.simple, 0.5);
    }


    private String generateTitleString() {
        switch (type) {
            case espionage:
                // An espionage button is captioned "report" once newsManager's exposedFaction
                // holds anything other than -1.
                if (getObjectsLayer().newsManager.exposedFaction != -1) {
                    return LanguagesManager.getInstance().getString("report");
                }
                return LanguagesManager.getInstance().getString("" + type);
            default:
                return LanguagesManager.getInstance().getString("" + type);
        }
    }


    private ObjectsLayer getObjectsLayer() {
        return block.newspaperElement.getObjectsLayer();
    }


    private void moveSelection() {
        // The selection highlight stays frozen while the newspaper is being touched.
        if (block.newspaperElement.touchedCurrently) return;

        selectionEngineYio.move();
    }


    private void updateCornerRadius() {
        // Half the height minus the border gives fully rounded ends; for example, height 40 and
        // border 2 give radius 18.
        cornerRadius = incBounds.height / 2 - GraphicsYio.borderThickness;
    }


    private void updateTouchArea() {
        touchArea.setBy(block.position);
        touchArea.increase(block.newspaperElement.offset / 2);
    }


    public boolean isTouchedBy(PointYio touchPoint) {
        return touchArea.isPointInside(touchPoint);
    }


    /**
     * The title must be placed before updateIncBounds copies its bounds, and the corner radius
     * depends on the height that step produces.
     */
    void move() {
        appearFactor.move();

        checkToAppear();
        updateTitlePosition();
        updateIncBounds();
        updateCornerRadius();
        updateTouchArea();
        moveSelection();
    }


    void spawn(NbType type) {
        this.type = type;

        active = true;
        updateTitleString();
        // Both factors are reset so that a respawned button replays its delay and appear
        // animation.
        appearFactor.reset();

        waitFactor.reset();
        // The delay is 400 ms plus 60 ms per ordinal, so ordinal 0 waits 400 ms and ordinal 3
        // waits 580 ms.
        long delay = type.ordinal() * 60 + 400;
        waitFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(delay));

        updateRequestedState();
    }


    void updateIncBounds() {
        incBounds.setBy(title.bounds);
        // Padding is 1.2% of screen width on every side, plus 2.3% more on the left and on the
        // right.
        incBounds.increase(GraphicsYio.width * 0.012f);
        incBounds.increase(GraphicsYio.width * 0.023f, Direction.right);
        incBounds.increase(GraphicsYio.width * 0.023f, Direction.left);
    }


    void updateRequestedState() {
        requested = getObjectsLayer().newsManager.isRequested(type);
    }


    void updateTitlePosition() {
        RectangleYio basePos = block.contentPosition;
        title.centerHorizontal(basePos);
        title.centerVertical(basePos);
        if (block.hasPicture) {
            if (block.isWide()) {
                RenderableTextYio firstLine = block.article.get(0);
                // In a wide block the caption is centred horizontally on the first article line
                // instead of on the content area.
                title.position.x = firstLine.position.x + firstLine.width / 2 - title.width / 2;
            } else {
                // In a narrow block the caption is moved up by half the picture's height.
                title.position.y += block.picturePosition.height / 2;
            }
        }
        // Bounds are recomputed after the move because updateIncBounds reads them.
        title.updateBounds();
    }


    /**
     * Requires type to be set, which spawn does before calling this.
     */
    void updateTitleString() {
        title.setString(generateTitleString());
        title.updateMetrics();
    }
}
