package yio.tro.meow.menu.scenes.info;

import yio.tro.meow.menu.scenes.Scenes;

/**
 * Opened from Help. The article lists the people the game thanks.
 */
public class SceneSpecialThanks extends AbstractInfoScene {

    @Override
    public void initialize() {
        createInfoMenu("special_thanks", getOpenSceneReaction(Scenes.help));
    }
}
