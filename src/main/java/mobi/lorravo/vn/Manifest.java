/*
 * Declares the package's C2D_MESSAGE permission name as a string constant.
 */
package mobi.lorravo.vn;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="mobi.lorravo.vn.permission.C2D_MESSAGE";
    }
}
