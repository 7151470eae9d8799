/*
 * Shows one news item passed in through intent extras: title, HTML content, the thumbnail width
 * list and the permalink. The widest image from the list is loaded into the header. The HTML is
 * rendered with its remote images fetched by HtmlHttpImageGetter. The action bar offers Up and a
 * share entry that sends the permalink as plain text.
 */
package red.colombia.humana.redcolombiahumana.fragments.noticias;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

import red.colombia.humana.redcolombiahumana.R;

public class noticiaActivity extends AppCompatActivity {


    /**
     * Id of the share menu item; it only needs to differ from android.R.id.home, which
     * onOptionsItemSelected also checks.
     */
    private static final int MENU_ITEM_COMPARTIR = 1;
    String link,titulo,contenido,imagen;
    WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_noticia);

        // All four extras come from ArticleAdapter's click listener, and these key names must
        // match the ones it puts.
        link = getIntent().getExtras().getString("link");
        titulo = getIntent().getExtras().getString("titulo");
        contenido = getIntent().getExtras().getString("contenido");
        imagen = getIntent().getExtras().getString("imagen");

        ImageView iv = findViewById(R.id.imagen_portada);
        TextView tv_titulo = findViewById(R.id.titulo);

        Picasso.get().load(obtener_imagen_grande(imagen)).placeholder( R.drawable.placeholder).into(iv);
        tv_titulo.setText(titulo);


        // The action bar shows no title; the heading appears in tv_titulo instead.
        setTitle("");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        HtmlTextView htmlTextView = findViewById(R.id.html_text);
        htmlTextView.setHtml(contenido,
                new HtmlHttpImageGetter(htmlTextView));
    }


    // Picks the widest image URL from a srcset-like "url 123w, url 456w" list
    String obtener_imagen_grande(String cadena){

        // Example: "a.jpg 300w, b.jpg 150w" yields widths 300 and 150. 300 beats the start value 0
        // and 150 does not, so a.jpg is returned. On equal widths the earlier entry stays, since
        // only a strictly larger width replaces it.
        String[] listado = cadena.split(",");
        int ancho = 0;
        String imagen = "";
        for(int a=0;a<listado.length;a++){

            if(listado[a].startsWith(" ")){
                listado[a] = listado[a].substring(1);
            }
            String[] datos = listado[a].split(" ");
            int anchod = Integer.parseInt(datos[1].replace("w",""));

            if (anchod > ancho){
                ancho = anchod;

                imagen = datos[0];
            }


        }


        return imagen;

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_ITEM_COMPARTIR,Menu.NONE, "Compartir");

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {

            // Up closes this screen and returns to whatever started it.
            finish();
        }else  if (id == MENU_ITEM_COMPARTIR) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, link);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, titulo);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Compartir"));
        }
        // Returns true for every item, including ones not handled here, so each selection counts
        // as consumed.
        return true;
    }


}
