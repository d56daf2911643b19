/*
 * Holds one cell of an inventory grid, identified by x and y, and animates its icon, caption and
 * plus marker. Each move advances the appear, jump and text animations, then anchors the icon to
 * the top of the element's currentPosition. After that it places the caption and marker, and
 * finally adds the jump offset so that only the icon bounces. Contents are a mineral type with a
 * quantity, or a buffered BcItem whose remaining time is shown instead. setBy copies another slot
 * with animations snapped to their end, while spawnIcon and spawnText replay them.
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

public class InventorySlot {


    public CircleYio iconPosition;
    public MineralType mineralType;
    public int quantity;
    public RenderableTextYio title;
    public FactorYio appearFactor;
    public CircleYio plusPosition;
    public BcItem bcItem;
    public boolean plusVisible;
    InventoryUiElement inventoryUiElement;
    PointYio delta;
    int x;
    int y;
    JumpEngineYio jumpEngineYio;
    FactorYio textFactor;


    public InventorySlot(InventoryUiElement inventoryUiElement, int x, int y) {
        this.inventoryUiElement = inventoryUiElement;
        this.x = x;
        this.y = y;
        iconPosition = new CircleYio();
        delta = new PointYio();
        mineralType = null;
        quantity = 0;
        title = new RenderableTextYio();
        title.setFont(Fonts.microFont);
        title.setString("");
        appearFactor = new FactorYio();
        plusPosition = new CircleYio();
        bcItem = null;
        jumpEngineYio = new JumpEngineYio();
        textFactor = new FactorYio();
        textFactor.setValue(1);
        // Plus visibility is computed here from the element's grid size at construction.
        // updatePlusVisible must be called again if the grid size changes.
        updatePlusVisible();
    }


    /**
     * The offset is in icon radii and must follow updateIconPosition, which rewrites center.y.
     */
    private void applyJumpDelta() {
        if (jumpEngineYio.getValue() == 0) return;

        iconPosition.center.y += jumpEngineYio.getValue() * iconPosition.radius;
    }


    private void updateIconPosition() {
        float factor = inventoryUiElement.getFactor().getValue();

        iconPosition.radius = inventoryUiElement.iconRadius * factor;
        // The icon grows from 20% to full size while appearing.
        if (appearFactor.getProgress() < 1) {
            iconPosition.radius *= 1 - (1 - appearFactor.getValue()) * 0.8f;
        }
        RectangleYio currentPosition = inventoryUiElement.currentPosition;

        iconPosition.center.x = currentPosition.x + delta.x * factor;
        // delta.y is measured downward from the element's top edge.
        iconPosition.center.y = currentPosition.y + currentPosition.height - factor * delta.y;
    }


    /**
     * The marker goes half a slot width left and half a slot height up from the icon centre. Its
     * radius is 1% of screen width. It is skipped when hidden.
     */
    private void updatePlusPosition() {
        if (!plusVisible) return;

        float factor = inventoryUiElement.getFactor().getValue();
        plusPosition.center.x = iconPosition.center.x - factor * inventoryUiElement.slotWidth / 2;
        plusPosition.center.y = iconPosition.center.y + factor * inventoryUiElement.slotHeight / 2;
        plusPosition.radius = GraphicsYio.width * 0.01f;
    }


    private void updateTitlePosition() {
        title.position.x = iconPosition.center.x - title.width / 2;
        title.position.y = iconPosition.center.y - iconPosition.radius - 0.005f * GraphicsYio.height;
        title.updateBounds();
    }


    void clear() {
        setMineralType(null);
        quantity = 0;
        bcItem = null;
    }


    /**
     * Remaining seconds plus "s" for a buffered item. Otherwise an empty caption for one item, and
     * for example "4x" for four.
     */
    String generateTitle() {
        if (bcItem != null) {
            return Yio.roundUp(bcItem.millisLeft / 1000f, 1) + "s";
        }

        if (quantity == 1) return "";

        return quantity + "x";
    }


    /**
     * Buffered items are dimmed to 40%. Others ramp from 0.8 to 1 alpha while appearing.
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
     * The text fade is multiplied by the same appear ramp as the icon.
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


    void move() {
        appearFactor.move();
        jumpEngineYio.move();
        textFactor.move();
        updateIconPosition();
        updateTitlePosition();
        updatePlusPosition();
        applyJumpDelta();
    }


    /**
     * Shares the other slot's BcItem reference, cancels any jump and shows the result without
     * animation.
     */
    void setBy(InventorySlot inventorySlot) {
        setMineralType(inventorySlot.mineralType);
        quantity = inventorySlot.quantity;
        bcItem = inventorySlot.bcItem;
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


    /**
     * The marker is never shown in row 0 or column 0. Elsewhere it is shown only strictly inside
     * the grid: with a gridWidth of 3, columns 1 and 2 qualify but column 3 does not.
     */
    void updatePlusVisible() {
        if (x == 0 || y == 0) {
            plusVisible = false;
            return;
        }

        plusVisible = x < inventoryUiElement.gridWidth && y < inventoryUiElement.gridHeight;
    }


    void updateTitleString() {
        title.setString(generateTitle());
        title.updateMetrics();
    }
}
