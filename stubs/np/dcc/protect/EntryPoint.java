package np.dcc.protect;

/**
 * Stand-in for the protector runtime that AndroidLauncher calls in its static block. The real
 * runtime is served by no registry; this class only lets the launcher compile. It loads nothing,
 * so the native onCreate stays unlinked: the Android start is not built here.
 */
public class EntryPoint {

    public static void stub(int index) {

    }
}
