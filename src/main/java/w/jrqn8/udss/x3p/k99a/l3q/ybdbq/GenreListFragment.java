/*
 * Shows a list of genres. createAdapter keeps only GenreModel entries for the adapter and routes
 * genre taps to the main activity. applyUiConfig picks a layout mode, stores it in genreMode and
 * applies it. onResume applies that mode again, but only when it is 5. fetchFirstPage requests the
 * category list, and only while a network connection is reported.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

import appone.emisoras.de.radio.de.puertorico.adapter.GenreAdapter;
import appone.emisoras.de.radio.de.puertorico.fragment.XRadioListFragment;
import appone.emisoras.de.radio.de.puertorico.model.GenreModel;

import java.util.ArrayList;

public class GenreListFragment extends XRadioListFragment<Object> {
    /**
     * Keeps the full list last passed to createAdapter, including entries that are not GenreModel.
     */
    public ArrayList<Object> allItems = new ArrayList<>();
    public GenreAdapter adapter;
    /**
     * Set by applyUiConfig, passed to the adapter and checked again in onResume.
     */
    public int genreMode;

    @Override
    public BaseAdapter createAdapter(final ArrayList<Object> items) {
        ArrayList<GenreModel> modelArrayList = new ArrayList<>();
        // Filters by type: a mixed list of two genres and one header gives the adapter two items.
        for (int i = 0; i < items.size(); i++){
            if ((items.get(i) instanceof GenreModel))
                modelArrayList.add((GenreModel) items.get(i));
        }

        this.allItems = items;
        this.adapter = new GenreAdapter(mainActivity, modelArrayList, listStyle, showHeader, genreMode);
        adapter.setOnGenreClickListener(genre -> onGenreClicked(genre));
        return adapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only mode 5 is applied again on each resume.
        if(genreMode == 5) {
            applyUiMode(genreMode);
        }
    }

    @Override
    public ApiResponse<Object> fetchFirstPage() {
        try{
            // With no connection, or if anything throws, control reaches the final return null.
            if(NetworkUtil.isConnected(mainActivity)){
                String url="https://backend.example/app/index.php/endpoint/categories/get/?X-API-KEY=YOUR_API_KEY&offset=%s&limit=%s";
                return RadioApi.fetchResponseCopy(url);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    @Override
    public void applyUiConfig(){
        // Falls back to mode 3 when no UI config is loaded.
        int mode = (uiConfig != null ? uiConfig.getUiGenre() : 3);
        this.genreMode = mode;
        applyUiMode(mode);
    }
    private void onGenreClicked(GenreModel genre) {
        mainActivity.selectGenre(genre);
    }
}
