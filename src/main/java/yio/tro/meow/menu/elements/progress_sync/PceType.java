package yio.tro.meow.menu.elements.progress_sync;

/**
 * Symbols of a progress transfer code. Each name is also a texture name: "mineral_" + name.
 */
public enum PceType {

    circle,
    ring,
    dotted_ring,
    bomb,
    studded_ring,
    radioactive_ring,
    gear,
    triangle,
    square,
    wheel,
    dice1,
    dice2,
    dice4,
    dice6,
    hypno,
    heart,
    swords,
    skull,
    star,
    crown,
    cherry,
    face1,
    face3,

}
