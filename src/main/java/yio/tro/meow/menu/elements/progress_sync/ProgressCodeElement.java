/*
 * Shows the campaign progress transfer code as a row of circles that the render draws one symbol
 * in each. The code is fetched again from CampaignTransferWorker each time the element appears.
 * The circles are recomputed from the view position on every move. The element takes no touches
 * and performs no actions.
 */
package yio.tro.meow.menu.elements.progress_sync;

import yio.tro.meow.game.general.campaign.CampaignTransferWorker;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.CircleYio;

/**
 * Shows, as a row of symbols, the code of the campaign progress on this device, to be entered on
 * another one. The row is centered on the element and as tall as it.
 */
public class ProgressCodeElement extends InterfaceElement<ProgressCodeElement> {

    /**
     * Holds CODE_LENGTH nulls until the first onAppear, after which it is replaced whole by the
     * array that encrypt returns.
     */
    public PceType[] code;
    /**
     * Always CODE_LENGTH circles, built once here and only moved afterwards, so the render can
     * index them next to code.
     */
    public CircleYio[] iconPositions;


    public ProgressCodeElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        code = new PceType[EnterCodeElement.CODE_LENGTH];
        iconPositions = new CircleYio[EnterCodeElement.CODE_LENGTH];
        for (int i = 0; i < iconPositions.length; i++) {
            iconPositions[i] = new CircleYio();
        }
    }


    @Override
    protected ProgressCodeElement getThis() {
        return this;
    }


    /**
     * Called on every appear, so the code shown matches the progress at that moment and not when
     * the element was built.
     */
    public void updateCode() {
        code = CampaignTransferWorker.getInstance().encrypt();
    }


    private void updateIconPositions() {
        // Radius is 0.4 of the height, so each icon is 0.8 of the height tall and is centered
        // vertically.
        float radius = 0.4f * viewPosition.height;
        float cx = viewPosition.x + viewPosition.width / 2;
        float cy = viewPosition.y + viewPosition.height / 2;
        for (int i = 0; i < iconPositions.length; i++) {
            iconPositions[i].radius = radius;
            // Offsets are centered on the element by the float (n - 1) / 2; with 4 slots they are
            // -1.5, -0.5, 0.5 and 1.5 steps of 2.4 radii, leaving a gap of 0.4 radius between
            // icons; only the height scales the row, so a narrow element can be narrower than the
            // row.
            iconPositions[i].center.x = cx + (i - (iconPositions.length - 1) / 2f) * 2.4f * radius;
            iconPositions[i].center.y = cy;
        }
    }


    @Override
    public void onMove() {
        updateIconPositions();
    }


    @Override
    public void onAppear() {
        updateCode();
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public boolean checkToPerformAction() {
        // Returns false in all four touch and action methods, so the element never claims a touch.
        return false;
    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderProgressCodeElement;
    }
}
