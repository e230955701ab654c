/*
 * Robolectric base class for the app tests. A backend server starts once per class. Before each
 * test, the static singletons and the consent info are reset, the process lifecycle provider is
 * installed and media info is registered for two streams. Helpers launch the main activity, poll
 * the main looper until a condition holds, and read list fragments, rows, the title and back
 * handling.
 */
package appone.emisoras.de.radio.de.puertorico;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import appone.emisoras.de.radio.de.puertorico.activities.XRadioMainActivity;
import appone.emisoras.de.radio.de.puertorico.fragment.XRadioListFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lib.media.radio.player.core.base.support.DataManager;
import lib.media.radio.player.core.base.support.RateDialog;
import lib.media.radio.player.core.base.support.StreamState;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ump.UserMessagingPlatform;

import standin.BackendServer;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.BaseAdapter;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.ConsentManager;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.InterstitialAdManager;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.MediaItem;

/**
 * Starts the backend stand-in, gives the stream URLs the media info a device would find there,
 * and clears the singletons that a real process start would not have.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startBackend() {
        // Runs once per test class, before any test launches the app.
        BackendServer.start();
    }

    @Before
    public void freshProcess() {
        // Each listed class keeps a static field named instance. Nulling it makes the next
        // getInstance or with() build a fresh object, so no state carries over between tests.
        // Renaming that field breaks this reflection.
        for (Class<?> type : new Class<?>[]{DataManager.class, StreamState.class, RateDialog.class,
                ConsentManager.class, InterstitialAdManager.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        // Clears the consent library's cached info, which it keeps in a static field.
        ReflectionHelpers.setStaticField(UserMessagingPlatform.class, "consentInformation", null);
        // Installs the provider that initialises ProcessLifecycleOwner before the activity starts.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        for (int id : new int[]{14, 29}) {
            // ShadowMediaPlayer needs registered info for a data source. This gives streams 14 and
            // 29 a duration of 600,000 ms and a preparation delay of 10 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://backend.example/stream/" + id + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(600_000, 10));
        }
    }

    /** Starts the launcher activity and waits until its first list is shown. */
    public static XRadioMainActivity launch() {
        XRadioMainActivity activity = Robolectric.buildActivity(XRadioMainActivity.class).setup().get();
        // A non-null emptyView on the genres list fragment is taken as the sign that its first
        // load has finished.
        waitFor(() -> list(activity, "genres") != null && list(activity, "genres").emptyView != null);
        return activity;
    }

    public static void waitFor(BooleanSupplier condition) {
        // Polls for up to 20 seconds of wall time.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // Runs main-looper tasks due within 10 ms of fake time, then checks the condition;
            // background threads make progress during the 20 ms real sleep.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test with "timed out" once the deadline passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    public static XRadioListFragment<?> list(XRadioMainActivity activity, String tag) {
        return (XRadioListFragment<?>) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Waits for the list with the tag to show its items, then returns their names. */
    public static List<String> names(XRadioMainActivity activity, String tag) {
        waitFor(() -> list(activity, tag) != null && list(activity, tag).emptyView != null);
        List<String> names = new ArrayList<>();
        // listItems is read only after the wait, so it holds what the list shows; every entry must
        // be a MediaItem.
        for (Object item : list(activity, tag).listItems) {
            names.add(((MediaItem) item).getName());
        }
        return names;
    }

    /** Lays the list out on a phone-sized area and returns the row at the position. */
    public static BaseAdapter.ViewHolder row(XRadioListFragment<?> list, int position) {
        RecyclerView view = list.recyclerView;
        view.scrollToPosition(position);
        // The fixed 480 by 800 measure and layout make the RecyclerView create its holders;
        // without a layout, findViewHolderForAdapterPosition returns null.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        // Null when the position does not fit in the laid-out area.
        return (BaseAdapter.ViewHolder) view.findViewHolderForAdapterPosition(position);
    }

    public static String title(XRadioMainActivity activity) {
        // String.valueOf turns a null title into the text "null".
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    public static void pressBack(XRadioMainActivity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The always-true condition drains one 10 ms slice of the main looper, so the back
        // handling runs before returning.
        waitFor(() -> true);
    }
}
