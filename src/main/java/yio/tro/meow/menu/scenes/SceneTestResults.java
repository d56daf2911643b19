/*
 * Shows AI test runs as a list with a title item and one big text item built from resultsList. The
 * list is refilled each time the scene appears and each time setResults hands in new results. If
 * initialize has not built the list yet, setResults only stores the results, and the next onAppear
 * fills the list.
 */
package yio.tro.meow.menu.scenes;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.game.tests.TavResults;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.customizable_list.BigTextItem;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.TitleListItem;
import yio.tro.meow.stuff.ColorYio;

/**
 * Shows the runs of an AI test: one line per run with its seed, the money samples and whether the
 * AI blocked itself.
 */
public class SceneTestResults extends SceneYio {

    private CustomizableListYio customizableListYio;
    /**
     * This starts empty, so a scene opened before any test shows "No results". setResults stores
     * the reference it is given, without copying.
     */
    ArrayList<TavResults> resultsList;


    public SceneTestResults() {
        resultsList = new ArrayList<>();
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.magenta;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.debugTests));
        customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.9, 0.8)
                .centerHorizontal()
                .alignBottom(0.05);
    }


    private void loadValues() {
        // Clearing first keeps repeated refills from stacking duplicate titles and texts.
        customizableListYio.clearItems();

        TitleListItem titleListItem = new TitleListItem();
        titleListItem.setTitle("Test results");
        titleListItem.setAccentColor(ColorYio.blue);
        customizableListYio.addItem(titleListItem);

        BigTextItem item = new BigTextItem();
        item.applyText(customizableListYio, generateText());
        customizableListYio.addItem(item);
    }


    /**
     * '#' breaks lines. Money samples are compact values separated by spaces.
     */
    private String generateText() {
        if (resultsList.size() == 0) return "No results";

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < resultsList.size(); i++) {
            TavResults results = resultsList.get(i);
            // Run numbers start at 1. For example, a run with seed 42 gives "1) seed 42:",
            // followed by each money sample in compact form.
            builder.append(i + 1).append(") seed ").append(results.seed).append(":");
            for (int money : results.money) {
                builder.append(" ").append(Yio.getCompactValueString(money));
            }
            if (results.selfBlockDetected) {
                builder.append(" [self block]");
            }
            builder.append("#");
        }
        return builder.toString();
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        loadValues();
    }


    /**
     * Can be called before or after the scene appears. The list is refilled in both cases.
     */
    public void setResults(ArrayList<TavResults> resultsList) {
        this.resultsList = resultsList;
        // Before the first create or prepare, the list element does not exist yet; onAppear loads
        // the stored results then.
        if (customizableListYio == null) return;
        loadValues();
    }
}
