/*
 * Lays out the info overlay drawn under a building's icon. Core and storage buildings get an
 * inventory text reading quantity over capacity, which repeatUpdateText refreshes every 60 frames.
 * Quarry, fisherman hut, sawmill, farm and factory get a progress bar sized from the building's
 * processFactor, plus a cross-fade factor that restarts whenever progress drops. moveVisually runs
 * the steps in a fixed order: text position, bounds from text, bounds for the bar, then the bar
 * rectangles derived from those bounds. Fields a type does not create stay null, and each step
 * checks the building before touching them.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.view.game_renders.GameRendersList;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class DbInfoWorker {

    public RectangleYio bounds;
    public FactorYio crossFadeFactor;
    public RenderableTextYio inventoryText;
    public RectangleYio progressBackground, progressForeground;
    Building building;
    /**
     * Font scale used only while measuring the inventory text.
     */
    public float scale;
    RepeatYio<DbInfoWorker> repeatUpdateText;
    float previousProgressValue;


    public DbInfoWorker(Building building) {
        this.building = building;
        scale = 0.65f;
        initTypeSpecificObjects();
        initRepeats();
    }


    private void initRepeats() {
        repeatUpdateText = new RepeatYio<DbInfoWorker>(this, 60) {
            @Override
            public void performAction() {
                parent.updateInventoryString();
            }
        };
    }


    /**
     * Types not listed here create no overlay objects at all, not even bounds.
     */
    private void initTypeSpecificObjects() {
        switch (building.type) {
            case core:
            case storage:
                inventoryText = new RenderableTextYio();
                inventoryText.setFont(Fonts.shoutFont);
                updateInventoryString();
                bounds = new RectangleYio();
                break;
            case quarry:
            case fisherman_hut:
            case sawmill:
            case farm:
            case factory:
                bounds = new RectangleYio();
                progressBackground = new RectangleYio();
                progressForeground = new RectangleYio();
                crossFadeFactor = new FactorYio();
                break;
        }
    }


    private void moveCrossFadeFactor() {
        if (!isProgressVisible()) return;
        crossFadeFactor.move();
    }


    /**
     * The panel sits under the icon with a small gap and is 2.7 times as wide as it is tall; at
     * screen width 1000 it is 17 high and 45.9 wide.
     */
    private void updateBoundsByProgress() {
        if (!isProgressVisible()) return;
        float iconRadius = GameRendersList.getInstance().renderBuildingsDirectly.getIconRadius(building);
        bounds.height = GraphicsYio.width * 0.017f;
        bounds.width = bounds.height * 2.7f;
        bounds.x = building.position.center.x - bounds.width / 2;
        bounds.y = building.position.center.y - iconRadius - GraphicsYio.width * 0.005f - bounds.height;
    }


    /**
     * Padding grows the text's bounds by 0.0085 of the screen width.
     */
    private void updateBoundsByText() {
        if (!building.canStoreMinerals()) return;
        bounds.setBy(inventoryText.bounds);
        bounds.increase(GraphicsYio.width * 0.0085f);
    }


    /**
     * The bar is centered in the panel, inset by the height difference: 45.9 - (17 - 6) = 34.9
     * wide at width 1000. The foreground is this width scaled by fullness. A drop in fullness,
     * such as a cycle restarting, replays the fade.
     */
    private void updateProgressPosition() {
        if (!isProgressVisible()) return;
        progressBackground.height = GraphicsYio.width * 0.006f;
        progressBackground.width = bounds.width - (bounds.height - progressBackground.height);
        progressBackground.x = bounds.x + bounds.width / 2 - progressBackground.width / 2;
        progressBackground.y = bounds.y + bounds.height / 2 - progressBackground.height / 2;
        progressForeground.setBy(progressBackground);
        float fullness = building.processFactor.getValue();
        progressForeground.width *= fullness;
        if (fullness < previousProgressValue) {
            crossFadeFactor.reset();
            crossFadeFactor.appear(MovementType.inertia, 1.5);
        }
        previousProgressValue = fullness;
    }


    /**
     * Centers the text horizontally under the icon; it relies on inventoryText.width already
     * having been measured by updateInventoryString.
     */
    private void updateTextPosition() {
        if (!building.canStoreMinerals()) return;
        float iconRadius = GameRendersList.getInstance().renderBuildingsDirectly.getIconRadius(building);
        inventoryText.position.x = building.position.center.x - inventoryText.width / 2;
        inventoryText.position.y = building.position.center.y - iconRadius - GraphicsYio.width * 0.01f;
        inventoryText.updateBounds();
    }


    String generateInventoryString() {
        return building.getCurrentMineralsQuantity() + " / " + building.inventoryComponent.capacity;
    }


    public boolean isProgressVisible() {
        return building.isExtractor() || building.type == BType.factory;
    }


    void moveActually() {

    }


    /**
     * Order matters: text bounds must be updated before the panel copies them, and the panel must
     * be placed before the bar is fitted inside it.
     */
    void moveVisually() {
        repeatUpdateText.move();
        updateTextPosition();
        updateBoundsByText();
        updateBoundsByProgress();
        updateProgressPosition();
        moveCrossFadeFactor();
    }


    /**
     * An unchanged string skips the measuring. The scale is set only while metrics are measured
     * and then put back to 1, because the font object is shared.
     */
    void updateInventoryString() {
        if (!building.canStoreMinerals()) return;
        String s = generateInventoryString();
        if (inventoryText.string.equals(s)) return;
        inventoryText.setString(s);
        inventoryText.font.getData().setScale(scale);
        inventoryText.updateMetrics();
        inventoryText.font.getData().setScale(1);
    }
}
