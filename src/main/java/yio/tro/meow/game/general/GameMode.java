/*
 * Match types; editor skips finish checks and autosave and uses the editor touch mode.
 */
package yio.tro.meow.game.general;

public enum GameMode {

    skirmish, editor, custom, campaign, calendar;

}
