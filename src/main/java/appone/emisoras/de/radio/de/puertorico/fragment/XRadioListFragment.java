/*
 * Gives subclasses a paged list: they supply createAdapter, applyUiConfig and the fetch methods,
 * and the base class drives the rest. The lifecycle sets the order. onAttach reads the host and
 * its config, and onCreate restores mode, favoriteType and title. onViewCreated then hooks paging
 * to scrolling, applies the UI config and starts the first load. Background results return through
 * runOnMain, so listItems, listAdapter, hasMore and pageLoading are touched only on the main
 * thread while the view exists.
 */
package appone.emisoras.de.radio.de.puertorico.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import appone.emisoras.de.radio.de.puertorico.R;
import appone.emisoras.de.radio.de.puertorico.activities.XRadioMainActivity;
import appone.emisoras.de.radio.de.puertorico.model.ConfigureModel;
import appone.emisoras.de.radio.de.puertorico.model.UIConfigModel;

import java.util.ArrayList;

import lib.media.radio.player.core.base.support.DataManager;
import lib.media.radio.player.core.base.support.TaskExecutor;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.ApiResponse;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.BackHandlingFragment;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.BaseActivity;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.BaseAdapter;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.MediaItem;

/**
 * A list of the main screen. The first page comes from fetchFirstPage (or, with a favorite_type
 * argument, from the favourites of that type), further pages from fetchPage when the list is
 * scrolled to its end; both are fetched off the main thread. Arguments and saved state go
 * through restoreState. A list opened with a mode (a genre's radios, a search) closes on back.
 */
public abstract class XRadioListFragment<T> extends BackHandlingFragment {
    /**
     * A page of exactly this size means more may follow and a shorter one ends paging; 10 items
     * keep it going, 7 stop it.
     */
    public static final int PAGE_SIZE = 10;

    public XRadioMainActivity mainActivity;
    public UIConfigModel uiConfig;
    public ConfigureModel configureModel;
    public int listStyle = R.layout.item_list;
    public boolean showHeader;
    public int mode;
    public int favoriteType;
    public String title;
    public RecyclerView recyclerView;
    public View emptyView;
    public BaseAdapter listAdapter;
    public ArrayList<Object> listItems = new ArrayList<>();
    /**
     * hasMore allows another page; pageLoading marks a page request in flight, so scrolling cannot
     * start a second one.
     */
    public boolean hasMore;
    public boolean pageLoading;

    public abstract BaseAdapter createAdapter(ArrayList<Object> items);

    public abstract void applyUiConfig();

    /**
     * The defaults return null, which loadData shows as an empty list and loadNextPage takes as
     * the end of paging.
     */
    public ApiResponse<Object> fetchFirstPage() {
        return null;
    }

    public ApiResponse<Object> fetchPage(int offset, int limit) {
        return null;
    }

    public void onViewReady() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be XRadioMainActivity, or this cast throws.
        mainActivity = (XRadioMainActivity) context;
        // A fragment restored with its activity attaches before the activity holds its DataManager.
        uiConfig = DataManager.getInstance(context).getUiConfig();
        configureModel = DataManager.getInstance(context).getData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments. Both use the same keys, and a missing key gives 0
        // for mode and favoriteType.
        restoreState(savedInstanceState != null ? savedInstanceState : getArguments());
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt("mode");
            favoriteType = savedInstanceState.getInt("favorite_type");
            title = savedInstanceState.getString("title");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mode", mode);
        outState.putInt("favorite_type", favoriteType);
        outState.putString("title", title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        if (mode > 0) {
            // A list opened over a tab hides it; the tab lists let the theme background show.
            view.setBackgroundResource(R.color.list_bg_color);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // canScrollVertically(1) turns false once the list can scroll no further down,
                // that is, once the last row is in view.
                if (hasMore && !pageLoading && !rv.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
        // applyUiConfig and onViewReady run before loadData starts, so whatever they set up is in
        // place when the result is shown.
        applyUiConfig();
        onViewReady();
        loadData();
    }

    /** Sets the layout manager for the UI mode: 3 a grid, 5 a staggered grid, else a list. */
    public void applyUiMode(int uiMode) {
        if (recyclerView == null) {
            return;
        }
        if (uiMode == 3) {
            mainActivity.setupGridRecyclerView(recyclerView, 2, null, null);
        } else if (uiMode == 5) {
            mainActivity.setupStaggeredRecyclerView(recyclerView, 2, null, null);
        } else {
            mainActivity.setupLinearRecyclerView(recyclerView, getResources().getDrawable(R.drawable.divider));
        }
        // showItems then rebuilds the adapter over the current items, so the rows are built again
        // after the style change; before the first load there is no adapter to redo.
        listStyle = (uiMode == 3 || uiMode == 5) ? R.layout.item_grid : R.layout.item_list;
        if (listAdapter != null) {
            showItems(listItems);
        }
    }

    public void loadData() {
        TaskExecutor.getInstance().background().execute(() -> {
            ApiResponse<Object> response = null;
            // A favourites list is read from DataManager as one complete, successful response and
            // never pages.
            if (favoriteType > 0) {
                response = new ApiResponse<>();
                response.setCode(200);
                response.setData(new ArrayList<>(DataManager.getInstance(mainActivity).getFavorites(favoriteType)));
            } else {
                response = fetchFirstPage();
            }
            // A null or failed response shows as an empty list with the empty text.
            ArrayList<Object> items = response != null && response.isSuccess() ? response.getItems() : new ArrayList<>();
            runOnMain(() -> {
                // Paging continues only for fetched lists whose first page was full: 10 items set
                // hasMore, 9 clear it.
                hasMore = favoriteType == 0 && items.size() >= PAGE_SIZE;
                showItems(new ArrayList<>(items));
            });
        });
    }

    public void reloadData() {
        loadData();
    }

    public void loadNextPage() {
        pageLoading = true;
        // The offset is the count already shown, so 20 loaded items request fetchPage(20, 10).
        int offset = listItems.size();
        TaskExecutor.getInstance().background().execute(() -> {
            ApiResponse<Object> response = fetchPage(offset, PAGE_SIZE);
            runOnMain(() -> {
                pageLoading = false;
                // A failed, null or empty page ends paging until loadData runs again.
                if (response == null || !response.isSuccess() || response.getItems().isEmpty()) {
                    hasMore = false;
                    return;
                }
                // New items are appended in place and only the inserted range is announced; 4
                // items at start 20 fill positions 20 to 23 and stop further paging.
                hasMore = response.getItems().size() >= PAGE_SIZE;
                int start = listItems.size();
                listItems.addAll(response.getItems());
                listAdapter.notifyItemRangeInserted(start, response.getItems().size());
            });
        });
    }

    public void showItems(ArrayList<Object> items) {
        // Replaces the list and builds a new adapter; getView() must be non-null, which runOnMain
        // ensures for background results. emptyView is looked up here, so resetList only toggles
        // it after a first showItems.
        listItems = items;
        listAdapter = createAdapter(listItems);
        recyclerView.setAdapter(listAdapter);
        emptyView = getView().findViewById(R.id.tv_empty);
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Empties the list; the empty text shows only when showEmpty is set. */
    public void resetList(boolean showEmpty) {
        listItems.clear();
        hasMore = false;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        if (emptyView != null) {
            emptyView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        }
    }

    /** Called from any thread when an item's favourite state changed. */
    public void onFavoriteChanged(long itemId, boolean favorite) {
        runOnMain(() -> {
            // A favourites list reloads, since a change adds an item to it or drops one. Other
            // lists just flip the flag on every matching item.
            if (favoriteType > 0) {
                loadData();
                return;
            }
            for (Object item : listItems) {
                if (item instanceof MediaItem && ((MediaItem) item).getId() == itemId) {
                    ((MediaItem) item).setFavorite(favorite);
                }
            }
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        });
    }

    private void runOnMain(Runnable action) {
        XRadioMainActivity activity = mainActivity;
        if (activity != null) {
            // The view is checked when the action runs on the UI thread, so a result that arrives
            // after the view is gone is dropped.
            activity.runOnUiThread(() -> {
                if (getView() != null) {
                    action.run();
                }
            });
        }
    }

    @Override
    public boolean handleBackPress() {
        ArrayList<Fragment> stack = mainActivity.fragmentStack;
        // Only a list opened with a mode and lying on top of fragmentStack closes on back; tab
        // lists return false and leave back to the activity.
        if (mode == 0 || stack.get(stack.size() - 1) != this) {
            return false;
        }
        return mainActivity.popFragment();
    }

    @Override
    public void onPopped(BaseActivity activity) {
        // Removes the fragment from the manager and puts the app name back in place of the title
        // that selectGenre set.
        activity.getSupportFragmentManager().beginTransaction().remove(this).commit();
        activity.setToolbarTitleRes(R.string.app_name);
    }
}
