/*
 * Supplies a paged list fragment with trending radio entries and forwards adapter events to the
 * host activity. The first page comes from the backend when the app is online and connected. When
 * it is not an online app, the first page is read from the bundled radios.json asset instead.
 * Later pages come only from the backend. Every successful response has its MediaItem entries
 * cached through the activity's dataManager. applyUiConfig sets topChartMode, which then goes to
 * both the adapter and applyUiMode.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

import appone.emisoras.de.radio.de.puertorico.adapter.RadioAdapter;
import appone.emisoras.de.radio.de.puertorico.fragment.XRadioListFragment;
import appone.emisoras.de.radio.de.puertorico.model.RadioModel;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Trend / Top-chart fragment.
 */
public class TrendRadioFragment extends XRadioListFragment<Object> {
    /**
     * Built by createAdapter. It is null until then.
     */
    public RadioAdapter adapter;
    /**
     * Replaced by the list passed to createAdapter. The click handler receives that same list.
     */
    public ArrayList<Object> items = new ArrayList<>();
    /**
     * onViewReady applies this mode again only when it equals 5.
     */
    public int topChartMode;



    @Override
    public ApiResponse<Object> fetchFirstPage(){
        // A null configureModel counts as offline, so the asset path is taken.
        boolean isOnlineApp = configureModel != null && configureModel.isOnlineApp();
        ApiResponse<Object> apiResponse = null;
        // If the app is online but has no network, apiResponse stays null: nothing is cached and
        // null is returned.
        if (isOnlineApp) {

            if (NetworkUtil.isConnected(mainActivity)) {
                // This first fetch is fixed at offset 0 and limit 10. Later pages go through
                // fetchPage.
                String url = String.format("https://backend.example/radio/index.php/endpoint/trend/all?X-API-KEY=YOUR_API_KEY&offset=%s&limit=%s",
                        "" + 0, "" + 10);
                apiResponse = RadioApi.fetchTopRadios(url);
            }

        } else {
            // The TypeToken carries the full parameterised ApiResponse<RadioModel> type at
            // runtime. A plain class literal loses that type through erasure.
            Type responseType = new TypeToken<ApiResponse<RadioModel>>(){}.getType();
            apiResponse = RadioApi.loadAssetResponse(mainActivity, "radios.json", responseType);
        }
        if(apiResponse!=null && apiResponse.isSuccess()) {

            // Only MediaItem entries reach the media manager; other list elements are dropped.
            // The 5 passed here is the same 5 used in onFavoriteToggle.
            ArrayList<MediaItem> list = new ArrayList<>();
            for (int i = 0; i < apiResponse.getItems().size(); i++) {
                if (apiResponse.getItems().get(i) instanceof MediaItem) {
                    list.add((MediaItem) apiResponse.getItems().get(i));
                }
            }
            this.mainActivity.dataManager.cacheItems(list, 5);
        }
        return apiResponse;
    }

    @Override
    public ApiResponse<Object> fetchPage(int offset, int limit){
        boolean isOnlineApp = configureModel != null && configureModel.isOnlineApp();
        ApiResponse<Object> apiResponse = null;
        // Unlike fetchFirstPage, there is no asset fallback. An offline app, or one without network,
        // always gets null.
        if (isOnlineApp && NetworkUtil.isConnected(mainActivity)) {

            // Example: offset 20 and limit 10 produce a URL ending in offset=20&limit=10.
            String url = String.format("https://backend.example/radio/index.php/endpoint/trend/all?X-API-KEY=YOUR_API_KEY&offset=%s&limit=%s",
                    "" + offset, "" + limit);
            apiResponse = RadioApi.fetchTopRadios(url);
            if(apiResponse!=null && apiResponse.isSuccess()) {

                ArrayList<MediaItem> list = new ArrayList<>();
                for (int i = 0; i < apiResponse.getItems().size(); i++) {
                    if (apiResponse.getItems().get(i) instanceof MediaItem) {
                        list.add((MediaItem) apiResponse.getItems().get(i));
                    }
                }
                this.mainActivity.dataManager.cacheItems(list, 5);
            }

        }
        return apiResponse;
    }
    /**
     * The adapter and the click handler share the given list, so a click is resolved against the
     * same entries the adapter displays.
     */
    @Override
    public BaseAdapter createAdapter(ArrayList<Object> items) {
        this.items = items;
        adapter = new RadioAdapter(mainActivity, items, listStyle, showHeader, topChartMode);
        // Adapters raise these events; the Fragment forwards them to the activity.
        adapter.setOnItemClickListener(o -> {
            onItemClicked(items, o);
        });
        adapter.setOnFavoriteListener((radio, isFavorite) -> onFavoriteToggle(radio, isFavorite));
        return adapter;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        if(topChartMode == 5){
            applyUiMode(topChartMode);
        }

    }

    @Override
    public void applyUiConfig() {
        // Without a uiConfig, the mode falls back to 2.
        topChartMode = (uiConfig != null) ? uiConfig.getUiTopChart() : 2;
        applyUiMode(topChartMode);
    }


    /**
     * Only forwards the change. The activity's toggleFavorite applies the new favorite state.
     */
    private void onFavoriteToggle(RadioModel radio, boolean isFavorite){
        this.mainActivity.toggleFavorite(radio, 5, isFavorite);
    }




    /**
     * Hands the activity the clicked item together with the whole list the adapter was built from.
     */
    private void onItemClicked(ArrayList<Object> items, Object o){
        this.mainActivity.handleItemClick(o, items);
    }


}
