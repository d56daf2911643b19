/*
 * Draws the same road, node, bridge and gate shapes as the direct renderer, but for the cache
 * manager's current block. Visibility is tested against the block's position instead of the camera
 * frame. Links that are cached, in plan mode, or flagged by
 * shouldBeRenderedDirectlyBecauseOfCgmCircle are left out. Every link actually drawn is stamped
 * with the cache manager's current operation id. Bridges again use two passes, strips first and
 * then surfaces and gates. Frozen bridges are not excluded in this renderer.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.meow.game.general.city.RmLink;
import yio.tro.meow.game.general.city.RoadNode;
import yio.tro.meow.game.general.city.RoadType;
import yio.tro.meow.game.general.city.RoadsManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.LineYio;
import yio.tro.meow.stuff.PointYio;

public class RenderRoadsToCache extends GameRender {

    private TextureRegion roadTexture;
    private TextureRegion roadNodeTexture;
    private TextureRegion bridgePixel;
    private TextureRegion tmNodeTexture;
    private TextureRegion redPixel;
    /**
     * Shared scratch line for gate strokes, overwritten by every renderSingleGate call.
     */
    LineYio tempLine;
    PointYio tempPoint;


    public RenderRoadsToCache() {
        tempLine = new LineYio();
        tempPoint = new PointYio();
    }


    @Override
    protected void loadTextures() {
        roadTexture = loadRoughTexture("road.png");
        roadNodeTexture = loadRoughTexture("road_node.png");
        bridgePixel = loadRoughTexture("black.png");
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
        tmNodeTexture = GraphicsYio.loadTextureRegion("game/etc/tm_road_node.png", true);
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        // Alpha is reset first because renderNode leaves the batch at the last node's alpha.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
        renderMainRoads();
        renderBridges();
    }


    /**
     * All strips are drawn before any surface so that no bridge's dark strip covers another's
     * road. Widths match the direct renderer: background is 1.5 × bridge width and amplify is 2%
     * of that.
     */
    private void renderBridges() {
        GraphicsYio.setBatchAlpha(batchMovable, 1);
        float backgroundThickness = RoadsManager.getThickness(RoadType.bridge) * 1.5f;
        float amplifyValue = 0.02f * backgroundThickness;
        ArrayList<RmLink> bridges = getObjectsLayer().roadsManager.bridges;
        for (RmLink rmLink : bridges) {
            if (rmLink.cached) continue;
            if (rmLink.shouldBeRenderedDirectlyBecauseOfCgmCircle()) continue;
            if (rmLink.isInPlanMode()) continue;
            if (!rmLink.isCurrentlyVisible(getObjectsLayer().cacheManager.currentBlock.position)) continue;
            GraphicsYio.drawAmplifiedLine(batchMovable, bridgePixel, rmLink.one.position.center, rmLink.two.position.center, backgroundThickness, amplifyValue);
        }

        float normalThickness = RoadsManager.getThickness(RoadType.bridge);
        GraphicsYio.setBatchAlpha(batchMovable, 1);
        for (RmLink rmLink : bridges) {
            if (rmLink.cached) continue;
            if (rmLink.shouldBeRenderedDirectlyBecauseOfCgmCircle()) continue;
            if (rmLink.isInPlanMode()) continue;
            if (!rmLink.isCurrentlyVisible(getObjectsLayer().cacheManager.currentBlock.position)) continue;
            GraphicsYio.drawAmplifiedLine(batchMovable, roadTexture, rmLink.one.position.center, rmLink.two.position.center, normalThickness, amplifyValue);
            checkToRenderBridgeGates(rmLink.one, normalThickness, backgroundThickness);
            checkToRenderBridgeGates(rmLink.two, normalThickness, backgroundThickness);
            // Records which cache operation drew this bridge. Only links that pass every filter
            // get the stamp.
            rmLink.operationId = getObjectsLayer().cacheManager.operationId;
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * Gate placement is the same as in the direct renderer: two strokes mirrored about the outward
     * direction, spread planFactor × π/4.
     */
    private void checkToRenderBridgeGates(RoadNode node, float roadThickness, float backgroundThickness) {
        if (!node.isOnEdgeOfBridge()) return;
        PointYio center = node.position.center;
        PointYio bridgeCenter = node.getAdjacentBridgeNode().position.center;
        double angle = bridgeCenter.angleTo(center);
        double spread = node.planFactor.getValue() * 0.25 * Math.PI;

        // gates open wider as the plan factor grows
        renderSingleGate(node, angle + 1.6022122533307945, angle + spread, roadThickness, backgroundThickness);
        renderSingleGate(node, angle - 1.6022122533307945, angle - spread, roadThickness, backgroundThickness);
    }


    /**
     * The stroke width is half of (background − road). It starts half the road width plus 0.7 of
     * the stroke width from the node center and runs 1% of screen width.
     */
    private void renderSingleGate(RoadNode node, double a1, double a2, float roadThickness, float backgroundThickness) {
        tempLine.thickness = (backgroundThickness - roadThickness) / 2f;
        tempLine.start.setBy(node.position.center);
        float dist = (roadThickness / 2f) + tempLine.thickness * 0.7f;
        tempLine.start.relocateRadial(dist, a1);
        tempLine.finish.setBy(tempLine.start);
        tempLine.finish.relocateRadial(GraphicsYio.width * 0.01f, a2);
        GraphicsYio.drawLine(batchMovable, bridgePixel, tempLine);
    }


    /**
     * Non-bridge links only. The end nodes are drawn first and the line over them, after which the
     * link is stamped with the operation id.
     */
    public void renderMainRoads() {
        ArrayList<RmLink> roads = getObjectsLayer().roadsManager.links;
        for (RmLink rmLink : roads) {
            if (rmLink.cached) continue;
            if (rmLink.roadType == RoadType.bridge) continue;
            if (rmLink.shouldBeRenderedDirectlyBecauseOfCgmCircle()) continue;
            if (rmLink.isInPlanMode()) continue;
            if (!rmLink.isCurrentlyVisible(getObjectsLayer().cacheManager.currentBlock.position)) continue;
            float thickness = rmLink.thickness;
            renderNode(thickness, rmLink.one);
            renderNode(thickness, rmLink.two);
            GraphicsYio.drawLineOptimized(batchMovable, roadTexture, rmLink.viewLine, thickness);
            rmLink.operationId = getObjectsLayer().cacheManager.operationId;
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * Frozen nodes get a fixed small radius at full alpha. Hidden nodes are skipped. Others use
     * half the road width as radius and planFactor squared as alpha.
     */
    private void renderNode(float thickness, RoadNode roadNode) {
        if (roadNode.isFrozen()) {
            roadNode.position.radius = GraphicsYio.width * 0.004f;
            GraphicsYio.setBatchAlpha(batchMovable, 1);
            GraphicsYio.drawByCircle(batchMovable, tmNodeTexture, roadNode.position);
            return;
        }
        if (!roadNode.needsToBeShown) return;
        roadNode.position.radius = thickness / 2f;
        GraphicsYio.setBatchAlpha(batchMovable, roadNode.planFactor.getValue() * roadNode.planFactor.getValue());
        GraphicsYio.drawByCircle(batchMovable, roadNodeTexture, roadNode.position);
    }
}
