/*
 * Draws the laws page of the economics menu. render stores the element's alpha in the shared alpha
 * field, then walks the page's list items, skips those not currently visible, and passes each one
 * to a drawing routine chosen by its runtime type. The type checks are independent ifs, not an
 * else chain. Voting cards are drawn in layers, with particles first and the selection tint last.
 * loadTextures has to run before render, because every routine reads the texture fields it fills.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmListItem;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmPage;
import yio.tro.meow.menu.elements.gameplay.economics.EmCheckBoxItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmDisabledItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmLawItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmSectionItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmTitleItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmVotingItem;
import yio.tro.meow.menu.elements.gameplay.economics.EviBid;
import yio.tro.meow.menu.elements.gameplay.economics.EviParticle;
import yio.tro.meow.menu.elements.gameplay.economics.PageLaws;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderPageLaws extends AbstractRenderEmPage{

    TextureRegion separatorTexture;
    PageLaws pageLaws;
    /**
     * One atlas texture per MineralType, filled in loadTextures under the name "m_" plus the enum
     * constant plus ".png".
     */
    HashMap<MineralType, TextureRegion> mapMineralTextures;
    /**
     * Tint for highlighted bids; getHighlightTexture picks between this and redPixel.
     */
    private TextureRegion greenPixel;
    private TextureRegion redPixel;
    private TextureRegion activeTexture;
    private TextureRegion defTexture;


    /**
     * The shadow is drawn at 30% of the element alpha, then the white card at full alpha, then the
     * border at 10%. The border radius is the card radius minus the border thickness.
     */
    private void renderBase(EmVotingItem item) {
        GraphicsYio.setBatchAlpha(batch, 0.3f * alpha);
        MenuRenders.renderShadow.renderShadow(item.cardPosition);
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(item.cardPosition, BackgroundYio.full_white, item.cornerRadius);
        GraphicsYio.setBatchAlpha(batch, alpha*0.1);
        MenuRenders.renderRoundBorder.renderRoundBorder(item.cardPosition, item.cornerRadius- GraphicsYio.borderThickness);
    }


    /**
     * A bid whose appear value is exactly 0 is skipped. Otherwise its name and price fade with
     * that value, and the highlight alpha is the product alpha*appear*highlight*0.2. For example,
     * alpha 1, appear 0.5 and highlight 1 give 0.1.
     */
    private void renderBids(EmVotingItem item) {
        for (EviBid bid : item.bids) {
            if (bid.appearFactor.getValue() == 0) continue;
            GraphicsYio.renderTextOptimized(batch, blackPixel, bid.name, bid.appearFactor.getValue()*alpha);
            GraphicsYio.renderTextOptimized(batch, blackPixel, bid.price, bid.appearFactor.getValue()*alpha);
            if (bid.highlightFactor.getValue() > 0) {
                GraphicsYio.setBatchAlpha(batch, alpha*bid.appearFactor.getValue()*bid.highlightFactor.getValue()*0.2);
                GraphicsYio.drawByRectangle(batch, getHighlightTexture(bid), bid.position);
            }
        }
    }


    /**
     * Laws of type blocked_by_mob get the red tint; every other law type gets green.
     */
    TextureRegion getHighlightTexture(EviBid bid) {
        if (bid.votingBid.law.type == LawType.blocked_by_mob) return redPixel;
        return greenPixel;
    }


    /**
     * The proposal hint shows only when the item has no human-proposed law, the game's voting
     * manager is active, and the factions are not AI-only. Any one of these failing hides it.
     */
    private void renderHint(EmVotingItem item) {
        ObjectsLayer objectsLayer = menuViewYio.yioGdxGame.gameController.objectsLayer;
        if (item.isHumanLawProposed()) return;
        if (!objectsLayer.votingManager.active) return;
        if (objectsLayer.factionsManager.aiOnly) return;

        GraphicsYio.renderTextOptimized(batch, blackPixel, item.propose, alpha);
    }


    private void renderNextVote(EmVotingItem item) {
        if (!item.isNextVoteVisible()) return;

        GraphicsYio.renderTextOptimized(batch, blackPixel, item.nextVote, alpha*0.4f);
    }


    /**
     * Particle opacity is 0.7*alpha*(1-life), so it fades as lifeFactor grows. For example, life
     * 0.5 at alpha 1 gives 0.35, and life 1 makes the particle invisible.
     */
    private void renderParticles(EmVotingItem item) {
        for (EviParticle particle : item.particles) {
            GraphicsYio.setBatchAlpha(batch, 0.7*alpha*(1-particle.lifeFactor.getValue()));
            GraphicsYio.drawByCircle(batch, blackPixel, particle.position);
        }
    }


    /**
     * Darkens the whole card with black at 25% of the selection engine's alpha, scaled by the
     * element alpha.
     */
    private void renderSelection(EmVotingItem item) {
        if (!item.selectionEngineYio.isSelected()) return;

        GraphicsYio.setBatchAlpha(batch, 0.25 * item.selectionEngineYio.getAlpha()*alpha);
        MenuRenders.renderRoundShape.renderRoundShape(item.cardPosition, BackgroundYio.black, item.cornerRadius);
    }


    private void renderTitleItem(EmTitleItem item) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, item.cacheEngine.textureRegion, item.position);
    }


    /**
     * Check-button textures and the separator are loaded with the flag true, and the plain pixels
     * with false.
     */
    @Override
    public void loadTextures() {
        mapMineralTextures = new HashMap<>();
        for (MineralType type : MineralType.values()) {
            mapMineralTextures.put(
                    type,
                    getTextureFromAtlas("m_" + type + ".png")
            );
        }
        separatorTexture = GraphicsYio.loadTextureRegion("menu/separator.png", true);
        greenPixel = GraphicsYio.loadTextureRegion("pixels/green.png", false);
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
        activeTexture = GraphicsYio.loadTextureRegion("menu/check_button/chk_active.png", true);
        defTexture = GraphicsYio.loadTextureRegion("menu/check_button/chk_def.png", true);
    }


    @Override
    void render(AbstractEmPage page) {
        pageLaws = (PageLaws) page;
        alpha = page.element.getAlpha();

        for (AbstractEmListItem item : pageLaws.emListView.items) {
            if (!item.isCurrentlyVisible()) continue;

            if (item instanceof EmTitleItem) {
                EmTitleItem castedItem = (EmTitleItem) item;
                renderTitleItem(castedItem);
            }

            if (item instanceof EmVotingItem) {
                EmVotingItem castedItem = (EmVotingItem) item;
                renderVotingItem(castedItem);
            }

            if (item instanceof EmSectionItem) {
                EmSectionItem castedItem = (EmSectionItem) item;
                renderSectionItem(castedItem);
            }

            if (item instanceof EmLawItem) {
                EmLawItem castedItem = (EmLawItem) item;
                renderLawItem(castedItem);
            }

            if (item instanceof EmDisabledItem) {
                EmDisabledItem castedItem = (EmDisabledItem) item;
                renderDisabledItem(castedItem);
            }

            if (item instanceof EmCheckBoxItem) {
                EmCheckBoxItem castedItem = (EmCheckBoxItem) item;
                renderCheckBoxItem(castedItem);
            }
        }
    }


    /**
     * Cross-fades the two check textures. The default box is drawn while progress is below 1 and
     * the active box while progress is above 0, so both show mid-transition. The active alpha is
     * capped by min(value, alpha) so it never exceeds the element's fade.
     */
    void renderCheckBoxItem(EmCheckBoxItem item) {
        GraphicsYio.setBatchAlpha(batch, alpha);

        if (item.activeFactor.getProgress() < 1f) {
            GraphicsYio.drawByRectangle(batch, defTexture, item.squareView);
        }

        if (item.activeFactor.getProgress() > 0f) {
            double a = Math.min(item.activeFactor.getValue(), alpha);
            GraphicsYio.setBatchAlpha(batch, a);
            GraphicsYio.drawByRectangle(batch, activeTexture, item.squareView);
        }

        GraphicsYio.renderTextOptimized(batch, blackPixel, item.renderableText, alpha*0.75f);

        if (item.selectionFactor.getProgress() > 0) {
            GraphicsYio.setBatchAlpha(batch, alpha*item.selectionFactor.getValue()*0.2);
            GraphicsYio.drawByRectangle(batch, blackPixel, item.position);
            GraphicsYio.setBatchAlpha(batch, 1);
        }

        // Leaves the batch opaque for whatever is drawn next.
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    void renderDisabledItem(EmDisabledItem item) {
        GraphicsYio.renderTextOptimized(batch, blackPixel, item.title, alpha*0.5f);
    }


    /**
     * The cached law texture is drawn at renderPosition, faded by the item's appear factor.
     */
    void renderLawItem(EmLawItem item) {
        GraphicsYio.setBatchAlpha(batch, alpha*item.appearFactor.getValue());
        GraphicsYio.drawByRectangle(batch, item.cacheEngine.textureRegion, item.renderPosition);
    }


    /**
     * renderCache is the inherited helper that draws an item from its cache engine.
     */
    void renderSectionItem(EmSectionItem item) {
        renderCache(item, item.cacheEngine);
    }


    /**
     * Particles are drawn before the card, so the card paints over any part of them it overlaps.
     * Selection is drawn last, so its tint covers the text, bids and separator.
     */
    void renderVotingItem(EmVotingItem item) {
        renderParticles(item);

        renderBase(item);

        GraphicsYio.renderTextOptimized(batch, blackPixel, item.title, alpha*0.7f);
        GraphicsYio.renderTextOptimized(batch, blackPixel, item.timer, alpha*0.7f);

        GraphicsYio.setBatchAlpha(batch, alpha);
        renderBids(item);

        renderHint(item);

        renderNextVote(item);

        // The separator line is drawn at 40% of the element alpha.
        GraphicsYio.setBatchAlpha(batch, 0.4f*alpha);

        GraphicsYio.drawLine(batch, separatorTexture, item.topLine);

        renderSelection(item);
    }
}
