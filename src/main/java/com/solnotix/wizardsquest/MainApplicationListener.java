/*
 * Drives the game's frame loop and screen switching on top of the libGDX application lifecycle.
 * create loads shared drawables and sound, builds the y-down UI camera and picks the first screen
 * from saved progress; render then ticks screens at a fixed 60 Hz and draws a world pass followed
 * by a UI pass inside one open sprite batch. The current and previous screens are static, so every
 * instance shares them, and each screen is created lazily on its first tick, render or lifecycle
 * call. Controls.setScreen starts a 0.25 s transition that fades the old screen to black and then
 * fades the new one in from black.
 */
package com.solnotix.wizardsquest;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.solnotix.google.analytics.GoogleAnalyticsClient;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.engine.player.CraftingCore;
import com.solnotix.wizardsquest.platform.PlatformSpecificControls;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.screens.MainGameScreen;
import com.solnotix.wizardsquest.screens.Screen;
import com.solnotix.wizardsquest.screens.WonGameScreen;
import com.solnotix.wizardsquest.util.RenderUtils;

public class MainApplicationListener implements ApplicationListener {

  /**
   * Fixed simulation step: render runs as many 1/60 s ticks as the accumulated frame time covers.
   */
  private static final float STEP_TIME = 1f/60f;

  /**
   * phasing is true during a screen transition; phasingTimeElapsed runs from 0 toward
   * PHASING_TIME, and the old screen is shown in the first half and the new one in the second.
   */
  private boolean phasing = false;
  private static final float PHASING_TIME = 0.25f;
  private float phasingTimeElapsed = 0f;
  private float accum = 0f;

  /**
   * Static, so a later create call finds the screen still set and rebuilds it instead of choosing
   * a new one.
   */
  private static Screen lastScreen;

  private static Screen currentScreen;

  private OrthographicCamera uiCamera;
  private Rectangle glViewport;

  public static String SKU_CURRENCY_20000 = "premium_currency_20000";
  public static String SKU_CURRENCY_50000 = "premium_currency_50000";
  public static String SKU_CURRENCY_100000 = "premium_currency_100000";
  public static String SKU_CURRENCY_250000 = "premium_currency_250000";
  public static String SKU_CURRENCY_1000000 = "premium_currency_1000000";

  private boolean showInterstitial = false;

  /**
   * Registers both platform clients with their static handlers before create runs, so later code
   * reaches them through getClient.
   */
  public MainApplicationListener(PlatformSpecificControls controls, GoogleAnalyticsClient googleAnalyticsClient) {
    PlatformSpecificControlsHandler.setClient(controls);
    GoogleAnalyticsHandler.setClient(googleAnalyticsClient);
  }

  @Override
  public void create() {
    Gdx.input.setCatchBackKey(true);
    Gdx.input.setCatchMenuKey(true);

    DrawableData.loadData();
    SoundData.loadData();

    glViewport = new Rectangle(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

    uiCamera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

    uiCamera.setToOrtho(true, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    uiCamera.position.set(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 0);

    Controls controls = new Controls();

    // On a first start, the finished-game screen is chosen if the saved level is the FINISH
    // marker; otherwise the main game screen is chosen.
    if (currentScreen == null) {
      if(PersistentData.get().currentLevel.equals("FINISH")){
        controls.setScreen(new WonGameScreen(controls));
      }
      else{
        controls.setScreen(new MainGameScreen(controls));
      }

      // setScreen reset the timer to 0, but there is no previous screen to fade out, so jumping to
      // the midpoint begins the fade in from black at once.
      phasingTimeElapsed = PHASING_TIME / 2f;
    } else {
      // A screen already exists, so its resources are rebuilt and it is given this instance's
      // Controls instead of switching screens.
      currentScreen.dispose();
      currentScreen.create();
      Gdx.input.setInputProcessor(currentScreen.getInputMultiplexer());
      currentScreen.updateMainControls(controls);
    }
  }

  @Override
  public void render() {

    accum += Gdx.graphics.getDeltaTime();

    // Caps the backlog at 0.5 s, so a long stall runs at most 30 ticks in one frame.
    if (accum > 0.5f) {
      accum = 0.5f;
    }

    boolean showLastScreen;

    if (phasing) {
      // The transition ends on the frame that would reach 0.25 s, and the timer is not advanced on
      // that frame.
      if (phasingTimeElapsed + Gdx.graphics.getDeltaTime() >= PHASING_TIME) {
        phasing = false;
      } else {
        phasingTimeElapsed += Gdx.graphics.getDeltaTime();
      }
    }

    boolean shouldUpdateLastScreen = false;

    // During the first half of a transition only the old screen ticks; the new one is left
    // untouched.
    if (phasing && lastScreen != null) {
      if (phasingTimeElapsed < (PHASING_TIME / 2f)) {
        shouldUpdateLastScreen = true;
      }
    }

    while (accum >= STEP_TIME) {
      if (shouldUpdateLastScreen) {
        screenCreatedCheck(lastScreen);
        lastScreen.tick();
      } else {

        // Once past the midpoint, the first tick disposes and drops the old screen before the new
        // screen is created and ticked.
        if (lastScreen != null) {
          if (lastScreen.created) {
            lastScreen.created = false;
            lastScreen.dispose();
          }
          lastScreen = null;
        }

        screenCreatedCheck(currentScreen);
        // The interstitial flagged by Controls.showInterstitialAd is requested here on the render
        // thread, once per flag.
        if (showInterstitial) {
          showInterstitial = false;
          PlatformSpecificControlsHandler.getClient().requestInterstitialAd();
        }
        currentScreen.tick();

      }

      accum -= STEP_TIME;
    }

    if (phasing && lastScreen != null && phasingTimeElapsed < (PHASING_TIME / 2f)) {
      showLastScreen = true;
    } else {
      showLastScreen = false;
    }

    // The clear color chosen below is set after this clear, so it applies to the next frame's
    // clear: grey for any screen other than MainGameScreen, black for MainGameScreen.
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

    if (!showLastScreen) {
      if (!(currentScreen instanceof MainGameScreen)) {
        Gdx.gl.glClearColor(0.647f, 0.647f, 0.647f, 1f);
      } else {
        Gdx.gl.glClearColor(0, 0, 0, 1);
      }
    } else {
      if (lastScreen != null && !(lastScreen instanceof MainGameScreen)) {
        Gdx.gl.glClearColor(0.647f, 0.647f, 0.647f, 1f);
      } else {
        Gdx.gl.glClearColor(0, 0, 0, 1);
      }
    }

    Gdx.gl.glViewport((int)glViewport.x, (int)glViewport.y, (int)glViewport.width, (int)glViewport.height);

    if (!showLastScreen) {
      screenCreatedCheck(currentScreen);
      currentScreen.render();
    } else {
      lastScreen.render();
    }

    uiCamera.update();

    DrawableData.spriteBatch.setProjectionMatrix(uiCamera.combined);
    DrawableData.shapeRenderer.setProjectionMatrix(uiCamera.combined);
    // The chosen screen's renderUI runs between begin and end, with the UI camera's projection
    // already set on both renderers.
    DrawableData.spriteBatch.begin();

    if (!showLastScreen) {
      currentScreen.renderUI();
    } else {
      lastScreen.renderUI();
    }

    // Leaves the shared font as normal at scale 3 when the frame ends.
    DrawableData.setFontNormal();
    DrawableData.getCurrentFont().getData().setScale(3f);

    // The fade overlay is a full-screen black region whose alpha is p * 8 in the first half and 1
    // - p * 8 in the second, with p measured from the start of each half. With a half of 0.125 s,
    // at 0.0625 s alpha is 0.5 and rising; at 0.1875 s p = 0.0625 and alpha is 0.5 and falling; at
    // the midpoint the screen is fully black.
    if (phasing) {
      boolean phase = false;
      if (phasingTimeElapsed < (PHASING_TIME / 2f)) {
        phase = true;
      }

      float p = phasingTimeElapsed;
      if (!phase) {
        p -= PHASING_TIME / 2f;
      }

      if (phase) {
        DrawableData.spriteBatch.setColor(1f, 1f, 1f, (p) * 8f);
      } else {
        DrawableData.spriteBatch.setColor(1f, 1f, 1f, 1f - (p) * 8f);
      }

      RenderUtils.blit(DrawableData.findTextureRegion("solid-black"), 0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 0, false);

      // Resets the batch tint so later draws are not darkened.
      DrawableData.spriteBatch.setColor(1f, 1f, 1f, 1f);

    }

    DrawableData.spriteBatch.end();
  }

  @Override
  public void pause() {
    // Makes sure the screen exists before forwarding, because screens are created lazily.
    screenCreatedCheck(currentScreen);
    currentScreen.pause();
  }

  @Override
  public void resume() {

    screenCreatedCheck(currentScreen);
    currentScreen.resume();
  }

  @Override
  public void dispose() {
    // Only the current screen is disposed here, and only if it was created.
    if (currentScreen.created) {
      currentScreen.dispose();
      currentScreen.created = false;
    }

    DrawableData.dispose();
    SoundData.dispose();

    PlatformSpecificControlsHandler.disposeClient();
    GoogleAnalyticsHandler.disposeClient();
  }

  @Override
  public void resize(int width, int height) {

    // Rebuilds the UI camera for the new size; the GL viewport is read from Gdx.graphics rather
    // than from the arguments.
    uiCamera = new OrthographicCamera();
    uiCamera.setToOrtho(true, width, height);
    uiCamera.position.set(width / 2, height / 2, 0);

    glViewport = new Rectangle(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

    screenCreatedCheck(currentScreen);
    currentScreen.resize(width, height);
  }

  /**
   * Creates a screen the first time it is needed and hands it input; created is set before create
   * runs.
   */
  private void screenCreatedCheck(Screen screen) {
    if (!screen.created) {
      screen.created = true;
      screen.create();
      Gdx.input.setInputProcessor(screen.getInputMultiplexer());
    }
  }

  /**
   * Handed to screens so they can switch screens, reach the UI camera, control music and ask for
   * an interstitial.
   */
  public class Controls {
    public void setScreen(Screen screen) {
      // Input stays detached until screenCreatedCheck creates the new screen and installs its
      // multiplexer.
      Gdx.input.setInputProcessor(null);

      // A screen still held in lastScreen from an unfinished transition is disposed first, because
      // it is about to be overwritten.
      if (lastScreen != null && lastScreen.created) {
        lastScreen.created = false;
        lastScreen.dispose();
      }

      lastScreen = currentScreen;

      currentScreen = screen;

      phasing = true;
      phasingTimeElapsed = 0f;

      // Hide keyboard before switching.
      Gdx.input.setOnscreenKeyboardVisible(false);
    }

    public OrthographicCamera getUICamera() {
      return uiCamera;
    }

    /**
     * Starts the menu music when sound is on, and otherwise makes sure it is stopped.
     */
    public void playMenuMusic() {

      if (SoundData.SOUND_IS_ON) {
        SoundData.playMenuMusic();
      } else {
        SoundData.stopMenuMusic();
      }

    }

    public void playGameMusic() {
      if (SoundData.SOUND_IS_ON) {
        SoundData.playEngineMusic();
      } else {
        SoundData.stopEngineMusic();
      }
    }

    public void stopMusic() {

      SoundData.stopEngineMusic();
      SoundData.stopMenuMusic();
    }

    public void showInterstitialAd(){
      showInterstitial = true;
    }
  }

  /**
   * The work runs on the render thread at the next frame. The premium flag is set and the
   * analytics event sent only the first time, but the data is saved on every call.
   */
  public void setPremium(final boolean makeAnalyticsEvent) {
    Gdx.app.postRunnable(new Runnable() {

      @Override
      public void run() {
        PersistentData data = PersistentData.get();

        if (!PersistentData.hasPremium()) {

          data.setPremium(true);

          if (makeAnalyticsEvent) {
            GoogleAnalyticsHandler.getClient().trackEvent("In-App", "Premium Version", "Bought", 1);
          }
        }

        PersistentData.save();
      }
    });
  }

  public boolean hasPremium() {
    return PersistentData.hasPremium();
  }

  /**
   * Runs on the render thread; adds to the bought-currency total and saves.
   */
  public void addCoinsBought(final int coins) {
    Gdx.app.postRunnable(new Runnable() {

      @Override
      public void run() {
        GoogleAnalyticsHandler.getClient().trackEvent("In-App", "Buy Finished", Integer.toString(coins), coins);
        PersistentData.get().premiumCurrencyBought += coins;
        PersistentData.save();
      }
    });
  }

  /**
   * Counts a watched rewarded video in a static counter on the render thread; unlike the purchase
   * handlers, it does not save.
   */
  public void rewardedVideoWatched(){
    Gdx.app.postRunnable(new Runnable(){

      @Override
      public void run() {
        GoogleAnalyticsHandler.getClient().trackEvent("Rewarded Video", "Watched", "Watched", 0);
        CraftingCore.rewardedVideosWatched++;
      }
      
    });
  }
}
