package yio.tro.meow.game.general.scripts;

import yio.tro.meow.menu.elements.gameplay.HveIconType;

/**
 * Holds the queue until isReady() returns true. The hint (a language key or resolved text, empty
 * for none) and the optional icon are shown by HintViewElement while it waits.
 */
public abstract class SmCondition extends SmStep {

    public String hintKey;
    public HveIconType iconType;


    public SmCondition() {
        hintKey = "";
        iconType = null;
    }


    public abstract boolean isReady();
}
