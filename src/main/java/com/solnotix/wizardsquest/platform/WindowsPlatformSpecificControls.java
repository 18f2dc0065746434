/*
 * Implements the platform controls for desktop mostly by printing console messages and returning
 * fixed answers. Purchases and rewarded videos are routed straight to the MainApplicationListener
 * given to setMainApplicationListener. That listener must be set before requestRewardedVideo,
 * requestBuyPremium or requestBuySku is called, because those calls dereference main. Sign-in is
 * only a local flag. The embedded box folds queued achievements, progress and scores into
 * in-memory maps each time it is submitted.
 */
package com.solnotix.wizardsquest.platform;

import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.engine.player.crafting.Recipe;

import java.util.HashMap;
import java.util.Map;

public class WindowsPlatformSpecificControls implements PlatformSpecificControls {

	private boolean signedIn = false;
	private MainApplicationListener main;
	
	/**
	 * completedAchievements, submittedAchievements, progress and leaderboardsData are not declared
	 * here, so they come from LeaderboardsAchievementsBox. submit drains each of them once per
	 * call.
	 */
	private LeaderboardsAchievementsBox leaderboardsAchievementsBox = new LeaderboardsAchievementsBox(){

		// Holds the running total of progress for each achievement across all submits.
		private HashMap<Achievement, Integer> incrementalAchievements = new HashMap<Achievement, Integer>();
		// Holds the highest score seen for each leaderboard.
		private HashMap<Leaderboard, Long> leaderboards = new HashMap<Leaderboard, Long>();
		
		private final static int PRINT_EACH = 10;
		// Counts down once per submit and prints the totals when it reaches 0, which happens on
		// every 10th submit.
		private int periodicalRefresh = PRINT_EACH;
		
		@Override
		public void submit() {
			// completeAchievement
			for (Achievement a : completedAchievements) {
				System.out.println("Achievement completed: " + a);
				submittedAchievements.add(a);
			}
			// Clearing after the loop means each completion is printed and moved to
			// submittedAchievements only once.
			completedAchievements.clear();
			
			// incrementAchievement
			for (Map.Entry<Achievement, Integer> pair : progress.entrySet()) {
				if (incrementalAchievements.containsKey(pair.getKey())) {
					// Adds the new progress to the stored total. For example, a stored 3 plus a
					// queued 2 becomes 5.
					incrementalAchievements.put(pair.getKey(), incrementalAchievements.get(pair.getKey()) + pair.getValue());
				} else {
					incrementalAchievements.put(pair.getKey(), pair.getValue());
				}
			}
			progress.clear();
			periodicalRefresh--;
			if(periodicalRefresh <= 0){
				for (Map.Entry<Achievement, Integer> pair : incrementalAchievements.entrySet()) {
					System.out.println("PeriodicalAchievement: " + pair.getKey() + " - " + pair.getValue());
				}
				periodicalRefresh = PRINT_EACH;
			}
			
			// submitLeaderboard
			for (Map.Entry<Leaderboard, Long> pair : leaderboardsData.entrySet()) {
				if (leaderboards.containsKey(pair.getKey())) {
					long oldValue = leaderboards.get(pair.getKey());
					// Only a strictly higher score replaces the stored one. For example, a stored
					// 500 with a new 400 keeps 500, and an equal score is not printed.
					if(oldValue < pair.getValue()){
						leaderboards.put(pair.getKey(), pair.getValue());
						System.out.println("Leaderboard updated: " + pair.getKey() + " - " + pair.getValue());
					}
				} else {
					leaderboards.put(pair.getKey(), pair.getValue());
					System.out.println("Leaderboard updated: " + pair.getKey() + " - " + pair.getValue());
				}
			}
			leaderboardsData.clear();
		}
	};
	
	public void setMainApplicationListener(MainApplicationListener main){
		this.main = main;
	}
	
	@Override
	public void showMoreInfoDialog() {
		System.out.println("show more settings info dialog");
	}

	@Override
	public void showRatingRequest() {
		System.out.println("would you rate the game?");
	}
	
	@Override
	public void requestShowFacebookFanPage() {
		System.out.println("requesting facebook fan page");
	}
	
	@Override
	public void requestInterstitialAd() {
		System.out.println("requesting interstitial ad");
	}
	
	@Override
	public void requestRewardedVideo() {
		System.out.println("requesting rewarded video");
		// Grants the reward at once, with no video involved.
		main.rewardedVideoWatched();
	}

	@Override
	public boolean hasRewardedVideo() {
		return false;
	}
	
	boolean premium = false;
	@Override
	public void requestBuyPremium(){
		premium = true;
		main.setPremium(true);
	}

	@Override
	public boolean allowInAppPurchases() {
		return true;
	}

	@Override
	public String getPriceForSku(String sku) {
		// The prices are fixed strings. A null sku throws NullPointerException from equals, and
		// any other unknown SKU falls through to "--".
		if(sku.equals(MainApplicationListener.SKU_CURRENCY_20000)){
			return "1.79";
		}else if(sku.equals(MainApplicationListener.SKU_CURRENCY_50000)){
			return "3.59";
		}else if(sku.equals(MainApplicationListener.SKU_CURRENCY_100000)){
			return "5.49";
		}else if(sku.equals(MainApplicationListener.SKU_CURRENCY_250000)){
			return "8.99";
		}else if(sku.equals(MainApplicationListener.SKU_CURRENCY_1000000)){
			return "26.99";
		}
		return "--";
	}
	
	@Override
	public void requestBuySku(String sku){
		// Credits the coin amount matching each SKU. An unknown SKU does nothing, and a null sku
		// throws from equals.
		if(sku.equals(MainApplicationListener.SKU_CURRENCY_20000)){
			main.addCoinsBought(20000);
		}else if(sku.equals(MainApplicationListener.SKU_CURRENCY_50000)){
			main.addCoinsBought(50000);
		}else if(sku.equals(MainApplicationListener.SKU_CURRENCY_100000)){
			main.addCoinsBought(100000);
		}else if(sku.equals(MainApplicationListener.SKU_CURRENCY_250000)){
			main.addCoinsBought(250000);
		}else if(sku.equals(MainApplicationListener.SKU_CURRENCY_1000000)){
			main.addCoinsBought(1000000);
		}
	}

	@Override
	public void restoreTransactions() {}

	@Override
	public void showAds(boolean banner, boolean enableWhenPremium) {}	// not implemented

	@Override
	public String getPlayerDisplayName() {
		return "WindowsPlayer";
	}

	@Override
	public void startCrafting(Recipe recipe) {
		System.out.println("Start crafting: "+recipe.getName());
	}

	@Override
	public void cancelCrafting() {
		System.out.println("Cancel crafting.");
	}

	@Override
	public boolean isSignedIn() {
		return signedIn;
	}

	@Override
	public void requestSignIn() {
		signedIn = true;
	}

	@Override
	public void requestSignOut() {
		signedIn = false;
	}

	@Override
	public void showLeaderboards() {
		// Sign-in state only changes which message is printed; nothing is shown either way.
		if(signedIn)System.out.println("You can't see leaderboards on PC.");
		else System.out.println("You have to sign in to see leaderboards.");
	}

	@Override
	public void showAchievements() {
		if(signedIn)System.out.println("You can't see achievements on PC.");
		else System.out.println("You have to sign in to see achievements.");
	}

	@Override
	public LeaderboardsAchievementsBox getLeaderboardsAchievementsBox() {
		return leaderboardsAchievementsBox;
	}

	@Override
	public PersistentData getCloudSave() {
		// Returns the local persistent data, and isCloudSaveLoaded reports true, so a "cloud" load
		// resolves immediately to local state.
		return PersistentData.get();
	}

	@Override
	public boolean isCloudSaveLoaded() {
		return true;
	}

	@Override
	public void doCloudSave(boolean verbose) {}

	@Override
	public boolean hasInternetConnection() {
		return false;
	}

	@Override
	public void resetReturnRewardNotification() {}

	@Override
	public boolean useGooglePlayGameServices() {
		return true;
	}
}
