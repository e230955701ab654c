/*
 * Shows a list of radio stations. createAdapter hands the whole item list to a RadioAdapter and
 * wires its item and favorite callbacks to the main activity. The display mode comes from
 * applyUiConfig, with 2 as the default when no config exists. onStart calls loadData only while
 * emptyView is null, and fetchFirstPage returns null.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

import appone.emisoras.de.radio.de.puertorico.adapter.RadioAdapter;
import appone.emisoras.de.radio.de.puertorico.fragment.XRadioListFragment;
import appone.emisoras.de.radio.de.puertorico.model.RadioModel;

import java.util.ArrayList;

public class RadioListFragment extends XRadioListFragment<RadioModel> {
    public int favoriteMode;

    @Override
    public BaseAdapter createAdapter(final ArrayList<Object> items) {
        // The unfiltered list goes to the adapter; no type check is done here, unlike the genre
        // list.
        RadioAdapter adapter = new RadioAdapter(mainActivity, items, listStyle, showHeader, favoriteMode);
        // The same list is passed with the tapped item, so the activity receives its full context.
        adapter.setOnItemClickListener(item -> onItemClicked(items, item));
        adapter.setOnFavoriteListener((item, isFavorite) -> onFavoriteChanged(item, isFavorite));
        return adapter;
    }

    @Override
    public void onStart() {
        super.onStart();

        if(emptyView == null)
            loadData();
    }
    @Override
    public void applyUiConfig(){
        // Defaults to mode 2 without a UI config; the value is also stored for later adapters.
        int mode = (uiConfig != null ? uiConfig.getUiFavorite() : 2);
        this.favoriteMode = mode;
        applyUiMode(mode);
    }
    @Override
    public ApiResponse<Object> fetchFirstPage() {
        return null;
    }

    private void onFavoriteChanged(RadioModel radio, boolean isFavorite) {
        // The fixed 5 is passed to toggleFavorite together with the new favorite state.
        mainActivity.toggleFavorite(radio, 5, isFavorite);
    }

    private void onItemClicked(final ArrayList<Object> items, Object radio) {
        mainActivity.handleItemClick(radio, items);
    }
}
