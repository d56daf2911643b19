/*
 * Compile-time flag marking this build as the pro version.
 */
package yio.tro.meow;

public class PaidStatus {

    public static final boolean PRO_VERSION = true;

}
