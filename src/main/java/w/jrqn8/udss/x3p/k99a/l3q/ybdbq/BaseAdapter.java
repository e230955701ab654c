/*
 * RecyclerView adapter base. onCreateViewHolder inflates the given layout, and onBindViewHolder
 * fills in the name and image, sets the row click and then hands the row to the subclass's
 * bindExtra. Clicks go through onItemClicked to the optional listener, so a subclass can override
 * onItemClicked to act first.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import appone.emisoras.de.radio.de.puertorico.R;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Shows MediaItems with their name and image in the item layout it is given; a click on a row
 * goes to onItemClicked.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<BaseAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(Object item);
    }

    public final Context context;
    /**
     * Held by reference, not copied; every entry must be a MediaItem, or binding throws
     * ClassCastException.
     */
    public final List<?> items;
    public final int layoutId;
    public OnItemClickListener onItemClickListener;

    public BaseAdapter(Context context, List<?> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void onItemClicked(Object item) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(item);
        }
    }

    /** Binds what a subclass adds to the row. */
    public abstract void bindExtra(ViewHolder holder, MediaItem item);

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false leaves adding the row to the RecyclerView, while the parent still
        // supplies the layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MediaItem item = (MediaItem) items.get(position);
        holder.tvName.setText(item.getName());
        // Glide shows default_bg_app until the item's image loads, and also when the image is
        // null.
        Glide.with(context).load(item.getImage()).placeholder(R.drawable.default_bg_app).into(holder.imgItem);
        // The listener captures this position's item, so rebinding a recycled row replaces it.
        holder.itemView.setOnClickListener(v -> onItemClicked(item));
        bindExtra(holder, item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvName;
        public final ImageView imgItem;
        public final ImageView btnFavorite;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            imgItem = view.findViewById(R.id.img_item);
            // findViewById returns null for views a layout lacks, so btnFavorite is null in
            // layouts without btn_favorite.
            btnFavorite = view.findViewById(R.id.btn_favorite);
        }
    }
}
