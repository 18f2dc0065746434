/*
 * Implements the game's platform interface by forwarding calls to AndroidLauncher or returning
 * fixed answers. Work that touches views or starts activities is posted with runOnUiThread,
 * cloud-save status comes from the launcher's loading state and parsed snapshot data, and
 * notification alarms are computed as Calendar offsets from the current time.
 */
package com.solnotix.android.wizardsquest;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;

import com.badlogic.gdx.math.MathUtils;
import com.solnotix.android.wizardsquest.notifications.NotifyService;
import com.solnotix.android.wizardsquest.notifications.ScheduleClient;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.engine.player.crafting.Recipe;
import com.solnotix.wizardsquest.platform.LeaderboardsAchievementsBox;
import com.solnotix.wizardsquest.platform.PlatformSpecificControls;

import java.util.Calendar;

/**
 * Android side of the platform interface. Purchases, ads, rewarded video and rating are stubs that
 * report "unavailable"; crafting and the return reward set their notification alarms through the
 * launcher's ScheduleClient, while sign-in, leaderboards, achievements and cloud saves are handed to
 * the launcher.
 */
public class PlatformControls implements PlatformSpecificControls {

    /**
     * Target of every delegated call; the methods that start activities, build dialogs or get
     * system services also use it as the Context.
     */
    private AndroidLauncher androidLauncher;

    public PlatformControls(AndroidLauncher androidLauncher) {
        this.androidLauncher = androidLauncher;
    }

    @Override
    public void requestBuySku(String sku) {
    }

    @Override
    public void requestInterstitialAd() {
        // does nothing
    }

    /**
     * Fixed answer; no connectivity check is made.
     */
    @Override
    public boolean hasInternetConnection() {
        return true;
    }

    @Override
    public boolean allowInAppPurchases() {
        return false;
    }

    /**
     * Text returned for every sku, since purchases are off.
     */
    @Override
    public String getPriceForSku(String sku) {
        return "no price";
    }

    /**
     * Posted to the UI thread because it starts activities.
     */
    @Override
    public void requestShowFacebookFanPage() {
        androidLauncher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getPackageInfo throws when the package is missing, which sends control to
                    // the catch and the web page; a failure to start the app intent lands there as
                    // well.
                    androidLauncher.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    androidLauncher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/000000000000000" )));
                } catch (Exception e) {
                    androidLauncher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplegamepage" )));
                }
            }
        });
    }

    @Override
    public boolean hasRewardedVideo() {
        return false;
    }

    @Override
    public void requestRewardedVideo() {

    }

    @Override
    public void showRatingRequest() {

    }

    @Override
    public void showAds(boolean showBanner, boolean showInterstitial) {
        // does nothing
    }

    @Override
    public void resetReturnRewardNotification() {
        // Unlike the crafting methods, this assumes the schedule client exists. The old alarm is
        // cancelled before the new one is set.
        androidLauncher.getScheduleClient().setAlarmForReturnRewardCancelled();
        Calendar calendar = Calendar.getInstance();
        // Inclusive range, so the reminder fires 2 to 5 days from now.
        calendar.add(Calendar.DATE, MathUtils.random(2, 5));
        androidLauncher.getScheduleClient().setAlarmForReturnRewardStarted(calendar);
    }

    @Override
    public void requestBuyPremium() {
        // does nothing
    }

    @Override
    public void restoreTransactions() {

    }

    @Override
    public boolean isSignedIn() {
        return androidLauncher.isSignedIn();
    }

    @Override
    public void requestSignIn() {
        androidLauncher.startSignInIntent();
    }

    @Override
    public void requestSignOut() {
        androidLauncher.signOut();
    }

    @Override
    public void showMoreInfoDialog() {
        androidLauncher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the dialog while the activity is closing, so none is shown over a window
                // that is going away.
                if (!androidLauncher.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(androidLauncher);
                    // A null root inflates the layout without a parent, as the dialog supplies its
                    // own container.
                    builder.setView(LayoutInflater.from(androidLauncher)
                            .inflate(R.layout.more_info_dialog, null));
                    builder.show();
                }
            }
        });
    }

    @Override
    public String getPlayerDisplayName() {
        return androidLauncher.mPlayerName;
    }

    @Override
    public void showLeaderboards() {
        // Signed-out requests are dropped without prompting for sign-in.
        if (isSignedIn()) {
            androidLauncher.showLeaderboards();
        }
    }

    @Override
    public void showAchievements() {
        if (isSignedIn()) {
            androidLauncher.showAchievements();
        }
    }

    @Override
    public boolean useGooglePlayGameServices() {
        return true;
    }

    @Override
    public LeaderboardsAchievementsBox getLeaderboardsAchievementsBox() {
        return androidLauncher.mLeaderboardsAchievementsBox;
    }

    @Override
    public boolean isCloudSaveLoaded() {
        // Reports loaded as the inverse of the launcher's in-progress flag, so it reads false
        // while a cloud load or save runs.
        return !androidLauncher.isLoadingSnapshot();
    }

    @Override
    public PersistentData getCloudSave() {
        return androidLauncher.getSnapshotPersistentData();
    }

    @Override
    public void doCloudSave(boolean force) {
        // When signed out, no save is attempted and no in-progress state is set.
        if (isSignedIn()) {
            androidLauncher.saveSnapshot(force);
        }
    }

    @Override
    public void startCrafting(Recipe recipe) {
        // Example: a recipe with 60000 ms craft time sets the alarm one minute from now, tagged
        // with the recipe name.
        Calendar calendar = Calendar.getInstance();
        // The cast to int overflows for craft times longer than about 24.8 days.
        calendar.add(Calendar.MILLISECOND, (int) recipe.getCraftMillisTime());
        ScheduleClient scheduleClient = androidLauncher.getScheduleClient();
        // Without a schedule client the alarm is skipped and crafting still proceeds.
        if (scheduleClient != null) {
            scheduleClient.setAlarmForCraftingStarted(calendar, recipe.getName());
        }
    }

    @Override
    public void cancelCrafting() {
        // The alarm is cancelled only if a client exists, but any crafting notification already
        // shown is removed regardless.
        ScheduleClient scheduleClient = androidLauncher.getScheduleClient();
        if (scheduleClient != null) {
            scheduleClient.setAlarmForCraftingCancelled();
        }

        ((NotificationManager) androidLauncher.getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(NotifyService.CRAFTING_NOTIFICATION_ID);
    }
}
