/*
 * Process-wide holder of the current radio and the stream flags, read by screens and written by
 * the stream service. update sets both flags together and then notifies the single listener
 * synchronously on the caller's thread. setCurrent notifies nobody.
 */
package lib.media.radio.player.core.base.support;

import appone.emisoras.de.radio.de.puertorico.model.RadioModel;

/**
 * What the stream service plays: the current radio, whether the service holds a stream for it
 * (active) and whether that stream is playing. A listener hears every change.
 */
public class StreamState {
    public interface Listener {
        void onStreamStateChanged(StreamState state);
    }

    private static StreamState instance;
    private RadioModel current;
    private boolean active;
    private boolean playing;
    /**
     * Only one listener is kept; setting another replaces it, and null stops notifications.
     */
    private Listener listener;

    public static synchronized StreamState getInstance() {
        if (instance == null) {
            instance = new StreamState();
        }
        return instance;
    }

    public RadioModel getCurrent() {
        return current;
    }

    public void setCurrent(RadioModel radio) {
        current = radio;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void update(boolean active, boolean playing) {
        this.active = active;
        this.playing = playing;
        if (listener != null) {
            listener.onStreamStateChanged(this);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
