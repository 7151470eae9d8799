/*
 * Inflates activity_main and holds no state or logic of its own; setContentView must follow
 * super.onCreate.
 */
package red.colombia.humana.redcolombiahumana;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

// The radio player above the news list, the two fragments of activity_main.
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
