/*
 * Adapts the shared list adapter to radios: every row shows a heart drawn from the item's
 * favourite flag, and a tap on it reports the wished-for state to onFavoriteListener.
 */
package appone.emisoras.de.radio.de.puertorico.adapter;

import android.content.Context;
import android.view.View;

import appone.emisoras.de.radio.de.puertorico.R;
import appone.emisoras.de.radio.de.puertorico.model.RadioModel;

import java.util.ArrayList;

import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.BaseAdapter;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.MediaItem;

/** Radio rows, each with a heart that toggles the radio as a favourite. */
public class RadioAdapter extends BaseAdapter {

    public interface OnFavoriteListener {
        void onFavorite(RadioModel radio, boolean favorite);
    }

    public interface OnItemRemovedListener {
        void onItemRemoved(Object item);
    }

    public OnFavoriteListener onFavoriteListener;
    public OnItemRemovedListener onItemRemovedListener;

    public RadioAdapter(Context context, ArrayList<Object> items, int listStyle, boolean showHeader, int uiMode) {
        super(context, items, listStyle);
    }

    public void setOnFavoriteListener(OnFavoriteListener listener) {
        this.onFavoriteListener = listener;
    }

    public void setOnItemRemovedListener(OnItemRemovedListener listener) {
        this.onItemRemovedListener = listener;
    }

    @Override
    public void bindExtra(ViewHolder holder, MediaItem item) {
        holder.btnFavorite.setVisibility(View.VISIBLE);
        holder.btnFavorite.setImageResource(item.isFavorite() ? R.drawable.ic_favorite : R.drawable.ic_favorite_border);
        // A tap asks for the opposite of the current flag, so a filled heart reports false. The
        // heart only redraws once the item's flag changes and the row is bound again, as
        // XRadioListFragment.onFavoriteChanged does. With no listener set, or a row that is not a
        // RadioModel, the tap does nothing.
        holder.btnFavorite.setOnClickListener(v -> {
            if (onFavoriteListener != null && item instanceof RadioModel) {
                onFavoriteListener.onFavorite((RadioModel) item, !item.isFavorite());
            }
        });
    }
}
