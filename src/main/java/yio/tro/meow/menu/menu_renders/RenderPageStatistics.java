/*
 * Draws the statistics page of the economics menu with the same pattern: render sets the shared
 * alpha field, skips list items that are not currently visible, and dispatches each item through
 * independent instanceof checks. Title, section, storage, general info, population and expenses
 * items are drawn from their cache engines via renderCache. Demand columns, sample rows, sell
 * buttons and the production graph are drawn piece by piece from textures. loadTextures must run
 * first, since these routines read its fields.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmListItem;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmPage;
import yio.tro.meow.menu.elements.gameplay.economics.EmDemandItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmExpensesItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmGeneralInfoItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmPopulationItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmProductionGraphItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmSampleItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmSectionItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmSellMineralsButtonItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmStorageQuantitiesItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmTitleItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmdColumn;
import yio.tro.meow.menu.elements.gameplay.economics.EpgGraph;
import yio.tro.meow.menu.elements.gameplay.economics.EpgPoint;
import yio.tro.meow.menu.elements.gameplay.economics.PageStatistics;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderPageStatistics extends AbstractRenderEmPage {

    private PageStatistics pageStatistics;
    HashMap<MineralType, TextureRegion> mapMineralTextures;
    TextureRegion separatorTexture;
    private TextureRegion grayPixel;
    /**
     * Fill for demand columns with a value of zero or more; badPixel is used for negative values.
     */
    private TextureRegion goodPixel;
    private TextureRegion badPixel;
    /**
     * Drawn over the left and right edges of the production graph after its lines are drawn.
     */
    private TextureRegion coverTexture;
    /**
     * Graph area fill, drawn at 30% of the element alpha.
     */
    private TextureRegion graphBackgroundTexture;
    private TextureRegion pointTexture;


    /**
     * Lays a faint black overlay at 4% alpha over sample rows flagged darken, and draws nothing
     * otherwise.
     */
    private void renderDarken(EmSampleItem item) {
        if (!item.darken) return;

        GraphicsYio.setBatchAlpha(batch, alpha*0.04f);
        GraphicsYio.drawByRectangle(batch, blackPixel, item.position);
    }


    /**
     * Draws the title, then the average line at half alpha. Each column is drawn as a 20%
     * rectangle tinted by the sign of its value, with its mineral icon on top at full alpha.
     */
    private void renderDemandItem(EmDemandItem item) {
        GraphicsYio.renderTextOptimized(batch, blackPixel, item.title, alpha);
        GraphicsYio.setBatchAlpha(batch, 0.5*alpha);
        GraphicsYio.drawLine(batch, separatorTexture, item.averageLine);

        for (EmdColumn c : item.columns) {
            GraphicsYio.setBatchAlpha(batch, 0.2*alpha);
            GraphicsYio.drawByRectangle(batch, getColumnTexture(c), c.rectangleYio);

            GraphicsYio.setBatchAlpha(batch, alpha);
            GraphicsYio.drawByCircle(
                    batch,
                    mapMineralTextures.get(c.mineralType),
                    c.iconPosition
            );
        }
    }


    private void renderGeneralInfoItem(EmGeneralInfoItem item) {
        renderCache(item, item.cacheEngine);
    }


    /**
     * Draws a segment from each visible point to the next one, so n points give at most n-1
     * segments. Only the first point of each pair is checked for visibility. An empty or one-point
     * list draws no lines, because size()-1 is at most 0. Dots skip index 0. For example, with 4
     * points, segments 0-1, 1-2 and 2-3 are drawn when their start points are visible, and dots
     * are drawn at 1, 2 and 3.
     */
    private void renderGraph(EpgGraph epgGraph) {
        ArrayList<EpgPoint> points = epgGraph.points;
        EpgPoint p1, p2;
        for (int i = 0; i < points.size() - 1; i++) {
            p1 = points.get(i);
            if (!p1.isCurrentlyVisible()) continue;
            p2 = points.get(i + 1);
            GraphicsYio.drawLine(
                    batch,
                    separatorTexture,
                    p1.viewPosition.center,
                    p2.viewPosition.center,
                    2.5f * GraphicsYio.borderThickness);
        }
        for (int i = 0; i < points.size(); i++) {
            EpgPoint point = points.get(i);
            if (i == 0) continue;
            if (point.isCurrentlyVisible()) {
                GraphicsYio.drawByCircle(batch, pointTexture, point.viewPosition);
            }
        }
    }


    private void renderPopulationItem(EmPopulationItem item) {
        renderCache(item, item.cacheEngine);
    }


    /**
     * Order gives darken below the title and the selection overlay above it.
     */
    private void renderSampleItem(EmSampleItem item) {
        renderDarken(item);
        GraphicsYio.renderTextOptimized(batch, blackPixel, item.title, alpha);
        renderSelection(item);
    }


    /**
     * Unlike the laws page's 25% card tint, this overlay uses the full selection alpha. It
     * restores the element alpha afterwards.
     */
    private void renderSelection(EmSampleItem item) {
        if (!item.selectionEngineYio.isSelected()) return;

        GraphicsYio.setBatchAlpha(batch, alpha*item.selectionEngineYio.getAlpha());
        GraphicsYio.drawByRectangle(
                batch,
                blackPixel,
                item.position
        );
        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    /**
     * The button background is a round shape at 4% alpha. When selected, the same shape is drawn
     * again on top at the selection alpha, darkening the title and icon beneath it.
     */
    private void renderSellMineralsButtonItem(EmSellMineralsButtonItem item) {
        GraphicsYio.setBatchAlpha(batch, 0.04*alpha);
        MenuRenders.renderRoundShape.renderRoundShape(item.incBounds, BackgroundYio.black, GraphicsYio.defCornerRadius);

        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.renderTextOptimized(batch, blackPixel, item.title, alpha);
        GraphicsYio.drawByCircle(
                batch,
                mapMineralTextures.get(item.mineralType),
                item.iconPosition
        );

        if (item.selectionEngineYio.isSelected()) {
            GraphicsYio.setBatchAlpha(batch, item.selectionEngineYio.getAlpha()*alpha);
            MenuRenders.renderRoundShape.renderRoundShape(item.incBounds, BackgroundYio.black, GraphicsYio.defCornerRadius);
        }
    }


    private void renderStorageQuantitiesItem(EmStorageQuantitiesItem item) {
        renderCache(item, item.cacheEngine);
    }


    private void renderTitleItem(EmTitleItem item) {
        renderCache(item, item.cacheEngine);
    }


    /**
     * Negative values use badPixel; zero and positive values use goodPixel.
     */
    TextureRegion getColumnTexture(EmdColumn column) {
        if (column.value < 0) return badPixel;
        return goodPixel;
    }


    /**
     * Mineral icons are looked up in the atlas as "m_" plus the enum constant plus ".png", one per
     * MineralType.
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
        grayPixel = GraphicsYio.loadTextureRegion("pixels/gray.png", false);
        goodPixel = GraphicsYio.loadTextureRegion("menu/chat/good.png", false);
        badPixel = GraphicsYio.loadTextureRegion("menu/chat/bad.png", false);
        coverTexture = GraphicsYio.loadTextureRegion("menu/round_shape/white.png", false);
        graphBackgroundTexture = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        pointTexture = GraphicsYio.loadTextureRegion("menu/gameplay/graph_point.png", true);
    }


    @Override
    void render(AbstractEmPage page) {
        pageStatistics = (PageStatistics) page;
        alpha = page.element.getAlpha();

        for (AbstractEmListItem item : pageStatistics.emListView.items) {
            if (!item.isCurrentlyVisible()) continue;

            if (item instanceof EmSampleItem) {
                EmSampleItem castedItem = (EmSampleItem) item;
                renderSampleItem(castedItem);
            }

            if (item instanceof EmTitleItem) {
                EmTitleItem castedItem = (EmTitleItem) item;
                renderTitleItem(castedItem);
            }

            if (item instanceof EmStorageQuantitiesItem) {
                EmStorageQuantitiesItem castedItem = (EmStorageQuantitiesItem) item;
                renderStorageQuantitiesItem(castedItem);
            }

            if (item instanceof EmSellMineralsButtonItem) {
                EmSellMineralsButtonItem castedItem = (EmSellMineralsButtonItem) item;
                renderSellMineralsButtonItem(castedItem);
            }

            if (item instanceof EmGeneralInfoItem) {
                EmGeneralInfoItem castedItem = (EmGeneralInfoItem) item;
                renderGeneralInfoItem(castedItem);
            }

            if (item instanceof EmDemandItem) {
                EmDemandItem castedItem = (EmDemandItem) item;
                renderDemandItem(castedItem);
            }

            if (item instanceof EmPopulationItem) {
                EmPopulationItem castedItem = (EmPopulationItem) item;
                renderPopulationItem(castedItem);
            }

            if (item instanceof EmProductionGraphItem) {
                EmProductionGraphItem castedItem = (EmProductionGraphItem) item;
                renderProductionGraphItem(castedItem);
            }

            if (item instanceof EmSectionItem) {
                EmSectionItem castedItem = (EmSectionItem) item;
                renderSectionItem(castedItem);
            }

            if (item instanceof EmExpensesItem) {
                EmExpensesItem castedItem = (EmExpensesItem) item;
                renderExpensesItem(castedItem);
            }
        }
    }


    void renderExpensesItem(EmExpensesItem item) {
        renderCache(item, item.cacheEngine);
    }


    /**
     * Draws the title, then the background at 30% alpha, then the visible graphs' lines and
     * points. The covers are drawn next, so they paint over any part of a line under
     * leftCoverPosition or rightCoverPosition. After that come the border and the mineral icons,
     * so both sit above the covers. The corner text is last, at half alpha.
     */
    void renderProductionGraphItem(EmProductionGraphItem item) {
        GraphicsYio.renderTextOptimized(batch, blackPixel, item.title, alpha);
        GraphicsYio.setBatchAlpha(batch, alpha*0.3f);
        GraphicsYio.drawByRectangle(batch, graphBackgroundTexture, item.graphPosition);
        GraphicsYio.setBatchAlpha(batch, alpha);
        // Graphs are drawn in the map's own iteration order; graphs whose visible flag is false
        // are skipped in both loops.
        for (EpgGraph epgGraph : item.mapGraphs.values()) {
            if (!epgGraph.visible) continue;
            renderGraph(epgGraph);
        }
        GraphicsYio.drawByRectangle(batch, coverTexture, item.leftCoverPosition);
        GraphicsYio.drawByRectangle(batch, coverTexture, item.rightCoverPosition);
        GraphicsYio.renderBorder(batch, separatorTexture, item.graphPosition);
        for (EpgGraph epgGraph : item.mapGraphs.values()) {
            if (!epgGraph.visible) continue;
            GraphicsYio.drawByCircle(batch, mapMineralTextures.get(epgGraph.mineralType), epgGraph.iconPosition);
        }
        GraphicsYio.renderTextOptimized(batch, blackPixel, item.cornerText, alpha*0.5f);
    }


    void renderSectionItem(EmSectionItem item) {
        renderCache(item, item.cacheEngine);
    }
}
