/*
 * Shows one help article as a single big-text item in a full-screen list. A caller sets key with
 * setKey and then creates the scene; each time the scene appears the list is rebuilt from the
 * current key, so one instance serves every article.
 */
package yio.tro.meow.menu.scenes.info;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.customizable_list.BigTextItem;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class SceneArticle extends SceneYio {

    private CustomizableListYio customizableListYio;
    String key;


    private void createList() {
        customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(1, 1).centerHorizontal().alignBottom(0)
                .setShadowEnabled(false).setAppearParameters(MovementType.inertia, 1.6);
        customizableListYio.setBorderEnabled(false);
        customizableListYio.setInternalOffset(GraphicsYio.width * 0.04f);
        customizableListYio.setCornerRadius(0);
        customizableListYio.setConvexEnabled(false);
        customizableListYio.setBackgroundEnabled(true);
    }


    private void loadValues() {
        // Cleared first so that reopening the scene with another key does not stack a second
        // article under the first.
        customizableListYio.clearItems();
        BigTextItem item = new BigTextItem();
        // The heading is the localized string for key and the body is the string for "article_"
        // plus key; for key "contracts" it reads "contracts" and then "article_contracts". The
        // remaining characters are fixed literal text around them.
        item.applyText(customizableListYio, "# # # # #- " + languagesManager.getString(key) + " -# #" + languagesManager.getString("article_" + key));
        customizableListYio.addItem(item);
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected void initialize() {
        createList();
        spawnBackButton(getOpenSceneReaction(Scenes.help));
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        loadValues();
    }


    public void setKey(String key) {
        this.key = key;
    }
}
