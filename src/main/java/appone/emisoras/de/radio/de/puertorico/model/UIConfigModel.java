/*
 * Holds one UI mode per list, values of the kind XRadioListFragment.applyUiMode takes; a key
 * missing from the JSON leaves 0, so that list is plain.
 */
package appone.emisoras.de.radio.de.puertorico.model;

import com.google.gson.annotations.SerializedName;

/** The UI mode of each list: 3 a grid, 5 a staggered grid, any other value a plain list. */
public class UIConfigModel {
    @SerializedName("ui_genre")
    private int uiGenre;
    @SerializedName("ui_detail_genre")
    private int uiDetailGenre;
    @SerializedName("ui_search")
    private int uiSearch;
    @SerializedName("ui_favorite")
    private int uiFavorite;
    @SerializedName("ui_top_chart")
    private int uiTopChart;

    public int getUiGenre() {
        return uiGenre;
    }

    public int getUiDetailGenre() {
        return uiDetailGenre;
    }

    public int getUiSearch() {
        return uiSearch;
    }

    public int getUiFavorite() {
        return uiFavorite;
    }

    public int getUiTopChart() {
        return uiTopChart;
    }
}
