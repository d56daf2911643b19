/*
 * The two trade actions an economics button can perform.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

public enum EciButtonType {

    buy,

    sell,

}
