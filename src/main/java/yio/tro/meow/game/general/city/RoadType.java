package yio.tro.meow.game.general.city;

// Written by name in level codes. RmLink takes the endpoint type with the lower ordinal, so the
// lesser road comes first.
public enum RoadType {

    footpath,

    normal,

    highway,

    bridge,

}
