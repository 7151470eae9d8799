/*
 * Holds permission name strings as constants, so code can refer to them without retyping the full
 * names.
 */
package red.colombia.humana.redcolombiahumana;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "red.colombia.humana.redcolombiahumana.permission.C2D_MESSAGE";
        public static final String MEDIA_CONTENT_CONTROL = "android.permission.MEDIA_CONTENT_CONTROL";
    }
}
