/*
 * An economics menu page for contracts. On first appearance it builds its list: a title, the
 * contracts item, an optional auto-take checkbox and a bottom spacer. On every appearance it
 * reloads the checkbox from the contracts manager. onBasicStuffCreated clears the built flag, so
 * the next appearance rebuilds the list. Touches and clicks on the contracts item are passed on
 * with the element's initial touch point, and findSlot finds the slot showing a given contract.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.game.general.economics.Contract;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.GraphicsYio;

public class PageContracts extends AbstractEmListPage{

    /**
     * Stays null when the checkbox is hidden. loadCheckBoxValue checks for that.
     */
    private EmCheckBoxItem chkAutoTake;
    EmContractsItem contractsItem;
    boolean initialized = false;


    public PageContracts(EconomicsMenuElement parent) {
        super(parent);
    }


    private void addCheckBoxItem() {
        if (!shouldChkAutoTakeBeVisible()) return;
        chkAutoTake = new EmCheckBoxItem(emListView);
        emListView.addItem(chkAutoTake);
        chkAutoTake.setName("automatically_take_contracts");
        chkAutoTake.setReaction(new Reaction() {
            @Override
            protected void apply() {
                // Ticking the box writes its state straight into the contracts manager's autoTake
                // flag.
                gameController.objectsLayer.contractsManager.autoTake = chkAutoTake.isChecked();
            }
        });
    }


    private void addContractsItem() {
        contractsItem = new EmContractsItem(this);
        emListView.addItem(contractsItem);
    }


    private void addTitleItem() {
        EmTitleItem emTitleItem = new EmTitleItem(emListView);
        emTitleItem.setString(LanguagesManager.getInstance().getString("contracts"));
        emListView.addItem(emTitleItem);
    }


    private void initialize() {
        if (initialized) return;
        initialized = true;

        // The list is cleared before it is refilled, so a rebuild after onBasicStuffCreated does
        // not add items twice.
        emListView.clear();
        addTitleItem();
        addContractsItem();
        addCheckBoxItem();
        emListView.addItem(new EmEmptyItem(emListView, 0.02f * GraphicsYio.height));
    }


    private void loadCheckBoxValue() {
        if (chkAutoTake == null) return;

        chkAutoTake.setChecked(element.getObjectsLayer().contractsManager.autoTake);
    }


    /**
     * The checkbox is hidden on levels with index 0 to 5 and when only AI factions play. A
     * negative level index skips the level check and falls through to the AI-only test.
     */
    private boolean shouldChkAutoTakeBeVisible() {
        int levelIndex = element.getObjectsLayer().getLoadingParameters().levelIndex;

        if (levelIndex >= 0 && levelIndex < 6) return false;

        return !element.getObjectsLayer().factionsManager.aiOnly;
    }


    /**
     * Walks every contracts item in the list and returns the first slot holding this exact
     * contract object (compared by reference), or null if none does.
     */
    public EmPcSlot findSlot(Contract target) {
        for (AbstractEmListItem item : emListView.items) {
            if (item instanceof EmContractsItem) {
                EmContractsItem contractsItem = (EmContractsItem) item;
                for (EmPcSlot slot : contractsItem.slots) {
                    if (slot.contract == target) return slot;
                }
            }
        }
        return null;
    }


    @Override
    public PageType getType() {
        return PageType.contracts;
    }


    @Override
    void onAppear() {
        super.onAppear();

        initialize();
        loadCheckBoxValue();
    }


    @Override
    public void onBasicStuffCreated() {
        initialized = false;
    }


    @Override
    void onClickedOnItem(AbstractEmListItem abstractEmListItem) {
        if (abstractEmListItem instanceof EmContractsItem) {
            EmContractsItem item = (EmContractsItem) abstractEmListItem;
            item.onClick(element.initialTouch);
        }
    }


    /**
     * Passes the call on to the contracts item created by initialize.
     */
    public void onContractTakenByHumanAutomatically() {
        contractsItem.onContractTakenByHumanAutomatically();
    }


    @Override
    void onTouchDown(AbstractEmListItem abstractEmListItem) {
        if (abstractEmListItem instanceof EmContractsItem) {
            EmContractsItem item = (EmContractsItem) abstractEmListItem;
            item.onTouchDown(element.initialTouch);
        }
    }
}
