/*
 * Three grid display modes: off, partial or full.
 */
package yio.tro.meow;

public enum GridType {

    disabled, partial, full

}
