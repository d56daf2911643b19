/*
 * Holds one factory slot's contents and animates its icon and caption. Contents are a mineral type
 * with either a quantity or a buffered BcItem. Each move advances the appear, jump and text
 * animations, then places the icon relative to the element's view position. Next it puts the
 * caption under the icon and adds the jump offset last. setBy copies another slot's contents and
 * snaps animations to their end state. spawnIcon and spawnText replay the grow and fade-in. The
 * caption text changes only when updateTitleString is called.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.BcItem;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.JumpEngineYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class FuSlot {


    public CircleYio iconPosition;
    public MineralType mineralType;
    public int quantity;
    public RenderableTextYio title;
    public FactorYio appearFactor;
    public BcItem bcItem;
    FactoryUiElement factoryUiElement;
    PointYio delta;
    /**
     * Slot index along the bar; FuIndicator uses it to offset its flight target.
     */
    int x;
    JumpEngineYio jumpEngineYio;
    FactorYio textFactor;


    public FuSlot(FactoryUiElement factoryUiElement, int x) {
        this.factoryUiElement = factoryUiElement;
        this.x = x;
        iconPosition = new CircleYio();
        delta = new PointYio();
        mineralType = null;
        quantity = 0;
        title = new RenderableTextYio();
        title.setFont(Fonts.microFont);
        title.setString("");
        appearFactor = new FactorYio();
        bcItem = null;
        jumpEngineYio = new JumpEngineYio();
        textFactor = new FactorYio();
        textFactor.setValue(1);
    }


    /**
     * The offset is measured in icon radii and must run after updateIconPosition, which overwrites
     * center.y.
     */
    private void applyJumpDelta() {
        if (jumpEngineYio.getValue() == 0) return;

        iconPosition.center.y += jumpEngineYio.getValue() * iconPosition.radius;
    }


    private void updateIconPosition() {
        float factor = factoryUiElement.getFactor().getValue();

        iconPosition.radius = factoryUiElement.iconRadius * factor;
        // While appearing, the radius grows from 20% to full: an appear value of 0 gives a
        // multiplier of 1 - 0.8 = 0.2.
        if (appearFactor.getProgress() < 1) {
            iconPosition.radius *= 1 - (1 - appearFactor.getValue()) * 0.8f;
        }
        RectangleYio viewPosition = factoryUiElement.getViewPosition();

        iconPosition.center.x = viewPosition.x + delta.x * factor;
        iconPosition.center.y = viewPosition.y + factor * delta.y;
    }


    private void updateTitlePosition() {
        title.position.x = iconPosition.center.x - title.width / 2;
        // The caption sits below the icon's bottom edge, with a gap of 0.5% of screen height.
        title.position.y = iconPosition.center.y - iconPosition.radius - 0.005f * GraphicsYio.height;
        title.updateBounds();
    }


    void clear() {
        setMineralType(null);
        quantity = 0;
        bcItem = null;
    }


    /**
     * A buffered item shows its remaining seconds followed by "s". Otherwise a quantity of 1 shows
     * nothing and, for example, 3 shows "3x"; 0 would show "0x".
     */
    String generateTitle() {
        if (bcItem != null) {
            return Yio.roundUp(bcItem.millisLeft / 1000f, 1) + "s";
        }

        if (quantity == 1) return "";

        return quantity + "x";
    }


    /**
     * Buffered slots are drawn at 40% of the appear value. Other slots ramp from 0.8 to 1 while
     * appearing.
     */
    public float getIconAlpha() {
        if (bcItem != null) {
            return appearFactor.getValue() * 0.4f;
        }

        if (appearFactor.getProgress() == 1) {
            return 1;
        }

        return 1 - (1 - appearFactor.getValue()) * 0.2f;
    }


    /**
     * The text fade is dimmed by the same 0.8-to-1 ramp while the icon appears.
     */
    public float getTextAlpha() {
        if (appearFactor.getProgress() == 1) {
            return textFactor.getValue();
        }

        return textFactor.getValue() * (1 - (1 - appearFactor.getValue()) * 0.2f);
    }


    boolean isBuffer() {
        return bcItem != null;
    }


    public boolean isEmpty() {
        return mineralType == null;
    }


    void jump() {
        jumpEngineYio.apply(1, 0.4);
    }


    /**
     * The caption is placed before the jump offset, so only the icon bounces.
     */
    void move() {
        appearFactor.move();
        jumpEngineYio.move();
        textFactor.move();
        updateIconPosition();
        updateTitlePosition();
        applyJumpDelta();
    }


    /**
     * The BcItem reference is shared, not duplicated. The jump is cancelled and both fades are set
     * to fully shown.
     */
    void setBy(FuSlot fuSlot) {
        setMineralType(fuSlot.mineralType);
        quantity = fuSlot.quantity;
        bcItem = fuSlot.bcItem;
        jumpEngineYio.reset();
        appearFactor.setValue(1);
        textFactor.setValue(1);
    }


    public void setMineralType(MineralType mineralType) {
        this.mineralType = mineralType;
    }


    void spawnIcon() {
        appearFactor.reset();
        appearFactor.appear(MovementType.approach, 2);
    }


    void spawnText() {
        textFactor.reset();
        textFactor.appear(MovementType.approach, 1.2);
    }


    void updateTitleString() {
        title.setString(generateTitle());
        title.updateMetrics();
    }
}
