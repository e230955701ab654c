/*
 * Adapts the shared list adapter to genres: rows never show the favourite button, and a row tap is
 * handed on as a GenreModel.
 */
package appone.emisoras.de.radio.de.puertorico.adapter;

import android.content.Context;
import android.view.View;

import appone.emisoras.de.radio.de.puertorico.model.GenreModel;

import java.util.ArrayList;

import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.BaseAdapter;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.MediaItem;

public class GenreAdapter extends BaseAdapter {

    public interface OnGenreClickListener {
        void onGenreClick(GenreModel genre);
    }

    public GenreAdapter(Context context, ArrayList<GenreModel> items, int listStyle, boolean showHeader, int uiMode) {
        super(context, items, listStyle);
    }

    public void setOnGenreClickListener(OnGenreClickListener listener) {
        // The cast relies on the list holding only GenreModel items, as the constructor's type
        // asks.
        setOnItemClickListener(item -> listener.onGenreClick((GenreModel) item));
    }

    @Override
    public void bindExtra(ViewHolder holder, MediaItem item) {
        holder.btnFavorite.setVisibility(View.GONE);
    }
}
