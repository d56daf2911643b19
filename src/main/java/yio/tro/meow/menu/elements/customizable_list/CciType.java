package yio.tro.meow.menu.elements.customizable_list;

/**
 * State of a campaign level cell. Renders load one texture for each constant, named after it.
 */
public enum CciType {

    completed,

    unlocked,

    unknown, // locked: not reachable yet

}
