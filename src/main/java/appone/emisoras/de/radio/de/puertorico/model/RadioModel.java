/*
 * A MediaItem that also holds the stream URL, read from the link_radio key, which the stream
 * service plays and a share sends.
 */
package appone.emisoras.de.radio.de.puertorico.model;

import com.google.gson.annotations.SerializedName;

import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.MediaItem;

public class RadioModel extends MediaItem {
    @SerializedName("link_radio")
    private String linkRadio;
    private String songImg;

    public RadioModel() {
    }

    public RadioModel(long id, String name, String image) {
        super(id, name, image);
    }

    public String getLinkRadio() {
        return linkRadio;
    }

    public void setLinkRadio(String linkRadio) {
        this.linkRadio = linkRadio;
    }

    public void setSongImg(String songImg) {
        this.songImg = songImg;
    }

    /** The radio's name and its stream link, the text that a share sends. */
    public String getShareStr() {
        // With no link set, the second line reads "null".
        return getName() + "\n" + linkRadio;
    }
}
