/*
 * Draws the AI ideas matrix as a debug overlay while its flag is on. render runs its layers in a
 * fixed order: cell type colors, idea references, reach circles around faction cores, construction
 * availability, resource cells reachable by one AI worker, and potential housing, then restores
 * alpha. Most layers walk the matrix's cell list and draw either at the cell center, worked out
 * from grid coordinates and cellSize, or on the cell's stored rectangle. renderReach briefly swaps
 * the sprite batch for a shared ShapeRenderer, so it ends batchMovable and begins it again around
 * its own drawing.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.ai.AiCaType;
import yio.tro.meow.game.general.ai.AiFactionWorker;
import yio.tro.meow.game.general.ai.AiIdeasMatrix;
import yio.tro.meow.game.general.ai.AiPhType;
import yio.tro.meow.game.general.ai.AimCell;
import yio.tro.meow.game.general.ai.AimType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class RenderDebugIdeaMatrix extends GameRender{

    private TextureRegion forestTexture;
    private TextureRegion waterTexture;
    private TextureRegion rockTexture;
    private TextureRegion startTexture;
    private TextureRegion buildingTexture;
    private TextureRegion roadTexture;
    private TextureRegion magentaTexture;
    private TextureRegion separatorTexture;
    private TextureRegion xTexture;
    private TextureRegion availableTexture;
    private TextureRegion forbiddenTexture;
    private TextureRegion potentialHousingTexture;
    private ShapeRenderer shapeRenderer;
    PointYio tempPoint = new PointYio();
    CircleYio tempCircle = new CircleYio();
    RectangleYio tempRectangle = new RectangleYio();


    private void renderColors() {
        AiIdeasMatrix ideasMatrix = getObjectsLayer().aiManager.ideasMatrix;
        float size = ideasMatrix.cellSize;
        for (AimCell cell : ideasMatrix.list) {
            // Empty cells are skipped, so they never reach getCellTexture, whose default returns
            // null.
            if (cell.type == AimType.empty) continue;
            GraphicsYio.setBatchAlpha(batchMovable, getCellAlpha(cell));
            // The center comes from grid coordinates; for example, x 3 with size 40 gives 3*40+20
            // = 140, and drawFromCenter with half-size size/2 covers the whole cell.
            tempPoint.x = cell.x * size + size / 2;
            tempPoint.y = cell.y * size + size / 2;
            GraphicsYio.drawFromCenter(batchMovable, getCellTexture(cell), tempPoint.x, tempPoint.y, size / 2);
            // Start cells of road type get an extra marker at alpha 0.6 on top of the road
            // texture.
            if (cell.start && cell.type == AimType.road) {
                GraphicsYio.setBatchAlpha(batchMovable, 0.6);
                GraphicsYio.drawFromCenter(batchMovable, startTexture, tempPoint.x, tempPoint.y, size / 2);
            }
        }
    }


    private void renderConstructionAvailability() {
        for (AimCell cell : getObjectsLayer().aiManager.ideasMatrix.list) {
            // The switch sets alpha only for available (0.9) and forbidden (0.15), and the texture
            // comes from the matching case in getConstructionAvailabilityTexture.
            if (cell.constructionAvailability == AiCaType.none) continue;
            switch (cell.constructionAvailability) {
                case available:
                    GraphicsYio.setBatchAlpha(batchMovable, 0.9);
                    break;
                case forbidden:
                    GraphicsYio.setBatchAlpha(batchMovable, 0.15);
                    break;
            }
            GraphicsYio.drawByRectangle(batchMovable, getConstructionAvailabilityTexture(cell), cell.originalPosition);
        }
    }


    private void renderFlags() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.1);
        AiIdeasMatrix ideasMatrix = getObjectsLayer().aiManager.ideasMatrix;
        float size = ideasMatrix.cellSize;
        for (AimCell cell : ideasMatrix.list) {
            // Only cells with algoFlag set get an x mark, at alpha 0.1.
            if (!cell.algoFlag) continue;
            tempPoint.x = cell.x * size + size / 2;
            tempPoint.y = cell.y * size + size / 2;
            GraphicsYio.drawFromCenter(batchMovable, xTexture, tempPoint.x, tempPoint.y, size / 2);
        }
    }


    private void renderParentLinks() {
        for (AimCell cell : getObjectsLayer().aiManager.ideasMatrix.list) {
            // Each cell that has a parent is joined to the parent's center by a black line twice
            // the border thickness.
            if (cell.parent == null) continue;
            GraphicsYio.drawLine(
                    batchMovable,
                    getBlackPixel(),
                    cell.center,
                    cell.parent.center,
                    GraphicsYio.borderThickness * 2
            );
        }
    }


    private void renderPotentialHousing() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.9);
        for (AimCell cell : getObjectsLayer().aiManager.ideasMatrix.list) {
            // Only cells whose potentialHousing is available are marked, on their stored
            // rectangle.
            if (cell.potentialHousing != AiPhType.available) continue;
            GraphicsYio.drawByRectangle(batchMovable, potentialHousingTexture, cell.originalPosition);
        }
    }


    private void renderReach() {
        // Every core uses the same reach radius taken from the reach manager.
        float radius = getObjectsLayer().reachManager.reachDistance;
        tempCircle.setRadius(radius);

        // A SpriteBatch and a ShapeRenderer must not both be active at once in libGDX, so the
        // batch is ended here and begun again at the end, and the later layers in render rely on
        // that.
        batchMovable.end();

        shapeRenderer = gameController.yioGdxGame.menuViewYio.shapeRenderer;
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        // The game camera's combined matrix puts the circles in the same world coordinates that
        // batchMovable uses.
        shapeRenderer.setProjectionMatrix(gameView.orthoCam.combined);
        // The line width is divided by the zoom level; for example, borderThickness 2 at zoom 2
        // gives 2*2.5/2 = 2.5.
        Gdx.gl.glLineWidth(GraphicsYio.borderThickness * 2.5f / gameController.cameraController.viewZoomLevel);

        // One outline circle is drawn per core building, centered on its position.
        for (Building building : getObjectsLayer().factionsManager.mapCores.values()) {
            tempCircle.center.setBy(building.position.center);
            shapeRenderer.circle(tempCircle.center.x, tempCircle.center.y, tempCircle.radius);
        }

        shapeRenderer.end();

        batchMovable.begin();
    }


    private void renderReferences() {
        // This layer also needs showIdeas, on top of the matrix flag that render checks.
        if (!DebugFlags.showIdeas) return;
        GraphicsYio.setBatchAlpha(batchMovable, 0.5);
        AiIdeasMatrix ideasMatrix = getObjectsLayer().aiManager.ideasMatrix;
        float size = ideasMatrix.cellSize;
        for (AimCell cell : ideasMatrix.list) {
            if (cell.ideaNode == null) continue;
            tempPoint.x = cell.x * size + size / 2;
            tempPoint.y = cell.y * size + size / 2;
            // A line runs from the cell center to its idea node's position, and the cell's
            // rectangle gets a black border.
            GraphicsYio.drawLine(batchMovable, getBlackPixel(), tempPoint, cell.ideaNode.position, GraphicsYio.borderThickness * 1.5f);
            GraphicsYio.renderBorder(batchMovable, getBlackPixel(), cell.originalPosition);
        }
    }


    private void renderResourceLinks() {
        GraphicsYio.setBatchAlpha(batchMovable, 1);
        AiIdeasMatrix ideasMatrix = getObjectsLayer().aiManager.ideasMatrix;
        // Only the worker returned by get(0) on mapWorkers is checked for reachable cells.
        AiFactionWorker worker = getObjectsLayer().aiManager.mapWorkers.get(0);
        for (AimCell cell : ideasMatrix.list) {
            // Only empty cells that hold a resource are eligible, and they are outlined only if
            // that worker's extraction worker lists them as reachable.
            if (cell.hasResource() && cell.type == AimType.empty) {
                if (worker.extractionWorker.reachableCells.contains(cell)) {
                    tempRectangle.setBy(cell.originalPosition);
                    // increase is given minus 0.4 of the copied width; for example, width 40 gives
                    // -16.
                    tempRectangle.increase(tempRectangle.width * -0.4f);
                    GraphicsYio.renderBorder(batchMovable, buildingTexture, tempRectangle, GraphicsYio.borderThickness * 2);
                }
            }
        }
    }


    @Override
    protected void disposeTextures() {

    }


    /**
     * The default shares empty's 0.3, so forest, water and rock cells are drawn at 0.3, roads at
     * 0.5, and industrial and house cells at 0.7.
     */
    double getCellAlpha(AimCell cell) {
        switch (cell.type) {
            default:
            case empty:
                return 0.3;
            case road:
                return 0.5;
            case industrial:
                return 0.7;
            case house:
                return 0.7;
        }
    }


    /**
     * Any type without a case here, including empty, returns null.
     */
    TextureRegion getCellTexture(AimCell cell) {
        switch (cell.type) {
            default:
                return null;
            case road:
                return roadTexture;
            case industrial:
                return buildingTexture;
            case house:
                return magentaTexture;
            case forest:
                return forestTexture;
            case water:
                return waterTexture;
            case rock:
                return rockTexture;
        }
    }


    /**
     * Only available and forbidden have textures; any other value returns null.
     */
    TextureRegion getConstructionAvailabilityTexture(AimCell cell) {
        switch (cell.constructionAvailability) {
            case available:
                return availableTexture;
            case forbidden:
                return forbiddenTexture;
        }
        return null;
    }


    /**
     * Builds a path under game/debug; for example, the name x gives game/debug/x.png.
     */
    TextureRegion loadLocalTexture(String name) {
        String template = "game/debug/" + name + ".png";
        return GraphicsYio.loadTextureRegion(template, false);
    }


    @Override
    protected void loadTextures() {
        forestTexture = loadLocalTexture("aqua");
        waterTexture = loadLocalTexture("cyan");
        rockTexture = loadLocalTexture("purple");
        startTexture = loadLocalTexture("idea_start");
        buildingTexture = loadLocalTexture("blue");
        roadTexture = loadLocalTexture("road");
        magentaTexture = loadLocalTexture("magenta");
        separatorTexture = GraphicsYio.loadTextureRegion("menu/separator.png", false);
        xTexture = loadLocalTexture("x");
        availableTexture = GraphicsYio.loadTextureRegion("game/debug/debug_on.png", true);
        forbiddenTexture = GraphicsYio.loadTextureRegion("game/debug/debug_off.png", true);
        potentialHousingTexture = GraphicsYio.loadTextureRegion("game/debug/debug_purple_circle.png", true);
    }


    @Override
    public void render() {
        if (!DebugFlags.showAiIdeaMatrix) return;
        renderColors();
        renderReferences();
        renderReach();
        renderConstructionAvailability();
        renderResourceLinks();
        renderPotentialHousing();

        // Several layers set their own alpha, so it is reset to 1 for whatever draws next on the
        // batch.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
