/*
 * Mutable bean for a list entry, used by the adapter, the favourites JSON and the search cache.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

/** An item the lists show: an id, a name, an image, and whether it is a favourite. */
public class MediaItem implements Cloneable {
    /**
     * The identity that favourites and the cache rely on: two items with the same id count as the
     * same entry.
     */
    private long id;
    private String name;
    private String image;
    private boolean favorite;

    /**
     * A no-argument constructor lets reflection-based parsers such as Gson create it.
     */
    public MediaItem() {
    }

    public MediaItem(long id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /** A shallow copy of the same class, or null if it cannot be made. */
    public MediaItem cloneObject() {
        try {
            // Because the class implements Cloneable, Object.clone succeeds here and copies the
            // fields one by one, keeping a subclass's runtime class.
            return (MediaItem) clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
