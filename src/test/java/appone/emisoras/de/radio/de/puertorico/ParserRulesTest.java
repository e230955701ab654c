/*
 * Unit-tests the static parsing rules of ResultParser and the theme storage of ThemePrefs under
 * Robolectric, without the app test base. Inputs use lenient single-quoted JSON. List parsers skip
 * rows with an empty id. They fail the whole response, with null items, when a row lacks a
 * required field or has a non-numeric id.
 */
package appone.emisoras.de.radio.de.puertorico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import appone.emisoras.de.radio.de.puertorico.model.RadioModel;
import appone.emisoras.de.radio.de.puertorico.model.ThemeModel;

import com.google.gson.Gson;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.ApiResponse;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.ResultParser;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.ThemePrefs;

@RunWith(RobolectricTestRunner.class)
public class ParserRulesTest {

    @Test
    public void listParsersSkipEmptyIdsAndFailOnBadRows() {
        // The first radio has an empty id and is skipped; the second keeps its radio_url as the
        // link.
        ApiResponse<RadioModel> ok = ResultParser.parseRadios("[{radio:{id:''}},{radio:{id:'7',radio_url:'s'}}]");
        assertEquals(List.of("s"), ok.getItems().stream().map(RadioModel::getLinkRadio).toList());
        // Failing inputs: a radio without radio_url, a row not nested under radio, a search row
        // without radio_url, and a category whose id x is not a number.
        for (ApiResponse<?> bad : List.of(ResultParser.parseRadios("[{radio:{id:'7'}},{id:'8'}]"),
                ResultParser.parseSearchRadios("[{id:'5',name:'N',image_url:'i'}]"),
                ResultParser.parseCategories("[{id:'9',name:'A'},{id:'x',name:'B'}]"))) {
            assertFalse(bad.isSuccess());
            assertNull(bad.getItems());
        }
        // Null input gives a null response, not a failed one.
        assertNull(ResultParser.parseSearchRadios(null));
        // The quoted id 5 is read as the long 5.
        assertEquals(5L, ResultParser.<RadioModel>parseSearchRadios("[{id:'5',name:'N',image_url:'i',radio_url:'s'}]").getItems().get(0).getId());
    }

    @Test
    public void parseTrackImageSkipsPlaceholder() {
        // The first track's image counts as the placeholder, so the parser returns that track's
        // url; once a second track has a real extralarge image, that image is returned instead.
        String t = "{results:{trackmatches:{track:[{url:'u1',image:[{'#text':'i/2a96cbd8b46e442fc41c2b86b821562f.png',size:'extralarge'}]}";
        assertEquals("u1", ResultParser.parseTrackImage(t + "]}}}"));
        assertEquals("i/b.png", ResultParser.parseTrackImage(t + ",{url:'u2',image:[{'#text':'i/b.png',size:'extralarge'}]}]}}}"));
    }

    @Test
    public void parseArtworkEnlargesOrFallsBack() {
        // A 100x100bb artwork URL is rewritten to 600x600bb; with only artworkUrl60 present, that
        // URL is returned unchanged.
        assertEquals("a/600x600bb.jpg", ResultParser.parseArtwork("{results:[{artworkUrl100:'a/100x100bb.jpg'}]}"));
        assertEquals("a/60x60bb.jpg", ResultParser.parseArtwork("{results:[{artworkUrl60:'a/60x60bb.jpg'}]}"));
    }

    @Test
    public void applyThemeKeepsValuesButClearsMissingArtwork() {
        Context c = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        // The first theme stores id 3, orientation 45, both colours and the hdpi artwork. The
        // second has id 0, orientation 0 and an empty start colour, which leave those values as
        // they were. It has no xxhdpi artwork, so the background is cleared.
        ThemePrefs.applyTheme(c, gson.fromJson("{id:3,grad_start_color:'#111111',grad_end_color:'#222222',grad_orientation:45,"
                + "artworks:{hdpi:'b/h.png'}}", ThemeModel.class), "hdpi");
        assertEquals("b/h.png", ThemePrefs.getBackground(c));
        ThemePrefs.applyTheme(c, gson.fromJson("{id:0,grad_start_color:'',grad_orientation:0,artworks:{hdpi:'b/h.png'}}",
                ThemeModel.class), "xxhdpi");
        assertEquals(List.of(3, 45), List.of(ThemePrefs.getThemeId(c), ThemePrefs.getOrientation(c)));
        assertEquals(List.of("#111111", "#222222", ""), List.of(ThemePrefs.getStartColor(c), ThemePrefs.getEndColor(c), ThemePrefs.getBackground(c)));
    }
}
