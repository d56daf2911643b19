/*
 * Shows one factory's inventory as a panel with four slots, a progress bar, a title and a strike
 * label, and keeps it in step with the building while it is open. setFactory picks the building
 * and loads it once; after that repeatLoad calls loadValues from onMove, which compares slot
 * contents with the building's inventory and buffer, fills or clears slots and packs them to the
 * left. onMove recomputes each rectangle from viewPosition every frame and drives the pooled
 * FuIcon and FuIndicator objects, which read the bar geometry and progress value back from this
 * element. setFactory must run before the first move, because onMove reads the factory's progress.
 */
package yio.tro.meow.menu.elements.gameplay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import yio.tro.meow.Fonts;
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
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class FactoryUiElement extends InterfaceElement<FactoryUiElement> {

    /**
     * Pool of progress-bar icons built over the icons list, so icons holds the objects that
     * moveIcons and the renderer walk.
     */
    ObjectPoolYio<FuIcon> poolIcons;
    public ArrayList<FuIcon> icons;
    public ArrayList<FuSlot> slots;
    public MineralType outputType;
    public Building factory;
    public FactorYio darkenFactor;
    public RectangleYio progressForegroundPosition;
    public RectangleYio progressBackgroundPosition;
    public RectangleYio darkenPosition;
    public RenderableTextYio title;
    public RectangleYio titleBounds;
    RepeatYio<FactoryUiElement> repeatLoad;
    /**
     * Buffer items shown in slots, rebuilt at the start of every loadValues so the buffer
     * comparison uses what the panel shows right now.
     */
    ArrayList<BcItem> currentBcItems;
    float iconRadius;
    /**
     * Progress value from the previous frame; a value below it marks the start of a new processing
     * cycle.
     */
    float previousProgressValue;
    /**
     * Padding around the title and strike text, 1.2% of screen width.
     */
    private float incDelta;
    int gridWidth;
    float slotWidth;
    float slotHeight;
    public RenderableTextYio emptyText;
    public FactorYio crossFadeFactor;
    public float cornerRadius;
    public RectangleYio strikeBounds;
    ObjectPoolYio<FuIndicator> poolIndicators;
    public ArrayList<FuIndicator> indicators;
    public RenderableTextYio strikeText;
    /**
     * Per mineral, the inventory count minus the count shown in non-buffer slots; positive means
     * added, negative means removed.
     */
    HashMap<MineralType, Integer> mapDifference;
    /**
     * Per mineral, the quantity shown in non-buffer slots; initMaps gives both maps a key for
     * every MineralType, so lookups in them always find a value.
     */
    HashMap<MineralType, Integer> mapCurrentState;


    public FactoryUiElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        cornerRadius = GraphicsYio.defCornerRadius * 1.5f;
        factory = null;
        darkenPosition = new RectangleYio();
        darkenPosition.set(0, 0, GraphicsYio.width, GraphicsYio.height);
        darkenFactor = new FactorYio();
        titleBounds = new RectangleYio();
        incDelta = GraphicsYio.width * 0.012f;
        progressBackgroundPosition = new RectangleYio();
        progressForegroundPosition = new RectangleYio();
        crossFadeFactor = new FactorYio();
        icons = new ArrayList<>();
        iconRadius = GraphicsYio.width * 0.025f;
        slotWidth = calculateSlotWidth();
        // Slot height is the slot width plus room for a quantity line below the icon.
        slotHeight = slotWidth + Fonts.FONT_SIZE * 0.4f;
        currentBcItems = new ArrayList<>();
        indicators = new ArrayList<>();
        strikeBounds = new RectangleYio();

        initStrikeText();
        initPools();
        initTitle();
        initMaps();
        // initSlots reads slotWidth and slotHeight, so it has to run after they are set above.
        initSlots();
        initEmptyText();
        initRepeats();
    }


    private void initStrikeText() {
        strikeText = new RenderableTextYio();
        strikeText.setFont(Fonts.miniFont);
        strikeText.setString(LanguagesManager.getInstance().getString("strike"));
        strikeText.updateMetrics();
    }


    private void initPools() {
        poolIcons = new ObjectPoolYio<FuIcon>(icons) {
            @Override
            public FuIcon createObject() {
                return new FuIcon(FactoryUiElement.this);
            }
        };

        poolIndicators = new ObjectPoolYio<FuIndicator>(indicators) {
            @Override
            public FuIndicator createObject() {
                return new FuIndicator(FactoryUiElement.this);
            }
        };
    }


    private void initRepeats() {
        // Reloads the panel from the building on a repeat set up with 6 and ticked in onMove, but
        // not while the panel is closing, so a disappearing panel stops changing.
        repeatLoad = new RepeatYio<FactoryUiElement>(this, 6) {
            @Override
            public void performAction() {
                if (parent.appearFactor.isInDestroyState()) return;
                parent.loadValues();
            }
        };
    }


    private void initMaps() {
        mapCurrentState = new HashMap<>();
        mapDifference = new HashMap<>();
        for (MineralType mineralType : MineralType.values()) {
            mapCurrentState.put(mineralType, 0);
            mapDifference.put(mineralType, 0);
        }
    }


    /**
     * Margin fraction used on each side of both the slot row and the progress bar.
     */
    private float getOffsetValue() {
        return 0.1f;
    }


    private void initEmptyText() {
        emptyText = new RenderableTextYio();
        emptyText.setFont(Fonts.miniFont);
        emptyText.setString(LanguagesManager.getInstance().getString("empty"));
        emptyText.updateMetrics();
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString("-");
        title.updateMetrics();
    }


    private void initSlots() {
        slots = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            FuSlot slot = new FuSlot(this, i);
            double offsetValue = getOffsetValue();
            double targetWidth = getTargetWidth();
            // Slots sit side by side after a left margin; with a target width of 0.72 and
            // slotWidth of 0.144 of screen width, slot 0 is centred at 0.072 + 0.072 = 0.144 of
            // screen width and each later slot one slotWidth further right.
            slot.delta.x = (float) (offsetValue * targetWidth * GraphicsYio.width) + slotWidth / 2 + i * slotWidth;
            slot.delta.y = slotHeight / 2 + Fonts.FONT_SIZE * 0.4f;
            slots.add(slot);
        }
    }


    float calculateSlotWidth() {
        double factor = 1 - getOffsetValue() * 2;
        double targetWidth = getTargetWidth();
        // Four slots share the 80% left after two 10% margins: 0.8 * 0.72 / 4 gives 0.144 of
        // screen width each.
        return (float) (factor * targetWidth * GraphicsYio.width / 4.0);
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public void onAppear() {
        darkenFactor.reset();
        darkenFactor.appear(MovementType.approach, 1.08);
        // Starting at 0 means the first frame can never see a drop, so no extra icon spawns from
        // the previous factory's progress.
        previousProgressValue = 0;
        poolIcons.clearExternalList();
        poolIcons.getFreshObject().spawn();
        // With all slots cleared, mapCurrentState reads all zeros on the next load, so every
        // inventory count shows up as an addition and the slots rebuild from scratch.
        clear();
        gridWidth = 4;
    }


    private void clear() {
        for (FuSlot slot : slots) {
            slot.clear();
        }
    }


    @Override
    public void onDestroy() {
        darkenFactor.destroy(MovementType.approach, 2.7);
    }


    @Override
    public void onMove() {
        // Loading comes first so this frame draws fresh slots; the bar background is placed before
        // the foreground, which copies it, and before the icons, which read it.
        repeatLoad.move();
        updateTitlePosition();
        darkenFactor.move();
        updateProgressBackgroundPosition();
        updateProgressForegroundPosition();
        crossFadeFactor.move();
        poolIcons.move();
        moveIcons();
        moveSlots();
        updateEmptyTextPosition();
        poolIndicators.move();
        moveIndicators();
        updateStrikePosition();
    }


    private void moveIndicators() {
        for (FuIndicator fuIndicator : indicators) {
            fuIndicator.move();
        }
    }


    private void moveSlots() {
        for (FuSlot slot : slots) {
            slot.move();
        }
    }


    private void updateEmptyTextPosition() {
        emptyText.centerHorizontal(viewPosition);
        // Puts the "empty" label at the vertical middle of the slot row.
        emptyText.position.y = viewPosition.y + slotHeight / 2 + emptyText.height / 2;
        emptyText.updateBounds();
    }


    private void moveIcons() {
        for (FuIcon icon : icons) {
            icon.move();
        }
    }


    public double getTargetHeight(double heightRatio) {
        // Sums, in screen-height terms, the margin scaled by heightRatio, the bar height, a fixed
        // 0.18 block and the quantity-text room.
        return GraphicsYio.convertToHeight(getOffsetValue() * heightRatio + getProgressHeightValue()) + (GraphicsYio.convertToHeight(0.18) + Fonts.FONT_SIZE * 0.4 / GraphicsYio.height);
    }


    public double getTargetWidth() {
        return 0.72;
    }


    public boolean isEmpty() {
        // Checking slot 0 is enough because loadValues packs filled slots to the left, so slot 0
        // is empty only when every slot is.
        return slots.get(0).isEmpty();
    }


    public void onProcessingFinished(Building building) {
        // Only reacts to the building this panel shows; the cross-fade jumps to full and fades
        // out, and the current icons are sent into their destroy animation.
        if (building != factory) return;
        crossFadeFactor.reset();
        crossFadeFactor.setValue(1);
        crossFadeFactor.destroy(MovementType.simple, 0.7);
        for (FuIcon icon : icons) {
            icon.destroy();
        }
    }


    private void updateProgressForegroundPosition() {
        progressForegroundPosition.setBy(progressBackgroundPosition);
        float currentProgressValue = getCurrentProgressValue();
        // Foreground is the background scaled by progress: progress 0.25 on a 400 px bar gives a
        // 100 px fill.
        progressForegroundPosition.width *= currentProgressValue;
        if (currentProgressValue < previousProgressValue) {
            onProgressRestarted();
        }
        previousProgressValue = currentProgressValue;
    }


    private void onProgressRestarted() {
        // Each new cycle gets a fresh icon, while icons sent out by onProcessingFinished finish
        // fading on their own.
        poolIcons.getFreshObject().spawn();
    }


    private double getProgressHeightValue() {
        return 0.05;
    }


    private void updateProgressBackgroundPosition() {
        // A 10% margin on each side: a 500 px view gives a 50 px margin and a 400 px bar, centred,
        // with its top edge 50 px below the view's top.
        float margin = getOffsetValue() * viewPosition.width;
        progressBackgroundPosition.width = viewPosition.width - margin * 2;
        progressBackgroundPosition.height = (float) (getProgressHeightValue() * GraphicsYio.width);
        progressBackgroundPosition.x = viewPosition.x + viewPosition.width / 2 - progressBackgroundPosition.width / 2;
        progressBackgroundPosition.y = viewPosition.y + viewPosition.height - margin - progressBackgroundPosition.height;
    }


    public void setFactory(Building factory) {
        // The factory is stored first because updateTitleString, loadValues and updateMineralType
        // all read it.
        this.factory = factory;
        updateTitleString();
        loadValues();
        // The panel animates from the building's on-screen position, so the world centre is
        // converted to screen coordinates.
        animationPoint.setBy(factory.position.center);
        getGameController().cameraController.convertToScreenCoordinates(animationPoint);
        updateMineralType();
    }


    private void updateMineralType() {
        // The output mineral is the one indicate never flags when its slot empties.
        outputType = getObjectsLayer().recipesManager.getRecipe(factory.specialty).output;
    }


    private void loadInventoryFromBuilding() {
        InventoryComponent inventoryComponent = factory.inventoryComponent;
        updateMapCurrentState();
        updateMapDifference(mapCurrentState, inventoryComponent.getMap());
        // Example: a slot shows 3 of a mineral and the inventory holds 5, so the difference is +2
        // and the slot grows to 5; if the inventory holds 0, the difference is -3, the slot
        // reaches 0 and is cleared.
        for (Map.Entry<MineralType, Integer> entry : mapDifference.entrySet()) {
            int value = entry.getValue();
            if (value == 0) continue;
            if (value > 0) {
                onMineralsAdded(entry.getKey(), value);
            } else {
                onMineralsRemoved(entry.getKey(), value);
            }
        }
    }


    private void updateMapDifference(HashMap<MineralType, Integer> m1, HashMap<MineralType, Integer> m2) {
        for (MineralType mineralType : MineralType.values()) {
            int v1 = m1.get(mineralType);
            // Difference is m2 minus m1, so a positive value means the inventory holds more than
            // the panel shows.
            int v2 = m2.get(mineralType);
            mapDifference.put(
                    mineralType,
                    v2 - v1
            );
        }
    }


    private void updateMapCurrentState() {
        for (Map.Entry<MineralType, Integer> entry : mapCurrentState.entrySet()) {
            // Zeroing first means a mineral with no slot counts as 0 rather than keeping a stale
            // value.
            entry.setValue(0);
        }
        for (FuSlot slot : slots) {
            if (slot.isBuffer()) continue;
            mapCurrentState.put(slot.mineralType, slot.quantity);
        }
    }


    void onMineralsAdded(MineralType mineralType, int difference) {
        FuSlot realSlot = getRealSlot(mineralType);
        if (realSlot == null) {
            realSlot = findEmptySlot();
            // A dropped addition is not lost: the state is rebuilt from slots on the next load, so
            // the same difference shows up again once a slot is free.
            if (realSlot == null) return; // no more slots

            realSlot.setMineralType(mineralType);
            realSlot.quantity = difference;
            realSlot.spawnIcon();
        } else {
            int quantityBefore = realSlot.quantity;
            realSlot.quantity += difference;
            realSlot.jump();
            // spawnText only runs when the quantity moves up from one.
            if (quantityBefore == 1) {
                realSlot.spawnText();
            }
        }
    }


    void onMineralsRemoved(MineralType mineralType, int difference) {
        FuSlot realSlot = getRealSlot(mineralType);
        if (realSlot == null) return;

        // difference is negative here, so adding it lowers the quantity.
        realSlot.quantity += difference;
        if (realSlot.quantity == 0) {
            indicate(realSlot);
            realSlot.clear();
        }
    }


    private void indicate(FuSlot realSlot) {
        // Buffer slots and the factory's own output emptying are not flagged.
        if (realSlot.isBuffer()) return;
        if (realSlot.mineralType == outputType) return;

        poolIndicators.getFreshObject().launch(realSlot);
    }


    FuSlot getRealSlot(MineralType mineralType) {
        for (FuSlot slot : slots) {
            // Buffer slots are skipped so a mineral held in the buffer and in the inventory is
            // tracked in separate slots.
            if (slot.isBuffer()) continue;
            if (slot.mineralType != mineralType) continue;
            return slot;
        }
        return null;
    }


    FuSlot findEmptySlot() {
        // Returns the leftmost empty slot, or null when all four are full.
        for (FuSlot slot : slots) {
            if (!slot.isEmpty()) continue;
            return slot;
        }
        return null;
    }


    private void loadValues() {
        // The buffer snapshot is taken before removals change the slots; removals run before
        // additions so freed slots can be reused; packing runs last so isEmpty and the layout see
        // a gapless row.
        updateCurrentBcItems();
        removeDeprecatedBufferItems();
        loadInventoryFromBuilding();
        addMissingBufferItems();
        shiftSlotsToFillEmptySpace();
        updateStrings();
    }


    private void shiftSlotsToFillEmptySpace() {
        // Each pass moves at most one slot, and four slots settle in a few passes; 250 only bounds
        // the loop.
        for (int i = 0; i < 250; i++) {
            boolean result = shiftSingleSlotToTheLeft();
            if (!result) break;
        }
    }


    boolean shiftSingleSlotToTheLeft() {
        // Moves the first filled slot that follows an empty one. Example [empty, A, empty, B]: one
        // call gives [A, empty, empty, B], the next [A, empty, B, empty], the next [A, B, empty,
        // empty], and the next returns false.
        for (int i = 1; i < slots.size(); i++) {
            FuSlot slot1 = slots.get(i - 1);
            if (!slot1.isEmpty()) continue;
            FuSlot slot2 = slots.get(i);
            if (slot2.isEmpty()) continue;

            slot1.setBy(slot2);
            slot2.clear();

            return true;
        }

        return false;
    }


    private void updateStrings() {
        for (FuSlot slot : slots) {
            slot.updateTitleString();
        }
    }


    private void addMissingBufferItems() {
        // Buffer items that have no slot yet get one if a slot is free; otherwise they are tried
        // again on the next load.
        for (BcItem bcItem : factory.bufferComponent.items) {
            if (currentBcItems.contains(bcItem)) continue;
            addBufferItem(bcItem);
        }
    }


    private void removeDeprecatedBufferItems() {
        // Clearing a slot does not change currentBcItems, which was built before this loop.
        for (BcItem currentBcItem : currentBcItems) {
            if (factory.bufferComponent.items.contains(currentBcItem)) continue;
            removeBufferItem(currentBcItem);
        }
    }


    void updateCurrentBcItems() {
        currentBcItems.clear();
        for (FuSlot slot : slots) {
            if (!slot.isBuffer()) continue;
            currentBcItems.add(slot.bcItem);
        }
    }


    private void removeBufferItem(BcItem bcItem) {
        // The item came from a slot in updateCurrentBcItems, so a slot holding it is found.
        getSlot(bcItem).clear();
    }


    float getCurrentProgressValue() {
        return factory.processFactor.getValue();
    }


    private void addBufferItem(BcItem bcItem) {
        FuSlot emptySlot = findEmptySlot();
        if (emptySlot == null) return;
        emptySlot.mineralType = bcItem.mineralType;
        emptySlot.bcItem = bcItem;
        // A buffer slot always shows a single unit.
        emptySlot.quantity = 1;
        emptySlot.spawnIcon();
    }


    FuSlot getSlot(BcItem bcItem) {
        for (int i = 0; i < slots.size(); i++) {
            FuSlot slot = slots.get(i);
            // Matches by reference, not by mineral type.
            if (slot.bcItem != bcItem) continue;
            return slot;
        }
        return null;
    }


    private void updateTitlePosition() {
        // Title sits left-aligned just above the panel, inset past the rounded corner; its touch
        // bounds are the text bounds grown by incDelta.
        title.position.x = viewPosition.x + cornerRadius + incDelta;
        title.position.y = viewPosition.y + viewPosition.height + GraphicsYio.height * 0.01f + incDelta + title.height;
        title.updateBounds();
        titleBounds.setBy(title.bounds);
        titleBounds.increase(incDelta);
    }


    private void updateStrikePosition() {
        // Mirrors the title on the right: the right edge of the text sits cornerRadius plus
        // incDelta inside the panel's right edge.
        strikeText.position.x = viewPosition.x + viewPosition.width - cornerRadius - incDelta - strikeText.width;
        strikeText.position.y = viewPosition.y + viewPosition.height + GraphicsYio.height * 0.01f + incDelta + strikeText.height;
        strikeText.updateBounds();
        strikeBounds.setBy(strikeText.bounds);
        strikeBounds.increase(incDelta);
    }


    private void updateTitleString() {
        // The title is the localized string whose key is the factory type's text form.
        String string = LanguagesManager.getInstance().getString("" + factory.type);
        title.setString(string);
        title.updateMetrics();
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderFactoryUiElement;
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


    @Override
    protected FactoryUiElement getThis() {
        return this;
    }
}
