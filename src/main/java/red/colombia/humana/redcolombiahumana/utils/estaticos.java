/*
 * Holds process-wide statics; readers see null until the queue is assigned.
 */
package red.colombia.humana.redcolombiahumana.utils;

import com.android.volley.RequestQueue;

public class estaticos {

    // The app's one Volley queue, created in Splash.
    public static RequestQueue colaPeticiones;
}
