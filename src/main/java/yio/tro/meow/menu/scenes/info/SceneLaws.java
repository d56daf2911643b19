/*
 * Lists one sample law of each law type, except cancel_previous_law and rename_city. generateLaws
 * builds the Law objects and loadValues wraps each one in a LawListItem inside the list created by
 * createList.
 */
package yio.tro.meow.menu.scenes.info;

import java.util.ArrayList;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.laws.Law;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.LawListItem;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;

public class SceneLaws extends SceneYio {

    private CustomizableListYio customizableListYio;


    private void createList() {
        customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.9, 0.7).centerHorizontal().alignBottom(0.1);
    }


    private void loadValues() {
        // Cleared first so items are not duplicated; a fresh set of Law objects is generated on
        // every call.
        customizableListYio.clearItems();
        ArrayList<Law> laws = generateLaws();
        for (Law law : laws) {
            LawListItem item = new LawListItem(law);
            customizableListYio.addItem(item);
            item.initName();
        }
    }


    /**
     * Walks LawType.values() in declaration order, so the list follows the order of the enum. For
     * example, declare_resource_bad yields one law whose bad-mineral parameter is fixed to fish,
     * while an ordinary type yields a law with only its type set.
     */
    ArrayList<Law> generateLaws() {
        ArrayList<Law> laws = new ArrayList<>();
        for (LawType lawType : LawType.values()) {
            // The default label sits before the declare_resource_bad case, but Java still matches
            // that case explicitly, so it never falls to the default branch.
            switch (lawType) {
                case cancel_previous_law:
                case rename_city:
                    break;
                default:
                    Law law = new Law();
                    law.type = lawType;
                    laws.add(law);
                    break;
                case declare_resource_bad:
                    Law law2 = new Law();
                    law2.type = lawType;
                    law2.paramBadMineralType = MineralType.fish;
                    laws.add(law2);
                    break;
            }
        }
        return laws;
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.help));
        createList();
        loadValues();
    }


}
