/*
 * Abstract base for the app's screens that ties together view binding, data loading, ad consent,
 * banner and interstitial ads, favourites, sharing, rating prompts and the sleep timer. onCreate
 * sets up the window and inflates the subclass layout, which also binds views. It then starts an
 * interstitial load and calls initData, which either loads data on a background thread or goes
 * straight to reloadContent. reloadContent requests consent, and only a granted consent leads to
 * setupAdViews and the banner load. All playback commands go to YPYStreamService as intents whose
 * action is the package name plus a suffix, sometimes shown behind an interstitial first.
 */
package appone.emisoras.de.radio.de.puertorico.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import appone.emisoras.de.radio.de.puertorico.R;
import appone.emisoras.de.radio.de.puertorico.XRadioApplication;
import appone.emisoras.de.radio.de.puertorico.fragment.XRadioListFragment;
import appone.emisoras.de.radio.de.puertorico.model.RadioModel;
import appone.emisoras.de.radio.de.puertorico.stream.service.YPYStreamService;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.triggertrap.seekarc.SeekArc;

import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.BaseActivity;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.InterstitialAdManager;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.ConsentManager;
import lib.media.radio.player.core.base.support.DataManager;
import lib.media.radio.player.core.base.support.StreamState;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.ThemePrefs;
import lib.media.radio.player.core.base.support.ShareUtils;
import w.jrqn8.udss.x3p.k99a.l3q.ybdbq.MediaItem;
import lib.media.radio.player.core.base.support.RateDialog;
import lib.media.radio.player.core.base.support.TaskExecutor;
import lib.media.radio.player.core.base.support.LaunchTracker;

public abstract class XRadioFragmentActivity extends BaseActivity {

    /**
     * Bound by ButterKnife inside setContentView, so it stays null until the subclass layout has
     * been set.
     */
    @BindView(R.id.layout_bg)
    public RelativeLayout mLayoutBg;

    public DataManager dataManager;
    public RelativeLayout adsLayout;
    public FrameLayout adContainer;
    public AdView adView;
    /**
     * Set in onPause and cleared in onResume, so onResumeFromPause runs only when returning from a
     * pause and not on the first resume.
     */
    public boolean paused;
    public Unbinder unbinder;
    public Bundle savedState;

    public abstract int getLayoutResId();

    /**
     * Called before super.onCreate, so overrides run ahead of the base activity's own setup.
     */
    public void setupWindow() {
        setTransparentStatusBar(true);
    }

    public void onResumeFromPause() {
    }

    public void onConsentGranted() {
    }

    public void onConsentDenied() {
    }

    public void openUrl(String url, String title) {
        ShareUtils.openUrl(this, url);
    }

    public void setupBackground() {
        loadBackground(mLayoutBg);
    }

    /**
     * Consent callback from reloadContent. Only when consent is granted are the ad views looked up
     * and the banner loaded, and then the subclass hook runs.
     */
    private void onConsentResult(boolean consentGranted) {
        if (consentGranted) {
            setupAdViews();
            onConsentGranted();
        } else
            onConsentDenied();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setupWindow();
        super.onCreate(savedInstanceState);
        // The overridden setContentView also binds views, so mLayoutBg is ready for
        // setupBackground later in this flow.
        setContentView(getLayoutResId());
        InterstitialAdManager.getInstance().loadAd(this);
        dataManager = DataManager.getInstance(getApplicationContext());
        savedState = savedInstanceState;
        LaunchTracker.init(new LaunchTracker.Config(7, 25));
        initFragmentStack();
        restoreFragmentTags(savedInstanceState);
        // initData either finishes right away or finishes later on the UI thread, and both paths
        // end in reloadContent.
        initData();

        FirebaseApp.getApps(this);
        // Log a content selection event.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, getResources().getString(R.string.analytics_item_id_1));
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, getResources().getString(R.string.analytics_item_name_1));
        // getAnalytics returns the instance set in XRadioApplication.onCreate, which runs before
        // any activity is created.
        XRadioApplication.getAnalytics().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        XRadioApplication.getAnalytics().setAnalyticsCollectionEnabled(true);
        // The session timeout is given in milliseconds, so 1000000 is about 16.7 minutes.
        XRadioApplication.getAnalytics().setSessionTimeoutDuration(1000000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //      Unbinder the Bind UI when the activity is destroy.
        if (unbinder != null)
            unbinder.unbind();
        ConsentManager.getInstance().reset();
        Process.killProcess(Process.myPid());
        System.exit(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            onResumeFromPause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LaunchTracker.onStart(this);
        LaunchTracker.showIfNeeded(this);
        RateDialog.with(this).setLaunchCount(6).setRemindDays(12).setDebug(false).monitor();
        RateDialog.showIfNeeded(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding again after every setContentView keeps the unbinder pointing at the latest
        // binding, which onDestroy releases.
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, and hours wrap at 24, so whole days are
     * dropped. For example, 3725000 gives 1 h, 2 min and 5 s and returns "01:02:05", while 125000
     * returns "02:05".
     */
    public String formatDuration(long duration) {
        try {
            long seconds = (duration / 1000) % 60;
            long minute = (duration / 60000) % 60;
            long hour = (duration / 3600000) % 24;
            if (hour > 0) {
                return String.format("%02d:%02d:%02d", hour, minute, seconds);
            } else
                return String.format("%02d:%02d", minute, seconds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only the positive button records that the user rated and opens the store page. Other buttons
     * change nothing, so the prompt may appear again.
     */
    private void onRateDialogResult(int whichButton) {
        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            ThemePrefs.setRateApp(this, true);
            String url = String.format("https://play.google.com/store/apps/details?id=%1$s", getPackageName());
            ShareUtils.openUrl(this, url);
        }
    }

    /**
     * Converts the display width from pixels to dp, because the adaptive banner call takes a dp
     * width. For example, 1080 px at density 2.75 gives 392.7, which is truncated to 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Runs on the UI thread after a background load. It hides the progress shown by initData and
     * then does the same work as the cached-data path.
     */
    private void refreshContent() {
        dismissProgress();
        reloadContent();
        applyRtlLayout();
    }

    /**
     * Runs on a TaskExecutor background thread, and the UI refresh is posted only after loadData
     * returns.
     */
    private void fetchThenRefresh() {
        dataManager.loadData(this);
        runOnUiThread(this::refreshContent);
    }

    public void initData() {
        // Null data means nothing is loaded yet, so a spinner is shown and loading moves off the
        // UI thread. Otherwise the content is rebuilt at once without a spinner.
        if (dataManager.getData() == null) {
            showLoading();
            TaskExecutor.getInstance().background().execute(this::fetchThenRefresh);
        } else {
            reloadContent();
            applyRtlLayout();
        }
    }

    /**
     * Runs on a background thread from toggleFavorite. A removal updates the item and notifies
     * lists only if DataManager reports success. An addition stores a clone marked as favourite,
     * so the displayed item and the stored copy are separate objects, and nothing happens if
     * cloning returns null.
     */
    private void updateFavorite(boolean favorite, int categoryId, MediaItem item) {
        if (!favorite) {
            if (dataManager.removeFavorite(categoryId, item)) {
                item.setFavorite(false);
                notifyFavoriteChanged(categoryId, item.getId(), false);
            }
        } else {
            MediaItem favoriteItem = item.cloneObject();
            if (favoriteItem != null) {
                favoriteItem.setFavorite(true);
                dataManager.addFavorite(categoryId, favoriteItem);
                item.setFavorite(true);
                notifyFavoriteChanged(categoryId, item.getId(), true);
            }
        }
    }

    /**
     * Pushes the change to every XRadioListFragment in the stack; categoryId is not used in this
     * fan-out.
     */
    public void notifyFavoriteChanged(int categoryId, long itemId, boolean favorite) {
        if (fragmentStack != null && fragmentStack.size() > 0) {
            for (Fragment fragment : fragmentStack) {
                if (fragment instanceof XRadioListFragment)
                    ((XRadioListFragment) fragment).onFavoriteChanged(itemId, favorite);
            }
        }
    }

    /**
     * A null item is ignored. The exception guard covers only scheduling the task, not errors
     * thrown inside updateFavorite.
     */
    public void toggleFavorite(MediaItem item, int categoryId, boolean favorite) {
        if (item != null) {
            try {
                TaskExecutor.getInstance().background().execute(() -> {
                    updateFavorite(favorite, categoryId, item);
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void reloadContent() {
        setupBackground();
        setLightStatusBar(false);
        // Consent is requested on every reload. loadBannerAd clears the container first, so a
        // repeated grant replaces the banner rather than adding a second one.
        requestConsent(this::onConsentResult);
    }

    public void sendServiceAction(String action) {
        try {
            // Math.random() is below 1, so num lies between 1 and 50. Values 41 to 50 take the
            // interstitial path, which is about one call in five, and only when both application
            // flags are false. For example, 0.85 gives 43.5, truncated to 43, so the ad is shown
            // and the action is sent from its callback. Otherwise the action goes straight to the
            // service.
            int num = (int) (Math.random() * 50.0 + 1.0);
            // randomly show an interstitial before sending the action
            if (num > 40 && !XRadioApplication.adsEnabled && !XRadioApplication.isFlagged) {
                InterstitialAdManager.getInstance().showAd(() -> sendDelayedAction(action));
            } else {
                // send action directly
                startStreamAction(action);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null models are ignored; the model supplies the text and shareContent appends the store
     * line.
     */
    public void shareModel(RadioModel model) {
        if (model != null) {
            String content = model.getShareStr();
            shareContent(content);
        }
    }

    /**
     * Storing 0 turns the sleep timer off, and showSleepDialog shows the off label for 0.
     */
    public void cancelSleepTimer() {
        try {
            ThemePrefs.setTimeSleep(XRadioFragmentActivity.this, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The arc works in steps of 5 minutes. Its maximum of 24 steps allows up to 120 minutes; the
     * stored minutes are divided by 5 to set the start position, and each change stores progress
     * times 5. For example, a stored 37 minutes shows step 7, and moving the arc to step 7 stores
     * 35. Every change is saved at once and, while a stream is active, sent to the service, so the
     * Done button needs no action.
     */
    public void showSleepDialog() {
        try {
            View view = LayoutInflater.from(XRadioFragmentActivity.this).inflate(R.layout.dialog_sleep_time, null);
            final TextView tvInfo = view.findViewById(R.id.tv_info);
            if (ThemePrefs.getTimeSleep(XRadioFragmentActivity.this) > 0) {
                tvInfo.setText(String.format(getString(R.string.format_minutes), String.valueOf(ThemePrefs.getTimeSleep(XRadioFragmentActivity.this))));
            } else {
                tvInfo.setText(R.string.title_off);
            }
            final SeekArc seekBar = view.findViewById(R.id.seek_sleep);
            seekBar.setProgressColor(getResources().getColor(R.color.colorAccent));
            seekBar.setArcColor(getResources().getColor(R.color.dialog_color_secondary_text));
            seekBar.setMax(24);
            seekBar.setProgressWidth(XRadioFragmentActivity.this.getResources().getDimensionPixelOffset(R.dimen.tiny_margin));
            seekBar.setProgress(ThemePrefs.getTimeSleep(XRadioFragmentActivity.this) / 5);
            seekBar.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {

                public void onStartTrackingTouch(SeekArc seekArc) {

                }

                public void onStopTrackingTouch(SeekArc seekArc) {

                }

                public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                    try {
                        ThemePrefs.setTimeSleep(XRadioFragmentActivity.this, progress * 5);
                        if (progress == 0) {
                            tvInfo.setText(R.string.title_off);
                        } else {
                            tvInfo.setText(String.format(getString(R.string.format_minutes), String.valueOf(ThemePrefs.getTimeSleep(XRadioFragmentActivity.this))));
                        }
                        if (StreamState.getInstance().isActive())
                            startStreamAction(".action.ACTION_UPDATE_SLEEP_MODE");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            MaterialDialog.Builder builder = createDialogBuilder(R.string.title_sleep_mode, R.string.title_done, 0);
            builder.customView(view, false);
            builder.onPositive((dialog1, which) -> onSleepDialogPositive(dialog1, which));
            MaterialDialog dialog = builder.build();
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Left empty because the sleep time is already saved as the arc moves.
     */
    public static void onSleepDialogPositive(MaterialDialog dialog, DialogAction which) {

    }

    /**
     * Null or empty content shares nothing. Otherwise a line with the app name and its store link
     * is appended before sharing.
     */
    public void shareContent(String content) {

        if (!TextUtils.isEmpty(content)) {
            content += "\n";
            content += String.format(getString(R.string.info_content_share), getString(R.string.app_name), String.format("https://play.google.com/store/apps/details?id=%1$s", getPackageName()));
            ShareUtils.shareText(this, content);
        }
    }

    /**
     * Must run after setupAdViews has found adContainer. Each call creates a new AdView and clears
     * the container, so only one banner is attached. The listener shows the container when a load
     * succeeds and hides it when a load fails.
     */
    public void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Size the banner to the screen width.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        AdRequest adRequest = XRadioApplication.buildAdRequest();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // You can log this error.
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Posting to the container delays loadBannerAd to a later turn of the UI thread's message
     * queue, after the consent callback has returned.
     */
    public void setupAdViews() {
        adsLayout = findViewById(R.id.layout_ads);
        adContainer = findViewById(R.id.ad_view_container);
        try {
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the interstitial finishes; it sends the action that was held back while the ad
     * was showing.
     */
    private void sendDelayedAction(String action) {
        startStreamAction(action);
    }

    /**
     * Builds an explicit intent for YPYStreamService whose action is the package name followed by
     * the given suffix, for example the package name plus ".action.ACTION_UPDATE_SLEEP_MODE". A
     * failure to start the service is only printed.
     */
    public void startStreamAction(String action) {
        try {
            Intent serviceIntent = new Intent(this, YPYStreamService.class);
            serviceIntent.setAction(getPackageName() + action);
            startService(serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCloseApp() {
        super.onCloseApp();
        // DataManager is released after the base activity's own close handling.
        dataManager.release();
    }

    /**
     * Skipped once the user has accepted a rating prompt through onRateDialogResult. It uses
     * different settings from onStart: no initial delay, 15 launches and 1-day reminders, with a
     * later button and no never button. The button choice is routed to onRateDialogResult.
     */
    public void showRatingDialog() {
        if (!ThemePrefs.isRateApp(this)) {
            RateDialog.with(this)
                    .setDaysDelay(0)
                    .setLaunchCount(15)
                    .setRemindDays(1)
                    .setShowLater(true)
                    .setDebug(false)
                    .setShowNever(false)
                    .setListener(this::onRateDialogResult)
                    .monitor();
            RateDialog.showIfNeeded(this);

        }
    }
}
