/*
 * Owns one MediaPlayer at a time and keeps StreamState in step with it. Each play releases the old
 * player, prepares the new one asynchronously and starts it when ready. Pause, resume and stop
 * also report to StreamState. The sleep timer is a Runnable posted on the main handler and
 * cancelled on every stop and on destroy.
 */
package appone.emisoras.de.radio.de.puertorico.stream.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import appone.emisoras.de.radio.de.puertorico.model.RadioModel;

import lib.media.radio.player.core.base.support.StreamState;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.ThemePrefs;

/**
 * Plays StreamState's current radio. The actions are the package name followed by
 * ".action.ACTION_PLAY", ".action.ACTION_TOGGLE_PLAYBACK", ".action.ACTION_STOP" and
 * ".action.ACTION_UPDATE_SLEEP_MODE"; the last (re)arms the sleep timer from
 * ThemePrefs.getTimeSleep, which stops playback when it runs out.
 */
public class YPYStreamService extends Service {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable sleepTask = this::stopPlayback;
    private MediaPlayer player;
    /**
     * MediaPlayer may only be started, paused or queried once prepared; this flag is false while
     * preparation runs and after release.
     */
    private boolean prepared;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cuts off the package-name prefix, so the package name plus ".action.ACTION_STOP" becomes
        // ".action.ACTION_STOP"; a null intent or action gives "" and falls to default.
        String action = intent != null && intent.getAction() != null
                ? intent.getAction().substring(getPackageName().length()) : "";
        switch (action) {
            case ".action.ACTION_PLAY":
                play(StreamState.getInstance().getCurrent());
                break;
            case ".action.ACTION_TOGGLE_PLAYBACK":
                togglePlayback();
                break;
            case ".action.ACTION_STOP":
                stopPlayback();
                break;
            case ".action.ACTION_UPDATE_SLEEP_MODE":
                armSleepTimer();
                break;
            default:
                break;
        }
        // START_NOT_STICKY keeps the system from restarting the service on its own after killing
        // it.
        return START_NOT_STICKY;
    }

    private void play(RadioModel radio) {
        releasePlayer();
        if (radio == null) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
            player.setOnPreparedListener(mp -> {
                prepared = true;
                mp.start();
                StreamState.getInstance().update(true, true);
            });
            // Returning true marks the error as handled, so MediaPlayer does not go on to call a
            // completion listener.
            player.setOnErrorListener((mp, what, extra) -> {
                stopPlayback();
                return true;
            });
            player.setDataSource(radio.getLinkRadio());
            player.prepareAsync();
            StreamState.getInstance().update(true, false);
            // The sleep time counts from each play start, since arming cancels any earlier post.
            armSleepTimer();
        } catch (Exception e) {
            e.printStackTrace();
            stopPlayback();
        }
    }

    private void togglePlayback() {
        if (player == null) {
            // With no player the current radio is played; while preparation runs, a toggle does
            // nothing.
            play(StreamState.getInstance().getCurrent());
        } else if (prepared && player.isPlaying()) {
            player.pause();
            StreamState.getInstance().update(true, false);
        } else if (prepared) {
            player.start();
            StreamState.getInstance().update(true, true);
        }
    }

    private void stopPlayback() {
        handler.removeCallbacks(sleepTask);
        releasePlayer();
        StreamState.getInstance().update(false, false);
        // The service stops itself after every stop, whether asked for, caused by an error or set
        // off by the sleep timer.
        stopSelf();
    }

    private void armSleepTimer() {
        handler.removeCallbacks(sleepTask);
        int minutes = ThemePrefs.getTimeSleep(this);
        // Minutes become milliseconds as a long, so 30 gives 1,800,000. A value of 0 or less, or
        // no player, leaves the timer off, so this call also cancels a running timer.
        if (minutes > 0 && player != null) {
            handler.postDelayed(sleepTask, minutes * 60_000L);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(sleepTask);
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
