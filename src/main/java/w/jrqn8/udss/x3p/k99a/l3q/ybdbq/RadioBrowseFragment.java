/*
 * A list fragment that pages radio items from either a category endpoint or a title search, chosen
 * by the inherited mode. fetchFirstPage loads offset 0, limit 10 only when the config says online
 * and the device is connected; an offline-configured search reads dataManager's cache, and later
 * pages come from fetchPage. The MediaItem entries of each successful response are passed to
 * dataManager.cacheItems. categoryId and searchData survive recreation through the saved bundle,
 * and search() stores the query before resetting and reloading so the fetches see it.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

import android.os.Bundle;
import android.text.TextUtils;

import appone.emisoras.de.radio.de.puertorico.adapter.RadioAdapter;
import appone.emisoras.de.radio.de.puertorico.fragment.XRadioListFragment;
import appone.emisoras.de.radio.de.puertorico.model.RadioModel;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

// mode 7 lists the radios of a category, mode 8 shows search results
public class RadioBrowseFragment extends XRadioListFragment<Object> {

	/**
	 * -1 after a restore whose bundle holds no category.
	 */
	public long categoryId;
	public RadioAdapter radioAdapter;
	/**
	 * Chosen in applyUiConfig and passed to the adapter, so it must be set before createAdapter.
	 */
	public int uiMode;
	/**
	 * Mode 8 fetches need this non-null; search() sets it.
	 */
	public String searchData;
	public ArrayList<Object> items = new ArrayList<>();

	@Override
	public void restoreState(Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);
		if (savedInstanceState != null) {
			// -1 is the default when "cat_id" is absent.
			categoryId = savedInstanceState.getLong("cat_id", -1L);

			// search_data is saved only when non-empty, so a restore may leave this null.
			if (mode == 8) {
				searchData = savedInstanceState.getString("search_data");
			}
			// The toolbar title is set only when uiConfig exists and the fragment is still
			// attached to an activity.
			if (uiConfig != null) {
				BaseActivity activity = (BaseActivity) getActivity();
				if (activity != null) {
					activity.setToolbarTitle(title);
				}
			}
		}
	}

	@Override
	public BaseAdapter createAdapter(ArrayList<Object> items) {
		// The field and the listeners below share the list passed in, so removals act on the list
		// the adapter shows.
		this.items = items;
		radioAdapter = new RadioAdapter(mainActivity, items, listStyle, showHeader, uiMode);

		radioAdapter.setOnItemClickListener(item -> mainActivity.handleItemClick(item, items));
		radioAdapter.setOnItemRemovedListener((item) -> {
			onItemRemoved(items, item);
		});

		radioAdapter.setOnFavoriteListener((radio, isFavorite) -> {
			onFavoriteToggle(radio, isFavorite);
		});

		return radioAdapter;
	}

	public void search(String query) {
		try {
			// An empty query or a detached activity is ignored and the current results stay.
			if (TextUtils.isEmpty(query) || mainActivity == null)
				return;
			searchData = query;
			// searchData is set before the reset and reload, so the new fetch uses the new query.
			resetList(false);
			reloadData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public ApiResponse<Object> fetchPage(int offset, int limit) {
		ApiResponse<Object> response = null;
		String link = null;
		if (mode == 7) {
			// categoryId, offset and limit are all inserted as strings.
			link = String.format("https://backend.example/radio/index.php/endpoint/radio/getall/?id=%s&X-API-KEY=YOUR_API_KEY&offset=%s&limit=%s", categoryId, offset + "", limit + "");
			response = RadioApi.fetchResponse(link);
		} else if (mode == 8) {
			link = String.format("https://backend.example/radio/index.php/endpoint/searchradio/getall/?title=%s&X-API-KEY=YOUR_API_KEY&offset=%s&limit=%s", URLEncoder.encode(searchData), offset + "", limit + "");
			// On an IOException json stays null and parseSearchRadios receives null.
			String json = null;
			try {
				json = HttpClient.getText(link, "");
			} catch (IOException e) {
				e.printStackTrace();
			}
			response = ResultParser.parseSearchRadios(json);
		}
		// Only MediaItem entries are cached; any other mode leaves response null and null is
		// returned.
		if (response != null && response.isSuccess()) {
			ArrayList<MediaItem> media = new ArrayList<>();
			for (int i = 0; i < response.getItems().size(); i++) {
				Object obj = response.getItems().get(i);
				if (obj instanceof MediaItem) {
					media.add((MediaItem) response.getItems().get(i));
				}
			}
			mainActivity.dataManager.cacheItems(media, 5);
		}
		return response;
	}

	@Override
	public ApiResponse<Object> fetchFirstPage() {
		ApiResponse<Object> response = null;
		// A missing configureModel counts as offline mode.
		boolean useOnlineMode = configureModel != null ? configureModel.isOnlineApp() : false;
		boolean isOnline = NetworkUtil.isConnected(mainActivity);

		// Both online config and connectivity are needed; the first page is fixed at offset 0,
		// limit 10.
		if (isOnline && useOnlineMode) {
			if (mode == 7) {
				String link = String.format("https://backend.example/radio/index.php/endpoint/radio/getall/?id=%s&X-API-KEY=YOUR_API_KEY&offset=%s&limit=%s", categoryId, "0", "10");
				try {
					String json = HttpClient.getText(link,"");
					response = ResultParser.parseRadios(json);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (mode == 8) {
				try {
					System.out.println("call search");
					String json = HttpClient.getText(String.format("https://backend.example/radio/index.php/endpoint/searchradio/getall/?title=%s&X-API-KEY=YOUR_API_KEY&offset=%s&limit=%s", URLEncoder.encode(searchData), "0", "10"),"");
					response = ResultParser.parseSearchRadios(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (!useOnlineMode && mode == 8) { // offline feature
			response = mainActivity.dataManager.searchCached(searchData);
		}

		if (response != null && response.isSuccess()) {
			ArrayList<MediaItem> media = new ArrayList<>();
			for (int i = 0; i < response.getItems().size(); i++) {
				Object obj = response.getItems().get(i);
				if (obj instanceof MediaItem) {
					media.add((MediaItem) response.getItems().get(i));
				}
			}
			mainActivity.dataManager.cacheItems(media, 5);
		}
		return response;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("cat_id", categoryId);
		// An empty search is not saved, matching the restore above.
		if (!TextUtils.isEmpty(searchData)) {
			outState.putString("search_data", searchData);
		}
	}

	@Override
	public void applyUiConfig() {
		if (mode == 7) {
			// Without uiConfig both modes fall back to 2; any mode other than 7 uses the search
			// setting.
			uiMode = uiConfig != null ? uiConfig.getUiDetailGenre() : 2;
		} else {
			uiMode = uiConfig != null ? uiConfig.getUiSearch() : 2;
		}
		applyUiMode(uiMode);
	}

	private void onFavoriteToggle(RadioModel radio, boolean isFavorite) {
		mainActivity.toggleFavorite(radio, 5, isFavorite);
	}

	private void onItemRemoved(ArrayList items, Object radio) {
		mainActivity.removeItem(radio, items);
	}
}
