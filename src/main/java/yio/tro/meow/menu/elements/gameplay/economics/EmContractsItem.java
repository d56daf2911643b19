/*
 * Lays out twelve contract slots in a grid of three columns and four rows, and reflects contract
 * events on them. The events are taking, completion with a profit animation, and failure with a
 * penalty animation. Each slot index equals the id of the contract it shows, which is how getSlot
 * maps a contract to its slot. Slots are synced periodically and on the events. On appear, slots
 * for contracts the human city already holds are highlighted when auto-taking is on. Clicks take a
 * free contract if the human city's reputation is high enough.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.ArrayList;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.economics.Contract;
import yio.tro.meow.game.general.economics.ContractsManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class EmContractsItem extends AbstractEmListItem {

    public ArrayList<EmPcSlot> slots;
    RepeatYio<EmContractsItem> repeatSync;
    public ArrayList<EmPcAnimation> animations;
    ObjectPoolYio<EmPcAnimation> poolAnimations;
    /**
     * Rectangle whose width and height set the area the slot grid is placed in; its height is the
     * item height.
     */
    RectangleYio tpa;
    float slotWidth, slotHeight, offset;
    int rows, columns;
    PageContracts pageContracts;
    /**
     * Scratch list that holds the slots newly highlighted in a partial sync.
     */
    ArrayList<EmPcSlot> tempList;


    public EmContractsItem(PageContracts pageContracts) {
        super(pageContracts.emListView);
        this.pageContracts = pageContracts;
        // Metrics must be computed first, since getHeight, initTpa and initSlots all read rows,
        // slot sizes and offset.
        initMetrics();

        position.height = getHeight();

        slots = new ArrayList<>();
        animations = new ArrayList<>();
        tempList = new ArrayList<>();

        initTpa();
        initRepeats();
        initPools();
        initSlots();

        highlightContractsTakenByHuman();
    }


    private ContractsManager getContractsManager() {
        return getObjectsLayer().contractsManager;
    }


    private EconomicsMenuElement getElement() {
        return pageContracts.element;
    }


    /**
     * Slots already in their appear state are skipped, so the highlight does not restart; a final
     * full sync refreshes every slot.
     */
    private void highlightContractsTakenByHuman() {
        if (getObjectsLayer().factionsManager.aiOnly) return;

        for (Contract contract : getObjectsLayer().factionsManager.getHumanCityData().contracts) {
            EmPcSlot slot = getSlot(contract);
            if (slot == null) {
                System.out.println("EmContractsItem.highlightContractsTakenByHuman: slot not found");
                continue;
            }
            if (slot.highlightFactor.isInAppearState()) continue;
            slot.doHighlight();
        }

        sync();
    }


    /**
     * With a screen width of 1000: slots are 250 by 337.5, rows is 4, and offset is (950 - 750) /
     * 4 = 50, giving equal gaps around and between the three columns.
     */
    private void initMetrics() {
        slotWidth = 0.25f * GraphicsYio.width;
        slotHeight = 1.35f * slotWidth;
        columns = 3;
        rows = 12 / columns;
        offset = (float) ((GraphicsYio.width * 0.95 - columns * slotWidth) / (columns + 1));
    }


    private void initPools() {
        poolAnimations = new ObjectPoolYio<EmPcAnimation>(animations) {
            @Override
            public EmPcAnimation createObject() {
                return new EmPcAnimation(EmContractsItem.this);
            }
        };
    }


    private void initRepeats() {
        // Resyncs all slots on this repeat (period argument 12).
        repeatSync = new RepeatYio<EmContractsItem>(this, 12) {
            @Override
            public void performAction() {
                parent.sync();
            }
        };
    }


    /**
     * Fills the grid from the top row down, starting a new row after indices 2, 5, 8 and 11. The y
     * delta starts at tpa.height - slotHeight and drops by slotHeight + offset per row. Slot ids 0
     * to 11 must match contract ids for getSlot.
     */
    private void initSlots() {
        if (slots.size() > 0) return;

        float cdx = offset;
        float cdy = tpa.height - slotHeight;

        for (int i = 0; i < 12; i++) {
            EmPcSlot slot = new EmPcSlot(this);
            slot.width = slotWidth;
            slot.height = slotHeight;
            slot.delta.x = cdx;
            slot.delta.y = cdy;
            slot.id = i;
            cdx += slotWidth + offset;
            if (i % columns == 2) {
                cdx = offset;
                cdy -= slotHeight + offset;
            }
            slots.add(slot);
        }
    }


    private void initTpa() {
        tpa = new RectangleYio();
        tpa.width = (float) (0.95 * GraphicsYio.width);
        tpa.height = getHeight();
        tpa.x = GraphicsYio.width / 2 - tpa.width / 2;
    }


    private void moveAnimations() {
        for (EmPcAnimation animation : animations) {
            animation.move();
        }
    }


    private void moveSlots() {
        for (EmPcSlot slot : slots) {
            slot.move();
        }
    }


    /**
     * With too little reputation a shout is spawned at the slot, with a suffix such as " (3 < 5)",
     * and nothing is taken.
     */
    private void takeContract(EmPcSlot slot) {
        CityData cityData = getObjectsLayer().factionsManager.getHumanCityData();
        if (cityData.reputation < slot.contract.reputationRequirement) {
            String msg = " (" + cityData.reputation + " < " + slot.contract.reputationRequirement + ")";
            pageContracts.element.poolShouts.getFreshObject().spawn(slot, "not_enough_reputation", msg);
            return;
        }
        getContractsManager().take(0, slot.contract);
    }


    /**
     * Runs only when auto-taking is on and a human plays. Only slots that were just highlighted
     * are synced, not the whole grid.
     */
    void doPerformPartialSync() {
        if (!getContractsManager().autoTake) return;
        if (getObjectsLayer().factionsManager.aiOnly) return;

        CityData cityData = getObjectsLayer().factionsManager.getHumanCityData();
        tempList.clear();
        for (Contract contract : cityData.contracts) {
            EmPcSlot slot = getSlot(contract);
            if (slot == null) continue;
            if (slot.highlightFactor.isInAppearState()) continue;
            slot.doHighlight();
            tempList.add(slot);
        }

        for (EmPcSlot slot : tempList) {
            slot.sync();
        }
    }


    /**
     * Empty slots are skipped, so a returned slot always has a contract for onClick to read.
     */
    EmPcSlot getCurrentlyTouchedSlot(PointYio touchPoint) {
        for (EmPcSlot slot : slots) {
            if (slot.contract == null) continue;
            if (slot.isTouchedBy(touchPoint)) return slot;
        }
        return null;
    }


    @Override
    protected float getHeight() {
        // Four rows of slots plus five gaps, less 0.03 of the screen height; with width 1000 and
        // height 2000 this is 1350 + 250 - 60 = 1540.
        return (rows * slotHeight + (rows + 1) * offset) - 0.03f * GraphicsYio.height;
    }


    EmPcSlot getSlot(Contract contract) {
        if (contract == null) return null;
        return slots.get(contract.id);
    }


    @Override
    void move() {
        super.move();
        repeatSync.move();
        moveSlots();
        poolAnimations.move();
        moveAnimations();
    }


    @Override
    void onAppear() {
        super.onAppear();

        doPerformPartialSync();
    }


    /**
     * The click sound plays even when the contract is already taken, in which case nothing else
     * happens.
     */
    public void onClick(PointYio touchPoint) {
        if (getObjectsLayer().factionsManager.aiOnly) return;

        EmPcSlot slot = getCurrentlyTouchedSlot(touchPoint);
        if (slot == null) return;

        SoundManager.playSoundDirectly(SoundType.collision);

        if (slot.contract.taken) {
            return;
        }

        takeContract(slot);
    }


    /**
     * The profit animation is spawned from the slot before the slot's contract is cleared.
     */
    public void onContractCompleted(Contract contract, int profit) {
        EmPcSlot slot = getSlot(contract);
        if (slot == null) {
            System.out.println("EmContractsItem.onContractCompleted: slot not found");
            return;
        }
        poolAnimations.getFreshObject().spawn(slot, profit);
        slot.setContract(null);
    }


    public void onContractFailed(Contract contract, int penalty) {
        EmPcSlot slot = getSlot(contract);
        if (slot == null) {
            System.out.println("EmContractsItem.onContractFailed: slot not found");
            return;
        }
        // The penalty is negated so the animation shows a loss.
        poolAnimations.getFreshObject().spawn(slot, -penalty);
        slot.setContract(null);
    }


    /**
     * Human takes highlight the slot; other factions' takes go to the slot's own AI check.
     */
    public void onContractTaken(int index, Contract contract) {
        EmPcSlot slot = getSlot(contract);
        if (slot == null) return;

        if (getElement().getObjectsLayer().factionsManager.isHuman(index)) {
            slot.doHighlight();
        } else {
            slot.checkForAi();
        }
    }


    public void onContractTakenByHumanAutomatically() {
    }


    public void onTouchDown(PointYio touchPoint) {
        if (getObjectsLayer().factionsManager.aiOnly) return;

        EmPcSlot slot = getCurrentlyTouchedSlot(touchPoint);
        if (slot == null) return;

        slot.selectionEngineYio.applySelection();
    }


    void sync() {
        for (EmPcSlot slot : slots) {
            slot.sync();
        }
    }

}
