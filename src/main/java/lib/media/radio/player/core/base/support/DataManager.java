/*
 * Singleton that loads the configure model from assets and, for an online app, the backend's UI
 * config and default theme. It also serves favourites and an in-memory search cache. Favourites
 * live in a private preferences file as one JSON list per type key. Each call reads that list
 * afresh and writes it back whole. cacheItems and searchCached share the cache list under the
 * instance lock. loadData must finish before getData or getUiConfig return anything but null, and
 * release detaches the singleton so the next getInstance builds a fresh one.
 */
package lib.media.radio.player.core.base.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import appone.emisoras.de.radio.de.puertorico.model.ConfigureModel;
import appone.emisoras.de.radio.de.puertorico.model.RadioModel;
import appone.emisoras.de.radio.de.puertorico.model.ThemeModel;
import appone.emisoras.de.radio.de.puertorico.model.UIConfigModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.ApiResponse;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.MediaItem;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.RadioApi;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.ThemePrefs;

/**
 * The app's data: its configure model, the UI config and default theme from the backend, the
 * favourites (kept in the app's own preferences, by type) and the radios fetched so far.
 */
public class DataManager {
    private static DataManager instance;
    /**
     * One JSON string per favourite type, keyed by the type's decimal text; for example, type 2 is
     * stored under key "2".
     */
    private final SharedPreferences favoritePrefs;
    private final Gson gson = new Gson();
    private ConfigureModel configure;
    private UIConfigModel uiConfig;
    /**
     * Radios fetched so far, kept for the offline search; only touched under the instance lock.
     */
    private final ArrayList<MediaItem> cache = new ArrayList<>();

    private DataManager(Context context) {
        favoritePrefs = context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
    }

    public static synchronized DataManager getInstance(Context context) {
        if (instance == null) {
            // Stores the application context, so the long-lived singleton holds no reference to
            // the caller's activity.
            instance = new DataManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Runs off the main thread: reads assets/configure.json, then the backend's settings. */
    public void loadData(Context context) {
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("configure.json"))) {
            ConfigureModel model = gson.fromJson(reader, ConfigureModel.class);
            // An empty configure.json makes Gson return null, so this line throws and the catch
            // leaves configure null.
            if (model.isOnlineApp()) {
                ApiResponse<UIConfigModel> ui = RadioApi.fetchUiConfig(model.getUrlEndpoint(), model.getApiKey());
                // A failed or empty answer leaves uiConfig as it was; only the first item is ever
                // used.
                if (ui != null && ui.isSuccess() && ui.getItems().size() > 0) {
                    uiConfig = ui.getItems().get(0);
                }
                ApiResponse<ThemeModel> themes = RadioApi.fetchDefaultThemes(model.getUrlEndpoint(), model.getApiKey());
                if (themes != null && themes.isSuccess() && themes.getItems().size() > 0) {
                    // Densities at or above xhdpi (320 dpi) pick the xhdpi theme assets, others
                    // hdpi; for example, 480 dpi gives xhdpi and 240 gives hdpi.
                    boolean xhdpi = context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XHIGH;
                    ThemePrefs.applyTheme(context, themes.getItems().get(0), xhdpi ? "xhdpi" : "hdpi");
                }
            }
            // configure is set only after the backend calls, so a throw anywhere above leaves it
            // null and getData keeps returning null.
            configure = model;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The configure model; null until loadData has run. */
    public ConfigureModel getData() {
        return configure;
    }

    public UIConfigModel getUiConfig() {
        return uiConfig;
    }

    public synchronized ArrayList<MediaItem> getFavorites(int type) {
        String json = favoritePrefs.getString(String.valueOf(type), null);
        // The stored JSON is read as a list of RadioModel, so each favourite comes back as a
        // RadioModel; a missing key gives an empty list.
        ArrayList<MediaItem> list = json == null ? null
                : gson.fromJson(json, new TypeToken<ArrayList<RadioModel>>(){}.getType());
        return list != null ? list : new ArrayList<>();
    }

    public synchronized void addFavorite(int type, MediaItem item) {
        // Appends without checking for an existing id, so adding the same item twice stores two
        // entries; the whole list is then rewritten.
        ArrayList<MediaItem> list = getFavorites(type);
        list.add(item);
        saveFavorites(type, list);
    }

    /** Removes the favourite with the item's id; false when there was none. */
    public synchronized boolean removeFavorite(int type, MediaItem item) {
        ArrayList<MediaItem> list = getFavorites(type);
        for (int i = 0; i < list.size(); i++) {
            // Ids are compared as longs; only the first match is removed and saved.
            if (list.get(i).getId() == item.getId()) {
                list.remove(i);
                saveFavorites(type, list);
                return true;
            }
        }
        return false;
    }

    private void saveFavorites(int type, ArrayList<MediaItem> list) {
        // commit writes synchronously, so the next getFavorites sees the change at once.
        favoritePrefs.edit().putString(String.valueOf(type), gson.toJson(list)).commit();
    }

    /** Keeps fetched radios for the offline search, marking those that are favourites. */
    public synchronized void cacheItems(ArrayList<MediaItem> items, int type) {
        // Favourites are read once per call. An item whose id matches any favourite is marked, but
        // a non-match never clears an earlier mark.
        ArrayList<MediaItem> favorites = getFavorites(type);
        for (MediaItem item : items) {
            for (MediaItem favorite : favorites) {
                if (favorite.getId() == item.getId()) {
                    item.setFavorite(true);
                }
            }
            // Walking backwards lets remove(i) drop every older entry with this id without
            // skipping one. The cache thus holds each id once, with the latest fetch at the end.
            for (int i = cache.size() - 1; i >= 0; i--) {
                if (cache.get(i).getId() == item.getId()) {
                    cache.remove(i);
                }
            }
            cache.add(item);
        }
    }

    /** The cached radios whose name holds the query, ignoring case. */
    public synchronized ApiResponse<Object> searchCached(String query) {
        ArrayList<Object> found = new ArrayList<>();
        // A null query becomes empty, which every non-null name contains, so all named items are
        // returned; Locale.ROOT keeps case folding independent of the device language.
        String q = query == null ? "" : query.toLowerCase(Locale.ROOT);
        for (MediaItem item : cache) {
            if (item.getName() != null && item.getName().toLowerCase(Locale.ROOT).contains(q)) {
                found.add(item);
            }
        }
        ApiResponse<Object> response = new ApiResponse<>();
        // Code 200 marks success for callers that check isSuccess; the paging figures stay 0.
        response.setCode(200);
        response.setData(found);
        return response;
    }

    /** Drops the data held in memory; the next getInstance builds a new manager. */
    public void release() {
        // getInstance takes the same class lock, so a concurrent call either gets this manager
        // before release or builds a new one. A stale manager never clears a newer singleton.
        synchronized (DataManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
        // The instance lock matches the synchronized cache methods, so clearing cannot interleave
        // with a search or cacheItems.
        synchronized (this) {
            cache.clear();
            configure = null;
            uiConfig = null;
        }
    }
}
