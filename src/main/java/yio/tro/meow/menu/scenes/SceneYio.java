package yio.tro.meow.menu.scenes;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.meow.SettingsManager;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.UiFactory;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.CircleButtonYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.GraphicsYio;

/**
 * A screen of the menu. Its elements are built by initialize the first time the scene is created,
 * through uiFactory, and then kept: create makes them appear again, destroy makes them go away.
 * Creating a scene closes every other scene that is open (a modal scene opens over them instead,
 * see ModalSceneYio) and switches the menu background to getBackgroundValue.
 */
public abstract class SceneYio {

    /**
     * Every scene built since the menu was last cleared.
     */
    public static ArrayList<SceneYio> sceneList = new ArrayList<>();
    public MenuControllerYio menuControllerYio;
    public YioGdxGame yioGdxGame;
    protected UiFactory uiFactory;
    protected LanguagesManager languagesManager;
    protected InterfaceElement previousElement;
    protected CircleButtonYio backButton;
    protected ArrayList<InterfaceElement> localElements;
    boolean initialized;
    boolean currentlyVisible;
    private static TextureRegion selectionTexture = null;


    public SceneYio() {
        menuControllerYio = MenuControllerYio.getInstance();
        yioGdxGame = menuControllerYio.yioGdxGame;
        languagesManager = LanguagesManager.getInstance();
        localElements = new ArrayList<>();
        previousElement = null;
        backButton = null;
        initialized = false;
        currentlyVisible = false;
        uiFactory = new UiFactory(this);
        sceneList.add(this);
    }


    /**
     * Builds the scene's elements with uiFactory. Runs once, the first time the scene is created.
     */
    protected abstract void initialize();


    /**
     * The menu background this scene shows, or null to keep the current one.
     */
    public abstract BackgroundYio getBackgroundValue();


    public void create() {
        checkToInitialize();
        menuControllerYio.onSceneCreated(this);
        currentlyVisible = true;
        applyBackground();
        appearElements();
        onAppear();
        onEndCreation();
    }


    public void destroy() {
        currentlyVisible = false;
        menuControllerYio.onSceneDestroyed(this);
        for (InterfaceElement element : localElements) {
            element.destroy();
        }
        onDestroy();
    }


    private void checkToInitialize() {
        if (initialized) return;
        initialized = true;
        removeOldElements();
        initialize();
    }


    private void removeOldElements() {
        for (InterfaceElement element : localElements) {
            menuControllerYio.removeElement(element);
        }
        localElements.clear();
        previousElement = null;
    }


    /**
     * Builds the elements now, without showing them, so that the first creation is quick.
     */
    public void prepare() {
        checkToInitialize();
    }


    /**
     * The elements are built again, with the current settings, the next time the scene is
     * created or prepared.
     */
    public void tagAsNotInitialized() {
        initialized = false;
    }


    private void applyBackground() {
        BackgroundYio backgroundValue = getBackgroundValue();
        if (backgroundValue == null) return;
        yioGdxGame.applyBackground(backgroundValue);
    }


    private void appearElements() {
        for (InterfaceElement element : localElements) {
            // Reopening puts the scene over whatever is shown already.
            menuControllerYio.forceElementToTop(element);
            if (element.isAllowedToAppear()) {
                element.appear();
            } else if (element.isVisible()) {
                element.destroy();
            }
        }
    }


    /**
     * Called by UiFactory for every element it builds for this scene.
     */
    public void addLocalElement(InterfaceElement element) {
        if (localElements.size() > 0) {
            previousElement = localElements.get(localElements.size() - 1);
        }
        localElements.add(element);
        element.sceneOwner = this;
        // An element added while the scene is shown appears at once.
        if (currentlyVisible && element.isAllowedToAppear()) {
            element.appear();
        }
    }


    /**
     * Called every frame while the scene is open.
     */
    public void move() {

    }


    protected void onAppear() {

    }


    /**
     * Called at the end of create, after onAppear.
     */
    protected void onEndCreation() {

    }


    protected void onDestroy() {

    }


    public boolean isCurrentlyVisible() {
        return currentlyVisible;
    }


    /**
     * Whether the scene is open and its elements are still coming in.
     */
    public boolean isInAppearState() {
        if (!currentlyVisible) return false;
        for (InterfaceElement element : localElements) {
            if (!element.getFactor().isInAppearState()) continue;
            if (element.getFactor().getProgress() < 1) return true;
        }
        return false;
    }


    public boolean isModal() {
        return false;
    }


    /**
     * A scene that returns true opens without taking the current touch from the elements that
     * have it (a toast, for example).
     */
    protected boolean shouldNotTouchFocusScene() {
        return false;
    }


    public boolean isTouchFocusTaken() {
        return !shouldNotTouchFocusScene();
    }


    /**
     * The background of buttons in this scene that set none of their own.
     */
    public BackgroundYio getButtonBackground() {
        return BackgroundYio.white;
    }


    protected Reaction getOpenSceneReaction(final SceneYio sceneYio) {
        return new Reaction() {
            @Override
            protected void apply() {
                sceneYio.create();
            }
        };
    }


    /**
     * Closes this scene.
     */
    protected Reaction getCloseReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
            }
        };
    }


    /**
     * The round back button in the top left corner. The back key (and escape) presses it.
     */
    protected CircleButtonYio spawnBackButton(Reaction reaction) {
        backButton = uiFactory.getCircleButton()
                .setSize(GraphicsYio.convertToWidth(0.07))
                .alignLeft(0.04)
                .alignTop(0.02)
                .setTouchOffset(0.05)
                .setAnimation(AnimationYio.up)
                .setHotkeyKeycode(Input.Keys.BACK)
                .setKey("back")
                .loadTexture("menu/icons/back.png")
                .setReaction(reaction);
        return backButton;
    }


    protected void forceElementToTop(InterfaceElement element) {
        menuControllerYio.forceElementToTop(element);
    }


    protected void forceElementsToTop() {
        for (InterfaceElement element : localElements) {
            menuControllerYio.forceElementToTop(element);
        }
    }


    /**
     * Splits a text into lines at '#', the line break of the language files.
     */
    protected ArrayList<String> convertStringToArray(String text) {
        ArrayList<String> result = new ArrayList<>();
        if (text == null) return result;
        for (String line : text.split("#")) {
            result.add(line);
        }
        return result;
    }


    protected TextureRegion getTextureFromAtlas(String name) {
        return yioGdxGame.menuViewYio.gameplayAtlas.getTexture(name);
    }


    /**
     * The highlight that round gameplay buttons show when pressed.
     */
    protected TextureRegion getSelectionTexture() {
        if (selectionTexture == null) {
            selectionTexture = GraphicsYio.loadTextureRegion("menu/selection.png", true);
        }
        return selectionTexture;
    }


    /**
     * Room left at the bottom of the screen for the thin bezels of some phones, as a fraction of
     * the screen height.
     */
    protected double getBottomBezelOffset() {
        if (SettingsManager.getInstance().thinBezels) return 0.03;
        return 0;
    }


    public GameController getGameController() {
        return yioGdxGame.gameController;
    }


    public ObjectsLayer getObjectsLayer() {
        return getGameController().objectsLayer;
    }


    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
