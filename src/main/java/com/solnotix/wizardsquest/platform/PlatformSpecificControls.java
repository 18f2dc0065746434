/*
 * Declares the platform services the game calls: info and rating dialogs, ads, purchases by SKU,
 * sign-in, leaderboards and achievements, crafting notices, cloud saves and connectivity. The
 * active implementation is reached through PlatformSpecificControlsHandler.getClient.
 */
package com.solnotix.wizardsquest.platform;

import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.engine.player.crafting.Recipe;

public interface PlatformSpecificControls {
	public void showMoreInfoDialog();
	public void showRatingRequest();
	
	public void requestInterstitialAd();
	public void requestRewardedVideo();
	public boolean hasRewardedVideo();
	
	public boolean allowInAppPurchases();
	/**
	 * Returns a display string for a SKU; the desktop implementation returns "--" for SKUs it does
	 * not know.
	 */
	public String getPriceForSku(String sku);
	public void requestBuyPremium();
	public void requestBuySku(String sku);
	public void restoreTransactions();
	public void showAds(boolean banner, boolean enableWhenPremium);
	public void requestShowFacebookFanPage();
	public String getPlayerDisplayName();
	public void startCrafting(Recipe recipe);
	public void cancelCrafting();
	
	public boolean isSignedIn();
	public void requestSignIn();
	public void requestSignOut();
	
	public void showLeaderboards();
	public void showAchievements();
	/**
	 * The returned box collects achievement and leaderboard updates, which are pushed when its
	 * submit method runs.
	 */
	public LeaderboardsAchievementsBox getLeaderboardsAchievementsBox();
	
	public PersistentData getCloudSave();
	/**
	 * Callers can check this before relying on the data from getCloudSave.
	 */
	public boolean isCloudSaveLoaded();
	public void doCloudSave(boolean verbose);
	
	public boolean hasInternetConnection();
	public void resetReturnRewardNotification();
	
	public boolean useGooglePlayGameServices();
}
