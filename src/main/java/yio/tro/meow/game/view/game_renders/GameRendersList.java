/*
 * Builds every game render once, in one lazily created shared instance, and keeps them in
 * gameRenders. Until updateGameView runs, no render has a view, batches or textures; the first
 * view given binds them all and loads their textures, and later views only rebind them. render()
 * then draws a frame by calling the renders in its own fixed order, which is separate from the
 * order of the list. Touch mode overlays are collected fresh each frame from the dying modes and
 * the current mode, with no render drawn twice.
 */
package yio.tro.meow.game.view.game_renders;

import java.util.ArrayList;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.game.view.GameView;
import yio.tro.meow.game.view.game_renders.tm_renders.RenderTmBuildRoads;
import yio.tro.meow.game.view.game_renders.tm_renders.RenderTmDefault;
import yio.tro.meow.game.view.game_renders.tm_renders.RenderTmLogistics;
import yio.tro.meow.game.view.game_renders.tm_renders.RenderTmPlaceBuildings;
import yio.tro.meow.game.view.game_renders.tm_renders.RenderTmTestIdeaAngleDetection;
import yio.tro.meow.game.view.game_renders.tm_renders.RenderTmTestPathFind;
import yio.tro.meow.stuff.AtlasLoader;

/**
 * Holds one instance of every game render. render() draws a frame of the level in order, from the
 * cached ground up to the touch mode overlays. The "ToCache" renders are called by
 * SimulationCacheManager while it fills its blocks.
 */
public class GameRendersList {

    /**
     * Created by getInstance on first use and cleared by initialize.
     */
    private static GameRendersList instance;
    /**
     * Holds the renders in creation order, which is also the order used to bind, load and dispose
     * them; the drawing order is set by render() alone.
     */
    public ArrayList<GameRender> gameRenders;
    GameView gameView;
    AtlasLoader smoothAtlas;
    /**
     * A scratch list reused each frame, so that collecting touch mode renders allocates nothing.
     */
    ArrayList<GameRender> tempTmRenders;

    public RenderBackground renderBackground;
    public RenderSimulationCache renderSimulationCache;
    public RenderSandToCache renderSandToCache;
    public RenderTreesToCache renderTreesToCache;
    public RenderRiversToCache renderRiversToCache;
    public RenderMountainsToCache renderMountainsToCache;
    public RenderOuterBounds renderOuterBounds;
    public RenderBuildingsToCache renderBuildingsToCache;
    public RenderCityGroundToCache renderCityGroundToCache;
    public RenderRoadsToCache renderRoadsToCache;
    public RenderCityGroundDirectly renderCityGroundDirectly;
    public RenderRoadsDirectly renderRoadsDirectly;
    public RenderCrowds renderCrowds;
    public RenderBuildingsDirectly renderBuildingsDirectly;
    public RenderCrSelections renderCrSelections;
    public RenderReach renderReach;
    public RenderChatBubbles renderChatBubbles;
    public RenderShouts renderShouts;
    public RenderCityNames renderCityNames;
    public RenderLogistics renderLogistics;
    public RenderDebugNatureData renderDebugNatureData;
    public RenderDebugMountains renderDebugMountains;
    public RenderDebugRivers renderDebugRivers;
    public RenderDebugSand renderDebugSand;
    public RenderDebugWastelands renderDebugWastelands;
    public RenderDebugDomain renderDebugDomain;
    public RenderDebugBmGraph renderDebugBmGraph;
    public RenderDebugAutoPathData renderDebugAutoPathData;
    public RenderDebugIdeasGraph renderDebugIdeasGraph;
    public RenderDebugIdeaMatrix renderDebugIdeaMatrix;
    public RenderTmDefault renderTmDefault;
    public RenderTmBuildRoads renderTmBuildRoads;
    public RenderTmPlaceBuildings renderTmPlaceBuildings;
    public RenderTmLogistics renderTmLogistics;
    public RenderTmTestPathFind renderTmTestPathFind;
    public RenderTmTestIdeaAngleDetection renderTmTestIdeaAngleDetection;


    /**
     * Each add call both stores the render in gameRenders and returns it, so every field below is
     * also in the list.
     */
    private GameRendersList() {
        gameRenders = new ArrayList<>();
        tempTmRenders = new ArrayList<>();
        gameView = null;

        // Several renders created here (background, sand, rivers, mountains, outer bounds and the
        // other ToCache ones) are never called by render() below; this class only binds, loads and
        // disposes them.
        renderBackground = add(new RenderBackground());
        renderSimulationCache = add(new RenderSimulationCache());
        renderSandToCache = add(new RenderSandToCache());
        renderTreesToCache = add(new RenderTreesToCache());
        renderRiversToCache = add(new RenderRiversToCache());
        renderMountainsToCache = add(new RenderMountainsToCache());
        renderOuterBounds = add(new RenderOuterBounds());
        renderBuildingsToCache = add(new RenderBuildingsToCache());
        renderCityGroundToCache = add(new RenderCityGroundToCache());
        renderRoadsToCache = add(new RenderRoadsToCache());
        renderCityGroundDirectly = add(new RenderCityGroundDirectly());
        renderRoadsDirectly = add(new RenderRoadsDirectly());
        renderCrowds = add(new RenderCrowds());
        renderBuildingsDirectly = add(new RenderBuildingsDirectly());
        renderCrSelections = add(new RenderCrSelections());
        renderReach = add(new RenderReach());
        renderChatBubbles = add(new RenderChatBubbles());
        renderShouts = add(new RenderShouts());
        renderCityNames = add(new RenderCityNames());
        renderLogistics = add(new RenderLogistics());
        renderDebugNatureData = add(new RenderDebugNatureData());
        renderDebugMountains = add(new RenderDebugMountains());
        renderDebugRivers = add(new RenderDebugRivers());
        renderDebugSand = add(new RenderDebugSand());
        renderDebugWastelands = add(new RenderDebugWastelands());
        renderDebugDomain = add(new RenderDebugDomain());
        renderDebugBmGraph = add(new RenderDebugBmGraph());
        renderDebugAutoPathData = add(new RenderDebugAutoPathData());
        renderDebugIdeasGraph = add(new RenderDebugIdeasGraph());
        renderDebugIdeaMatrix = add(new RenderDebugIdeaMatrix());
        renderTmDefault = add(new RenderTmDefault());
        renderTmBuildRoads = add(new RenderTmBuildRoads());
        renderTmPlaceBuildings = add(new RenderTmPlaceBuildings());
        renderTmLogistics = add(new RenderTmLogistics());
        renderTmTestPathFind = add(new RenderTmTestPathFind());
        renderTmTestIdeaAngleDetection = add(new RenderTmTestIdeaAngleDetection());
    }


    /**
     * The first call builds all renders, but none of them has textures until updateGameView runs.
     */
    public static GameRendersList getInstance() {
        if (instance == null) {
            instance = new GameRendersList();
        }
        return instance;
    }


    /**
     * Drops every render, so the next getInstance builds them again.
     */
    public static void initialize() {
        // The next getInstance makes new render objects with no view, so updateGameView has to run
        // again before anything can be drawn; the shared pixels are cleared as well, so they load
        // again on first use.
        instance = null;
        GameRender.forgetPixels();
    }


    private <T extends GameRender> T add(T gameRender) {
        gameRenders.add(gameRender);
        return gameRender;
    }


    /**
     * Gives every render the view (its batches, camera and controller), then loads the textures.
     * Called by GameView when it is created.
     */
    public void updateGameView(GameView gameView) {
        // Passing the same view again does nothing.
        if (this.gameView == gameView) return;
        // Textures are loaded only for the first view this instance gets; a later, different view
        // only rebinds batches and controller, so textures already loaded stay in use.
        boolean firstTime = this.gameView == null;
        this.gameView = gameView;
        // One atlas is made per instance and shared by every render.
        if (smoothAtlas == null) {
            smoothAtlas = new AtlasLoader("game/atlas_smooth/", true);
        }
        for (GameRender gameRender : gameRenders) {
            gameRender.setGameView(gameView, smoothAtlas);
        }
        // For example, when a second GameView is created, every render gets the new batches here
        // and loadTextures is skipped.
        if (!firstTime) return;
        for (GameRender gameRender : gameRenders) {
            gameRender.loadTextures();
        }
    }


    /**
     * One frame of the level. batchMovable has begun, with the camera's projection.
     */
    public void render() {
        // Later calls draw over earlier ones, so the cached ground goes first and the overlays go
        // last.
        renderSimulationCache.render();
        // Trees come from the cache unless this debug flag asks for them to be drawn live each
        // frame.
        if (DebugFlags.renderTreesDirectly) {
            renderTreesToCache.render();
        }
        renderCityGroundDirectly.render();
        renderRoadsDirectly.render();
        renderCrowds.render();
        renderBuildingsDirectly.render();
        renderCrSelections.render();
        renderReach.render();
        renderChatBubbles.render();
        renderShouts.render();
        renderCityNames.render();
        // This flag gates the whole debug group, in addition to each debug render's own flag.
        if (DebugFlags.renderDebugStuff) {
            renderDebugStuff();
        }
        // Touch mode overlays go on top of the city, and logistics is drawn over them.
        renderTouchModes();
        renderLogistics.render();
    }


    /**
     * Each debug render draws only while its own flag is on.
     */
    private void renderDebugStuff() {
        renderDebugNatureData.render();
        renderDebugMountains.render();
        renderDebugRivers.render();
        renderDebugSand.render();
        renderDebugWastelands.render();
        renderDebugDomain.render();
        renderDebugBmGraph.render();
        renderDebugAutoPathData.render();
        renderDebugIdeasGraph.render();
        renderDebugIdeaMatrix.render();
    }


    /**
     * Modes that are fading out are drawn first, the current mode last; each render once.
     */
    private void renderTouchModes() {
        GameController gameController = gameView.gameController;
        // Cleared each frame, so it holds only the renders of modes that are present now.
        tempTmRenders.clear();
        for (TouchMode touchMode : gameController.dyingTms) {
            addTmRender(touchMode);
        }
        // Goes last, so the current mode's render ends up at the end of the list and draws over
        // the dying ones.
        addTmRender(gameController.touchMode);
        for (GameRender gameRender : tempTmRenders) {
            gameRender.render();
        }
    }


    private void addTmRender(TouchMode touchMode) {
        // Skips a missing mode and any mode whose getRender returns null.
        if (touchMode == null) return;
        GameRender render = touchMode.getRender();
        if (render == null) return;
        // Removing before adding keeps each render once and moves it to the end; for example,
        // dying modes A and B followed by a current mode that shares A's render give the order B,
        // then A's render.
        tempTmRenders.remove(render);
        tempTmRenders.add(render);
    }


    /**
     * Goes through every render in gameRenders, including those that render() never draws.
     */
    public void disposeTextures() {
        for (GameRender gameRender : gameRenders) {
            gameRender.disposeTextures();
        }
    }
}
