/*
 * Draws the contracts page of the economics view. render reads the page alpha once into alpha,
 * draws titles, contract grids and check boxes for the visible list items, then overlays AI queue
 * rings. A contract slot takes one of three looks. An empty slot shows only its border. An untaken
 * contract, or one whose AI marker is still appearing, shows a cached card plus its lifetime. A
 * taken contract shows a white card with award, mineral, countdown and progress bar. Selection and
 * AI overlays go on top of all three.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.general.ai.QueueItem;
import yio.tro.meow.game.general.city.CityColor;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmListItem;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmPage;
import yio.tro.meow.menu.elements.gameplay.economics.EmCheckBoxItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmContractsItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmPcAnimation;
import yio.tro.meow.menu.elements.gameplay.economics.EmPcSlot;
import yio.tro.meow.menu.elements.gameplay.economics.EmTitleItem;
import yio.tro.meow.menu.elements.gameplay.economics.PageContracts;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class RenderPageContracts extends AbstractRenderEmPage {

    private PageContracts pageContracts;
    /**
     * Scratch objects reused on each draw; no state is carried between calls.
     */
    RectangleYio tempRectangle = new RectangleYio();
    PointYio tempPoint = new PointYio();
    CircleYio tempCircle = new CircleYio();
    /**
     * Public so renderLifeTime reaches it through MenuRenders.renderPageContracts.
     */
    public TextureRegion dangerTexture;
    private TextureRegion defTexture;
    private TextureRegion activeTexture;
    public TextureRegion whitePixel;
    /**
     * Filled in loadTextures with one atlas texture per MineralType value.
     */
    public HashMap<MineralType, TextureRegion> mapMineralTextures;
    /**
     * One name-plate texture per CityColor; also used for the dots of the AI queue ring.
     */
    public HashMap<CityColor, TextureRegion> mapCityColors;
    public TextureRegion reputationTexture;


    private void renderAnimation(EmPcAnimation animation) {
        // A fully hidden animation is skipped before any alpha is set.
        if (animation.appearFactor.getValue() == 0) return;

        GraphicsYio.setBatchAlpha(batch, alpha * animation.appearFactor.getValue());
        BackgroundYio bg = BackgroundYio.green;
        // A negative result shows red; zero or positive shows green.
        if (animation.result < 0) {
            bg = BackgroundYio.red;
        }

        MenuRenders.renderRoundShape.renderRoundShape(
                animation.position,
                bg,
                animation.slot.cornerRadius
        );

        // The border fades with the square of the appear factor; at f = 0.5 its alpha is 0.6·0.25
        // = 0.15 of the page alpha.
        GraphicsYio.setBatchAlpha(
                batch,
                alpha * 0.6f * animation.appearFactor.getValue() * animation.appearFactor.getValue()
        );
        MenuRenders.renderRoundBorder.renderRoundBorder(
                animation.position,
                animation.slot.cornerRadius
        );
    }


    private void renderAward(EmPcSlot slot) {
        if (slot.contract == null) return;
        // The award shows only once the slot is at least partly highlighted, but its fade follows
        // appearFactor.
        if (slot.highlightFactor.getValue() == 0) return;

        GraphicsYio.renderText(batch, slot.awardText, alpha * slot.appearFactor.getValue());
    }


    private void renderBackground(EmPcSlot slot) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(
                batch,
                slot.position,
                BackgroundYio.full_white,
                slot.cornerRadius,
                false
        );
    }


    private void renderBorder(EmPcSlot slot) {
        // Border alpha runs from 0.15 with no highlight to 1.0 at full highlight, e.g. 0.575 at
        // highlight 0.5.
        GraphicsYio.setBatchAlpha(batch, alpha * (0.15 + slot.highlightFactor.getValue() * 0.85));
        MenuRenders.renderRoundBorder.renderRoundBorder(
                slot.position,
                slot.cornerRadius - GraphicsYio.borderThickness
        );
    }


    private void renderCache(EmPcSlot slot) {
        // The cache fades out as the highlight grows, so the cached card and the taken look
        // cross-fade.
        GraphicsYio.setBatchAlpha(batch, alpha * slot.appearFactor.getValue() * (1 - slot.highlightFactor.getValue()));
        GraphicsYio.drawByRectangle(
                batch,
                slot.renderer.cacheEngine.textureRegion,
                slot.renderer.cacheViewPosition
        );
    }


    private void renderContractsItem(EmContractsItem item) {
        for (EmPcSlot slot : item.slots) {
            if (!slot.isCurrentlyVisible()) continue;

            renderSingleContract(slot);
        }

        for (EmPcAnimation animation : item.animations) {
            renderAnimation(animation);
        }

        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    private void renderCountDown(EmPcSlot slot) {
        if (slot.contract == null) return;
        if (!slot.contract.taken) return;

        GraphicsYio.renderTextOptimized(
                batch,
                blackPixel,
                slot.countDownText,
                alpha * slot.appearFactor.getValue() * slot.highlightFactor.getValue()
        );
    }


    private void renderLifeTime(EmPcSlot slot) {
        if (slot.contract == null) return;
        // The lifetime is hidden at full highlight and while the AI marker is appearing.
        if (slot.highlightFactor.getValue() == 1) return;
        if (slot.aiFactor.isInAppearState()) return;

        // Below 4 remaining, the text gets the danger texture behind it, sized to the text bounds
        // grown by 0.7% of screen width. The text is drawn in white.
        if (slot.contract.lifeTimeLeft < 4) { // red danger
            GraphicsYio.setBatchAlpha(batch, alpha * 0.9f);
            tempRectangle.setBy(slot.lifeTimeText.bounds);
            tempRectangle.increase(GraphicsYio.width * 0.007f);
            GraphicsYio.drawByRectangle(batch, MenuRenders.renderPageContracts.dangerTexture, tempRectangle);
            renderWhiteText(slot.lifeTimeText, whitePixel, 1);
            GraphicsYio.setBatchAlpha(batch, alpha);
        } else {
            // Otherwise the lifetime is plain text at 60% of the page alpha.
            GraphicsYio.renderText(batch, slot.lifeTimeText, alpha * 0.6f);
        }
    }


    private void renderMineral(EmPcSlot slot) {
        if (slot.contract == null) return;
        if (slot.highlightFactor.getValue() == 0) return;

        GraphicsYio.setBatchAlpha(batch, alpha * slot.appearFactor.getValue());
        GraphicsYio.drawByCircle(batch, mapMineralTextures.get(slot.contract.mineralType), slot.mineralPosition);
    }


    private void renderProgress(EmPcSlot slot) {
        if (slot.contract == null) return;
        if (!slot.contract.taken) return;

        GraphicsYio.setBatchAlpha(batch, alpha * 0.12f * slot.highlightFactor.getValue());
        GraphicsYio.drawByRectangle(batch, blackPixel, slot.progressBackgroundPosition);

        GraphicsYio.setBatchAlpha(batch, alpha * slot.highlightFactor.getValue());
        GraphicsYio.drawByRectangle(batch, blackPixel, slot.progressForegroundPosition);
    }


    /**
     * For each AI queue item, dots are drawn around a ring clockwise from the top, one every 0.35
     * rad up to 2π·waitFactor, plus one dot at the exact end angle. Example: waitFactor 0.5 gives
     * a total of about 3.14, with dots at 0 through 2.8 (nine dots) and a final dot at 3.14.
     */
    private void renderQueue() {
        for (QueueItem queueItem : pageContracts.element.getObjectsLayer().aiManager.queueWorker.items) {
            EmPcSlot slot = pageContracts.findSlot(queueItem.contract);

            // Contracts with no slot on this page are skipped, as are slots whose highlight is
            // still appearing.
            if (slot == null) continue;
            if (slot.highlightFactor.isInAppearState()) continue;

            // The ring color is the city color of the faction that queued the contract.
            CityColor color = menuViewYio.yioGdxGame.gameController.objectsLayer.factionsManager.getCityData(queueItem.faction).color;
            double totalAngle = 2 * Math.PI * queueItem.waitFactor.getValue();

            for (double d = 0; d < totalAngle; d += 0.35) {
                renderSegment(slot, color, Math.PI / 2 - d);
            }

            renderSegment(slot, color, Math.PI / 2 - totalAngle);
        }
    }


    private void renderSelection(EmPcSlot slot) {
        if (!slot.selectionEngineYio.isSelected()) return;

        GraphicsYio.setBatchAlpha(batch, alpha * slot.selectionEngineYio.getAlpha());
        MenuRenders.renderRoundShape.renderRoundShape(
                slot.position,
                BackgroundYio.black,
                slot.cornerRadius
        );
    }


    private void renderShadow(EmPcSlot slot) {
        // This local alpha hides the field and already includes appear and shadow factors.
        float alpha = this.alpha * slot.appearFactor.getValue() * slot.getShadowAlpha();
        // Shadow strength ranges from 0.3 to 0.5 of that alpha as the highlight grows.
        GraphicsYio.setBatchAlpha(batch, alpha * (0.3f + slot.highlightFactor.getValue() * 0.2f));
        MenuRenders.renderShadow.renderShadow(slot.position);
    }


    private void renderSingleContract(EmPcSlot slot) {
        renderShadow(slot);

        if (slot.contract == null) {
            renderBorder(slot);
        } else {
            // A taken contract keeps the untaken look while its AI marker is still appearing.
            if (!slot.contract.taken || slot.aiFactor.isInAppearState()) {
                renderCache(slot);
                renderLifeTime(slot);
            } else {
                renderBackground(slot);
                renderBorder(slot);
                renderAward(slot);
                renderMineral(slot);
                renderCountDown(slot);
                renderProgress(slot);
            }
        }

        // These overlays run for every visible slot, empty ones included.
        renderSelection(slot);
        renderTakenByAi(slot);
    }


    private void renderTakenByAi(EmPcSlot slot) {
        // The AI overlay darkens the slot to 25% black, then draws the city-color plate and white
        // text.
        if (slot.aiFactor.getValue() == 0) return;

        GraphicsYio.setBatchAlpha(batch, 0.25 * alpha * slot.aiFactor.getValue());
        MenuRenders.renderRoundShape.renderRoundShape(
                slot.position,
                BackgroundYio.black,
                slot.cornerRadius
        );
        GraphicsYio.setBatchAlpha(batch, alpha * slot.aiFactor.getValue());
        GraphicsYio.drawByRectangle(batch, mapCityColors.get(slot.aiColor), slot.aiTextBounds);
        renderWhiteText(slot.aiViewText, whitePixel, alpha * slot.aiFactor.getValue());
    }


    private void renderTitleItem(EmTitleItem item) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, item.cacheEngine.textureRegion, item.position);
    }


    @Override
    public void loadTextures() {
        mapMineralTextures = new HashMap<>();
        for (MineralType mineralType : MineralType.values()) {
            // Texture names are built from the enum's string form, so each constant needs a
            // matching atlas entry.
            mapMineralTextures.put(mineralType, getTextureFromAtlas("m_" + mineralType + ".png"));
        }
        reputationTexture = getTextureFromAtlas("reputation.png");
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        dangerTexture = GraphicsYio.loadTextureRegion("menu/gameplay/strike_bg.png", false);
        mapCityColors = new HashMap<>();
        for (CityColor color : CityColor.values()) {
            mapCityColors.put(color, GraphicsYio.loadTextureRegion("game/atlas_rough/name_" + color + ".png", false));
        }

        activeTexture = GraphicsYio.loadTextureRegion("menu/check_button/chk_active.png", true);
        defTexture = GraphicsYio.loadTextureRegion("menu/check_button/chk_def.png", true);
    }


    @Override
    void render(AbstractEmPage abstractEmPage) {
        pageContracts = (PageContracts) abstractEmPage;
        // Set before any item is drawn; every helper multiplies its fades by this value.
        alpha = abstractEmPage.element.getAlpha();

        for (AbstractEmListItem abstractEmListItem : pageContracts.emListView.items) {
            if (!abstractEmListItem.isCurrentlyVisible()) continue;

            if (abstractEmListItem instanceof EmTitleItem) {
                renderTitleItem((EmTitleItem) abstractEmListItem);
            }

            if (abstractEmListItem instanceof EmContractsItem) {
                renderContractsItem((EmContractsItem) abstractEmListItem);
            }

            if (abstractEmListItem instanceof EmCheckBoxItem) {
                renderCheckBoxItem((EmCheckBoxItem) abstractEmListItem);
            }
        }

        renderQueue();
    }


    void renderCheckBoxItem(EmCheckBoxItem item) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        // During a toggle both textures are drawn, the active one over the default. The default is
        // dropped at full progress and the active one is absent at zero.
        if (item.activeFactor.getProgress() < 1) {
            GraphicsYio.drawByRectangle(batch, defTexture, item.squareView);
        }
        if (item.activeFactor.getProgress() > 0) {
            // The active texture's alpha is capped by the page alpha, so it cannot outshine a
            // fading page.
            GraphicsYio.setBatchAlpha(batch, Math.min(item.activeFactor.getValue(), alpha));
            GraphicsYio.drawByRectangle(batch, activeTexture, item.squareView);
        }

        GraphicsYio.renderTextOptimized(batch, blackPixel, item.renderableText, alpha * 0.75f);

        if (item.selectionFactor.getProgress() > 0) {
            // Selection darkens the whole item with black at up to 20% of the page alpha.
            GraphicsYio.setBatchAlpha(batch, 0.2 * alpha * item.selectionFactor.getValue());
            GraphicsYio.drawByRectangle(batch, blackPixel, item.position);
            GraphicsYio.setBatchAlpha(batch, 1);
        }

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    void renderSegment(EmPcSlot slot, CityColor color, double angle) {
        // The ring is centred on the slot's horizontal middle, half a text height below
        // reputationText's y position. It has a radius of 1.5% of screen width, and each dot is
        // 1.5 border thicknesses wide.
        tempCircle.center.x = slot.position.x + 0.5f * slot.position.width;
        tempCircle.center.y = slot.reputationText.position.y - 0.5f * slot.reputationText.height;
        float dist = GraphicsYio.width * 0.015f;
        tempCircle.center.relocateRadial(dist, angle);
        tempCircle.radius = GraphicsYio.borderThickness * 1.5f;
        tempCircle.angle = angle;
        GraphicsYio.drawByCircle(batch, mapCityColors.get(color), tempCircle);
    }

}
