package yio.tro.meow.menu.elements;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.scroll_engine.ScrollEngineYio;

/**
 * A bar across the top of a scrolling scene. Once the content is scrolled, the bar fills in with
 * the scene's background, so the content slides under it, and shows the title.
 */
public class TopCoverElement extends InterfaceElement<TopCoverElement> {

    public RenderableTextYio title;
    public RectangleYio shadowPosition;
    ScrollEngineYio targetScrollEngine;


    public TopCoverElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString("");
        title.updateMetrics();
        shadowPosition = new RectangleYio();
        targetScrollEngine = null;
    }


    @Override
    protected TopCoverElement getThis() {
        return this;
    }


    public TopCoverElement setTargetScrollEngine(ScrollEngineYio targetScrollEngine) {
        this.targetScrollEngine = targetScrollEngine;
        return this;
    }


    public TopCoverElement setTitle(String key) {
        title.setString(LanguagesManager.getInstance().getString(key));
        title.updateMetrics();
        return this;
    }


    /**
     * 0 while the content is at its start, 1 once it is scrolled by 3% of the screen or more.
     */
    public float getCoverValue() {
        if (targetScrollEngine == null) return 1;
        double scrolled = targetScrollEngine.getSlider().a - targetScrollEngine.getLimits().a;
        double value = scrolled / (0.03 * GraphicsYio.height);
        return (float) Math.max(0, Math.min(1, value));
    }


    public BackgroundYio getBackground() {
        if (sceneOwner == null) return BackgroundYio.white;
        BackgroundYio backgroundValue = sceneOwner.getBackgroundValue();
        if (backgroundValue == null) return BackgroundYio.white;
        return backgroundValue;
    }


    @Override
    public void onMove() {
        title.centerHorizontal(viewPosition);
        title.centerVertical(viewPosition);
        title.updateBounds();
        shadowPosition.x = viewPosition.x;
        shadowPosition.width = viewPosition.width;
        shadowPosition.height = 0.006f * GraphicsYio.height;
        shadowPosition.y = viewPosition.y - shadowPosition.height;
    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onDestroy() {

    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    /**
     * Touches on the covered part of the screen go no further, so the hidden content can't be
     * pressed through the bar.
     */
    @Override
    public boolean touchDown() {
        return getCoverValue() > 0 && isTouchedBy(currentTouch);
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderTopCoverElement;
    }
}
