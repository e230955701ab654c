/*
 * Holds one top-chart radio as Gson reads it. id and name map by field name, image_url and
 * radio_url by annotation, all as strings with getters only.
 */
package appone.emisoras.de.radio.de.puertorico.model;

import com.google.gson.annotations.SerializedName;

/** A radio row of the top chart, as the backend sends it. */
public class CategoryList {
    private String id;
    private String name;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("radio_url")
    private String radioUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRadioUrl() {
        return radioUrl;
    }
}
