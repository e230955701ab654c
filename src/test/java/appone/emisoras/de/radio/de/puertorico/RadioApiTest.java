/*
 * Calls RadioApi's static fetchers against the test backend URLs and checks the parsed ApiResponse
 * items. genre builds the per-genre endpoint URL with an offset and a fixed limit of 10, and names
 * maps any item list through MediaItem.getName. The tests cover genre paging, categories, trend
 * order and UI modes. They also cover radio filtering and page totals, themes, null on failure,
 * bundled assets, and artwork lookup that prefers one source and falls back to another.
 */
package appone.emisoras.de.radio.de.puertorico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import appone.emisoras.de.radio.de.puertorico.model.RadioModel;
import appone.emisoras.de.radio.de.puertorico.model.ThemeModel;
import appone.emisoras.de.radio.de.puertorico.model.UIConfigModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.ApiResponse;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.MediaItem;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.RadioApi;

public class RadioApiTest extends AppTestBase {
    private static final String BASE = "https://backend.example", KEY = "k";

    private static List<String> names(ApiResponse<?> response) {
        // Items are cast to MediaItem, so any response passed here must hold items of that kind or
        // the cast fails.
        return response.getItems().stream().map(i -> ((MediaItem) i).getName()).toList();
    }

    private static String genre(int id, int offset) {
        // The key is written inline as k to match KEY, and the limit is always 10, so offset 10
        // asks for the second page.
        return BASE + "/radio/index.php/endpoint/radio/getall/?id=" + id + "&X-API-KEY=k&offset=" + offset + "&limit=10";
    }

    @Test
    public void fetchResponseListsRadiosOfGenreAndPage() {
        assertEquals(List.of("Rock Arena", "Iron Valley", "Steel Thunder", "Garage Kings"),
                names(RadioApi.fetchResponse(genre(2, 0))));
        ApiResponse<Object> latin = RadioApi.fetchResponse(genre(3, 0));
        assertEquals(List.of("Salsa Brava", "Salsa Caliente", "Cumbia Viva", "Bachata Mix"), names(latin));
        assertEquals(BASE + "/stream/30.mp3", ((RadioModel) latin.getItems().get(1)).getLinkRadio());
        // Genre 1 at offset 10 returns the last four of its fourteen radios, the same four
        // ListsTest sees after scrolling.
        assertEquals(List.of("Silver Sound", "Morning Glow", "Pop Express", "Velvet Radio"),
                names(RadioApi.fetchResponse(genre(1, 10))));
    }

    @Test
    public void fetchResponseCopyGivesAllGenres() {
        // The URL keeps a literal placeholder key and unfilled %s markers, yet still yields all
        // four genres.
        String url = BASE + "/app/index.php/endpoint/categories/get/?X-API-KEY=YOUR_API_KEY&offset=%s&limit=%s";
        assertEquals(List.of("Pop", "Rock", "Latin", "Jazz"), names(RadioApi.fetchResponseCopy(url)));
    }

    @Test
    public void fetchTopRadiosFollowsTrendOrder() {
        // Offset 3 with limit 4 picks the fourth to seventh trend entries.
        String url = BASE + "/radio/index.php/endpoint/trend/all?X-API-KEY=k&offset=3&limit=4";
        assertEquals(List.of("Pop Central", "Cumbia Viva", "Neon Nights", "Smooth Lounge"), names(RadioApi.fetchTopRadios(url)));
    }

    @Test
    public void fetchUiConfigReadsModes() {
        UIConfigModel ui = RadioApi.fetchUiConfig(BASE, KEY).getItems().get(0);
        // The genre screen uses mode 3 while the other four screens use 2.
        assertEquals(List.of(3, 2, 2, 2, 2), List.of(ui.getUiGenre(), ui.getUiDetailGenre(),
                ui.getUiSearch(), ui.getUiFavorite(), ui.getUiTopChart()));
    }

    @Test
    public void fetchRadiosFiltersAndPages() {
        // Genre 4 with 0 and 10 gives the two jazz radios, a two-word query gives one exact match
        // with its stream link, the call with 1 and true gives four radios, and -1 for genre and
        // both numbers returns all 24.
        assertEquals(List.of("Smooth Lounge", "Midnight Jazz"), names(RadioApi.fetchRadios(BASE, KEY, 4, null, 0, 10, false)));
        ApiResponse<RadioModel> salsa = RadioApi.fetchRadios(BASE, KEY, -1, "salsa brava", -1, -1, false);
        assertEquals(List.of("Salsa Brava"), names(salsa));
        assertEquals(BASE + "/stream/29.mp3", salsa.getItems().get(0).getLinkRadio());
        assertEquals(List.of("Metro Pop", "Rock Arena", "Salsa Brava", "Smooth Lounge"),
                names(RadioApi.fetchRadios(BASE, KEY, -1, null, 1, -1, true)));
        assertEquals(24, RadioApi.fetchRadios(BASE, KEY, -1, null, -1, -1, false).getItems().size());
        // With 24 radios and 10 per page there are 3 pages (24 / 10 rounded up); starting at 10
        // gives ten items beginning with Silver Sound, while starting at 0 begins with Pop
        // Central.
        ApiResponse<RadioModel> page2 = RadioApi.fetchRadiosPage(BASE, KEY, 10, 10);
        assertEquals(List.of(3, 24, 10), List.of(page2.getPages(), page2.getTotal(), page2.getItems().size()));
        assertEquals("Silver Sound", page2.getItems().get(0).getName());
        assertEquals("Pop Central", RadioApi.fetchRadiosPage(BASE, KEY, 0, 10).getItems().get(0).getName());
    }

    @Test
    public void fetchThemesFiltersByAppType() {
        // App type 2 matches no theme, giving an empty list rather than a failure; the call with
        // 1, 1, 1 gives theme id 2 with orientation 45 first.
        assertEquals(0, RadioApi.fetchThemes(BASE, KEY, -1, -1, 2).getItems().size());
        List<ThemeModel> second = RadioApi.fetchThemes(BASE, KEY, 1, 1, 1).getItems();
        assertEquals(List.of(2L, 45), List.of(second.get(0).getId(), second.get(0).getGradOrientation()));
        // Of the two default themes, only the first has an xxhdpi artwork, so getArtWork returns
        // null for the second.
        List<ThemeModel> themes = RadioApi.fetchDefaultThemes(BASE, KEY).getItems();
        assertEquals(2, themes.size());
        assertEquals(BASE + "/images/theme-1-xxhdpi.png", themes.get(0).getArtWork("xxhdpi"));
        assertNull(themes.get(1).getArtWork("xxhdpi"));
    }

    @Test
    public void fetchTypedFailureIsNull() {
        // A missing path makes fetchTyped return null rather than a failed response.
        assertNull(RadioApi.fetchTyped(BASE + "/missing", new TypeToken<ApiResponse<RadioModel>>(){}.getType()));
    }

    @Test
    public void loadAssetResponseReadsBundledRadios() {
        // radios.json from the app assets holds six radios, the same ones the offline top chart in
        // ListsTest lists.
        ApiResponse<RadioModel> r = RadioApi.loadAssetResponse(RuntimeEnvironment.getApplication(), "radios.json",
                new TypeToken<ApiResponse<RadioModel>>(){}.getType());
        assertEquals(6, r.getTotal());
        assertEquals("Northern Lights", r.getItems().get(3).getName());
        assertEquals(BASE + "/stream/106.mp3", r.getItems().get(5).getLinkRadio());
    }

    @Test
    public void findArtworkPrefersItunesThenLastFm() {
        // The first pair is found in the preferred source and comes back as its 600x600bb image;
        // the second pair is not, so the lookup falls back to the Last.fm image.
        assertEquals(BASE + "/images/art-luna-verde-noche-clara-600x600bb.jpg", RadioApi.findArtwork("Noche Clara", "Luna Verde", KEY));
        assertEquals(BASE + "/images/lfm-harbor-lights-slow-tide.png", RadioApi.findArtwork("Slow Tide", "Harbor Lights", KEY));
    }

    @Test
    public void searchArtworkUsesLastFm() {
        assertEquals(BASE + "/images/lfm-harbor-lights-slow-tide.png", RadioApi.searchArtwork("Slow Tide", "Harbor Lights", KEY));
        // With no image for the track, the Last.fm track page URL is returned with spaces as plus
        // signs; a null artist still finds the image, while an empty title gives null.
        assertEquals("https://www.last.fm/music/Quiet+Fields/_/Empty+Room", RadioApi.searchArtwork("Empty Room", "Quiet Fields", KEY));
        assertEquals(BASE + "/images/lfm-harbor-lights-slow-tide.png", RadioApi.searchArtwork("Slow Tide", null, KEY));
        assertNull(RadioApi.searchArtwork("", "Harbor Lights", KEY));
    }
}
