/*
 * Models one labeled icon button inside the TmButtonsElement row. The parent sets hook, the
 * button's center, and then calls move each frame. move places the icon and title around the hook,
 * derives a padded bounds rectangle from them, and derives a larger touch area and an animated
 * selection rectangle from those bounds. The highlight animation pauses while the parent is being
 * touched. The parent runs reaction when the button is clicked.
 */
package yio.tro.meow.menu.elements.gameplay;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.AtlasLoader;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;
import yio.tro.meow.stuff.Storage3xTexture;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class TbeInnerButton {

    String key;
    public TextureRegion iconTexture;
    public RenderableTextYio title;
    public CircleYio iconPosition;
    public RectangleYio incBounds;
    public RectangleYio touchArea;
    public SelectionEngineYio selectionEngineYio;
    public RectangleYio selectionPosition;
    /**
     * Center point written by the parent's updateHooks before move runs.
     */
    PointYio hook;
    Reaction reaction;
    TmButtonsElement tmButtonsElement;
    float innerOffset;
    private FactorYio srFactor;


    public TbeInnerButton(TmButtonsElement tmButtonsElement, String iconKey, String key, Reaction reaction) {
        // Must be assigned before loadIconTexture, which reaches the atlas through this element.
        this.tmButtonsElement = tmButtonsElement;
        this.reaction = reaction;
        this.key = key;
        iconPosition = new CircleYio();
        loadIconTexture(iconKey);
        initTitle(key);
        incBounds = new RectangleYio();
        hook = new PointYio();
        innerOffset = 0.02f * GraphicsYio.width;
        touchArea = new RectangleYio();
        selectionEngineYio = new SelectionEngineYio();
        selectionPosition = new RectangleYio();
        srFactor = new FactorYio();
    }


    private AtlasLoader getGameplayAtlas() {
        return tmButtonsElement.getGameController().yioGdxGame.menuViewYio.gameplayAtlas;
    }


    private void initTitle(String key) {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(LanguagesManager.getInstance().getString(key));
        title.updateMetrics();
    }


    private void loadIconTexture(String iconKey) {
        Storage3xTexture storage3xTexture = new Storage3xTexture(getGameplayAtlas(), iconKey);
        iconTexture = storage3xTexture.getNormal();
    }


    /**
     * Frozen while the parent holds a touch, so the highlight stays fully shown until the finger
     * lifts.
     */
    private void moveSelection() {
        if (tmButtonsElement.touchedCurrently) return;

        selectionEngineYio.move();
        srFactor.move();
    }


    /**
     * Starts from the title bounds, extends left over the icon and its gap and right by one gap,
     * then pads every side by 0.03 screen widths.
     */
    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(innerOffset + iconPosition.radius * 2, Direction.left);
        incBounds.increase(innerOffset, Direction.right);
        incBounds.increase(0.03f * GraphicsYio.width);
    }


    private void updateSelectionPosition() {
        selectionPosition.setBy(incBounds);
        // Padding eases from 0.25 to 0.35 of the bounds height as srFactor approaches 1, which
        // gives a small swell after each selection.
        selectionPosition.increase((0.25f + 0.1f * srFactor.getValue()) * incBounds.height);
    }


    private void updateTitleAndIconPositions() {
        float startX = hook.x - getFullWidth() / 2;
        // The icon diameter is 80% of the parent's height. The title starts one gap after the icon
        // and is raised half its height so it centers on the hook line.
        iconPosition.radius = 0.4f * tmButtonsElement.getViewPosition().height;
        iconPosition.center.x = startX + iconPosition.radius;
        iconPosition.center.y = hook.y;
        title.position.x = iconPosition.center.x + iconPosition.radius + innerOffset;
        title.position.y = hook.y + title.height / 2;
        title.updateBounds();
    }


    private void updateTouchPosition() {
        touchArea.setBy(incBounds);
        // Larger than incBounds, so taps just outside the visible bounds still hit.
        touchArea.increase(0.04f * GraphicsYio.width);
    }


    public void applySelection() {
        selectionEngineYio.applySelection();

        // Restarts the swell from zero each time the button is selected.
        srFactor.reset();
        srFactor.appear(MovementType.approach, 3);
    }


    /**
     * Uses the radius from the last layout pass, which is 0 before the first move, so the row
     * spacing settles after one frame. Example: radius 20, offset 10 and title 100 give 40 + 20 +
     * 100 = 160.
     */
    float getFullWidth() {
        return iconPosition.radius * 2 + 2 * innerOffset + title.width;
    }


    boolean isTouchedBy(PointYio touchPoint) {
        return touchArea.isPointInside(touchPoint);
    }


    /**
     * Each step reads the previous one's output: positions, then bounds, then the touch area, then
     * the selection.
     */
    void move() {
        updateTitleAndIconPositions();
        updateIncBounds();
        updateTouchPosition();
        moveSelection();
        updateSelectionPosition();
    }
}
