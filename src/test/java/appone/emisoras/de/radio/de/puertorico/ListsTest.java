/*
 * Drives the list fragments of the main activity. It covers genre pages with paging and back
 * navigation, one- and two-word search, saving and restoring the fragment stack by tag, top-chart
 * order and paging, and offline mode reading bundled data. Paging works by first making row 9
 * exist and then scrolling far past the end; four more items then load, giving fourteen.
 */
package appone.emisoras.de.radio.de.puertorico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PixelFormat;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import appone.emisoras.de.radio.de.puertorico.activities.XRadioMainActivity;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import lib.media.radio.player.core.base.support.DataManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class ListsTest extends AppTestBase {
    /**
     * Expected first page of the top chart; the trend call with offset 3 and limit 4 in
     * RadioApiTest returns items 3 to 6 of this same list.
     */
    private static final List<String> TREND = Arrays.asList("Salsa Brava", "Brava Hits", "Rock Arena",
            "Pop Central", "Cumbia Viva", "Neon Nights", "Smooth Lounge", "Golden Charts", "Sunny Hits", "Steel Thunder");

    @Test
    public void genreOpensItsRadiosPageByPageAndBackReturns() {
        XRadioMainActivity activity = launch();
        row(list(activity, "genres"), 1).itemView.performClick();
        assertEquals(Arrays.asList("Rock Arena", "Iron Valley", "Steel Thunder", "Garage Kings"), names(activity, "genre_radios"));
        assertEquals("Rock", title(activity));
        // A pushed genre page must be opaque, unlike the tab fragments, which have no background
        // at all.
        assertEquals(PixelFormat.OPAQUE, list(activity, "genre_radios").getView().getBackground().getOpacity());
        pressBack(activity);
        waitFor(() -> list(activity, "genre_radios") == null);
        assertEquals("Radio Puerto Rico", title(activity));

        row(list(activity, "genres"), 0).itemView.performClick();
        assertEquals(10, names(activity, "genre_radios").size());
        // Asking for row 9 makes the tenth row exist before the scroll, so the scroll reaches the
        // end and loads the next page: 10 items grow to 14, ending with Velvet Radio.
        row(list(activity, "genre_radios"), 9);
        list(activity, "genre_radios").recyclerView.scrollBy(0, 100_000);
        waitFor(() -> list(activity, "genre_radios").listItems.size() == 14);
        assertEquals("Velvet Radio", names(activity, "genre_radios").get(13));
    }

    @Test
    public void searchFindsOneAndTwoWordQueries() {
        XRadioMainActivity activity = launch();
        waitFor(() -> activity.searchView != null);
        // An empty query must not open a search list.
        activity.onQuerySubmit("");
        assertNull(list(activity, "search"));
        activity.searchView.setQuery("salsa", true);
        assertEquals(Arrays.asList("Salsa Brava", "Salsa Caliente"), names(activity, "search"));
        activity.searchView.setQuery("salsa brava", true);
        // The second query replaces the first results, and only the exact two-word match remains.
        waitFor(() -> names(activity, "search").equals(Arrays.asList("Salsa Brava")));

        activity.searchView.setIconified(false);
        // The first back press only collapses the expanded search view and keeps the results; the
        // second press removes the search list.
        pressBack(activity);
        assertTrue(activity.searchView.isIconified());
        assertNotNull(list(activity, "search"));
        pressBack(activity);
        waitFor(() -> list(activity, "search") == null);
    }

    @Test
    public void openListsAreSavedAndRestoredByTag() {
        XRadioMainActivity activity = launch();
        row(list(activity, "genres"), 2).itemView.performClick();
        names(activity, "genre_radios");
        Bundle state = new Bundle();
        // The saved bundle restores fragments by tag: the three tab tags come first, then the
        // genre page, whose items are the radios of genre row 2, Latin.
        activity.onSaveInstanceState(state);
        XRadioMainActivity restored = Robolectric.buildActivity(XRadioMainActivity.class).setup(state).get();
        assertEquals(Arrays.asList("genres", "top_chart", "favorites", "genre_radios"),
                restored.fragmentStack.stream().map(Fragment::getTag).collect(Collectors.toList()));
        assertEquals(Arrays.asList("Salsa Brava", "Salsa Caliente", "Cumbia Viva", "Bachata Mix"), names(restored, "genre_radios"));
    }

    @Test
    public void topChartFollowsTheTrendAndPages() {
        XRadioMainActivity activity = launch();
        assertEquals(TREND, names(activity, "top_chart"));
        row(list(activity, "top_chart"), 9);
        list(activity, "top_chart").recyclerView.scrollBy(0, 100_000);
        waitFor(() -> list(activity, "top_chart").listItems.size() == 14);
    }

    @Test
    public void offlineAppReadsBundledChartAndSearchesFetchedRadios() {
        DataManager data = DataManager.getInstance(RuntimeEnvironment.getApplication());
        data.loadData(RuntimeEnvironment.getApplication());
        // onlineApp is cleared by reflection after loading, so the next activity takes the offline
        // path: the top chart lists the six bundled radios, and the query light matches only
        // Northern Lights.
        ReflectionHelpers.setField(data.getData(), "onlineApp", false);
        XRadioMainActivity activity = Robolectric.buildActivity(XRadioMainActivity.class).setup().get();
        assertEquals(Arrays.asList("Harbor FM", "Aurora Radio", "Cielo Tropical", "Northern Lights",
                "Cafe Acoustic", "Night Drive"), names(activity, "top_chart"));
        activity.onQuerySubmit("light");
        assertEquals(Arrays.asList("Northern Lights"), names(activity, "search"));
    }
}
