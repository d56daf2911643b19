package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.InterfaceElement;

/**
 * The trigger is an invisible touch area: there is nothing to draw.
 */
public class RenderSimpleTdTriggerElement extends RenderInterfaceElement {


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {

    }
}
