/*
 * Runs the main screen. Three tab lists stay alive in one container and are switched by hiding and
 * showing them. Genre and search lists stack above the tabs, and a player bar sits below. The
 * bar's buttons become stream-service actions, and StreamState's listener calls updatePlayer on
 * every state change so the bar follows playback. reloadContent must build the tabs before showTab
 * can switch them, because showTab reads the tab lists by index from the front of fragmentStack.
 */
package appone.emisoras.de.radio.de.puertorico.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import appone.emisoras.de.radio.de.puertorico.R;
import appone.emisoras.de.radio.de.puertorico.model.GenreModel;
import appone.emisoras.de.radio.de.puertorico.model.RadioModel;

import butterknife.BindView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

import lib.media.radio.player.core.base.support.StreamState;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.GenreListFragment;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.RadioBrowseFragment;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.RadioListFragment;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.SearchCallback;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.TrendRadioFragment;

/**
 * The main screen: genres, top chart and favourites as tabs, a genre's radios and search results
 * over them, and a bar that shows what plays.
 */
public class XRadioMainActivity extends XRadioFragmentActivity implements SearchCallback {
    /**
     * The three arrays run in parallel: index i gives a tab's fragment tag, its navigation item id
     * and its fragment class, so an entry added to one must be added to all.
     */
    public static final String[] TAB_TAGS = {"genres", "top_chart", "favorites"};
    public static final int[] TAB_IDS = {R.id.tab_genres, R.id.tab_top_chart, R.id.tab_favorites};
    public static final String[] TAB_CLASSES = {GenreListFragment.class.getName(),
            TrendRadioFragment.class.getName(), RadioListFragment.class.getName()};

    @BindView(R.id.bottom_navigation)
    public BottomNavigationView bottomNavigation;
    @BindView(R.id.layout_player)
    public View layoutPlayer;
    @BindView(R.id.tv_playing)
    public TextView tvPlaying;
    @BindView(R.id.btn_play_pause)
    public Button btnPlayPause;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar(-1, -1, false);
        bottomNavigation.setOnNavigationItemSelectedListener(item -> showTab(item.getItemId()));
        // These suffixes match the cases that YPYStreamService.onStartCommand compares after it
        // cuts the package-name length off the action.
        btnPlayPause.setOnClickListener(v -> startStreamAction(".action.ACTION_TOGGLE_PLAYBACK"));
        findViewById(R.id.btn_stop).setOnClickListener(v -> startStreamAction(".action.ACTION_STOP"));
        findViewById(R.id.btn_share).setOnClickListener(v -> shareModel(StreamState.getInstance().getCurrent()));
        StreamState.getInstance().setListener(state -> updatePlayer());
        // Called once by hand so that the bar already shows a radio set before the listener
        // existed.
        updatePlayer();
    }

    @Override
    public void reloadContent() {
        super.reloadContent();
        // Only an empty stack is filled, so calling reloadContent again never adds a second set of
        // tabs.
        if (fragmentStack.isEmpty()) {
            for (int i = 0; i < TAB_TAGS.length; i++) {
                Bundle args = new Bundle();
                // The favourites tab gets favorite_type 5, so XRadioListFragment.loadData reads
                // favourites of that type; the other tabs get 0 and fetch their first page.
                args.putInt("favorite_type", i == 2 ? 5 : 0);
                openFragment(TAB_TAGS[i], R.id.container, TAB_CLASSES[i], 0, null, args);
            }
            // Shows whichever tab the navigation bar already has selected, once all three exist.
            showTab(bottomNavigation.getSelectedItemId());
        }
    }

    /** Shows the tab's list and hides the others, closing an open genre or search list. */
    public boolean showTab(int itemId) {
        // Anything above the three tab lists is popped first; with a genre list open the stack
        // holds 4 entries, and one pop leaves the 3 tabs.
        while (fragmentStack.size() > TAB_TAGS.length) {
            popFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Entry i is shown only when TAB_IDS[i] is the chosen item; the size check guards a stack
        // that holds fewer than three lists.
        for (int i = 0; i < TAB_TAGS.length && i < fragmentStack.size(); i++) {
            Fragment fragment = fragmentStack.get(i);
            if (TAB_IDS[i] == itemId) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
        // Returning true lets the navigation bar mark the item as selected.
        return true;
    }

    /**
     * Opens the genre's radios over the tabs with mode 7, the genre id and its name as title; the
     * nonzero mode makes the list close on back, which puts the app name back as title.
     */
    public void selectGenre(GenreModel genre) {
        Bundle args = new Bundle();
        args.putInt("mode", 7);
        args.putLong("cat_id", genre.getId());
        args.putString("title", genre.getName());
        openFragment("genre_radios", R.id.container, RadioBrowseFragment.class.getName(), 0, null, args);
        setToolbarTitle(genre.getName());
    }

    public void handleItemClick(Object item, ArrayList<Object> items) {
        if (item instanceof RadioModel) {
            // Only radios start playback: the tapped radio becomes StreamState's current one,
            // which the service's play action then reads.
            StreamState.getInstance().setCurrent((RadioModel) item);
            sendServiceAction(".action.ACTION_PLAY");
        }
    }

    public void removeItem(Object item, ArrayList<Object> items) {
        items.remove(item);
    }

    /** Shows what plays; a sleep time set ends with the playback. */
    public void updatePlayer() {
        StreamState state = StreamState.getInstance();
        RadioModel radio = state.getCurrent();
        if (!state.isActive()) {
            cancelSleepTimer();
        }
        layoutPlayer.setVisibility(radio != null ? View.VISIBLE : View.GONE);
        if (radio != null) {
            tvPlaying.setText(radio.getName());
            btnPlayPause.setText(state.isPlaying() ? R.string.title_pause : R.string.title_play);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        setupSearchView(menu, R.id.action_search, this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sleep) {
            showSleepDialog();
            return true;
        } else if (item.getItemId() == R.id.action_rate) {
            showRatingDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onQuerySubmit(String query) {
        // An empty or null query is ignored.
        if (TextUtils.isEmpty(query)) {
            return;
        }
        // A search list already open is reused with the new query instead of stacking a second
        // one; otherwise a new one opens with mode 8 and the query as both search data and title.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("search");
        if (fragment instanceof RadioBrowseFragment) {
            ((RadioBrowseFragment) fragment).search(query);
            return;
        }
        Bundle args = new Bundle();
        args.putInt("mode", 8);
        args.putString("search_data", query);
        args.putString("title", query);
        openFragment("search", R.id.container, RadioBrowseFragment.class.getName(), 0, null, args);
    }

    @Override
    public void onQueryChange(String newText) {
    }

    @Override
    public void onSearchOpened() {
    }

    @Override
    public void onSearchClosed() {
    }
}
