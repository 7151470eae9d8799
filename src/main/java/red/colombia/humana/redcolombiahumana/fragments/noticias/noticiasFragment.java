/*
 * Loads the news feed as a JSON array over HTTP and shows it in a shimmer list with
 * pull-to-refresh. cargar_contenido queues a GET on the shared Volley queue with this fragment as
 * both listeners. onResponse parses the body and hands it to loadFeed, which builds a fresh
 * ArticleAdapter and stops the refresh spinner. A parse failure or network error goes to
 * onErrorResponse instead, which stops the spinner, puts the last adapter back in place of the
 * shimmer and shows a toast. A refresh empties the current adapter and shows the shimmer before
 * reloading.
 */
package red.colombia.humana.redcolombiahumana.fragments.noticias;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;

import org.json.JSONArray;

import red.colombia.humana.redcolombiahumana.R;
import red.colombia.humana.redcolombiahumana.utils.estaticos;

public class noticiasFragment extends Fragment implements Response.ErrorListener, Response.Listener<String> {


    /**
     * Null until the first successful load, then replaced by a new adapter on each later load.
     */
    private ArticleAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ShimmerRecyclerView mRecyclerView;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_listado, container, false);

        mRecyclerView = view.findViewById( R.id.list );

        mRecyclerView.showShimmerAdapter();

        mSwipeRefreshLayout = view.findViewById(R.id.container);

        mSwipeRefreshLayout.setColorSchemeResources( R.color.colorPrimary, R.color.colorPrimaryDark );
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The null check covers a refresh that happens before any feed has loaded.
                if (mAdapter != null) {
                    mAdapter.clearData();
                    mAdapter.notifyDataSetChanged();
                }
                mSwipeRefreshLayout.setRefreshing(true);
                mRecyclerView.showShimmerAdapter();
                cargar_contenido();
            }
        });

        // First load; only the shimmer is shown for it, not the refresh spinner.
        cargar_contenido();
        return view;
    }



    // The feed address; the system property feed.url points it elsewhere, such as this machine.
    private String URL = System.getProperty("feed.url", "https://news.example/feed/json");

    /**
     * Needs estaticos.colaPeticiones to exist, which Splash sets before opening the main screen.
     * The reply arrives later on the main thread through onResponse or onErrorResponse.
     */
    void cargar_contenido(){
        StringRequest request = new StringRequest(Request.Method.GET, URL,
                this,this);

        estaticos.colaPeticiones.add(request);

    }


    public void loadFeed(JSONArray listado) {
        if (mSwipeRefreshLayout.isRefreshing() == false){
            mRecyclerView.showShimmerAdapter();
        }

        // A new adapter is made on every load rather than appending, so the list holds only the
        // latest response.
        mAdapter = new ArticleAdapter(listado,getActivity());
        mRecyclerView.setAdapter(mAdapter);


        LinearLayoutManager llm = new LinearLayoutManager( getActivity() );
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        // stop loading when done.
        mSwipeRefreshLayout.setRefreshing( false );
    }



    @Override
    public void onResume() {
        super.onResume();
        // refresh when the app resumes
        if (mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
    }



    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        mSwipeRefreshLayout.setRefreshing(false);
        // Puts back the last loaded adapter, or null before any load. After a refresh that adapter
        // was cleared, so the list ends up empty.
        mRecyclerView.setAdapter(mAdapter);
        Toast.makeText(mRecyclerView.getContext(), R.string.no_news, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String response) {

        try{
            loadFeed(new JSONArray(response));
        } catch (Exception e) {
            // Wrapping the exception sends a malformed body down the same path as a network error.
            onErrorResponse(new VolleyError(e));
        }

    }

    static String respuesta;
}
