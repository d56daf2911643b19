/*
 * Shows a building's minerals and buffer items in a grid of up to 16 slots, inside a panel that
 * grows out of the building's point on screen. setBuilding stores the building, loads its contents
 * and collapses the panel onto that point. Each onMove then eases the panel toward its target
 * rectangle and places the texts and slots relative to it. A RepeatYio with period 6 calls
 * loadValues to keep the slots in step with the building. Buffer items are matched one by one,
 * while real minerals are matched by the per-type difference between what the slots show and the
 * inventory map. Occupied slots are then packed toward index 0.
 */
package yio.tro.meow.menu.elements.gameplay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import yio.tro.meow.Fonts;
import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.BcItem;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.InventoryComponent;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class InventoryUiElement extends InterfaceElement<InventoryUiElement> {

    public Building building;
    public RectangleYio targetPosition;
    public RectangleYio currentPosition;
    PointYio tempPoint;
    public RectangleYio titleBounds;
    public RectangleYio darkenPosition;
    public RectangleYio capacityBounds;
    public FactorYio darkenFactor;
    public RenderableTextYio title;
    public RenderableTextYio capacity;
    public RenderableTextYio emptyText;
    public float cornerRadius;
    public ArrayList<InventorySlot> slots;
    float slotWidth;
    float slotHeight;
    int gridWidth;
    int gridHeight;
    /**
     * Padding used both in the title and capacity offsets and around their bounds; 1.2% of screen
     * width.
     */
    private float incDelta;
    /**
     * Per mineral type, the building's inventory quantity minus the quantity shown in a real
     * (non-buffer) slot; rebuilt on every load.
     */
    HashMap<MineralType, Integer> mapDifference;
    /**
     * Quantity shown by real slots for each mineral type, with 0 for types that no real slot
     * holds.
     */
    HashMap<MineralType, Integer> mapCurrentState;
    float iconRadius;
    /**
     * Snapshot of the buffer items held by slots, taken at the start of each load before any slot
     * changes.
     */
    ArrayList<BcItem> currentBcItems;
    RepeatYio<InventoryUiElement> repeatLoad;


    public InventoryUiElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        targetPosition = new RectangleYio();
        currentPosition = new RectangleYio();
        tempPoint = new PointYio();
        cornerRadius = GraphicsYio.defCornerRadius * 1.5f;
        titleBounds = new RectangleYio();

        iconRadius = 0.025f * GraphicsYio.width;
        incDelta = 0.012f * GraphicsYio.width;
        slotWidth = 0.18f * GraphicsYio.width;
        // A slot is taller than it is wide by 0.4 of the font size.
        slotHeight = slotWidth + 0.4f * Fonts.FONT_SIZE;
        darkenPosition = new RectangleYio();
        // The darken rectangle spans the whole screen.
        darkenPosition.set(0, 0, GraphicsYio.width, GraphicsYio.height);
        darkenFactor = new FactorYio();
        currentBcItems = new ArrayList<>();
        capacityBounds = new RectangleYio();

        initMaps();
        initSlots();
        initTitle();
        initEmptyText();
        initCapacity();
        initRepeats();
    }


    private void initCapacity() {
        capacity = new RenderableTextYio();
        capacity.setFont(Fonts.miniFont);
        capacity.setString("-");
        capacity.updateMetrics();
    }



    private void initRepeats() {
        repeatLoad = new RepeatYio<InventoryUiElement>(this, 6) {
            @Override
            public void performAction() {
                // While the panel is being destroyed, reloading stops, so its contents stay fixed
                // as it shrinks.
                if (appearFactor.isInDestroyState()) return;
                parent.loadValues();
            }
        };
    }


    private void initEmptyText() {
        emptyText = new RenderableTextYio();
        emptyText.setFont(Fonts.miniFont);
        LanguagesManager languagesManager = LanguagesManager.getInstance();
        emptyText.setString(languagesManager.getString("empty"));
        emptyText.updateMetrics();
    }


    private void initMaps() {
        mapCurrentState = new HashMap<>();
        mapDifference = new HashMap<>();

        // Every mineral type gets a 0 entry in both maps, so later get() calls, which unbox to
        // int, always find a value.
        MineralType[] types = MineralType.values();
        for (MineralType type : types) {
            mapCurrentState.put(type, 0);
            mapDifference.put(type, 0);
        }
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString("-");
        title.updateMetrics();
    }


    /**
     * Builds a fixed 4x4 grid in row-major order, so packing toward index 0 fills the first row
     * first. Each delta is a slot centre offset; slot (1,2) gets x = 1.5 * slotWidth and y = 2.5 *
     * slotHeight - 0.02 * width.
     */
    private void initSlots() {
        int w = 4;
        int h = 4;
        slots = new ArrayList<>();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                InventorySlot slot = new InventorySlot(this, x, y);
                slot.delta.x = slotWidth / 2 + x * slotWidth;
                slot.delta.y = slotHeight / 2 - 0.02f * GraphicsYio.width + y * slotHeight;
                slots.add(slot);
            }
        }
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderInventoryUiElement;
    }


    @Override
    protected InventoryUiElement getThis() {
        return this;
    }


    public boolean isEmpty() {
        // Checking slot 0 is enough only because loadValues packs occupied slots toward the front.
        return slots.get(0).isEmpty();
    }


    @Override
    public void onAppear() {
        darkenFactor.reset();
        darkenFactor.appear(MovementType.approach, 1.08);
        // Zeroing the grid lets updateGridMetrics size the panel afresh for each appearance,
        // because it only ever takes the max.
        gridWidth = 0;
        gridHeight = 0;
    }


    @Override
    public void onDestroy() {
        prepareTargetPositionToDestroy();
        darkenFactor.destroy(MovementType.approach, 2.7);
    }


    /**
     * A mineral type with no real slot takes the first empty slot; if all 16 slots are taken, it
     * is not shown. An existing slot adds to its quantity and jumps, and it calls spawnText when
     * its quantity rises from exactly 1.
     */
    void onMineralsAdded(MineralType mineralType, int quantity) {
        InventorySlot slot = getRealSlot(mineralType);
        if (slot == null) {
            // add new
            slot = findEmptySlot();
            if (slot == null) return;
            slot.setMineralType(mineralType);
            slot.quantity = quantity;
            slot.spawnIcon();
            return;
        }

        int prevQuantity = slot.quantity;
        slot.quantity += quantity;
        slot.jump();
        if (prevQuantity == 1) {
            slot.spawnText();
        }
    }


    /**
     * The quantity here is the negative difference from loadInventoryFromBuilding, so adding it
     * lowers the count. A slot that reaches 0 is cleared and later closed up by packing.
     */
    void onMineralsRemoved(MineralType mineralType, int quantity) {
        InventorySlot slot = getRealSlot(mineralType);
        if (slot == null) {
            System.out.println("InventoryUiElement.onMineralsRemoved: looks like a bug, slot shouldn't be null");
            return;
        }

        slot.quantity += quantity;

        if (slot.quantity == 0) {
            slot.clear();
        }
    }


    @Override
    public void onMove() {
        // A reload runs before layout in the same frame, and the current rectangle is updated
        // before the title and capacity, which are placed from it.
        repeatLoad.move();
        updateCurrentPosition();
        updateTitlePosition();
        moveSlots();
        updateEmptyTextPosition();
        updateCapacityPosition();
        darkenFactor.move();
    }


    /**
     * The title and values load first, which also sets the target rectangle. The building's centre
     * is then converted to screen coordinates and the panel collapsed there, so it grows out of
     * the building.
     */
    public void setBuilding(Building building) {
        this.building = building;
        updateTitleString();
        loadValues();
        animationPoint.setBy(building.position.center);
        getGameController().cameraController.convertToScreenCoordinates(animationPoint);
        prepareCurrentPositionForAppear();
    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }


    void showMineralsMapInConsole(HashMap<MineralType, Integer> map, String label) {
        System.out.println(Yio.getCapitalizedString(label) + ": ");
        for (MineralType mineralType : MineralType.values()) {
            // Types with a zero quantity are skipped, so only non-zero entries are printed.
            int q = map.get(mineralType);
            if (q == 0) continue;
            System.out.println("    " + mineralType + ": " + q);
        }
    }


    private void moveSlots() {
        for (InventorySlot slot : slots) {
            slot.move();
        }
    }


    private void updateCurrentPosition() {
        // Each frame closes 20% of the remaining gap, scaled by the refresh-rate multiplier. With
        // a multiplier of 1, a width of 0 and a target of 100, the width goes 20, 36, 48.8 and so
        // on.
        float medium = RefreshRateDetector.getInstance().multiplier * 0.2f;
        currentPosition.width += (targetPosition.width - currentPosition.width) * medium;
        currentPosition.height += (targetPosition.height - currentPosition.height) * medium;
        currentPosition.x += (targetPosition.x - currentPosition.x) * medium;
        currentPosition.y += (targetPosition.y - currentPosition.y) * medium;
    }


    private void prepareCurrentPositionForAppear() {
        currentPosition.x = animationPoint.x;
        currentPosition.y = animationPoint.y;
        currentPosition.width = 0;
        currentPosition.height = 0;
    }


    private void prepareTargetPositionToDestroy() {
        // Collapses the target onto its own centre, so the panel shrinks into its middle rather
        // than into a corner.
        tempPoint.x = targetPosition.x + targetPosition.width / 2;
        tempPoint.y = targetPosition.y + targetPosition.height / 2;
        targetPosition.x = tempPoint.x;
        targetPosition.y = tempPoint.y;
        targetPosition.width = 0;
        targetPosition.height = 0;
    }


    private void updateTitlePosition() {
        title.position.x = currentPosition.x + cornerRadius + incDelta;
        // position.y includes the text height, which puts the title above the panel's top edge.
        // The gap is 1% of screen height plus incDelta.
        title.position.y = currentPosition.y + currentPosition.height + 0.01f * GraphicsYio.height + incDelta + title.height;
        title.updateBounds();
        titleBounds.setBy(title.bounds);
        titleBounds.increase(incDelta);
    }


    private void updateCapacityPosition() {
        // Mirrors the title on the right edge: the text's right side sits cornerRadius + incDelta
        // inside the panel's right edge.
        capacity.position.x = currentPosition.x + currentPosition.width - cornerRadius - incDelta - capacity.width;
        capacity.position.y = currentPosition.y + currentPosition.height + 0.01f * GraphicsYio.height + incDelta + capacity.height;
        capacity.updateBounds();
        capacityBounds.setBy(capacity.bounds);
        capacityBounds.increase(incDelta);
    }


    private void updateEmptyTextPosition() {
        emptyText.centerHorizontal(currentPosition);
        emptyText.centerVertical(currentPosition);
        emptyText.updateBounds();
    }


    private void updateTitleString() {
        LanguagesManager languagesManager = LanguagesManager.getInstance();
        // The building type's string form is used as the language key.
        String langCode = building.type + "";
        String titleString = languagesManager.getString(langCode);
        title.setString(titleString);
        title.updateMetrics();
    }


    private void updateCapacityString() {
        // Shown as current/capacity, for example "7/20".
        capacity.setString(building.getCurrentMineralsQuantity() + "/" + building.inventoryComponent.capacity);
        capacity.updateMetrics();
    }


    private void updateTargetPosition() {
        updateGridMetrics();
        // The size comes from the grid; the panel is centred horizontally with its bottom at 8% of
        // screen height.
        targetPosition.width = gridWidth * slotWidth;
        targetPosition.height = gridHeight * slotHeight;
        targetPosition.x = GraphicsYio.width / 2 - targetPosition.width / 2;
        targetPosition.y = GraphicsYio.height * 0.08f;
    }


    private void updateMapCurrentState() {
        // Every value is zeroed first, so types whose real slot was cleared read 0. Buffer slots
        // are skipped because their items are not counted in the inventory map.
        for (Map.Entry<MineralType, Integer> entry : mapCurrentState.entrySet()) {
            entry.setValue(0);
        }

        for (InventorySlot slot : slots) {
            if (slot.isBuffer()) continue;
            mapCurrentState.put(slot.mineralType, slot.quantity);
        }
    }


    private void updateMapDifference(HashMap<MineralType, Integer> mapA, HashMap<MineralType, Integer> mapB) {
        for (MineralType mineralType : MineralType.values()) {
            int a = mapA.get(mineralType);
            int b = mapB.get(mineralType);
            // A slot showing 3 of a type against an inventory of 5 gives +2, which goes to
            // onMineralsAdded. An inventory of 0 gives -3, which removes the minerals and clears
            // the slot.
            mapDifference.put(mineralType, b - a);
        }
    }


    private void loadInventoryFromBuilding() {
        InventoryComponent inventoryComponent = building.inventoryComponent;
        updateMapCurrentState();
        updateMapDifference(mapCurrentState, inventoryComponent.getMap());

        for (Map.Entry<MineralType, Integer> entry : mapDifference.entrySet()) {
            int quantity = entry.getValue();

            if (quantity == 0) continue;

            if (quantity > 0) {
                onMineralsAdded(entry.getKey(), quantity);
            } else {
                onMineralsRemoved(entry.getKey(), quantity);
            }
        }
    }


    /**
     * Each buffer item the slots don't yet hold gets its own slot with quantity 1.
     */
    private void addMissingBufferItems() {
        for (BcItem item : building.bufferComponent.items) {
            if (currentBcItems.contains(item)) continue;
            addBufferItem(item);
        }
    }


    private void addBufferItem(BcItem bcItem) {
        InventorySlot slot = findEmptySlot();
        // With no free slot the item is skipped; a later load adds it once space frees up.
        if (slot == null) return;
        slot.mineralType = bcItem.mineralType;
        slot.bcItem = bcItem;
        slot.quantity = 1;
        slot.spawnIcon();
    }


    private void removeDeprecatedBufferItems() {
        // Iterates the snapshot, not the slots. Each snapshot item came from a slot, so getSlot
        // finds it, and clearing that slot leaves the list itself unchanged.
        for (BcItem currentBcItem : currentBcItems) {
            if (building.bufferComponent.items.contains(currentBcItem)) continue;
            removeBufferItem(currentBcItem);
        }
    }


    private void removeBufferItem(BcItem bcItem) {
        InventorySlot slot = getSlot(bcItem);
        slot.clear();
    }


    private void clear() {
        for (InventorySlot slot : slots) {
            slot.setMineralType(null);
        }
    }


    void updateCurrentBcItems() {
        currentBcItems.clear();
        for (InventorySlot slot : slots) {
            if (!slot.isBuffer()) continue;
            currentBcItems.add(slot.bcItem);
        }
    }


    /**
     * Stale buffer items are removed before anything is added, which frees slots for new minerals
     * and items. Packing must come before updateTargetPosition, because the taken-slot count stops
     * at the first slot with no type.
     */
    private void loadValues() {
        updateCurrentBcItems();
        removeDeprecatedBufferItems();
        loadInventoryFromBuilding();
        addMissingBufferItems();
        shiftSlotsToFillEmptySpace();
        updateStrings();
        updateTargetPosition();
        updatePlusVisible();
        updateCapacityString();
    }


    private void updateStrings() {
        for (InventorySlot slot : slots) {
            slot.updateTitleString();
        }
    }


    private void updatePlusVisible() {
        // An empty inventory hides every plus; otherwise each slot decides for itself.
        if (isEmpty()) {
            for (InventorySlot slot : slots) {
                slot.plusVisible = false;
            }
            return;
        }

        for (InventorySlot slot : slots) {
            slot.updatePlusVisible();
        }
    }


    private void shiftSlotsToFillEmptySpace() {
        // Repeats single shifts until none is possible, capped at 250 rounds. With 16 slots, the
        // worst case of 8 empty slots ahead of 8 items needs 64 shifts.
        int counter = 0;
        while (true) {
            counter++;
            if (counter > 250) break;
            boolean check = shiftSingleSlotToTheLeft();
            if (!check) break;
        }
    }


    boolean shiftSingleSlotToTheLeft() {
        // Finds the first empty slot that is followed by an occupied one, moves the occupant left
        // and reports success. For example, [A, empty, B] becomes [A, B, empty].
        for (int i = 1; i < slots.size(); i++) {
            InventorySlot leftSlot = slots.get(i - 1);
            if (!leftSlot.isEmpty()) continue;
            InventorySlot rightSlot = slots.get(i);
            if (rightSlot.isEmpty()) continue;
            leftSlot.setBy(rightSlot);
            rightSlot.clear();
            return true;
        }
        return false;
    }


    InventorySlot findEmptySlot() {
        for (InventorySlot slot : slots) {
            if (!slot.isEmpty()) continue;
            return slot;
        }

        return null;
    }


    InventorySlot getRealSlot(MineralType mineralType) {
        for (InventorySlot slot : slots) {
            // Only one real slot per type is expected; buffer slots of the same type are ignored.
            if (slot.isBuffer()) continue;
            if (slot.mineralType != mineralType) continue;
            return slot;
        }

        return null;
    }


    int calculateGridWidth() {
        // Three columns while fewer than 4 slots are taken, otherwise four.
        return getTakenSlotsQuantity() < 4 ? 3 : 4;
    }


    int calculateGridHeight() {
        int takenSlots = getTakenSlotsQuantity();

        // For example, 9 taken slots give a height of 3, so with width 4 the panel is 4x3.
        if (takenSlots <= 8) return 2;
        if (takenSlots <= 12) return 3;
        return 4;
    }


    int getTakenSlotsQuantity() {
        // Counts the leading slots that have a mineral type, which matches the real count only
        // after packing.
        for (int i = 0; i < slots.size(); i++) {
            InventorySlot inventorySlot = slots.get(i);
            if (inventorySlot.mineralType == null) return i;
        }

        return slots.size();
    }


    private void updateGridMetrics() {
        // The grid only grows while the panel is shown, so removing items does not shrink it;
        // onAppear resets both values.
        gridWidth = Math.max(gridWidth, calculateGridWidth());
        gridHeight = Math.max(gridHeight, calculateGridHeight());
    }


    InventorySlot getSlot(BcItem bcItem) {
        for (int i = 0; i < slots.size(); i++) {
            InventorySlot slot = slots.get(i);
            // Matches by reference, not by equals.
            if (slot.bcItem == bcItem) return slot;
        }

        return null;
    }

}
