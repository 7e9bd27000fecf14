/*
 * Holds the package-scoped C2D_MESSAGE permission name as a string constant.
 */
package mathgame.elieayoub11.mathsgamewithtimer;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "mathgame.elieayoub11.mathsgamewithtimer.permission.C2D_MESSAGE";
    }
}
