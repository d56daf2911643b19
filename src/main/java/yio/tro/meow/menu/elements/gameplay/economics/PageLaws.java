/*
 * An economics menu page for law voting and passed laws. On first appearance it builds its list: a
 * title, then either a notice that laws are disabled, or the voting item, an optional auto-bid
 * checkbox, a small hook spacer and the passed laws, newest first. After that, onLawPassed changes
 * the list in place: it inserts a new law's item just after the hook, or removes the item of a law
 * that was cancelled. onLawsDisabled and onBasicStuffCreated clear the built flag, so the next
 * appearance rebuilds the list.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.ArrayList;

import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.laws.Law;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.GraphicsYio;

public class PageLaws extends AbstractEmListPage{

    boolean initialized;
    private EmCheckBoxItem chkAutoBid;
    /**
     * An empty spacer that marks where new law items go: directly below it.
     */
    private EmEmptyItem hookItem;


    public PageLaws(EconomicsMenuElement parent) {
        super(parent);
        initialized = false;
    }


    private void addCheckBoxItem() {
        if (!shouldChkAutoBidBeVisible()) return;
        chkAutoBid = new EmCheckBoxItem(emListView);
        emListView.addItem(chkAutoBid);
        chkAutoBid.setName("automatically_increase_bid");
        chkAutoBid.setReaction(new Reaction() {
            @Override
            protected void apply() {
                // Ticking the box writes its state straight into the voting manager's
                // humanAutoRaise flag.
                gameController.objectsLayer.votingManager.humanAutoRaise = chkAutoBid.isChecked();
            }
        });
    }


    private void addTitleItem() {
        EmTitleItem emTitleItem = new EmTitleItem(emListView);
        emTitleItem.setString(LanguagesManager.getInstance().getString("laws"));
        emListView.addItem(emTitleItem);
    }


    private ObjectsLayer getObjectsLayer() {
        return element.getObjectsLayer();
    }


    private void initialize() {
        if (initialized) return;
        initialized = true;

        emListView.clear();
        addTitleItem();

        if (getObjectsLayer().simplificationManager.isDisabled(FeatureType.laws)) {
            emListView.addItem(new EmDisabledItem(emListView, "laws_disabled"));
            // When laws are disabled, the list holds only the title and the notice. No hook is
            // added, so findIndexToInsertNewLaw would return 0.
            return;
        }

        emListView.addItem(new EmVotingItem(emListView));
        addCheckBoxItem();
        hookItem = new EmEmptyItem(emListView, 0.01f * GraphicsYio.height);
        emListView.addItem(hookItem);

        ArrayList<Law> lawArrayList = getObjectsLayer().lawsManager.passedLaws;
        // Goes through passedLaws backwards so the last law in the list is shown first, the same
        // order that inserting after the hook gives.
        for (int i = lawArrayList.size() - 1; i >= 0; i--) {
            Law law = lawArrayList.get(i);
            emListView.addItem(new EmLawItem(emListView, law));
        }

        emListView.addItem(new EmEmptyItem(emListView, 0.03f * GraphicsYio.height));

        emListView.onContentsChangedDynamically();
    }


    private void loadCheckBoxValue() {
        if (chkAutoBid == null) return;

        chkAutoBid.setChecked(element.getObjectsLayer().votingManager.humanAutoRaise);
    }


    /**
     * Uses the same visibility rule as the contracts page: hidden on levels 0 to 5 and in AI-only
     * games.
     */
    private boolean shouldChkAutoBidBeVisible() {
        int levelIndex = element.getObjectsLayer().getLoadingParameters().levelIndex;

        if (levelIndex >= 0 && levelIndex < 6) return false;

        return !element.getObjectsLayer().factionsManager.aiOnly;
    }


    /**
     * Returns the position just after the hook. For example, with title 0, voting 1, checkbox 2
     * and hook 3, it returns 4. It returns 0 if the hook is not in the list.
     */
    int findIndexToInsertNewLaw() {
        for (int i = 0; i < emListView.items.size(); i++) {
            AbstractEmListItem item = emListView.items.get(i);
            if (item == hookItem) return i + 1;
        }

        return 0;
    }


    /**
     * Looks the id up in the laws manager, then matches items against that Law object by
     * reference. Returns null if no item shows it.
     */
    EmLawItem findLawItem(int id) {
        Law law = getObjectsLayer().lawsManager.getLaw(id);

        for (AbstractEmListItem item : emListView.items) {
            if (item instanceof EmLawItem) {
                EmLawItem lawItem = (EmLawItem) item;
                if (lawItem.law == law) return lawItem;
            }
        }

        return null;
    }


    @Override
    public PageType getType() {
        return PageType.laws;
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
        if (abstractEmListItem instanceof EmVotingItem) {
            EmVotingItem item = (EmVotingItem) abstractEmListItem;
            item.onClick();
        }
    }


    /**
     * A cancelling law gets no row of its own. It only removes the row of the law it cancels,
     * which it finds through paramPreviousLawId.
     */
    public void onLawPassed(Law law) {
        if (law.type == LawType.cancel_previous_law) {
            EmLawItem cancelledLawItem = findLawItem(law.paramPreviousLawId);
            emListView.removeItem(cancelledLawItem);
            return;
        }

        int spawnIndex = findIndexToInsertNewLaw();
        EmLawItem emLawItem = new EmLawItem(emListView, law);
        emListView.addItem(emLawItem, spawnIndex);
        emListView.onContentsChangedDynamically();

        // Every other law item is given the new item's height through applyShift. The new item
        // itself is skipped.
        for (int i = 0; i < emListView.items.size(); i++) {
            AbstractEmListItem item = emListView.items.get(i);
            if (!(item instanceof EmLawItem)) continue;
            if (item == emLawItem) continue;

            EmLawItem lawItem = (EmLawItem) item;
            lawItem.applyShift(emLawItem.position.height);
        }
    }


    public void onLawsDisabled() {
        initialized = false;
    }


    @Override
    void onSwitchedFromPage() {
        super.onSwitchedFromPage();

        for (AbstractEmListItem item : emListView.items) {
            if (item instanceof EmVotingItem) {
                EmVotingItem votingItem = (EmVotingItem) item;
                votingItem.onSwitchedFromPage();
            }
        }
    }


    @Override
    void onTouchDown(AbstractEmListItem abstractEmListItem) {
        if (abstractEmListItem instanceof EmVotingItem) {
            EmVotingItem item = (EmVotingItem) abstractEmListItem;
            item.onTouchDown();
        }
    }
}
