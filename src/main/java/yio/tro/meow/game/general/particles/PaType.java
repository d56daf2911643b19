/*
 * Three particle looks: black circle, red circle and black stroke.
 */
package yio.tro.meow.game.general.particles;

public enum PaType {

    circle_black,

    circle_red,

    stroke_black,

}
