/*
 * Lets the player pick one passed law to cancel. On each appearance loadValues rebuilds one row
 * per passed law that LawsManager allows to be canceled, stacked downward from the top of the
 * content area. A touch-down records and highlights the touched row. The click that follows builds
 * a cancel_previous_law law pointing at that row's law id, hands it to the voting manager and
 * closes the law-choosing scene.
 */
package yio.tro.meow.menu.elements.customizable_list;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.laws.Law;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class LawCancelPreviousLawItem extends AbstractCustomListItem {

    public boolean darken;
    public ArrayList<LcpRow> rows;
    /**
     * Row height and the space above the first row kept for the title, both set from screen height
     * in the constructor.
     */
    float rowHeight;
    public RenderableTextYio title;
    /**
     * Row under the last touch-down, or null when the touch missed every row; onClicked reads it.
     */
    private LcpRow tdRow;
    private float topOffset;


    public LawCancelPreviousLawItem() {
        rowHeight = GraphicsYio.height * 0.04f;
        topOffset = GraphicsYio.height * 0.07f;
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderLawCancelPreviousLawItem;
    }


    @Override
    protected double getHeight() {
        // Height grows with the number of cancelable laws. On a screen 1000 tall, 3 laws give 70 +
        // 3 × 40 = 190.
        int q = customizableListYio.getObjectsLayer().lawsManager.getCancelableLawsQuantity();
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
        LawsManager lawsManager = customizableListYio.getObjectsLayer().lawsManager;
        // dy starts at the content height and drops by one row height per added row, so 3 rows on
        // a screen 1000 tall get offsets of 120, 80 and 40.
        float dy = (float) (getHeight() - topOffset);
        for (Law law : lawsManager.passedLaws) {
            if (!LawsManager.canBeCanceled(law.type)) continue;
            LcpRow row = new LcpRow(this);
            row.lawId = law.id;
            String string = lawsManager.generateParameterizedName(law);
            row.title.setString(string);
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
        String string = LanguagesManager.getInstance().getString("" + LawType.cancel_previous_law);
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
        for (LcpRow row : rows) {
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
        // A click that did not start on a row does nothing.
        if (tdRow == null) return;
        ObjectsLayer objectsLayer = customizableListYio.getObjectsLayer();
        Law law = new Law();
        law.id = objectsLayer.lawsManager.getIdForNewLaw();
        law.type = LawType.cancel_previous_law;
        law.paramPreviousLawId = tdRow.lawId;
        // The new law takes a fresh id from LawsManager and is queued with vote mode 0, and the
        // scene closes right after.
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


    LcpRow getTouchedRow(PointYio touchPoint) {
        for (LcpRow row : rows) {
            if (row.isTouchedBy(touchPoint)) return row;
        }
        return null;
    }


    public void setDarken(boolean darken) {
        this.darken = darken;
    }
}
