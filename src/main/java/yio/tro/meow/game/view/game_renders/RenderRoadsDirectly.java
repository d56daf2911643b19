/*
 * Draws road links, bridges and optional debug overlays straight to the movable batch, but only
 * for links that are not marked cached and that fall inside the camera frame. render draws
 * ordinary roads first, then bridges in two passes, then the debug layer on top. A link in plan
 * mode is drawn only partly, from node one toward node two in proportion to its plan progress. The
 * shared temp line and point are overwritten by every gate or partial-line draw. Node radius and
 * batch alpha are set again before each node circle.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.city.RmLink;
import yio.tro.meow.game.general.city.RoadCell;
import yio.tro.meow.game.general.city.RoadMatrix;
import yio.tro.meow.game.general.city.RoadNode;
import yio.tro.meow.game.general.city.RoadType;
import yio.tro.meow.game.general.city.RoadsManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.LineYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class RenderRoadsDirectly extends GameRender{

    private TextureRegion roadTexture;
    private RenderableTextYio renderableTextYio;
    private TextureRegion roadNodeTexture;
    private TextureRegion bridgePixel;
    private TextureRegion redPixel;
    /**
     * Padded background box behind each debug label, rebuilt from the label bounds for every node.
     */
    RectangleYio incBounds;
    /**
     * Reused by renderSingleGate for every gate stroke, so each call overwrites the previous one's
     * geometry.
     */
    LineYio tempLine;
    private TextureRegion tmNodeTexture;
    /**
     * End point of a partially drawn plan-mode line, recomputed for each link.
     */
    PointYio tempPoint;


    public RenderRoadsDirectly() {
        renderableTextYio = new RenderableTextYio();
        incBounds = new RectangleYio();
        tempLine = new LineYio();
        tempPoint = new PointYio();
    }


    /**
     * Draws one short dark stroke beside a bridge end node. Its width is one side strip of the
     * background, half of (background − road). It starts past the road edge along a1 and runs 1%
     * of screen width along a2. Example: road 10 and background 15 give width 2.5 and a start
     * offset of 5 + 1.75 = 6.75 from the node center.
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
     * Runs only for nodes on the edge of a bridge. The angle points from the adjacent bridge node
     * to this node, which is away from the bridge. The two gate calls mirror each other about that
     * direction. spread is planFactor × π/4, so a factor of 0 lays both strokes along the outward
     * direction and a factor of 1 turns them ±45° from it.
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
     * Returns true whenever the link is in plan mode, so the caller skips its full-length draw.
     * Both end nodes are still drawn. The road texture then covers only length × progress along
     * the view line from node one. Example: length 100 and progress 0.3 give a 30-unit line.
     */
    private boolean checkToRenderInPlanMode(RmLink rdLink) {
        if (!rdLink.isInPlanMode()) return false;

        float thickness = rdLink.thickness;
        renderNode(thickness, rdLink.one);
        renderNode(thickness, rdLink.two);

        // At zero progress only the nodes are drawn, but true is still returned so no full line
        // appears.
        if (rdLink.getPlanProgress() == 0) return true;

        tempPoint.setBy(rdLink.one.position.center);
        tempPoint.relocateRadial(rdLink.viewLine.length * rdLink.getPlanProgress(), rdLink.viewLine.angle);
        GraphicsYio.drawAmplifiedLine(batchMovable, roadTexture, rdLink.one.position.center, tempPoint, thickness, thickness * RmLink.amplifyValue);

        return true;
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
        // Bridges come after ordinary roads so they overlay road ends where the two meet, and
        // debug comes last so it stays on top.
        renderMainRoads();
        renderBridges();
        renderDebug();
    }


    /**
     * Active only under the debug flag. It shades road-matrix cells, then draws nodes and edges in
     * red at half alpha, with node radius 1.5 × half the normal road width. Next it labels each
     * node with its adjacency count on a white box. Finally it draws every bridge as a thick red
     * line and restores full alpha.
     */
    private void renderDebug() {
        if (!DebugFlags.showRoadsInDebugMode) return;

        renderMatrix();

        GraphicsYio.setBatchAlpha(batchMovable, 0.5);
        ArrayList<RoadNode> nodes = getObjectsLayer().roadsManager.nodes;
        float thickness = RoadsManager.getThickness(RoadType.normal) * 0.5f;
        for (RoadNode roadNode : nodes) {
            // Overwrites the node's shared radius. renderNode sets the radius again before its own
            // draws, so this does not change road rendering.
            roadNode.position.radius = thickness * 1.5f;
            GraphicsYio.drawByCircle(batchMovable, redPixel, roadNode.position);
            for (RoadNode another : roadNode.adjacentNodes) {
                // Draws from the higher-id end only, so a pair listed in both nodes' adjacency
                // lists gets a single line.
                if (roadNode.id < another.id) continue;
                GraphicsYio.drawLine(batchMovable, redPixel, roadNode.position.center, another.position.center, thickness);
            }
        }

        renderableTextYio.setFont(Fonts.microFont);
        GraphicsYio.setBatchAlpha(batchMovable, 0.8);
        for (RoadNode roadNode : nodes) {
            renderableTextYio.setString("" + roadNode.adjacentNodes.size());
            renderableTextYio.updateMetrics();
            // Shifts the label left by half its width and up by half its height, so it sits over
            // the node center.
            renderableTextYio.position.x = roadNode.position.center.x - renderableTextYio.width / 2;
            renderableTextYio.position.y = roadNode.position.center.y + renderableTextYio.height / 2;
            renderableTextYio.updateBounds();
            incBounds.setBy(renderableTextYio.bounds);
            incBounds.increase(GraphicsYio.width * 0.005f);
            // Bridge nodes get a second 0.5%-of-screen-width padding, which makes their label
            // boxes visibly larger.
            if (roadNode.roadType == RoadType.bridge) incBounds.increase(GraphicsYio.width * 0.005f);
            GraphicsYio.drawByRectangle(batchMovable, getWhitePixel(), incBounds);
            GraphicsYio.renderText(batchMovable, renderableTextYio);
        }

        ArrayList<RmLink> bridges = getObjectsLayer().roadsManager.bridges;

        for (RmLink bridge : bridges) {
            GraphicsYio.drawLine(batchMovable, redPixel, bridge.one.position.center, bridge.two.position.center, GraphicsYio.borderThickness * 6);
        }

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * Marks in faint red, at alpha 0.1, every matrix cell that holds linked nodes. Empty cells are
     * left out.
     */
    private void renderMatrix() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.1);
        RoadMatrix matrix = getObjectsLayer().roadsManager.matrix;
        for (int i = 0; i < matrix.width; i++) {
            for (int j = 0; j < matrix.height; j++) {
                RoadCell roadCell = matrix.array[i][j];
                if (!roadCell.hasLinkedNodes()) continue;
                GraphicsYio.drawByRectangle(batchMovable, redPixel, roadCell.position);
            }
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * Uses two loops with identical filters so that every dark background strip is drawn before
     * any road surface. In a single pass, a later bridge's strip could cover an earlier bridge's
     * surface where they touch. The background is 1.5 × bridge width and the amplify value is 2%
     * of that: a bridge width of 10 gives 15 and 0.3. Unlike the road pass, frozen bridges are
     * skipped here.
     */
    private void renderBridges() {
        GraphicsYio.setBatchAlpha(batchMovable, 1);
        RectangleYio viewPosition = gameController.cameraController.frame;
        float backgroundThickness = RoadsManager.getThickness(RoadType.bridge) * 1.5f;
        float amplifyValue = 0.02f * backgroundThickness;
        ArrayList<RmLink> bridges = getObjectsLayer().roadsManager.bridges;
        for (int i = 0; i < bridges.size(); i++) {
            RmLink rmLink = bridges.get(i);
            if (rmLink.cached) continue;
            if (!rmLink.isCurrentlyVisible(viewPosition)) continue;
            if (rmLink.isFrozen()) continue;
            // Plan-mode bridges draw a partial strip inside the helper and are then skipped.
            if (checkToRenderBridgeBaseInPlanMode(rmLink)) continue;
            GraphicsYio.drawAmplifiedLine(batchMovable, bridgePixel, rmLink.one.position.center, rmLink.two.position.center, backgroundThickness, amplifyValue);
        }

        float normalThickness = RoadsManager.getThickness(RoadType.bridge);
        GraphicsYio.setBatchAlpha(batchMovable, 1);
        for (int i = 0; i < bridges.size(); i++) {
            RmLink rmLink = bridges.get(i);
            if (rmLink.cached) continue;
            if (!rmLink.isCurrentlyVisible(viewPosition)) continue;
            if (rmLink.isFrozen()) continue;
            if (checkToRenderBridgeRoadInPlanMode(rmLink)) continue;
            GraphicsYio.drawAmplifiedLine(batchMovable, roadTexture, rmLink.one.position.center, rmLink.two.position.center, normalThickness, amplifyValue);
            checkToRenderBridgeGates(rmLink.one, normalThickness, backgroundThickness);
            checkToRenderBridgeGates(rmLink.two, normalThickness, backgroundThickness);
        }

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * Handles non-bridge links only; bridges are drawn in renderBridges. The nodes are drawn
     * before the line so the road texture covers the node circles. The line is drawn at whatever
     * batch alpha the second renderNode call left, and alpha is reset to 1 only after the loop.
     */
    public void renderMainRoads() {
        RectangleYio viewPosition = gameController.cameraController.frame;
        ArrayList<RmLink> roads = getObjectsLayer().roadsManager.links;
        for (int i = 0; i < roads.size(); i++) {
            RmLink rmLink = roads.get(i);
            if (rmLink.cached) continue;
            if (!rmLink.isCurrentlyVisible(viewPosition)) continue;
            if (rmLink.roadType == RoadType.bridge) continue;
            if (checkToRenderInPlanMode(rmLink)) continue;

            float thickness = rmLink.thickness;
            renderNode(thickness, rmLink.one);
            renderNode(thickness, rmLink.two);
            GraphicsYio.drawLineOptimized(batchMovable, roadTexture, rmLink.viewLine, thickness);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * Background-strip counterpart of checkToRenderInPlanMode. It draws no nodes and uses the same
     * width and amplify values as renderBridges.
     */
    boolean checkToRenderBridgeBaseInPlanMode(RmLink rdLink) {
        if (!rdLink.isInPlanMode()) return false;

        float backgroundThickness = RoadsManager.getThickness(RoadType.bridge) * 1.5f;

        float amplifyValue = 0.02f * backgroundThickness;
        if (rdLink.getPlanProgress() == 0) return true;

        tempPoint.setBy(rdLink.one.position.center);
        tempPoint.relocateRadial(rdLink.viewLine.length * rdLink.getPlanProgress(), rdLink.viewLine.angle);
        GraphicsYio.drawAmplifiedLine(batchMovable, bridgePixel, rdLink.one.position.center, tempPoint, backgroundThickness, amplifyValue);

        return true;
    }


    /**
     * Draws the partial road surface of a plan-mode bridge plus the gates at both ends. The gates
     * are placed at the real end nodes, not at the partial line's tip.
     */
    boolean checkToRenderBridgeRoadInPlanMode(RmLink rdLink) {
        if (!rdLink.isInPlanMode()) return false;

        float backgroundThickness = RoadsManager.getThickness(RoadType.bridge) * 1.5f;
        float normalThickness = RoadsManager.getThickness(RoadType.bridge);
        float amplifyValue = 0.02f * backgroundThickness;
        if (rdLink.getPlanProgress() == 0) return true;

        tempPoint.setBy(rdLink.one.position.center);
        tempPoint.relocateRadial(rdLink.viewLine.length * rdLink.getPlanProgress(), rdLink.viewLine.angle);
        GraphicsYio.drawAmplifiedLine(batchMovable, roadTexture, rdLink.one.position.center, tempPoint, normalThickness, amplifyValue);
        checkToRenderBridgeGates(rdLink.one, normalThickness, backgroundThickness);
        checkToRenderBridgeGates(rdLink.two, normalThickness, backgroundThickness);

        return true;
    }


    /**
     * A frozen node is always drawn with the alternate texture at a fixed 0.4%-of-screen-width
     * radius and full alpha, even if needsToBeShown is false. Other nodes take half the road width
     * as radius, so the circle matches the road's width. Their alpha is planFactor squared, so a
     * factor of 0.5 gives 0.25.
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
