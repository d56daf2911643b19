package yio.tro.meow.menu.elements;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * A single line of text centered on the element. It takes no touches.
 */
public class LabelElement extends InterfaceElement<LabelElement> {

    public RenderableTextYio title;


    public LabelElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        title = new RenderableTextYio();
        title.setFont(Fonts.buttonFont);
        title.setString("");
        title.updateMetrics();
    }


    @Override
    protected LabelElement getThis() {
        return this;
    }


    public LabelElement setFont(BitmapFont font) {
        title.setFont(font);
        title.updateMetrics();
        return this;
    }


    /**
     * The string is a language key; a string that is no key is shown as it is.
     */
    public LabelElement setTitle(String key) {
        return setString(LanguagesManager.getInstance().getString(key));
    }


    public LabelElement setString(String string) {
        title.setString(string);
        title.updateMetrics();
        return this;
    }


    /**
     * Shortens the title with ".." until it fits the parent's width (or the screen's), leaving a
     * small margin on each side.
     */
    public LabelElement trimTitleToFitParent() {
        float maxWidth = 0.92f * getParentPosition().width;
        if (title.width <= maxWidth) return this;
        String string = title.string;
        while (string.length() > 1) {
            string = string.substring(0, string.length() - 1);
            title.setString(string + "..");
            title.updateMetrics();
            if (title.width <= maxWidth) break;
        }
        return this;
    }


    @Override
    public void onMove() {
        title.centerHorizontal(viewPosition);
        title.centerVertical(viewPosition);
        title.updateBounds();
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
        return MenuRenders.renderLabelElement;
    }
}
