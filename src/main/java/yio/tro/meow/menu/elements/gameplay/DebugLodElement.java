/*
 * Debug overlay that prints the game view's current zoom quality and the camera zoom level rounded
 * up, as "quality / zoom", near the top-left corner of the element. onMove drives a repeat counter
 * of 15 that rebuilds the text, then places the title and pads its bounds into incBounds. The
 * element reacts to no touches and performs no actions.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;

public class DebugLodElement extends InterfaceElement<DebugLodElement>{

    public RenderableTextYio title;
    RepeatYio<DebugLodElement> repeatUpdate;
    public RectangleYio incBounds;


    public DebugLodElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        title = new RenderableTextYio();
        title.setFont(Fonts.microFont);
        // Placeholder text until the repeat counter first rebuilds the string.
        setString("-");

        incBounds = new RectangleYio();

        initRepeats();
    }


    private void initRepeats() {
        // The anonymous repeat calls back into the element through its parent reference, so the
        // text is not rebuilt on every move.
        repeatUpdate = new RepeatYio<DebugLodElement>(this, 15) {
            @Override
            public void performAction() {
                parent.updateString();
            }
        };
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        // Pads the text box by 1% of the screen width on each side.
        incBounds.increase(GraphicsYio.width*0.01f);
    }


    private void updateTitlePosition() {
        float delta = GraphicsYio.width * 0.02f;
        // The text is inset by 2% of the screen width from both the left and the top edge of
        // viewPosition.
        title.position.x = viewPosition.x + delta;
        title.position.y = viewPosition.y + viewPosition.height - delta;
        title.updateBounds();
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    String generateString() {
        float viewZoomLevel = getObjectsLayer().gameController.cameraController.viewZoomLevel;
        return getObjectsLayer().gameController.yioGdxGame.gameView.currentZoomQuality + " / " + Yio.roundUp(viewZoomLevel);
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderDebugLodElement;
    }


    @Override
    protected DebugLodElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void onMove() {
        repeatUpdate.move();
        updateTitlePosition();
        // This runs after updateTitlePosition because it copies the title bounds computed there.
        updateIncBounds();
    }


    void setString(String string) {
        title.setString(string);
        // Metrics are refreshed after each text change so the bounds match the new string.
        title.updateMetrics();
    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }


    void updateString() {
        setString(generateString());
    }
}
