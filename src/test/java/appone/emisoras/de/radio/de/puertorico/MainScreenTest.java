/*
 * Checks the main screen as built: the progress dialog at start, the genre grid and linear top
 * chart, and tabs with no background. It also checks the background bitmap and its gradient
 * fallback, the hidden ad container after a failed banner, analytics logging, and the
 * remote-config campaign string. The remaining tests cover toolbar colours, the staggered grid
 * span, and onConfigChanged called through reflection. They show that a config with a keyword sets
 * the app-wide isFlagged, and one without clears it.
 */
package appone.emisoras.de.radio.de.puertorico;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import appone.emisoras.de.radio.de.puertorico.activities.XRadioMainActivity;

import java.util.Arrays;

import lib.media.radio.player.core.base.support.ConfigInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.ThemePrefs;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class MainScreenTest extends AppTestBase {

    @Test
    public void startShowsGenresThemeAndHidesFailedBanner() {
        // Built directly so the test can see the progress dialog was shown; asking for the genre
        // names afterwards lets loading finish, after which the dialog is no longer showing.
        XRadioMainActivity activity = Robolectric.buildActivity(XRadioMainActivity.class).setup().get();
        assertTrue(ShadowDialog.getShownDialogs().contains(activity.progressDialog));

        assertEquals(Arrays.asList("Pop", "Rock", "Latin", "Jazz"), names(activity, "genres"));
        assertFalse(activity.progressDialog.isShowing());
        assertEquals("Radio Puerto Rico", activity.getSupportActionBar().getTitle().toString());
        assertTrue(list(activity, "genres").recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(list(activity, "top_chart").recyclerView.getLayoutManager() instanceof LinearLayoutManager);
        for (String tab : XRadioMainActivity.TAB_TAGS) {
            assertNull(list(activity, tab).getView().getBackground());
        }
        // The background arrives later, so the check waits for a bitmap 96 pixels wide.
        waitFor(() -> activity.mLayoutBg.getBackground() instanceof BitmapDrawable
                && ((BitmapDrawable) activity.mLayoutBg.getBackground()).getBitmap().getWidth() == 96);
        // With an empty stored background, setupBackground falls back to a bottom-to-top gradient
        // of the two expected colours.
        ThemePrefs.setBackground(activity, "");
        activity.setupBackground();
        GradientDrawable gradient = (GradientDrawable) activity.mLayoutBg.getBackground();
        assertEquals(GradientDrawable.Orientation.BOTTOM_TOP, gradient.getOrientation());
        assertArrayEquals(new int[]{Color.parseColor("#c0504d"), Color.parseColor("#2b4c7e")}, gradient.getColors());
        // The banner is expected to fail here, so its container must end up GONE.
        waitFor(() -> activity.adContainer.getVisibility() == View.GONE);
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.contains("select_content")));
        // The flagged info joins the config name and text with a dash; this text holds no flag
        // word, so isFlagged stays false.
        waitFor(() -> "spring_campaign - More stations every week this spring".equals(XRadioApplication.flaggedInfo));
        assertFalse(XRadioApplication.isFlagged);
    }

    @Test
    public void toolbarAndGridSetupsTakeTheColoursAndColumnsGiven() {
        XRadioMainActivity activity = launch();
        activity.setupToolbar(Color.BLUE, Color.YELLOW, false);
        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        assertEquals(Color.BLUE, ((ColorDrawable) toolbar.getBackground()).getColor());
        // The title is found by scanning the toolbar's children; if several are TextViews, the
        // last one wins.
        TextView titleView = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                titleView = (TextView) toolbar.getChildAt(i);
            }
        }
        assertEquals(Color.YELLOW, titleView.getCurrentTextColor());
        RecyclerView grid = new RecyclerView(activity);
        // A fresh RecyclerView with null extras shows the column count goes straight to the
        // staggered layout manager's span count.
        activity.setupStaggeredRecyclerView(grid, 3, null, null);
        assertEquals(3, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void remoteConfigWithAKeywordFlagsTheApp() {
        XRadioApplication app = (XRadioApplication) RuntimeEnvironment.getApplication();
        // The keyword can be in the name (review build) or the text (a Test run); each call
        // re-evaluates the flag, so the middle config clears it again.
        flag(app, new ConfigInfo("review build", "on"));
        assertTrue(XRadioApplication.isFlagged);
        flag(app, new ConfigInfo("campaign", "no flag words here"));
        assertFalse(XRadioApplication.isFlagged);
        flag(app, new ConfigInfo("campaign", "a Test run"));
        assertTrue(XRadioApplication.isFlagged);
    }

    /**
     * onConfigChanged is invoked by reflection with the config and a null String as its second
     * argument.
     */
    private static void flag(XRadioApplication app, ConfigInfo config) {
        ReflectionHelpers.callInstanceMethod(app, "onConfigChanged",
                ReflectionHelpers.ClassParameter.from(ConfigInfo.class, config),
                ReflectionHelpers.ClassParameter.from(String.class, null));
    }
}
