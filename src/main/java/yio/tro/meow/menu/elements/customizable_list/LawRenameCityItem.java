/*
 * Lets the player choose a city to rename. Each appearance rebuilds one row per faction, indexed
 * from 0, titled with that faction's city name and stacked downward under the title. A touch-down
 * records and highlights the touched row. The click that follows creates a rename_city law
 * carrying that faction index, adds it to the voting manager and closes the law-choosing scene.
 */
package yio.tro.meow.menu.elements.customizable_list;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.FactionsManager;
import yio.tro.meow.game.general.laws.Law;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class LawRenameCityItem extends AbstractCustomListItem {

    public boolean darken;
    public ArrayList<LrcRow> rows;
    float rowHeight;
    public RenderableTextYio title;
    /**
     * Row under the last touch-down, or null if none was hit; onClicked reads it.
     */
    LrcRow tdRow;
    private float topOffset;


    public LawRenameCityItem() {
        rowHeight = GraphicsYio.height * 0.04f;
        topOffset = GraphicsYio.height * 0.07f;
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderLawRenameCityItem;
    }


    @Override
    protected double getHeight() {
        // Height has one row per faction, so 4 factions on a screen 1000 tall give 70 + 4 × 40 =
        // 230.
        int q = customizableListYio.getObjectsLayer().factionsManager.factionsQuantity;
        float contentHeight = rowHeight * q;
        return topOffset + contentHeight;
    }


    @Override
    protected double getWidth() {
        return getDefaultWidth();
    }


    @Override
    protected void onPositionChanged() {

    }


    @Override
    public void onAppear() {
        super.onAppear();
        loadValues();
    }


    private void loadValues() {
        rows.clear();
        FactionsManager factionsManager = customizableListYio.getObjectsLayer().factionsManager;
        // Offsets run down from the content height by one row each, so 4 rows on a screen 1000
        // tall get 160, 120, 80 and 40.
        float dy = (float) (getHeight() - topOffset);
        for (int i = 0; i < factionsManager.factionsQuantity; i++) {
            LrcRow row = new LrcRow(this);
            // The row stores the faction index, which the law later carries as paramFaction.
            row.faction = i;
            row.title.setString(factionsManager.getCityData(i).name);
            row.title.updateMetrics();
            row.delta.x = GraphicsYio.width * 0.04f;
            row.delta.y = dy;
            rows.add(row);
            dy -= rowHeight;
        }
    }


    @Override
    protected void initialize() {
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        String string = LanguagesManager.getInstance().getString("" + LawType.rename_city);
        title.setString(string);
        title.updateMetrics();
        rows = new ArrayList<>();
    }


    @Override
    protected void move() {
        updateTitlePosition();
        moveRows();
    }


    private void moveRows() {
        for (LrcRow row : rows) {
            row.move();
        }
    }


    private void updateTitlePosition() {
        title.position.x = viewPosition.x + GraphicsYio.width * 0.04f;
        title.position.y = viewPosition.y + viewPosition.height - GraphicsYio.height * 0.02f;
        title.updateBounds();
    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    protected void onClicked() {
        // Clicks that did not begin on a row are ignored.
        if (tdRow == null) return;
        ObjectsLayer objectsLayer = customizableListYio.getObjectsLayer();
        Law law = new Law();
        // The law gets a fresh id and is queued with vote mode 0 before the scene is closed.
        law.id = objectsLayer.lawsManager.getIdForNewLaw();
        law.type = LawType.rename_city;
        law.paramFaction = tdRow.faction;
        int voteMode = 0;
        objectsLayer.votingManager.add(law, voteMode);
        Scenes.chooseLaw.destroy();
    }


    @Override
    public void onTouchDown(PointYio touchPoint) {
        tdRow = getTouchedRow(touchPoint);

        if (tdRow == null) return;
        tdRow.selectionEngineYio.applySelection();
    }


    LrcRow getTouchedRow(PointYio touchPoint) {
        for (LrcRow row : rows) {
            if (row.isTouchedBy(touchPoint)) return row;
        }
        return null;
    }


    public void setDarken(boolean darken) {
        this.darken = darken;
    }
}
