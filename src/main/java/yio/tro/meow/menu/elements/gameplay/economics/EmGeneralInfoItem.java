/*
 * Shows three lines of match information as one item of the economics list: the human city's
 * reputation, stored resources against storage capacity, and elapsed match time. update() rebuilds
 * the three texts and pushes the item's current position into a cache engine, which draws the
 * background and texts. It runs once in the constructor and again each time the repeat counter
 * fires inside move(). move() also re-lays the text positions every frame. Switching to the item's
 * page restarts the repeat countdown with a short random delay.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.FactionsManager;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.SceFactory;
import yio.tro.meow.stuff.cache_engine.SceRenderWorker;
import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;

public class EmGeneralInfoItem extends AbstractEmListItem{

    /**
     * Advanced once per move() and calls update() when it fires; it is built with 60 as its period
     * argument.
     */
    RepeatYio<EmGeneralInfoItem> repeatUpdate;
    public RenderableTextYio[] textArray;
    public SimpleCacheEngine cacheEngine;


    public EmGeneralInfoItem(EmListView emListView) {
        super(emListView);

        // Fixed order shared by update() and the render worker: index 0 is reputation, 1 is
        // resources, 2 is time.
        textArray = new RenderableTextYio[3];
        for (int i = 0; i < textArray.length; i++) {
            textArray[i] = new RenderableTextYio();
            textArray[i].setFont(Fonts.microFont);
        }

        // update() runs before initCacheEngine() is called here, so update() creates the cache
        // engine itself, and the later call returns at its null check.
        update();
        initRepeats();

        initCacheEngine();
    }


    private void initCacheEngine() {
        // The guard is needed because both the constructor and every update() call this method,
        // and only one engine should be taken from the factory.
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
                for (RenderableTextYio textYio : textArray) {
                    GraphicsYio.renderText(batch, textYio);
                }
            }
        });
        cacheEngine.tagAsDisposable();
    }


    private void initRepeats() {
        repeatUpdate = new RepeatYio<EmGeneralInfoItem>(this, 60) {
            @Override
            public void performAction() {
                parent.update();
            }
        };
    }


    /**
     * Stacks the texts downward from just below the item's top edge. Each line sits 1.1 line
     * heights below the previous one. With a line height of 20 and a gap d, the lines sit at
     * top-d, top-d-22 and top-d-44.
     */
    private void updateTextPositions(RectangleYio viewPosition) {
        float startX = viewPosition.x + GraphicsYio.width * 0.05f;
        float distance = GraphicsYio.height * 0.01f;
        float currentY = viewPosition.y + viewPosition.height - distance;
        for (int i = 0; i < textArray.length; i++) {
            textArray[i].position.set(startX, currentY);
            textArray[i].updateBounds();
            currentY -= 1.1f * textArray[0].font.getData().lineHeight;
        }
    }


    /**
     * Counts only faction 0's buildings that can store minerals. Capacity is 27 per such building.
     * Two storage buildings holding 10 and 5 items, with 3 more in a buffer, give "18/54". With no
     * storage buildings the text ends in "0/0".
     */
    String generateMineralsString() {
        StringBuilder stringBuilder = new StringBuilder();
        String string = LanguagesManager.getInstance().getString("resources");
        stringBuilder.append(string).append(": ");

        FactionsManager f = getObjectsLayer().factionsManager;
        int storageAmount = 0;
        int mineralAmount = 0;
        for (Building b : f.getBuildings(0)) {
            if (!b.canStoreMinerals()) continue;
            storageAmount++;
            for (Integer integer : b.inventoryComponent.getMap().values()) {
                mineralAmount += integer;
            }
            mineralAmount += b.bufferComponent.items.size();
        }
        // each storage building holds up to 27 items
        stringBuilder.append(mineralAmount).append("/").append(storageAmount * 27);

        return stringBuilder.toString();
    }


    String generateReputationString() {
        StringBuilder stringBuilder = new StringBuilder();
        String string = LanguagesManager.getInstance().getString("reputation");
        stringBuilder.append(string).append(": ");

        FactionsManager f = getObjectsLayer().factionsManager;
        stringBuilder.append(f.getHumanCityData().reputation);

        return stringBuilder.toString();
    }


    String generateTimeString() {
        StringBuilder stringBuilder = new StringBuilder();
        String string = LanguagesManager.getInstance().getString("time");
        stringBuilder.append(string).append(": ");

        // timeSinceMatchStarted is handled as seconds: it is scaled to milliseconds in long
        // arithmetic, turned into frames, then formatted.
        String timeString = Yio.convertTimeToUnderstandableString(Yio.convertMillisIntoFrames(getObjectsLayer().timeSinceMatchStarted * 1000L));
        stringBuilder.append(timeString);

        return stringBuilder.toString();
    }


    @Override
    protected float getHeight() {
        return 0.085f * GraphicsYio.height;
    }


    @Override
    void move() {
        super.move();
        repeatUpdate.move();
        // Recomputed every frame so the texts follow the item while the list scrolls. The cached
        // image is redrawn only in update().
        updateTextPositions(position);
    }


    @Override
    void onSwitchedToPage() {
        super.onSwitchedToPage();
        // The random delay is 2 to 5 units scaled by the refresh multiplier and truncated to int.
        // For example, a multiplier of 2 and a draw of 3 give 10 frames.
        int frames = (int) (RefreshRateDetector.getInstance().multiplier * (2 + YioGdxGame.random.nextInt(4)));
        repeatUpdate.setCountDown(frames);
    }


    void update() {
        textArray[0].setString(generateReputationString());
        textArray[0].updateMetrics();

        textArray[1].setString(generateMineralsString());
        textArray[1].updateMetrics();

        textArray[2].setString(generateTimeString());
        textArray[2].updateMetrics();

        initCacheEngine();
        cacheEngine.update(position);
    }
}
