/*
 * Shows a list of news items, held as JSON objects, in a scrolling list with one row per array
 * element. The fragment builds the adapter from a parsed array. Each bound row reads title, date,
 * thumbnail and permalink from its object and loads the narrowest thumbnail with Picasso. A tap
 * opens noticiaActivity with those values as intent extras. The array field is the only shared
 * state: agregar_listado appends to it and clearData swaps in an empty one, and neither redraws
 * the list, so callers follow them with notifyDataSetChanged.
 */
package red.colombia.humana.redcolombiahumana.fragments.noticias;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import red.colombia.humana.redcolombiahumana.R;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {

    /**
     * Each element should be an object with title, date, content, permalink and thumbnail strings.
     * The field stays null if the two-argument constructor is given null, and getItemCount then
     * reports zero.
     */
    private JSONArray listado;
    private Context mContext;


    public ArticleAdapter(Context context) {
        mContext = context;
        listado = new JSONArray();
    }
    public ArticleAdapter(JSONArray datos,Context context) {

        listado = datos;
        mContext = context;

    }

    /**
     * Copies each object of datos onto the end of the current array, so existing rows are kept. A
     * non-object element throws and ends the copy there, keeping the objects already added.
     */
    void agregar_listado(JSONArray datos){
        try {

            for(int a=0;a< datos.length();a++){
                JSONObject js = datos.getJSONObject(a);
                listado.put(js);
            }

        }catch (JSONException ex){
            ex.printStackTrace();
        }

    }

    /**
     * Drops all items by replacing the array; a null array stays null.
     */
    public void clearData() {
        if (listado!=null){
            listado = new JSONArray();
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate( R.layout.item_noticia, parent, false );
        return new ViewHolder( view );
    }

    // Picks the narrowest image URL from a srcset-like "url 123w, url 456w" list
    String obtener_imagen_miniatura(String cadena){

        // Example: "a.jpg 300w, b.jpg 150w" splits into "a.jpg 300w" and " b.jpg 150w", and the
        // second loses its one leading space. Widths 300 and 150 are compared and b.jpg is
        // returned. An empty input gives one piece with no width, which throws.
        String[] listado = cadena.split(",");
        int ancho = 9999;
        String imagen = "";
        for(int a=0;a<listado.length;a++){

            if(listado[a].startsWith(" ")){
                listado[a] = listado[a].substring(1);
            }
            String[] datos = listado[a].split(" ");
            // The width is the second space-separated token with its w removed; a piece without
            // that token throws.
            int anchod = Integer.parseInt(datos[1].replace("w",""));

            if (anchod < ancho){
                ancho = anchod;
                imagen = datos[0];
            }


        }


        return imagen;

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try{
            JSONObject js = listado.getJSONObject(position);
            final String titulo = js.getString("title");
            // Keeps only the first ten characters of the date, the day; shorter strings throw.
            final String fecha = js.getString("date").substring(0,10);
            final String contenido = js.getString("content");
            final String link = js.getString("permalink");

            String thumbnail = obtener_imagen_miniatura(js.getString("thumbnail"));
            // The row shows the narrowest entry, while the whole width list goes to the detail
            // screen, which picks the widest entry itself.
            final String text_imagen = js.getString("thumbnail");

            holder.title.setText(titulo);

            Picasso.get().load(thumbnail).placeholder(R.drawable.placeholder).into(holder.image);


            holder.pubDate.setText(fecha);


            // The listener captures this item's values, so rebinding the view to another position
            // installs a new listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent actividad = new Intent(mContext, noticiaActivity.class);
                    actividad.putExtra("titulo", titulo);
                    actividad.putExtra("contenido", contenido );
                    actividad.putExtra("imagen", text_imagen );
                    actividad.putExtra("link", link );

                    mContext.startActivity(actividad);
                }

            });
        }catch (Exception ex){

            // A missing key or a parse failure leaves the row without new values, so a recycled
            // view can keep another item's text.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        if (listado == null )
            return 0;
        return listado.length();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView title,pubDate;
        ImageView image;

        public ViewHolder(View itemView) {
            super( itemView );
            title = itemView.findViewById( R.id.title );
            pubDate = itemView.findViewById( R.id.pubDate );
            image = itemView.findViewById( R.id.image );

        }
    }

}
