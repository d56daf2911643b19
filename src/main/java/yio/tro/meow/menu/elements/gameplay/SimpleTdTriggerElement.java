/*
 * Invisible trigger that runs its reaction once after a touch down: touchDown only arms a flag,
 * and the next checkToPerformAction call disarms it and performs the reaction.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.reactions.Reaction;

public class SimpleTdTriggerElement extends InterfaceElement<SimpleTdTriggerElement> {


    Reaction reaction;
    boolean ready;


    public SimpleTdTriggerElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        reaction = null;
    }


    @Override
    public boolean checkToPerformAction() {
        if (ready) {
            // Cleared first, so each touch down performs the reaction at most once.
            ready = false;
            reaction.perform(menuControllerYio);
            return true;
        }
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSimpleTdTriggerElement;
    }


    @Override
    protected SimpleTdTriggerElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        // Drops any arming left over from an earlier showing.
        ready = false;
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void onMove() {

    }


    public SimpleTdTriggerElement setReaction(Reaction reaction) {
        this.reaction = reaction;
        return this;
    }


    @Override
    public boolean touchDown() {
        // Without a reaction the element never arms; it returns false so the touch is not reported
        // as handled.
        if (reaction != null) ready = true;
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


}
