/*
 * Checks favourites end to end. Hearts toggled from a genre page and from the top chart appear in
 * the favourites tab and show as isFavorite on the source lists. A heart can be removed from the
 * favourites tab. The remaining favourite persists after the data manager is released and a new
 * activity is built.
 */
package appone.emisoras.de.radio.de.puertorico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import appone.emisoras.de.radio.de.puertorico.activities.XRadioMainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.MediaItem;

public class FavoritesTest extends AppTestBase {

    @Test
    public void heartsFromTwoListsAreSavedShownEverywhereAndSurviveARestart() {
        XRadioMainActivity activity = launch();
        names(activity, "top_chart");
        row(list(activity, "genres"), 0).itemView.performClick();
        names(activity, "genre_radios");
        row(list(activity, "genre_radios"), 0).btnFavorite.performClick();
        row(list(activity, "top_chart"), 0).btnFavorite.performClick();
        waitFor(() -> names(activity, "favorites").size() == 2);
        assertTrue(names(activity, "favorites").containsAll(Arrays.asList("Pop Central", "Salsa Brava")));
        // Index 3 of the top chart is Pop Central, the station hearted on the genre page, so this
        // proves the flag reaches a list the click did not come from.
        waitFor(() -> ((MediaItem) list(activity, "top_chart").listItems.get(3)).isFavorite());
        assertTrue(((MediaItem) list(activity, "genre_radios").listItems.get(0)).isFavorite());

        row(list(activity, "favorites"), names(activity, "favorites").indexOf("Pop Central")).btnFavorite.performClick();
        waitFor(() -> names(activity, "favorites").equals(Arrays.asList("Salsa Brava")));
        waitFor(() -> !((MediaItem) list(activity, "top_chart").listItems.get(3)).isFavorite());

        // Released before a new activity is built so the restart rebuilds its lists; only Salsa
        // Brava, row 0 of the top chart, should still be hearted.
        activity.dataManager.release();
        XRadioMainActivity restarted = Robolectric.buildActivity(XRadioMainActivity.class).setup().get();
        assertEquals(Arrays.asList("Salsa Brava"), names(restarted, "favorites"));
        names(restarted, "top_chart");
        assertTrue(((MediaItem) list(restarted, "top_chart").listItems.get(0)).isFavorite());
    }
}
