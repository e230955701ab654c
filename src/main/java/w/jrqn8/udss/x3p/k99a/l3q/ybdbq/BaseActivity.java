/*
 * Shared base activity that sets up window, toolbar, dialogs, search, lists and background for the
 * screens that extend it. onCreate must run before the other helpers, since it creates the
 * progress dialog, the icon colours and the navigation arrow they use. Fragments opened through
 * openFragment are recorded in fragmentStack, which needs initFragmentStack first. Back presses
 * walk that stack, and its fragment tags are saved and restored across instance state. The back
 * key goes through an order of checks: close search, let fragments consume it, then show an exit
 * dialog or go to the home screen.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import appone.emisoras.de.radio.de.puertorico.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.util.ArrayList;
import java.util.Locale;

public class BaseActivity extends ThemedActivity {
    /**
     * State set that fixVectorDrawableState switches to when the drawable's current state is
     * empty.
     */
    public final static int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    /**
     * State set that fixVectorDrawableState switches to when the drawable already has a state.
     */
    public final static int[] EMPTY_STATE_SET = {};

    public Dialog progressDialog;
    public SearchView searchView;
    public int actionBarIconColor, iconColor;

    /**
     * Stays null until initFragmentStack is called, and every stack helper does nothing while it
     * is null. pushFragment appends at the end and popFragment removes from the end. Entries
     * restored from instance state can be null when no fragment matches the tag.
     */
    public ArrayList<Fragment> fragmentStack;
    /**
     * One fixed signature shared by every Glide load here, so a cached background is reused across
     * activities.
     */
    public ObjectKey glideSignature;
    public Drawable navigationIcon;
    public ConnectivityReceiver connectivityReceiver;
    /**
     * Chooses what an unhandled back key does in onKeyDown: false shows the exit dialog, true
     * starts the home screen and leaves this activity running.
     */
    public boolean exitToHome;
    public int screenWidth, screenHeight;
    public ViewGroup rootView;

    /**
     * Reads the first (oldest) stack entry, not the last pushed one. Returns null when the stack
     * is missing or empty, or when that entry is not a BackHandlingFragment.
     */
    public String getCurrentFragmentTag() {
        if (fragmentStack != null && fragmentStack.size() > 0) {
            Fragment fragment = fragmentStack.get(0);
            if (fragment instanceof BackHandlingFragment) {
                return fragment.getTag();
            }
        }
        return null;
    }

    /**
     * Reads the same key that onSaveInstanceState writes and appends each looked-up fragment in
     * saved order. Call it on a freshly initialised stack, or existing entries stay and the
     * restored ones are added after them.
     */
    public void restoreFragmentTags(Bundle savedInstanceState) {
        if (savedInstanceState != null && fragmentStack != null) {
            ArrayList<String> tags = savedInstanceState.getStringArrayList("key_fragment_tags");
            if (tags != null && tags.size() > 0) {
                for (String tag : tags) {
                    fragmentStack.add(getSupportFragmentManager().findFragmentByTag(tag));
                }
            }
        }
    }

    public boolean handleBack() {
        return fragmentsConsumeBack();
    }

    /**
     * A text id of 0 leaves that button without text. The colours come from the dialog colour
     * resources, and the caller adds content and callbacks before building.
     */
    public MaterialDialog.Builder createDialogBuilder(int title, int pText, int nText) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.backgroundColor(getResources().getColor(R.color.dialog_bg_color));
        builder.title(title);
        builder.titleColor(getResources().getColor(R.color.dialog_color_text));
        builder.contentColor(getResources().getColor(R.color.dialog_color_text));
        builder.positiveColor(getResources().getColor(R.color.dialog_color_accent));
        if (pText != 0) {
            builder.positiveText(pText);
        }
        if (nText != 0) {
            builder.negativeText(nText);
        }
        builder.negativeColor(getResources().getColor(R.color.dialog_color_secondary_text));
        builder.autoDismiss(true);
        return builder;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setExitToHome(boolean exitToHome) {
        this.exitToHome = exitToHome;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The second setSoftInputMode call replaces the first one's value, so the keyboard stays
        // hidden and the layout does not resize for it.
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setupProgressDialog();
        actionBarIconColor = getResources().getColor(R.color.icon_action_bar_color);
        iconColor = getResources().getColor(R.color.icon_color);
        // In a right-to-left locale the "next" arrow points the way "back" means. The icon is
        // tinted here with the action bar colour, and setupToolbar may tint it again later.
        navigationIcon = getResources().getDrawable(isRtl() ? R.drawable.ic_arrow_next_white_24dp : R.drawable.ic_arrow_back_white_24dp);
        navigationIcon.setColorFilter(actionBarIconColor, PorterDuff.Mode.SRC_ATOP);
        glideSignature = new ObjectKey(10);
        int[] size = ScreenUtils.getScreenSize(this);
        // If the size lookup fails, the width and height keep their default of 0.
        if (size != null && size.length == 2) {
            screenWidth = size[0];
            screenHeight = size[1];
        }
    }

    public void setToolbarTitleRes(int id) {
        setToolbarTitle(getResources().getString(id));
    }

    public void setToolbarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void removeToolbarElevation() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0.0F);
        }
    }

    /**
     * Passing false does nothing; it does not undo an earlier transparent setting.
     */
    public void setTransparentStatusBar(boolean translucent) {
        if (VersionUtils.isAtLeastLollipop() && translucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Only strings starting with "#" and at least 7 characters long are parsed. So "#FF0000" gives
     * opaque red, "#F00" gives 0, and an unparsable "#GGGGGG" throws inside the try and also gives
     * 0. A result of 0 is also the value of fully transparent black.
     */
    public int parseColorOrZero(String color) {
        try {
            if (!TextUtils.isEmpty(color) && color.startsWith("#") && color.length() >= 7) {
                return Color.parseColor(color);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * setSystemUiVisibility replaces the whole flag set, so any other system UI flags on the decor
     * view are cleared by either branch. Below Marshmallow nothing changes.
     */
    public void setLightStatusBar(boolean isLight) {
        try {
            if (VersionUtils.isAtLeastMarshmallow()) {
                View decor = getWindow().getDecorView();
                if (isLight) {
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the drawable resource, then either clears or applies the tint. A Button gets it as its
     * background and an ImageView gets it as its image; any other view type is left untouched.
     */
    public void tintViewDrawable(View view, int color, int id, boolean clearFilter) {
        Drawable drawable = getResources().getDrawable(id);
        if (clearFilter) {
            drawable.clearColorFilter();
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        if (view instanceof Button) {
            view.setBackgroundDrawable(drawable);
        } else {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(drawable);
            } else if (view instanceof ImageButton) {
                ((ImageView) view).setImageDrawable(drawable);
            }
        }
    }

    /**
     * The home button shows the tinted navigationIcon when it exists, otherwise the theme's
     * default indicator.
     */
    public void enableHomeAsUp() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            if (navigationIcon != null) {
                getSupportActionBar().setHomeAsUpIndicator(navigationIcon);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only what registerConnectivityListener registered, and nulls the field so a
        // second destroy pass does not unregister twice.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }

    }

    /**
     * Runs only in a right-to-left locale, and then forces the decor view direction before calling
     * the subclass hook.
     */
    public void applyRtlLayout() {
        try {
            if (isRtl()) {
                if (getWindow().getDecorView() != null) {
                    getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }
                onRtlLayoutApplied();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empty hook that subclasses override to adjust views after the RTL direction is set.
     */
    public void onRtlLayoutApplied() {

    }

    /**
     * Returns null for id 0, for a null load, or when loading throws. Only on API 21, and only for
     * the framework VectorDrawable class, is the state refresh applied before returning.
     */
    public Drawable getVectorDrawable(int id) {
        if (id != 0) {
            try {
                Drawable d = VectorDrawableLoader.load(this, id);
                if (d != null) {
                    if (Build.VERSION.SDK_INT == 21 && "android.graphics.drawable.VectorDrawable".equals(d.getClass().getName())) {
                        fixVectorDrawableState(d);
                    }
                    return d;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Switches to a state different from the current one and then back, so the drawable sees a
     * real state change. An empty state goes to checked and back; a non-empty state goes to empty
     * and back.
     */
    public final void fixVectorDrawableState(Drawable drawable) {
        try {
            int[] currentState = drawable.getState();
            if (currentState == null || currentState.length == 0) {
                drawable.setState(CHECKED_STATE_SET);
            } else {
                drawable.setState(EMPTY_STATE_SET);
            }
            drawable.setState(currentState);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isRtl() {
        try {
            return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public void pushFragment(Fragment fragment) {
        if (fragment != null && fragmentStack != null) {
            // Locks on the list itself, the same lock popFragment uses for its removal.
            synchronized (fragmentStack) {
                fragmentStack.add(fragment);
            }
        }
    }

    /**
     * Removes the last entry even when it is not a BackHandlingFragment. True is returned only
     * when the removed fragment is one and has been told via onPopped.
     */
    public boolean popFragment() {
        if (fragmentStack != null && fragmentStack.size() > 0) {
            int length = fragmentStack.size();
            if (length > 0) {
                synchronized (fragmentStack) {
                    Fragment f = fragmentStack.remove(length - 1);
                    if (f != null && f instanceof BackHandlingFragment) {
                        ((BackHandlingFragment) f).onPopped(this);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Called from onCreate, so progressDialog exists for all later show and dismiss calls. Along
     * with setCancelable(false), the key listener returns true for the back key, which consumes it
     * so back cannot close the dialog.
     */
    public final void setupProgressDialog() {
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.item_progress_bar);
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener((di, i, event) -> isBackKey(di, i, event));
    }

    public void initFragmentStack() {
        this.fragmentStack = new ArrayList<>();
    }

    public void setupToolbar(int mainColorInt, int secondaryColorInt, boolean showNavigation) {
        // Needs a layout with my_toolbar already set as content, so call it after setContentView.
        // With no toolbar, nothing is changed.
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // -1 leaves the toolbar background unchanged.
            if (mainColorInt != -1) {
                setToolbarColor(mainColorInt);
            }
            // The overflow icon is reloaded each call and tinted with the same colour as the
            // title.
            Drawable overflowButton = DrawableResources.getDrawable(getApplicationContext(),
                    R.drawable.ic_more_vert_white_24dp);
            // a text color of -1 falls back to the action bar icon color
            if (secondaryColorInt == -1) {
                secondaryColorInt = actionBarIconColor;
            }
            toolbar.setTitleTextColor(secondaryColorInt);
            overflowButton.setColorFilter(secondaryColorInt, PorterDuff.Mode.SRC_ATOP);
            toolbar.setOverflowIcon(overflowButton);
            if (navigationIcon != null) {
                navigationIcon.setColorFilter(secondaryColorInt, PorterDuff.Mode.SRC_ATOP);
            }
            if (showNavigation) {
                enableHomeAsUp();
            }
        }
    }

    /**
     * Existing decorations are kept, so each call with a divider adds one more.
     */
    public void setupLinearRecyclerView(RecyclerView recyclerView, Drawable divider) {
        if (divider != null) {
            recyclerView.addItemDecoration(new DividerDecoration(this, 1, divider));
        }
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setupStaggeredRecyclerView(RecyclerView recyclerView, int columns, Drawable verticalDivider,
            Drawable horizontalDivider) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL));
        // Existing decorations are removed from last to first so that indices stay valid, which
        // means repeated calls do not stack dividers.
        try {
            int decorationCount = recyclerView.getItemDecorationCount();
            if (decorationCount > 0) {
                for (int index = decorationCount - 1; index >= 0; index--) {
                    recyclerView.removeItemDecorationAt(index);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (verticalDivider != null) {
            recyclerView.addItemDecoration(new DividerDecoration(this, 1, verticalDivider));
        }
        if (horizontalDivider != null) {
            recyclerView.addItemDecoration(new DividerDecoration(this, 0, horizontalDivider));
        }
    }

    /**
     * Unlike the staggered setup, this keeps existing decorations.
     */
    public void setupGridRecyclerView(RecyclerView recyclerView, int columns, Drawable verticalDivider,
            Drawable horizontalDivider) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, columns));
        if (verticalDivider != null) {
            recyclerView.addItemDecoration(new DividerDecoration(this, 1, verticalDivider));
        }
        if (horizontalDivider != null) {
            recyclerView.addItemDecoration(new DividerDecoration(this, 0, horizontalDivider));
        }
    }

    /**
     * Asks fragments in list order, oldest first, and stops at the first one whose handleBackPress
     * returns true.
     */
    public boolean fragmentsConsumeBack() {
        if (fragmentStack != null && fragmentStack.size() > 0) {
            for (Fragment f : fragmentStack) {
                if (f instanceof BackHandlingFragment) {
                    if (((BackHandlingFragment) f).handleBackPress()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Consumes only the back key; every other key gets false and is handled normally by the
     * dialog.
     */
    private static boolean isBackKey(DialogInterface di, int keyCode, KeyEvent ev) {
        return keyCode ==  KeyEvent.KEYCODE_BACK;
    }

    public MaterialDialog showConfirmDialog(int iconId, int title, int pButton, int nButton, String msg,
            ActionCallback positiveAction, ActionCallback negativeAction) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(title);
        // An iconId of -1 builds the dialog without an icon.
        if (iconId != -1) {
            builder.iconRes(iconId);
        }

        builder.content(msg);
        builder.backgroundColor(getResources().getColor(R.color.dialog_bg_color));
        builder.titleColor(getResources().getColor(R.color.dialog_color_text));
        builder.contentColor(getResources().getColor(R.color.dialog_color_text));
        builder.positiveColor(getResources().getColor(R.color.colorAccent));
        builder.negativeColor(getResources().getColor(R.color.dialog_color_secondary_text));
        builder.negativeText(nButton);
        builder.positiveText(pButton);
        builder.autoDismiss(true);
        // The builder's own button handling runs first, then the callback if one was given. A null
        // callback makes that button only dismiss the dialog, through autoDismiss.
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                if (positiveAction != null) {
                    positiveAction.onComplete();
                }
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                if (negativeAction != null) {
                    negativeAction.onComplete();
                }
            }
        });

        return builder.build();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow returns handleBack's result directly without calling super, so
        // when no fragment consumes it, nothing else happens.
        switch (item.getItemId()) {
            case android.R.id.home:
                return handleBack();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Stores each stack entry's tag in order under the key that restoreFragmentTags reads. An
        // empty or missing stack writes nothing.
        if (savedInstanceState != null && fragmentStack != null && fragmentStack.size() > 0) {
            ArrayList<String> tags = new ArrayList<>();
            for (Fragment f : fragmentStack) {
                tags.add(f.getTag());
            }
            savedInstanceState.putStringArrayList("key_fragment_tags", tags);
        }

    }

    @Override
    public void onBackPressed() {
        //try close search first
        if (searchView != null && !searchView.isIconified()) {
            closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    public void setupSearchView(Menu menu, int menuItemId, SearchCallback callback) {
        MenuItem searchItem = menu.findItem(menuItemId);
        // The menu item's action view must be a SearchView, because of the cast. The inner views
        // below are looked up by the material library ids.
        searchView = (SearchView) MenuUtils.getActionView(searchItem);

        ImageView v = searchView.findViewById(com.google.android.material.R.id.search_button);
        tintViewDrawable(v, actionBarIconColor, R.drawable.ic_search_white_24dp, false);

        v = searchView.findViewById(com.google.android.material.R.id.search_close_btn);
        tintViewDrawable(v, actionBarIconColor, R.drawable.ic_close_white_24dp, false);

        EditText searchEditText = searchView.findViewById(com.google.android.material.R.id.search_src_text);
        searchEditText.setTextColor(actionBarIconColor);
        searchEditText.setHintTextColor(actionBarIconColor);
        try {
            ImageView goButton = searchView.findViewById(com.google.android.material.R.id.search_go_btn);

            if (goButton != null)
                goButton.setColorFilter(actionBarIconColor, PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // query submitted
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Search is collapsed before the callback runs, so the callback sees the closed
                // state.
                closeSearch();
                if (callback != null) {
                    callback.onQuerySubmit(query);
                }
                return true;
            }

            // query text changed
            @Override
            public boolean onQueryTextChange(String newText) {
                if (callback != null) {
                    callback.onQueryChange(newText);
                }
                return true;
            }
        });

        //---set the listeners for expand/collapse of Action View---
        searchView.setOnSearchClickListener(v1 -> onSearchClicked(callback,v1));
        // Returning true from the close listener means this code takes over the close, so
        // SearchView's default clearing and collapsing do not run for it.
        searchView.setOnCloseListener(() ->  onSearchClosed(callback));

        //set the query hint
        searchView.setQueryHint(getString(R.string.title_search));
        searchView.setSubmitButtonEnabled(true);
    }

    /**
     * Always returns true, which tells SearchView that the close was handled here.
     */
    private static boolean onSearchClosed(SearchCallback callback) {
        if (callback != null) {
            callback.onSearchClosed();
        }
        return true;
    }

    /**
     * Expands the action view before telling the callback, so onSearchOpened runs with the field
     * already open.
     */
    private void onSearchClicked(SearchCallback callback, View v) {
        searchView.onActionViewExpanded();

        if (callback != null) {
            callback.onSearchOpened();
        }
    }

    public void closeSearch() {
        if (searchView != null) {
            // Uses the same isIconified check as onBackPressed and onKeyDown, so the steps run only in
            // the state those callers treat as open.
            if (!searchView.isIconified()) {
                // Passing false clears the text without submitting it, so onQueryTextSubmit is not
                // called again.
                searchView.setQuery("", false);
                searchView.setIconified(true);
                searchView.onActionViewCollapsed();
                NetworkUtil.hideKeyboard(this, searchView);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed in every branch here, whatever the outcome.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchView != null && !searchView.isIconified()) {
                closeSearch();
            } else {
                //Check if you can back inside fragment container first
                if (handleBack()) {
                    return true;
                }

                if (!exitToHome) {
                    showExitDialog();
                } else {
                    // Sends the user to the launcher instead of finishing, so this task stays
                    // alive in the background.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empty hook that runs just before finish when the user confirms the exit dialog.
     */
    public void onCloseApp(){

    }

    public void showExitDialog() {
        // The positive button calls onCloseApp and then finishes. A null negative action means
        // "no" only dismisses the dialog.
        showConfirmDialog(R.drawable.ic_launcher, R.string.title_confirm,
                R.string.title_yes,
                R.string.title_no, getString(R.string.info_close_app), new ActionCallback() {
                    @Override
                    public void onComplete() {
                        onCloseApp();
                        finish();
                    }
                }, null).show();
    }

    /**
     * Adds a fragment and, when replaceFragmentId is not 0, removes the fragment in that container
     * in the same transaction.
     */
    public void addFragment(String tag, int id, String className, int replaceFragmentId, Bundle args) {
        openFragment(tag, id, className, replaceFragmentId, null, args);
    }

    /**
     * Adds a fragment and removes the one tagged fragTag, if any, in the same transaction.
     */
    public void openFragmentWithTag(String tag, int id, String className, String fragTag, Bundle args) {
        openFragment(tag, id, className, 0, fragTag, args);
    }

    public void openFragment(String fragmentTag, int containerId, String fragmentName, int replaceFragmentId,
            String replaceFragmentTag, Bundle args) {

        // A non-empty tag that is already in the fragment manager makes the call a no-op, so
        // opening the same tagged screen twice adds nothing. An empty tag skips this check.
        if (!TextUtils.isEmpty(fragmentTag)) {
            Fragment existing = getSupportFragmentManager().findFragmentByTag(fragmentTag);
            if (existing != null) {
                return;
            }
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The replaced id and tag are written into args only when args is non-null, under
        // "id_fragment" and "name_fragment", so the new fragment can read what it replaced.
        if (args != null) {
            if (replaceFragmentId != 0) {
                args.putInt("id_fragment", replaceFragmentId);
            }

            if (!TextUtils.isEmpty(replaceFragmentTag)) {
                args.putString("name_fragment", replaceFragmentTag);
            }

        }
        Fragment fragment = Fragment.instantiate(this, fragmentName, args);

        // The fragment is recorded on the stack before the transaction commits, so the stack can
        // hold it before it is attached.
        pushFragment(fragment);

        transaction.add(containerId, fragment, fragmentTag);

        // Removal by id and removal by tag share one transaction with the add, so the swap is
        // committed as a single step.
        if (replaceFragmentId != 0) {
            Fragment oldFragment = getSupportFragmentManager().findFragmentById(replaceFragmentId);
            if (oldFragment != null) {
                transaction.remove(oldFragment);
            }
        }

        if (!TextUtils.isEmpty(replaceFragmentTag)) {
            Fragment f = getSupportFragmentManager().findFragmentByTag(replaceFragmentTag);
            if (f != null) {
                transaction.remove(f);
            }
        }

        transaction.commit();

    }




    public void showLoading() {
        showProgressRes(R.string.info_loading);
    }

    public void showProgressRes(int id) {
        showProgressMessage(getString(id));
    }

    /**
     * Needs tv_message in item_progress_bar. The text is updated even while the dialog is showing,
     * and show is called only when it is hidden, so repeated calls just change the message.
     */
    public void showProgressMessage(String msg) {
        if (progressDialog != null) {
            TextView label = progressDialog.findViewById(R.id.tv_message);
            label.setText(msg);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Exceptions from dismiss are caught and printed, so callers may call this when the dialog is
     * not showing.
     */
    public void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showToastRes(int id) {
        showToast(getString(id));
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A centerColor of 0 means "no middle stop". (red, 0, blue) gives the two stops {red,
     * blue}, so a transparent middle stop cannot be requested.
     */
    public GradientDrawable createGradient(int startColor, int centerColor, int endColor, GradientDrawable.Orientation orientation) {
        if (centerColor == 0) {
            return new GradientDrawable(orientation,
                    new int[]{startColor, endColor});
        }

        return new GradientDrawable(orientation,
                new int[]{startColor, centerColor, endColor});
    }

    /**
     * Runs from top-left to bottom-right. A centerColor of 0 again gives only two stops.
     */
    public GradientDrawable createDiagonalGradient(int startColor, int centerColor, int endColor) {
        return createGradient(startColor, centerColor, endColor, GradientDrawable.Orientation.TL_BR);
    }

    public void setToolbarColor(int mainColor) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(mainColor));
        }
    }

    /**
     * The -1 text colour makes setupToolbar use actionBarIconColor for the title, overflow and
     * navigation icons.
     */
    public void setupToolbarColor(int mainColor, boolean showNavigation) {
        setupToolbar(mainColor, -1, showNavigation);
    }

    public void setupToolbarColorOnly(int mainColor) {
        setupToolbar(mainColor, -1, false);
    }

    public void loadBackground(final RelativeLayout relativeLayout) {
        if(relativeLayout != null) {
            try {
                SimpleBitmapTarget target = new SimpleBitmapTarget(this, relativeLayout);

                // A saved background URL takes priority. The Glide load is started asynchronously
                // and the method returns at once, so the gradient below is not applied.
                String url = ThemePrefs.getBackground(BaseActivity.this);
                if (!TextUtils.isEmpty(url)) {

                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.default_bg_app)
                            .signature(glideSignature)
                            .priority(Priority.HIGH);

                    Glide.with(BaseActivity.this)
                            .asBitmap()
                            .apply(options)
                            .load(Uri.parse(url))
                            .into(target);
                    return;
                }

                String startColor = ThemePrefs.getStartColor(this);
                int orientationValue = ThemePrefs.getOrientation(this);
                String endColor = ThemePrefs.getEndColor(this);

                // A gradient is set if either colour exists. A missing or malformed colour becomes
                // 0, a transparent stop; for example, start "#FF0000" with an empty end fades red
                // into transparent. If both are empty, the current background stays.
                if (!TextUtils.isEmpty(startColor) || !TextUtils.isEmpty(endColor)) {
                    GradientDrawable.Orientation orientation = NetworkUtil.toGradientOrientation(orientationValue);
                    relativeLayout.setBackground(createGradient(parseColorOrZero(startColor), 0, parseColorOrZero(endColor),orientation));
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public interface ConnectivityListener {
        void onConnectivityChanged(boolean connected);
    }

    /**
     * Only the first call registers anything. Later calls return early and keep the first
     * listener, so a new listener passed later is ignored.
     */
    public void registerConnectivityListener(ConnectivityListener listener) {
        if (connectivityReceiver != null) {
            return;
        }

        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        registerReceiver(connectivityReceiver, filter);

        this.connectivityListener = listener;
    }

    public ConnectivityListener connectivityListener;

    /**
     * Inner class, so on each connectivity broadcast it reads the activity's current
     * connectivityListener and reports the connection state as checked by NetworkUtil.isConnected.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {

        public ConnectivityReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (connectivityListener != null) {
                connectivityListener.onConnectivityChanged(NetworkUtil.isConnected(BaseActivity.this));
            }
        }
    }


}
