/*
 * Holds the app settings as Gson reads them from the online_app, url_endpoint and api_key keys; a
 * missing key leaves false or null, and there are no setters.
 */
package appone.emisoras.de.radio.de.puertorico.model;

import com.google.gson.annotations.SerializedName;

/** The app's own settings, read from assets/configure.json. */
public class ConfigureModel {
    @SerializedName("online_app")
    private boolean onlineApp;
    @SerializedName("url_endpoint")
    private String urlEndpoint;
    @SerializedName("api_key")
    private String apiKey;

    public boolean isOnlineApp() {
        return onlineApp;
    }

    public String getUrlEndpoint() {
        return urlEndpoint;
    }

    public String getApiKey() {
        return apiKey;
    }
}
