package yio.tro.meow.game.loading;

// Written by name in the restart data (RestartManager). LoadingManager falls back to ProcessEmpty
// for a type it has no process for, such as empty.
public enum LoadingType {

    skirmish,

    campaign_random,

    load,

    editor_create,

    calendar,

    empty,

}
