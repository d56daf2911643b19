/*
 * Fills a combo text line with fixed text pieces and two icons from the gameplay atlas each time
 * the element appears, then re-centres it in the view frame on every move step; it takes no
 * touches and performs no action.
 */
package yio.tro.meow.menu.elements;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.AtlasLoader;
import yio.tro.meow.stuff.ComboTextLineYio;

/**
 * Debug element that shows one combo text line, texts and icons mixed, centered in its frame.
 */
public class TestComboTextLineElement extends InterfaceElement<TestComboTextLineElement> {

    public ComboTextLineYio comboTextLineYio;


    public TestComboTextLineElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        comboTextLineYio = new ComboTextLineYio();
        comboTextLineYio.setFont(Fonts.miniFont);
    }


    @Override
    protected TestComboTextLineElement getThis() {
        return this;
    }


    private void fillLine() {
        // Cleared first so that each appearance rebuilds the line instead of appending a second
        // copy of the pieces.
        comboTextLineYio.clear();
        AtlasLoader atlas = menuControllerYio.yioGdxGame.menuViewYio.gameplayAtlas;
        comboTextLineYio.addText("Speed:");
        comboTextLineYio.addIcon(atlas.getTexture("play.png"));
        comboTextLineYio.addText("1x,");
        comboTextLineYio.addIcon(atlas.getTexture("fast_forward.png"));
        comboTextLineYio.addText("2x");
        // Metrics are measured once, after every piece is added; the centring in onMove depends on
        // them.
        comboTextLineYio.updateMetrics();
    }


    @Override
    public void onMove() {
        comboTextLineYio.centerHorizontal(viewPosition);
        comboTextLineYio.centerVertical(viewPosition);
        // Centring only sets the line's place, so the pieces are laid out from it afterwards; this
        // runs each move step because the view frame can change between steps.
        comboTextLineYio.updatePositions();
    }


    @Override
    public void onAppear() {
        fillLine();
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public boolean checkToPerformAction() {
        return false;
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


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderTestComboTextLineElement;
    }
}
