package yio.tro.meow.menu.elements.customizable_list;

import java.util.ArrayList;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.stuff.PointYio;

/**
 * A row of campaign levels, from one index to another, both inclusive. Each level is a cell that
 * shows whether it is completed, unlocked or still locked; clicking an open one launches it.
 */
public class CampaignCustomItem extends AbstractCustomListItem {

    public static final int CELLS_IN_ROW = 6;
    public ArrayList<CciCell> cells;
    public int startIndex;
    public int endIndex;
    CciCell tdCell;


    public CampaignCustomItem() {
        cells = new ArrayList<>();
        startIndex = 0;
        endIndex = -1;
        tdCell = null;
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderCampaignCustomItem;
    }


    public void set(int startIndex, int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        cells.clear();
        for (int i = startIndex; i <= endIndex; i++) {
            cells.add(new CciCell(this, i));
        }
        updateTypes();
    }


    public boolean containsLevelIndex(int index) {
        return index >= startIndex && index <= endIndex;
    }


    private void updateTypes() {
        CampaignManager campaignManager = CampaignManager.getInstance();
        for (CciCell cell : cells) {
            cell.type = campaignManager.getLevelType(cell.index);
        }
    }


    private double getCellSize() {
        return getDefaultWidth() / CELLS_IN_ROW;
    }


    @Override
    protected double getHeight() {
        return getCellSize();
    }


    @Override
    protected double getWidth() {
        return getDefaultWidth();
    }


    /**
     * Cells stand in slots of equal width from the left, so a short last row lines up with the
     * rows above it.
     */
    @Override
    protected void onPositionChanged() {
        float cellSize = (float) getCellSize();
        float x = cellSize / 2;
        for (CciCell cell : cells) {
            cell.delta.x = x;
            cell.delta.y = position.height / 2;
            cell.position.radius = 0.36f * cellSize;
            cell.touchRadius = cellSize / 2;
            x += cellSize;
        }
    }


    @Override
    protected void initialize() {

    }


    @Override
    public void onAppear() {
        super.onAppear();
        updateTypes();
        for (CciCell cell : cells) {
            cell.selectionEngineYio.reset();
        }
    }


    @Override
    protected void move() {
        for (CciCell cell : cells) {
            cell.move();
        }
    }


    @Override
    protected void onLongTapped() {

    }


    /**
     * Acts on the cell chosen at touch down. A locked level does not open.
     */
    @Override
    protected void onClicked() {
        if (tdCell == null) return;
        if (tdCell.isLocked()) {
            SoundManager.playSound(SoundType.forbidden);
            return;
        }
        SoundManager.playSound(SoundType.button);
        CampaignManager.getInstance().launchCampaignLevel(customizableListYio.menuControllerYio.yioGdxGame, tdCell.index);
    }


    @Override
    public void onTouchDown(PointYio touchPoint) {
        tdCell = getTouchedCell(touchPoint);
        if (tdCell == null) return;
        tdCell.selectionEngineYio.applySelection();
    }


    CciCell getTouchedCell(PointYio touchPoint) {
        for (CciCell cell : cells) {
            if (cell.isTouchedBy(touchPoint)) return cell;
        }
        return null;
    }
}
