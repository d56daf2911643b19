/*
 * A decorative menu element that scatters translucent icons across and beyond the screen. Every
 * touch handler returns false and it never performs an action, so it only shows something. Each
 * appearance rebuilds the icon list through randomize, and
 * MenuRenders.renderAppIconBackgroundElement draws it.
 */
package yio.tro.meow.menu.elements;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;

public class AppIconBackgroundElement extends InterfaceElement<AppIconBackgroundElement> {

    public ArrayList<AibIcon> icons;


    public AppIconBackgroundElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        icons = new ArrayList<>();
    }


    @Override
    protected AppIconBackgroundElement getThis() {
        return this;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderAppIconBackgroundElement;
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
    public void onMove() {

    }


    @Override
    public void onAppear() {
        randomize();
    }


    @Override
    public void onDestroy() {

    }


    /**
     * Builds 10 to 14 icons at random points in a rectangle made larger than the screen, so some
     * icons sit partly off-screen.
     */
    public void randomize() {
        // Clearing first stops icons from piling up across repeated appearances.
        icons.clear();
        int count = YioGdxGame.random.nextInt(5) + 10;
        float extraWidth = GraphicsYio.width * 0.5f;
        float extraRadius = GraphicsYio.width * 0.2f;
        RectangleYio spawnRFA = new RectangleYio();
        spawnRFA.set(0, 0, GraphicsYio.width, GraphicsYio.height);
        // The screen rectangle is increased by half the screen width.
        spawnRFA.increase(extraWidth);

        AibIcon icon;
        for (int i = 0; i < count; i++) {
            icon = new AibIcon();
            icons.add(icon);

            icon.position.center.x = spawnRFA.x + YioGdxGame.random.nextFloat() * spawnRFA.width;
            icon.position.center.y = spawnRFA.y + YioGdxGame.random.nextFloat() * spawnRFA.height;
            // Every icon has a radius of at least half the screen width, plus a share of a fifth
            // of the width scaled by Yio.getRTSV().
            icon.position.radius = Yio.getRTSV() * extraRadius + extraWidth;
            // Alpha falls between 0.05 and 0.3.
            icon.alpha = 0.05 + 0.25 * YioGdxGame.random.nextFloat();
            // About 40 percent of icons get side set to true.
            icon.side = YioGdxGame.random.nextFloat() < 0.4f;
        }
    }
}
