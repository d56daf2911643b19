package yio.tro.meow.game.general.city;

// Written by name in level codes; texture names are built from these names ("m_" + type).
public enum MineralType {

    fish,

    timber,

    wool,

    iron,

    food,

    armor,

    cloth,

    paper,

    tools,

    carpet,

    furniture,

}
