/*
 * A MediaItem built from an id, name and image that types the item as a genre.
 */
package appone.emisoras.de.radio.de.puertorico.model;

import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.MediaItem;

public class GenreModel extends MediaItem {
    public GenreModel(long id, String name, String image) {
        super(id, name, image);
    }
}
