/*
 * Draws a small bar diagram of demand, with one column per mineral type, under a localized title
 * and across a horizontal average line. On appear and then on a repeat, each column gets its
 * mineral's demand minus the average demand, scaled by the largest absolute deviation. Each move()
 * places the title at the top of the row, gives the diagram the rest of the height, puts the
 * average line at the diagram's vertical middle, and moves the columns.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.city.DemandManager;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.LineYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;

public class EmDemandItem extends AbstractEmListItem {

    public RenderableTextYio title;
    public ArrayList<EmdColumn> columns;
    public RectangleYio diagramPosition;
    RepeatYio<EmDemandItem> repeatLoad;
    private float offset;
    public LineYio averageLine;


    public EmDemandItem(EmListView emListView) {
        super(emListView);
        initTitle();
        diagramPosition = new RectangleYio();
        offset = 0.05f * GraphicsYio.width;
        averageLine = new LineYio();
        averageLine.setThickness(GraphicsYio.borderThickness);

        initColumns();
        initRepeats();
    }


    private void initColumns() {
        columns = new ArrayList<>();
        // Column spacing comes from the whole element's width, not the row's. With a width of
        // 1000, an offset of 50 and four types, the spacing is 225 and the column x offsets are
        // 112.5, 337.5, 562.5 and 787.5.
        float deltaX = (emListView.page.element.getPosition().width - offset * 2) / MineralType.values().length;
        float currentX = deltaX / 2;
        for (MineralType mineralType : MineralType.values()) {
            EmdColumn instance = new EmdColumn(this);
            instance.mineralType = mineralType;
            instance.dx = currentX;
            columns.add(instance);
            currentX += deltaX;
        }
    }


    private void initRepeats() {
        repeatLoad = new RepeatYio<EmDemandItem>(this, 30) {
            @Override
            public void performAction() {
                parent.loadValues();
            }
        };
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(LanguagesManager.getInstance().getString("demand"));
        title.updateMetrics();
    }


    private void loadValues() {
        DemandManager demandManager = getObjectsLayer().demandManager;
        // The floor of 0.00001 keeps the division finite when every demand equals the average.
        // With demand 7, average 5 and largest deviation 4, a column gets 0.5.
        float maxAbsDeviation = Math.max(0.00001f, demandManager.getMaxAbsDeviation());
        float averageDemand = demandManager.getAverageDemand();

        for (EmdColumn column : columns) {
            column.value = (demandManager.getDemand(column.mineralType) - averageDemand) / maxAbsDeviation;
        }
    }


    private void moveColumns() {
        for (EmdColumn column : columns) {
            column.move();
        }
    }


    private void updateAverageLine() {
        averageLine.start.x = diagramPosition.x;
        averageLine.start.y = diagramPosition.y + diagramPosition.height / 2;

        averageLine.finish.x = diagramPosition.x + diagramPosition.width;
        averageLine.finish.y = averageLine.start.y;
    }


    /**
     * The diagram spans the row minus the side offsets and takes its full height except the
     * title's height, starting at the row's bottom.
     */
    private void updateDiagramPosition() {
        diagramPosition.x = position.x + offset;
        diagramPosition.width = position.width - 2 * offset;

        diagramPosition.height = position.height - title.height;
        diagramPosition.y = position.y;
    }


    private void updateTitlePosition() {
        title.position.x = position.x + offset;
        title.position.y = position.y + position.height;
        title.updateBounds();
    }


    @Override
    protected float getHeight() {
        return 0.1f * GraphicsYio.height;
    }


    @Override
    void move() {
        super.move();

        repeatLoad.move();
        updateTitlePosition();
        updateDiagramPosition();
        updateAverageLine();
        moveColumns();
    }


    @Override
    void onAppear() {
        super.onAppear();

        loadValues();
    }

}
