/*
 * Modal list of law types the player can propose, where tapping a plain entry creates a law of
 * that type and submits it to voting. Each time the scene appears, loadValues walks every LawType
 * except blocked_by_mob. Three parameterized types become their own custom items, and the rest
 * become plain rows keyed by the type name. Entries pass through isValid, which asks the voting
 * manager, using one reusable tempLaw, whether a law of that type can be voted. Shading follows
 * the number of items already added, so skipped types leave no break in the alternation.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.game.general.laws.Law;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.LawCancelPreviousLawItem;
import yio.tro.meow.menu.elements.customizable_list.LawDeclareResourceBadItem;
import yio.tro.meow.menu.elements.customizable_list.LawRenameCityItem;
import yio.tro.meow.menu.elements.customizable_list.ScrollListItem;
import yio.tro.meow.menu.elements.customizable_list.SliReaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.GraphicsYio;

public class SceneChooseLaw extends ModalSceneYio{

    private CustomizableListYio customizableListYio;
    /**
     * Scratch law reused for every isValid check, and reset before each use.
     */
    Law tempLaw;


    public SceneChooseLaw() {
        this.tempLaw = new Law();
    }


    private void createInternals() {
        customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.9, 0.53)
                .centerHorizontal()
                .alignBottom(0.06)
                .setBorderEnabled(false)
                .setAnimation(AnimationYio.down_then_shrink);
    }


    private SliReaction getSliReaction() {
        return new SliReaction() {

            @Override
            public void apply(ScrollListItem item) {
                onClick(item);
            }
        };
    }


    private void loadValues() {
        customizableListYio.clearItems();

        boolean darken;

        for (LawType type : LawType.values()) {
            if (type == LawType.blocked_by_mob) continue;

            // Computed from the current item count, so after two items have been added the next
            // one is light (2 % 2 == 0), whatever types were skipped before.
            darken = customizableListYio.items.size() % 2 == 1;

            // A parameterized type is either added or dropped inside the check and must not fall
            // through to a plain row.
            if (checkForParameterizedType(type, darken)) continue;

            ScrollListItem scrollListItem = new ScrollListItem();
            // The type name serves as both the translation key and the row key that onClick parses
            // back.
            scrollListItem.setTitle(LanguagesManager.getInstance().getString(type + ""));
            scrollListItem.setKey("" + type);
            scrollListItem.setHeight(GraphicsYio.height * 0.07f);
            scrollListItem.setDarken(darken);
            scrollListItem.setClickReaction(getSliReaction());

            if (!isValid(scrollListItem)) continue;

            customizableListYio.addItem(scrollListItem);
        }
    }


    /**
     * The key is the LawType name; the new law gets a fresh id from lawsManager and is handed to
     * votingManager.add before the scene closes.
     */
    private void onClick(ScrollListItem item) {
        LawType type = LawType.valueOf(item.key);

        Law law = new Law();
        law.id = getObjectsLayer().lawsManager.getIdForNewLaw();
        law.type = type;
        getObjectsLayer().votingManager.add(law, 0);

        destroy();
    }


    /**
     * Returns true for the three parameterized types whether or not their item passed isValid, so
     * the caller skips them either way, and returns false for every other type.
     */
    boolean checkForParameterizedType(LawType type, boolean darken) {
        switch (type) {
            case declare_resource_bad:
                LawDeclareResourceBadItem lawDeclareResourceBadItem = new LawDeclareResourceBadItem();
                lawDeclareResourceBadItem.setDarken(darken);
                if (!isValid(lawDeclareResourceBadItem)) return true;
                customizableListYio.addItem(lawDeclareResourceBadItem);
                return true;
            case cancel_previous_law:
                LawCancelPreviousLawItem lawCancelPreviousLawItem = new LawCancelPreviousLawItem();
                lawCancelPreviousLawItem.setDarken(darken);
                if (!isValid(lawCancelPreviousLawItem)) return true;
                customizableListYio.addItem(lawCancelPreviousLawItem);
                return true;
            case rename_city:
                LawRenameCityItem lawRenameCityItem = new LawRenameCityItem();
                lawRenameCityItem.setDarken(darken);
                if (!isValid(lawRenameCityItem)) return true;
                customizableListYio.addItem(lawRenameCityItem);
                return true;
        }

        return false;
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createInternals();
    }


    /**
     * For plain rows the type comes from the key, and a cancel_previous_law item is checked with
     * that fixed type. Any other item type is accepted without a check.
     */
    boolean isValid(AbstractCustomListItem item) {
        if (item instanceof ScrollListItem) {
            ScrollListItem scrollListItem = (ScrollListItem) item;
            LawType type = LawType.valueOf("" + scrollListItem.key);
            // The reset clears state left by the previous check before the new type is set.
            tempLaw.reset();
            tempLaw.type = type;
            return getObjectsLayer().votingManager.canBeVoted(tempLaw);
        }

        if (item instanceof LawCancelPreviousLawItem) {
            tempLaw.reset();
            tempLaw.type = LawType.cancel_previous_law;
            return getObjectsLayer().votingManager.canBeVoted(tempLaw);
        }

        return true;
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        loadValues();
    }
}
