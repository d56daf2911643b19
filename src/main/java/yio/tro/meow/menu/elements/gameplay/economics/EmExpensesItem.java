/*
 * Shows the amounts for the first three expense types as three text lines, drawn through a cached
 * render engine. update() rebuilds each line from the localized type name and the expenses
 * manager's amount, then refreshes the cache. It runs once on construction and then on a repeat.
 * The render worker repositions the texts and draws the background and texts when the cache is
 * rebuilt, and move() keeps the text positions in step with the row.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.city.ExpenseType;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.SceFactory;
import yio.tro.meow.stuff.cache_engine.SceRenderWorker;
import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;

public class EmExpensesItem extends AbstractEmListItem{

    public RenderableTextYio[] textArray;
    RepeatYio<EmExpensesItem> repeatUpdate;
    public SimpleCacheEngine cacheEngine;


    public EmExpensesItem(EmListView emListView) {
        super(emListView);
        textArray = new RenderableTextYio[3];
        for (int i = 0; i < textArray.length; i++) {
            textArray[i] = new RenderableTextYio();
            textArray[i].setFont(Fonts.microFont);
        }

        // update() runs before initCacheEngine and already creates the engine through its own
        // call, so the guarded call after it does nothing.
        update();
        initRepeats();
        initCacheEngine();
    }


    private void initCacheEngine() {
        // The null check keeps only one engine per item, as both the constructor and update() call
        // this.
        if (cacheEngine != null) return;

        cacheEngine = SceFactory.getInstance().getNext();
        cacheEngine.setRenderWorker(new SceRenderWorker() {
            @Override
            public void prepareInternalPositions() {
                updateTextPositions(position);
            }


            @Override
            public void renderInternals() {
                renderBackground(batch, position);
                for (RenderableTextYio text : textArray) {
                    GraphicsYio.renderText(batch, text);
                }
            }
        });
        cacheEngine.tagAsDisposable();
    }


    private void initRepeats() {
        repeatUpdate = new RepeatYio<EmExpensesItem>(this, 60) {
            @Override
            public void performAction() {
                parent.update();
            }
        };
    }


    /**
     * Lines go down from just below the row's top, spaced 1.1 times the first text's font line
     * height.
     */
    private void updateTextPositions(RectangleYio position) {
        float cy = position.y + position.height - 0.01f * GraphicsYio.height;
        float cx = position.x + 0.05f * GraphicsYio.width;
        for (int i = 0; i < textArray.length; i++) {
            textArray[i].position.set(cx, cy);
            textArray[i].updateBounds();
            cy -= 1.1f * textArray[0].font.getData().lineHeight;
        }
    }


    String generateLine(ExpenseType type) {
        // The type's string form is used as the localization key, and the amount is recalculated
        // on each call.
        String str = LanguagesManager.getInstance().getString("" + type);
        int amount = getObjectsLayer().expensesManager.calculate(type);
        str += ": " + MoneySymbol.getInstance().wrap(amount);
        return str;
    }


    @Override
    protected float getHeight() {
        return GraphicsYio.height * 0.085f;
    }


    @Override
    void move() {
        super.move();

        repeatUpdate.move();
        updateTextPositions(position);
    }


    void update() {
        for (int i = 0; i < textArray.length; i++) {
            // Line i shows expense type i, so there must be at least three expense types.
            String line = generateLine(ExpenseType.values()[i]);
            textArray[i].setString(line);
            textArray[i].updateMetrics();
        }

        initCacheEngine();
        cacheEngine.update(position);
    }

}
