/*
 * Plays radios through the stream service as Robolectric records it. The activity starts the
 * service with an intent, and deliver takes that recorded intent, checks its action, builds the
 * service once and hands it the intent. assertPlays reads the service's private MediaPlayer to
 * compare its data source. Tests cover play, switch, pause and stop, the sleep timer running out
 * on the main looper's clock, and the share chooser text.
 */
package appone.emisoras.de.radio.de.puertorico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import appone.emisoras.de.radio.de.puertorico.activities.XRadioMainActivity;
import appone.emisoras.de.radio.de.puertorico.stream.service.YPYStreamService;

import com.triggertrap.seekarc.SeekArc;

import java.time.Duration;

import lib.media.radio.player.core.base.support.StreamState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.ThemePrefs;

public class PlaybackTest extends AppTestBase {
    /**
     * Built on the first delivery and reused, so every later intent reaches the same service
     * instance and its player.
     */
    private ServiceController<YPYStreamService> service;

    /** Hands the service the intent the app started it with, as the system would. */
    private Intent deliver(String action) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Fails when the activity started the service with another action, which keeps each
        // delivery in step with the click before it.
        assertEquals("appone.emisoras.de.radio.de.puertorico" + action, intent.getAction());
        if (service == null) {
            service = Robolectric.buildService(YPYStreamService.class, intent).create();
        }
        // Every intent goes through onStartCommand with flags 0 and start id 1, although the
        // service is created only once.
        service.get().onStartCommand(intent, 0, 1);
        waitFor(() -> true);
        return intent;
    }

    private void assertPlays(int radioId) {
        // The player is read by reflection; the expected source is built from the radio id, so id
        // 29 gives the stream path 29.mp3.
        MediaPlayer player = ReflectionHelpers.getField(service.get(), "player");
        assertEquals(DataSource.toDataSource("https://backend.example/stream/" + radioId + ".mp3"),
                shadowOf(player).getDataSource());
    }

    @Test
    public void clickPlaysSwitchesPausesAndStops() {
        XRadioMainActivity activity = launch();
        names(activity, "top_chart");
        row(list(activity, "top_chart"), 0).itemView.performClick();
        deliver(".action.ACTION_PLAY");
        assertTrue(StreamState.getInstance().isActive());
        // Row 0 of the top chart is Salsa Brava with id 29, the same link RadioApiTest finds for
        // it.
        assertPlays(29);
        assertEquals("Salsa Brava", activity.tvPlaying.getText().toString());

        row(list(activity, "top_chart"), 1).itemView.performClick();
        deliver(".action.ACTION_PLAY");
        assertPlays(14);
        // Clicking row 1 switches the source to radio 14; playing is awaited rather than asserted
        // at once.
        waitFor(() -> StreamState.getInstance().isPlaying());

        activity.btnPlayPause.performClick();
        deliver(".action.ACTION_TOGGLE_PLAYBACK");
        // The toggle pauses without ending the session, so the stream stays active until stop, and
        // the button now reads Play.
        assertFalse(StreamState.getInstance().isPlaying());
        assertEquals("Play", activity.btnPlayPause.getText().toString());
        activity.findViewById(R.id.btn_stop).performClick();
        deliver(".action.ACTION_STOP");
        assertFalse(StreamState.getInstance().isActive());
    }

    @Test
    public void sleepTimerStopsPlaybackWhenItRunsOut() {
        XRadioMainActivity activity = launch();
        names(activity, "top_chart");
        row(list(activity, "top_chart"), 0).itemView.performClick();
        deliver(".action.ACTION_PLAY");

        activity.showSleepDialog();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView info = dialog.findViewById(R.id.tv_info);
        assertEquals("Off", info.getText().toString());
        ((SeekArc) dialog.findViewById(R.id.seek_sleep)).setProgress(2);
        assertEquals("10 minutes", info.getText().toString());
        deliver(".action.ACTION_UPDATE_SLEEP_MODE");

        // Nine minutes of main-looper time leave playback active; the tenth ends it and resets the
        // stored sleep time to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertTrue(StreamState.getInstance().isActive());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(StreamState.getInstance().isActive());
        assertEquals(0, ThemePrefs.getTimeSleep(activity));
    }

    @Test
    public void shareSendsTheRadioWithTheStoreLink() {
        XRadioMainActivity activity = launch();
        names(activity, "top_chart");
        row(list(activity, "top_chart"), 2).itemView.performClick();
        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // Row 2 is Rock Arena with id 25; the text is its name, then its stream link, and ends
        // with the store link for the package.
        assertTrue(text.startsWith("Rock Arena\nhttps://backend.example/stream/25.mp3\n"));
        assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=appone.emisoras.de.radio.de.puertorico"));
    }
}
