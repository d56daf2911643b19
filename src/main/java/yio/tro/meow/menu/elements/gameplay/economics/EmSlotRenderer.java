/*
 * Draws one contract slot into a cached image through a cache engine render worker. Before
 * drawing, prepareInternalPositions() centres the slot at its own width and height inside the
 * cache rectangle and has the slot lay out its parts. renderInternals() then paints the layers
 * bottom to top: the contracts item background, shadow, white rounded card and faint border,
 * followed by the contract's requirement, reputation, award and mineral icon. Slots without a
 * contract show only the empty card. A full highlightFactor hides the requirement and reputation,
 * and an appearing aiFactor also hides the reputation.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.SceFactory;
import yio.tro.meow.stuff.cache_engine.SceRenderWorker;
import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;

public class EmSlotRenderer {


    public SimpleCacheEngine cacheEngine;
    EmPcSlot slot;
    RectangleYio tempRectangle;
    float incOffset;
    public RectangleYio cacheViewPosition;


    public EmSlotRenderer(EmPcSlot slot) {
        this.slot = slot;
        tempRectangle = new RectangleYio();
        incOffset = 3 * GraphicsYio.borderThickness;
        cacheViewPosition = new RectangleYio();
        initCacheEngine();
    }


    private void initCacheEngine() {
        cacheEngine = SceFactory.getInstance().getNext();
        cacheEngine.setRenderWorker(new SceRenderWorker() {
            @Override
            public void prepareInternalPositions() {
                // The slot rectangle is reset to its own size at the origin and then centred in
                // the cache rectangle. For example, a 100-wide slot in a 300-wide rectangle at x=0
                // lands at x=100.
                slot.position.set(0, 0, slot.width, slot.height);
                slot.position.x = position.x + position.width / 2 - slot.position.width / 2;
                slot.position.y = position.y + position.height / 2 - slot.position.height / 2;
                // Internal parts are laid out from the slot position just set, so this call must
                // come after the centring.
                slot.updateInternalPositions();
            }


            @Override
            public void renderInternals() {
                // The order here is the layer order: each later call draws over the earlier ones.
                slot.emContractsItem.renderBackground(batch, position);
                renderShadow(slot);
                renderBackground(slot);
                renderBorder(slot);
                renderRequirement(slot);
                renderReputation(slot);
                renderAward(slot);
                renderMineral(slot);
            }


            private void renderLifeTime(EmPcSlot slot) {
                if (slot.contract == null) return;
                if (slot.highlightFactor.getValue() == 1) return;
                if (slot.aiFactor.isInAppearState()) return;
                if (slot.contract.lifeTimeLeft < 4) {
                    GraphicsYio.setBatchAlpha(batch, 0.9f);
                    tempRectangle.setBy(slot.lifeTimeText.bounds);
                    tempRectangle.increase(GraphicsYio.width * 0.007f);
                    GraphicsYio.drawByRectangle(batch, MenuRenders.renderPageContracts.dangerTexture, tempRectangle);
                    renderWhiteText(slot.lifeTimeText, 1.0);
                    GraphicsYio.setBatchAlpha(batch, 1.0);
                } else {
                    GraphicsYio.renderText(batch, slot.lifeTimeText, 0.6f);
                }
            }


            private void renderMineral(EmPcSlot slot) {
                if (slot.contract == null) return;

                GraphicsYio.setBatchAlpha(batch, 1);
                GraphicsYio.drawByCircle(batch, MenuRenders.renderPageContracts.mapMineralTextures.get(slot.contract.mineralType), slot.mineralPosition);
            }


            private void renderReputation(EmPcSlot slot) {
                // Reputation needs a contract, is hidden when highlightFactor is exactly 1 and is
                // hidden while aiFactor is appearing. It is drawn at half alpha with text at 0.6.
                if (slot.contract == null) return;
                if (slot.highlightFactor.getValue() == 1) return;
                if (slot.aiFactor.isInAppearState()) return;

                GraphicsYio.setBatchAlpha(batch, 0.5);
                GraphicsYio.drawByCircle(batch, MenuRenders.renderPageContracts.reputationTexture, slot.reputationIconPosition);
                GraphicsYio.renderText(batch, slot.reputationText, 0.6f);
            }


            private void renderRequirement(EmPcSlot slot) {
                if (slot.contract == null) return;
                // The requirement is hidden only by a full highlight, so unlike the reputation it
                // still shows while aiFactor is appearing.
                if (slot.highlightFactor.getValue() == 1) return;

                GraphicsYio.renderText(batch, slot.requirementText, 1.0);
            }


            private void renderAward(EmPcSlot slot) {
                if (slot.contract == null) return;

                // The award shows whenever a contract exists, whatever the highlight or aiFactor
                // state.
                GraphicsYio.renderText(batch, slot.awardText, 1.0);
            }


            private void renderBorder(EmPcSlot slot) {
                GraphicsYio.setBatchAlpha(batch, 0.15);
                // The border radius is one border thickness smaller than the card's corner radius,
                // drawn at 15% alpha.
                MenuRenders.renderRoundBorder.renderRoundBorder(batch, slot.position, slot.cornerRadius - GraphicsYio.borderThickness);
            }


            private void renderBackground(EmPcSlot slot) {
                GraphicsYio.setBatchAlpha(batch, 1);
                // Resets alpha to 1 before the card fill, which was left at 0.3 by the shadow step
                // just before it.
                MenuRenders.renderRoundShape.renderRoundShape(batch, slot.position, BackgroundYio.full_white, slot.cornerRadius, false);
            }


            private void renderShadow(EmPcSlot slot) {
                GraphicsYio.setBatchAlpha(batch, 0.3);
                MenuRenders.renderShadow.renderShadow(batch, slot.position, GraphicsYio.shadowCornerRadius);
            }
        });
        cacheEngine.tagAsDisposable();
    }
}
