/*
 * A scene with a black background holding one AppIconBackgroundElement, sized to the whole screen
 * (1 × 1 in screen fractions) and centred both ways.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.AppIconBackgroundElement;
import yio.tro.meow.menu.elements.BackgroundYio;

public class SceneAppIconBackground extends SceneYio{


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.black;
    }


    @Override
    protected void initialize() {
        AppIconBackgroundElement appIconBackgroundElement = uiFactory.getAppIconBackgroundElement();
        appIconBackgroundElement
                .setSize(1, 1)
                .centerHorizontal().centerVertical();
    }
}
