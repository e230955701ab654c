/*
 * Holds one genre row as Gson reads it; the cover image URL comes from url_covercat, and all
 * values are read-only strings.
 */
package appone.emisoras.de.radio.de.puertorico.model;

import com.google.gson.annotations.SerializedName;

/** A genre row, as the backend sends it. */
public class NewRadioItem {
    private String id;
    private String name;
    @SerializedName("url_covercat")
    private String urlCovercat;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrlCovercat() {
        return urlCovercat;
    }
}
