/*
 * fetch runs the request on TaskExecutor's background pool and calls the callback there rather
 * than on the main thread, so a callback that touches views must switch threads itself.
 */
package lib.media.radio.player.core.base.support;

import appone.emisoras.de.radio.de.puertorico.R;

import java.util.function.Supplier;

import org.json.JSONObject;

import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.HttpClient;

/**
 * Fetches the remote config (a JSON object with "name" and "value") from the URL in the
 * remote_config_url setting, off the main thread. A failure hands null to the callback.
 */
public class ConfigLoader {
    /**
     * Each get() builds a new loader.
     */
    public static final Supplier<ConfigLoader> PROVIDER = ConfigLoader::new;

    public interface Callback {
        CallbackResult onConfig(ConfigInfo config, String json);
    }

    public void fetch(Callback callback) {
        TaskExecutor.getInstance().background().execute(() -> {
            ConfigInfo config = null;
            String json = null;
            try {
                json = HttpClient.getText(ContextHolder.get().getString(R.string.remote_config_url), "");
                JSONObject object = new JSONObject(json);
                // A missing key gives null rather than an empty string.
                config = new ConfigInfo(object.optString("name", null), object.optString("value", null));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached on success and failure alike; after a parse failure, json still holds the
            // fetched text while config is null.
            callback.onConfig(config, json);
        });
    }
}
