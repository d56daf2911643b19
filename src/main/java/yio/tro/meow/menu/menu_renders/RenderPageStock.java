/*
 * Draws the stock page of the economics menu. render casts the page, takes the page element's
 * alpha and walks the list view's visible items, sending each one by its runtime type to a draw
 * routine. Company cards are built up in layers, and stock graph items draw a faded backdrop,
 * graph lines, name labels, side covers and a border. loadTextures fills the texture maps that
 * every routine reads, so it must run before render.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmListItem;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmPage;
import yio.tro.meow.menu.elements.gameplay.economics.EciButton;
import yio.tro.meow.menu.elements.gameplay.economics.EciIcon;
import yio.tro.meow.menu.elements.gameplay.economics.EmCompanyItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmDisabledItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmSectionItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmStockGraphItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmTitleItem;
import yio.tro.meow.menu.elements.gameplay.economics.EsgGraph;
import yio.tro.meow.menu.elements.gameplay.economics.EsgPoint;
import yio.tro.meow.menu.elements.gameplay.economics.PageStock;
import yio.tro.meow.menu.elements.plot_view.PlotColor;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;

public class RenderPageStock extends AbstractRenderEmPage{

    /**
     * Page handled by the current render call; it is reassigned on every call.
     */
    private PageStock pageStock;
    /**
     * Icon for each MineralType value, filled in loadTextures and looked up by the favorite icons.
     */
    HashMap<MineralType, TextureRegion> mapMineralTextures;
    TextureRegion separatorTexture;
    private TextureRegion graphBackgroundTexture;
    private TextureRegion coverTexture;
    /**
     * One pixel texture per PlotColor, used to tint graph lines, columns and name strips.
     */
    HashMap<PlotColor, TextureRegion> mapPlotPixels;
    /**
     * Scratch rectangle reused for every column segment, so its contents hold only for the segment
     * being drawn.
     */
    RectangleYio tempRectangle;


    public RenderPageStock() {
        tempRectangle = new RectangleYio();
    }


    private void renderBackground(EmCompanyItem item) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(item.internalPosition, BackgroundYio.full_white, item.cornerRadius);
    }


    /**
     * Drawn at a tenth of the alpha, with the radius reduced by the border thickness so the
     * outline follows the inside of the rounded background.
     */
    private void renderBorder(EmCompanyItem item) {
        GraphicsYio.setBatchAlpha(batch, 0.10 * alpha);
        MenuRenders.renderRoundBorder.renderRoundBorder(item.internalPosition, item.cornerRadius - GraphicsYio.borderThickness);
    }


    /**
     * Each button gets a light fill at 60% alpha and its title. A selected button also gets a
     * black overlay whose alpha is scaled by its selection engine's alpha, so the highlight fades
     * with it.
     */
    private void renderButtons(EmCompanyItem item) {
        for (EciButton button : item.buttons) {
            GraphicsYio.setBatchAlpha(batch, 0.6 * alpha);
            MenuRenders.renderRoundShape.renderRoundShape(button.incBounds, BackgroundYio.light, button.cornerRadius);
            GraphicsYio.renderTextOptimized(batch, blackPixel, button.title, alpha);
            if (button.selectionEngineYio.isSelected()) {
                GraphicsYio.setBatchAlpha(batch, alpha * button.selectionEngineYio.getAlpha());
                MenuRenders.renderRoundShape.renderRoundShape(button.incBounds, BackgroundYio.black, button.cornerRadius);
            }
        }
    }


    private void renderFavorites(EmCompanyItem item) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        for (EciIcon icon : item.favoriteIcons) {
            GraphicsYio.drawByCircle(batch, mapMineralTextures.get(icon.mineralType), icon.position);
        }
    }


    /**
     * Draws each segment between neighbouring points as a bar from the lower to the higher y, as
     * wide as their x gap. For example, p1 at (10, 40) and p2 at (20, 25) give x 10, width 10, y
     * 25 and height 15.
     */
    private void renderGraphAsColumns(EsgGraph graph) {
        ArrayList<EsgPoint> points = graph.points;
        TextureRegion texture = mapPlotPixels.get(graph.color);
        // The bound is size minus one because each step also reads the following point. A hidden
        // p1 skips its segment even when p2 is shown.
        for (int i = 0; i < points.size() - 1; i++) {
            EsgPoint p1 = points.get(i);
            if (!p1.isCurrentlyVisible()) continue;
            EsgPoint p2 = points.get(i + 1);
            tempRectangle.x = p1.viewPosition.center.x;
            tempRectangle.width = p2.viewPosition.center.x - tempRectangle.x;
            float bottomPos = p1.viewPosition.center.y;
            float topPos = p2.viewPosition.center.y;
            if (bottomPos < topPos) {
                tempRectangle.y = bottomPos;
                tempRectangle.height = topPos - bottomPos;
            } else {
                tempRectangle.y = topPos;
                tempRectangle.height = bottomPos - topPos;
            }
            // Equal y values give height 0, which is raised to the border thickness.
            if (tempRectangle.height < GraphicsYio.borderThickness) {
                tempRectangle.height = GraphicsYio.borderThickness; // prevent disappearing graph
            }
            GraphicsYio.drawByRectangle(batch, texture, tempRectangle);
        }
    }


    private void renderGraphAsLines(EsgGraph graph) {
        ArrayList<EsgPoint> points = graph.points;
        TextureRegion texture = mapPlotPixels.get(graph.color);
        for (int i = 0; i < points.size() - 1; i++) {
            EsgPoint p1 = points.get(i);
            if (!p1.isCurrentlyVisible()) continue;
            EsgPoint p2 = points.get(i + 1);
            GraphicsYio.drawLine(batch, texture, p1.viewPosition.center, p2.viewPosition.center, 1.5f * GraphicsYio.borderThickness);
        }
    }


    /**
     * Fills the name bounds with the company's plot color and then puts the white name text over
     * it.
     */
    private void renderName(EmCompanyItem item) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, mapPlotPixels.get(item.company.color), item.nameBounds);
        renderWhiteText(item.nameText, graphBackgroundTexture, alpha);

        // Sets the batch back to the page alpha so later routines start from it.
        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    /**
     * Sets no alpha before drawing and relies on the alpha set in renderStockGraphItem.
     */
    private void renderName(EsgGraph graph) {
        GraphicsYio.drawByRectangle(batch, mapPlotPixels.get(graph.color), graph.nameBounds);
        renderWhiteText(graph.nameText, graphBackgroundTexture, alpha);

        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    private void renderShadow(EmCompanyItem item) {
        GraphicsYio.setBatchAlpha(batch, alpha * 0.3f);
        MenuRenders.renderShadow.renderShadow(item.internalPosition);
    }


    private void renderTitleItem(EmTitleItem item) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, item.cacheEngine.textureRegion, item.position);
    }


    /**
     * Builds each mineral atlas name from the enum constant's string form, and each plot texture
     * path from the PlotColor constant's string form.
     */
    @Override
    public void loadTextures() {
        mapMineralTextures = new HashMap<>();

        for (MineralType mineralType : MineralType.values()) {
            mapMineralTextures.put(mineralType, getTextureFromAtlas("m_" + mineralType + ".png"));
        }

        separatorTexture = GraphicsYio.loadTextureRegion("menu/separator.png", true);
        graphBackgroundTexture = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        coverTexture = GraphicsYio.loadTextureRegion("menu/round_shape/white.png", false);

        mapPlotPixels = new HashMap<>();

        for (PlotColor plotColor : PlotColor.values()) {
            mapPlotPixels.put(plotColor, GraphicsYio.loadTextureRegion("menu/plot/" + plotColor + ".png", false));
        }
    }


    @Override
    void render(AbstractEmPage item) {
        pageStock = (PageStock) item;

        // Every fraction used below, such as 0.3 or 0.5, is taken of this value, so the whole page
        // follows the element's alpha.
        alpha = pageStock.element.getAlpha();

        for (AbstractEmListItem abstractEmListItem : pageStock.emListView.items) {
            if (!abstractEmListItem.isCurrentlyVisible()) continue;

            // These checks are separate ifs rather than else-ifs, so an item matching several
            // types would be drawn once per match.
            if (abstractEmListItem instanceof EmTitleItem) {
                renderTitleItem((EmTitleItem) abstractEmListItem);
            }
            if (abstractEmListItem instanceof EmStockGraphItem) {
                renderStockGraphItem((EmStockGraphItem) abstractEmListItem);
            }
            if (abstractEmListItem instanceof EmCompanyItem) {
                renderCompanyItem((EmCompanyItem) abstractEmListItem);
            }
            if (abstractEmListItem instanceof EmSectionItem) {
                renderSectionItem((EmSectionItem) abstractEmListItem);
            }
            if (abstractEmListItem instanceof EmDisabledItem) {
                renderDisabledItem((EmDisabledItem) abstractEmListItem);
            }
        }
    }


    /**
     * Layers run back to front: the shadow goes under the card, and the buttons go last so their
     * selection overlay covers the rest.
     */
    void renderCompanyItem(EmCompanyItem item) {
        renderShadow(item);
        renderBackground(item);
        renderBorder(item);
        renderName(item);
        renderFavorites(item);
        renderButtons(item);
    }


    /**
     * Disabled entries show only their title, at half alpha.
     */
    void renderDisabledItem(EmDisabledItem item) {
        GraphicsYio.renderTextOptimized(batch, blackPixel, item.title, alpha * 0.5f);
    }


    void renderSectionItem(EmSectionItem item) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, item.cacheEngine.textureRegion, item.position);
    }


    /**
     * All graph lines are drawn in one pass before any name, so every label sits above every line.
     */
    void renderStockGraphItem(EmStockGraphItem item) {
        GraphicsYio.renderTextOptimized(batch, blackPixel, item.title, alpha);

        GraphicsYio.setBatchAlpha(batch, alpha * 0.3f);
        GraphicsYio.drawByRectangle(batch, graphBackgroundTexture, item.graphPosition);
        GraphicsYio.setBatchAlpha(batch, alpha);

        for (EsgGraph graph : item.mapGraphs.values()) {
            if (!graph.visible) continue;
            renderGraphAsLines(graph);
        }

        for (EsgGraph graph : item.mapGraphs.values()) {
            if (!graph.visible) continue;
            renderName(graph);
        }

        // Drawn after the lines and labels, so the covers paint over anything under the left and
        // right cover areas.
        GraphicsYio.drawByRectangle(batch, coverTexture, item.leftCoverPosition);
        GraphicsYio.drawByRectangle(batch, coverTexture, item.rightCoverPosition);

        // The border and the corner text come last, so they sit above both the graph and the
        // covers.
        GraphicsYio.renderBorder(batch, separatorTexture, item.graphPosition);
        GraphicsYio.renderTextOptimized(batch, blackPixel, item.cornerText, alpha * 0.5f);
    }

}
