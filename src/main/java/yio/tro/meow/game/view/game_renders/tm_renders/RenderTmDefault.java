/*
 * Renders nothing: render only stores the current TmDefault from TouchMode, and no textures are
 * loaded or disposed.
 */
package yio.tro.meow.game.view.game_renders.tm_renders;

import yio.tro.meow.game.touch_modes.TmDefault;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.game.view.game_renders.GameRender;

public class RenderTmDefault extends GameRender {

    private TmDefault tm;


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {

    }


    @Override
    public void render() {
        tm = TouchMode.tmDefault;
    }
}
