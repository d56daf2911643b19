/*
 * Bundles a text key, an icon name and a Reaction for one button, as SceneEditorPauseMenu.getData
 * supplies them.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.reactions.Reaction;

public class TempButtonData {

    public String key;
    public String iconName;
    public Reaction reaction;


    public TempButtonData(String key, String iconName, Reaction reaction) {
        this.key = key;
        this.iconName = iconName;
        this.reaction = reaction;
    }
}
