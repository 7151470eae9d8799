/*
 * Creates the app-wide Volley request queue in estaticos.colaPeticiones, then opens MainActivity
 * and finishes itself, so the queue exists before any screen queues requests.
 */
package red.colombia.humana.redcolombiahumana;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.toolbox.Volley;

import red.colombia.humana.redcolombiahumana.utils.estaticos;

public class Splash extends Activity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        estaticos.colaPeticiones = Volley.newRequestQueue(this);


        startActivity(new Intent(this,MainActivity.class));
        finish();
    }
}
