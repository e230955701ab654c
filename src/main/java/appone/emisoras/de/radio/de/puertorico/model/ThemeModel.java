/*
 * Holds a theme as Gson reads it: a background gradient given by start and end colour strings and
 * an orientation number, plus background artworks looked up by density name.
 */
package appone.emisoras.de.radio.de.puertorico.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ThemeModel {
    private long id;
    @SerializedName("grad_start_color")
    private String gradStartColor;
    @SerializedName("grad_end_color")
    private String gradEndColor;
    @SerializedName("grad_orientation")
    private int gradOrientation;
    /** Background image URLs by screen density name, e.g. "hdpi". */
    private Map<String, String> artworks;

    public long getId() {
        return id;
    }

    public String getGradStartColor() {
        return gradStartColor;
    }

    public String getGradEndColor() {
        return gradEndColor;
    }

    public int getGradOrientation() {
        return gradOrientation;
    }

    /**
     * Returns null when the theme has no artworks map or no entry for that density.
     */
    public String getArtWork(String imageSize) {
        return artworks != null ? artworks.get(imageSize) : null;
    }
}
