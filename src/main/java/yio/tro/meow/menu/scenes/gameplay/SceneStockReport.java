package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.gameplay.SreData;
import yio.tro.meow.menu.elements.gameplay.StockReportElement;
import yio.tro.meow.menu.scenes.ModalSceneYio;

/**
 * The report shown after shares are sold. The card takes every touch and a tap closes it, so the
 * close button under it only answers the back key.
 */
public class SceneStockReport extends ModalSceneYio {

    private StockReportElement stockReportElement;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        stockReportElement = uiFactory.getStockReportElement()
                .setSize(0.9, 0.16)
                .centerHorizontal()
                .centerVertical()
                .setAnimation(AnimationYio.from_touch);
    }


    /**
     * Call after create, which builds the element on first use.
     */
    public void setData(SreData sreData) {
        stockReportElement.setData(sreData);
    }
}
