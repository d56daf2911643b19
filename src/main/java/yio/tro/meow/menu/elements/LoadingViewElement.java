/*
 * Runs the loading screen frame by frame. setParameters stores what to load and resets the start
 * flag. Each onMove lays the title and seed text out from the view position, starts the loading
 * manager once the appearance is nearly complete, and then calls the manager's move once per frame
 * while it reports working. getProgress turns the manager's current step into a share.
 * updateProgressBar turns that share into the width of a bar placed under the title. Every touch
 * is swallowed, so nothing behind the screen reacts.
 */
package yio.tro.meow.menu.elements;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.loading.LoadingManager;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * The loading screen. Once it has fully appeared it starts the loading manager and runs one
 * loading step per frame, showing the progress, until the game is ready. The end of loading opens
 * the game's overlay, which closes this scene.
 */
public class LoadingViewElement extends InterfaceElement<LoadingViewElement> {

    public RenderableTextYio title;
    public RenderableTextYio seedText;
    public RectangleYio bounds;
    public RectangleYio progressBackgroundPosition;
    public RectangleYio progressForegroundPosition;
    LoadingType loadingType;
    LoadingParameters loadingParameters;
    /**
     * Set once per appearance when startLoading is called. It blocks a second start and gates both
     * the per-frame steps and the reported progress.
     */
    boolean started;


    public LoadingViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString(LanguagesManager.getInstance().getString("loading"));
        title.updateMetrics();
        seedText = new RenderableTextYio();
        seedText.setFont(Fonts.microFont);
        seedText.setString("");
        seedText.updateMetrics();
        bounds = new RectangleYio();
        progressBackgroundPosition = new RectangleYio();
        progressForegroundPosition = new RectangleYio();
        loadingType = null;
        loadingParameters = null;
        started = false;
    }


    @Override
    protected LoadingViewElement getThis() {
        return this;
    }


    public void setParameters(LoadingType loadingType, LoadingParameters loadingParameters) {
        this.loadingType = loadingType;
        this.loadingParameters = loadingParameters;
        started = false;
        // Without parameters the seed reads "-", so the text is never left empty.
        seedText.setString("seed: " + (loadingParameters == null ? "-" : "" + loadingParameters.seed));
        seedText.updateMetrics();
    }


    private LoadingManager getLoadingManager() {
        return menuControllerYio.yioGdxGame.loadingManager;
    }


    /**
     * The title comes in during the second half of the appearance and goes out with the element.
     */
    public float getTitleAlpha() {
        float value = appearFactor.getValue();
        // While being destroyed the alpha follows the factor directly. While appearing, 2v - 1
        // maps 0.5..1 onto 0..1, so v = 0.75 gives 0.5, and anything below 0.5 is clamped to 0.
        if (appearFactor.isInDestroyState()) return Math.max(0, Math.min(1, value));
        return Math.max(0, Math.min(1, 2 * value - 1));
    }


    /**
     * Progress is the share of loading steps done, 0 before loading has started.
     */
    public float getProgress() {
        LoadingManager loadingManager = getLoadingManager();
        if (!started || loadingManager == null) return 0;
        // Once loading has started and the manager has stopped working, the bar is shown full.
        if (!loadingManager.working) return 1;
        int steps = LoadingManager.STEPS + 1;
        // The ratio is clamped to 0..1. For example, if STEPS were 9 and the current step 5, this
        // gives 5 / 10 = 0.5.
        return Math.max(0, Math.min(1, (float) loadingManager.currentStep / steps));
    }


    /**
     * Reads title.position and title.height, which onMove sets, so the bar follows the layout of
     * the latest frame.
     */
    public void updateProgressBar() {
        progressBackgroundPosition.width = 0.5f * bounds.width;
        progressBackgroundPosition.height = 0.006f * GraphicsYio.height;
        progressBackgroundPosition.x = bounds.x + bounds.width / 2 - progressBackgroundPosition.width / 2;
        // title.position.y is the title's top edge, so subtracting its height gives the bottom
        // edge. The bar sits 5% of the screen height below that.
        progressBackgroundPosition.y = title.position.y - title.height - 0.05f * GraphicsYio.height;

        progressForegroundPosition.setBy(progressBackgroundPosition);
        // The foreground copies the background's place and then shrinks its width, so at progress
        // 0 it has no width.
        progressForegroundPosition.width = getProgress() * progressBackgroundPosition.width;
    }


    private void updateTextPositions() {
        title.centerHorizontal(bounds);
        // Adding half the text height to the middle of bounds puts the top edge so that the text
        // is centered vertically.
        title.position.y = bounds.y + 0.5f * bounds.height + title.height / 2;
        title.updateBounds();
        seedText.centerHorizontal(bounds);
        seedText.position.y = bounds.y + 0.1f * bounds.height;
        seedText.updateBounds();
    }


    private void checkToStartLoading() {
        if (started) return;
        if (loadingType == null) return;
        // Loading starts only while appearing and at 99% or more of the appearance, not during the
        // animation or while the screen is being removed.
        if (!appearFactor.isInAppearState()) return;
        if (appearFactor.getValue() < 0.99f) return;
        started = true;
        getLoadingManager().startLoading(loadingType, loadingParameters);
    }


    private void checkToMakeLoadingStep() {
        if (!started) return;
        LoadingManager loadingManager = getLoadingManager();
        // Once the manager reports it is no longer working, no further steps are made.
        if (!loadingManager.working) return;
        loadingManager.move();
    }


    @Override
    public void onMove() {
        // bounds is refreshed before the texts are placed, because both are measured from it.
        // Loading is only started and stepped after the layout.
        bounds.setBy(viewPosition);
        updateTextPositions();
        checkToStartLoading();
        checkToMakeLoadingStep();
    }


    @Override
    public void onAppear() {
        // Clearing the flag lets a later appearance start loading again with the stored
        // parameters.
        started = false;
        title.setString(LanguagesManager.getInstance().getString("loading"));
        title.updateMetrics();
    }


    @Override
    public void onDestroy() {
        // With no loading type, checkToStartLoading returns early, so a screen on its way out
        // cannot start loading.
        loadingType = null;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    /**
     * The loading screen takes every touch while it is shown.
     */
    @Override
    public boolean touchDown() {
        return true;
    }


    @Override
    public boolean touchDrag() {
        return true;
    }


    @Override
    public boolean touchUp() {
        return true;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderLoadingViewElement;
    }
}
