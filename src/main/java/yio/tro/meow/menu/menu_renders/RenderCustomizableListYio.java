package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Masking;

/**
 * Draws a list: its panel, then the visible items clipped to the panel's rounded outline, each
 * by the render that the item names, then the panel's convex and border over them.
 */
public class RenderCustomizableListYio extends RenderInterfaceElement {

    private CustomizableListYio list;


    /**
     * The item renders are not in MenuRenders' list of element renders, so they are loaded here.
     */
    @Override
    public void loadTextures() {
        for (AbstractRenderCustomListItem itemRender : AbstractRenderCustomListItem.getAllRenders()) {
            itemRender.invalidateTextures();
            itemRender.setup(batch, menuViewYio, 1);
        }
    }


    @Override
    public void render(InterfaceElement element) {
        list = (CustomizableListYio) element;
        if (list.getViewPosition().width <= 0 || list.getViewPosition().height <= 0) return;

        renderShadow();
        renderBackground();
        renderItemsWithMasking();
        renderConvex();
        renderBorder();

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderShadow() {
        if (!list.shadowEnabled) return;
        GraphicsYio.setBatchAlpha(batch, list.getShadowAlpha());
        MenuRenders.renderShadow.renderShadow(list.getViewPosition());
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderBackground() {
        if (!list.backgroundEnabled) return;
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(list.getViewPosition(), BackgroundYio.white, list.cornerRadius);
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    /**
     * The batch is ended while the mask shape is drawn with the shape renderer, then restarted
     * for the items, which show only inside the list's outline.
     */
    private void renderItemsWithMasking() {
        batch.end();
        Masking.begin();
        prepareShapeRenderer();
        drawRoundRectShape(list.getViewPosition(), list.cornerRadius);
        shapeRenderer.end();
        batch.begin();
        Masking.continueAfterBatchBegin();

        renderItems();

        Masking.end(batch);
    }


    private void renderItems() {
        for (AbstractCustomListItem item : list.items) {
            if (!item.isReadyToBeRendered()) continue;
            if (!item.isCurrentlyVisible()) continue;
            AbstractRenderCustomListItem itemRender = item.getRender();
            if (itemRender == null) continue;
            itemRender.setup(batch, menuViewYio, alpha);
            itemRender.renderItem(item);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderConvex() {
        if (!list.convexEnabled) return;
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderConvex.renderConvex(list.getViewPosition());
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderBorder() {
        if (!list.borderEnabled) return;
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundBorder.renderRoundBorder(list.getViewPosition(), list.cornerRadius);
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
