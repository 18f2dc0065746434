/*
 * Runs the local player's side of a game session: it restores the hero and its stats from saved
 * data, builds the game mode and every UI window, and turns keyboard, touch, scroll and pinch
 * input into hero movement, targeting, spell casts and camera zoom. The engine calls tick only
 * while the game runs and tickUI in both game and UI states, then renderUI to draw. tick moves
 * loot toward the hero, eases the camera focus toward the hero and detects death. tickUI drives
 * the game mode, crafting, windows and tutorials, counts play time and saves progress at fixed
 * tick intervals. The show methods hide every window, open one and pause the game; hideUI undoes
 * this.
 */
package com.solnotix.wizardsquest.engine.player;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.IDObject;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Interactable;
import com.solnotix.wizardsquest.engine.component.entity.pickable.PickableEntity;
import com.solnotix.wizardsquest.engine.component.entity.pickable.PickableItem;
import com.solnotix.wizardsquest.engine.component.level.Level;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.engine.player.crafting.Recipe;
import com.solnotix.wizardsquest.engine.player.gamemode.GameMode;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.TutorialStaff;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.Buff;
import com.solnotix.wizardsquest.engine.player.spell.buff.PersistentBuff;
import com.solnotix.wizardsquest.engine.player.tutorial.CharacterAndSpellTutorial;
import com.solnotix.wizardsquest.engine.player.tutorial.EquipItemTutorial;
import com.solnotix.wizardsquest.gui.ActionBar;
import com.solnotix.wizardsquest.gui.AdInProgressWindow;
import com.solnotix.wizardsquest.gui.BattlegroundsWindow;
import com.solnotix.wizardsquest.gui.CastingBar;
import com.solnotix.wizardsquest.gui.CharacterUnifiedWindow;
import com.solnotix.wizardsquest.gui.CraftingRecipesUnifiedWindow;
import com.solnotix.wizardsquest.gui.CraftingStatusUnifiedWindow;
import com.solnotix.wizardsquest.gui.GameMenuWindow;
import com.solnotix.wizardsquest.gui.GooglePlusUnifiedWindow;
import com.solnotix.wizardsquest.gui.IdleGameWindow;
import com.solnotix.wizardsquest.gui.InventoryUnifiedWindow;
import com.solnotix.wizardsquest.gui.ReturningUserRewardWindow;
import com.solnotix.wizardsquest.gui.SlotMachineUnifiedWindow;
import com.solnotix.wizardsquest.gui.StashWindow;
import com.solnotix.wizardsquest.gui.TargetInfo;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.gui.UnifiedWindow;
import com.solnotix.wizardsquest.gui.support.UIWindowHandler;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;

import java.util.Calendar;

public class Player extends IDObject implements Disposable {

    /**
     * Level file loaded when returning to base; setLevelAndSaveExit compares the requested level
     * with it to decide whether the level random is reset.
     */
    public static String BASE_LEVEL = "base.txt";
    /**
     * Counts tickUI calls across all Player instances because it is static; showInventory and
     * showCharacterWindow reset it once it exceeds TICKS_FOR_INTERSTITIAL_SHOW, which limits how
     * often an interstitial ad is requested.
     */
    protected static int interstitialTicks;
    protected static final int TICKS_FOR_INTERSTITIAL_SHOW = 90 * 60;
    /**
     * Both intervals are counted in tickUI calls through ticksOccured: a save every 600 calls and
     * a leaderboard check with cloud save every 1800 calls.
     */
    protected static final int PERSIST_SAVE_DATA_INTERVAL = 10 * 60;
    protected static final int PUSH_GOOGLE_DATA_INTERVAL = 30 * 60;

    /**
     * Loot within the magnet range of 3 units is pulled toward the hero each tick, and loot closer
     * than the pickup range of 0.1 is picked up at once.
     */
    protected static final float PICKABLE_ITEM_MAGNET_RANGE = 3f;
    protected static final float PICKABLE_ITEM_MAGNET_SPEED= 0.025f;
    protected static final float PICKABLE_ITEM_PICKUP_RANGE = 0.1f;

    /**
     * Static scratch vector shared by tick, the camera focus code and the input handler, so a
     * value left in it must be copied before it is stored anywhere.
     */
    protected static final Vector2 tmp = new Vector2();

    /**
     * Number of calls to isNewItem or highlightPortal that a highlight stays on; it counts calls,
     * not time.
     */
    private static final int HIGHLIGHT_TIME = 5 * 60;

    /**
     * Gives access to the level, camera, entities, input multiplexer and pause state; every
     * subsystem built in the constructor receives it too.
     */
    protected Engine.Controls engineControls;
    protected TextEffectManager textEffectManager;

    /**
     * Limits for the camera height in zoomCamera; a lower height means a closer view.
     */
    protected float minZoom;
    protected float maxZoom;

    protected StatsPack statsPack;
    protected SpellsPack spellsPack;

    protected Hero hero;
    protected InputHandler inputHandler;
    protected GestureDetector gestureDetector;

    protected GameMode gameMode;

    protected CraftingCore craftingCore;
    protected UIWindowHandler windowHandler;
    protected UnifiedWindow unifiedWindow;
    protected UnifiedWindow unifiedCraftingWindow;
    protected InventoryUnifiedWindow inventory;
    protected ActionBar actionBar;
    protected TargetInfo targetInfo;
    protected GameMenuWindow gameMenuWindow;
    protected UIWindow heroDeadWindow;
    protected CastingBar castingBar;
    protected StashWindow stash;
    protected BattlegroundsWindow battlegrounds;
    protected IdleGameWindow idleGame;
    protected AdInProgressWindow adInProgressWindow;
    protected ReturningUserRewardWindow returningUserRewardWindow;
    protected UnifiedWindow slotMachineWindow;

    protected TutorialManager tutorialManager;

    // camera
    private boolean cameraZoomFromSaveSet = false;

    /**
     * Pinch-zoom state: currentInitialDistance tells GestureHandler when a new pinch begins, and
     * lastDistance holds the finger distance from the previous zoom event, so each event applies
     * only its own change.
     */
    protected float lastDistance;
    protected float currentInitialDistance;

    // hero move in relation to mouse click viewport position
    protected final Vector3 intersection = new Vector3();
    /**
     * Ground plane y = 0 with an upward normal; touch rays are intersected with it, and the hit's
     * x and z become the 2D map position.
     */
    protected final Plane plane = new Plane(new Vector3(0, 1, 0), 0);
    /**
     * Position-type spell waiting for a map click; castSpell sets it, and touchDown casts it or
     * drops it when the click is out of range.
     */
    protected Spell spellForPosition;

    // camera focus position
    protected Vector2 focusPoint = null;

    /**
     * The last "yell" text above the hero; it is destroyed before a new one is made so that
     * messages never stack.
     */
    protected YellText currentYell = null;

    // items related
    private int highlightNewItem = 0;
    /**
     * Set by onLevelUp and cleared by showCharacterWindow; isNewLevel reads it to flag unspent
     * points.
     */
    protected boolean leveledUp = false;
    /**
     * Set when an item reaches the inventory; isNewItem keeps it true for HIGHLIGHT_TIME calls,
     * and showInventory clears it.
     */
    protected boolean pickedItemUp = false;

    // level related
    private int highlightLevelStart = 0;
    /**
     * True at level start so that highlightPortal reports a highlight until HIGHLIGHT_TIME calls
     * have passed.
     */
    protected boolean levelStart = true;

    // dead
    private boolean onHeroDeathEventCalled = false;

    // time
    private long gameLastTime = 0;
    /**
     * Milliseconds spent in the game state, summed only from frame gaps under 500 ms in tick;
     * gameAndUITimeSpent does the same in tickUI and also counts UI time.
     */
    private long gameTimeSpent = 0;

    private long gameAndUILastTime = 0;
    private long gameAndUITimeSpent = 0;

    // premium currency
    private int premiumCurrencySpentThisLevel = 0;

    // other
    private int ticksOccured = 0;

    // ad in progress
    private static boolean AD_IN_PROGRESS;
    /**
     * Counts every setAdInProgress(true) call; setAdInProgress reads the count to decide whether
     * the in-progress state may be cleared.
     */
    private static int AD_SHOWN_TIMES;

    /**
     * Starting an ad sets the flag and raises the count; ending one clears the flag unless the
     * count matches the exception below. For example, with game services in use, ends after ads 2,
     * 5 and 10 leave AD_IN_PROGRESS true, so tickUI keeps the ad pause window up until
     * setAdInProgressOverride(false) clears it.
     */
    public static void setAdInProgress(boolean adInProgress) {
        if (adInProgress) {
            Player.AD_IN_PROGRESS = adInProgress;
            Player.AD_SHOWN_TIMES++;

        } else {
            // on the 2nd and every 5th ad the in-progress state is kept
            if (PlatformSpecificControlsHandler.getClient().useGooglePlayGameServices() &&
                    (AD_SHOWN_TIMES == 2 || AD_SHOWN_TIMES % 5 == 0)) {
                return;
            }
            Player.AD_IN_PROGRESS = adInProgress;
        }
    }

    /**
     * Sets the flag directly without touching AD_SHOWN_TIMES and without the exception that
     * setAdInProgress applies.
     */
    public static void setAdInProgressOverride(boolean adInProgress) {
        AD_IN_PROGRESS = adInProgress;
    }

    /**
     * Construction order matters: stats come before the hero built on them, the game mode comes
     * before its death window is added, and every window exists before gameMode.onInit and the
     * TutorialManager run, so both can reach the windows through this player.
     */
    public Player(Engine.Controls engineControls) {
        this.engineControls = engineControls;

        // text effects manager
        textEffectManager = new TextEffectManager();

        minZoom = 3f;
        maxZoom = 10;

        // stats pack
        PersistentData persistentData = PersistentData.get();
        // A missing saved stats pack means a first play, and this flag is passed on to SpellsPack;
        // a saved pack is copied, so live changes stay apart from the saved object until
        // PersistentData saves again.
        boolean firstTime = false;
        if (persistentData.statsPack != null) {
            statsPack = persistentData.statsPack.copy();
        } else {
            statsPack = new StatsPack();
            firstTime = true;
        }
        // The spell pack is built from the same StatsPack instance the hero gets, so both see stat
        // changes.
        spellsPack = new SpellsPack(statsPack, firstTime);

        // hero
        hero = new Hero(engineControls.getLevel().getSpawnPoint().cpy(), 1, statsPack, engineControls);

        // Saved health and mana of zero or below are not applied, and the hero keeps the values it
        // was built with; a save that stored zero health does not spawn a dead hero.
        if (statsPack.getCurrentHealth() > 0) {
            hero.setHealth(statsPack.getCurrentHealth());
        }
        if (statsPack.getCurrentMana() > 0) {
            hero.setMana(statsPack.getCurrentMana());
        }

        // Every buff stored in the stats pack is rebuilt as a live Buff on the hero, so timed
        // effects carry over between sessions.
        for (PersistentBuff persistentBuff : statsPack.getBuffs()) {
            hero.addBuff(Buff.loadBuff(persistentBuff, hero, engineControls));
        }

        // Listener that turns the hero's combat events into floating numbers: white for attacks,
        // cyan for enchants, yellow for spells and purple for followers.
        hero.setActionListener(new Unit.ActionListener() {

            // Puts the number 1 unit toward negative z from the given attackable's 2D position,
            // where 2D y maps to world z. A value of 0 shows "absorbed", and a crit draws the text
            // at 1.25 scale instead of 1.
            private void createMessage(int value, boolean crit, Attackable to, Color color) {
                String text = "" + value;
                if (value == 0) {
                    text = "absorbed";
                }
                float height = 1;

                // vector
                Vector3 vector = new Vector3();
                vector.set(to.getPosition().x, 0, to.getPosition().y - height);
                textEffectManager.addTextEffect(new DamageText(engineControls, vector.cpy(), text, color, crit ? 1.25f : 1));
            }

            @Override
            public void damageDealtAttack(int value, boolean crit, Attackable from) {
                createMessage(value, crit, from, Color.WHITE);
            }

            @Override
            public void damageDealtEnchant(int value, boolean crit, Attackable from) {
                createMessage(value, crit, from, Color.CYAN);
            }

            @Override
            public void spellOutOfRangeFailed() {
                actionBar.setMessage("You are not in range.");
            }

            @Override
            public void resetCastBar() {
                castingBar.reload();
            }

            @Override
            public void damageDealtSpell(int value, boolean crit, Attackable from) {
                createMessage(value, crit, from, Color.YELLOW);
            }

            @Override
            public void damageDealtFollower(int value, boolean crit, Attackable from) {
                createMessage(value, crit, from, Color.PURPLE);
            }

            @Override
            public void damageRecieved(int value, boolean crit, Attackable from) {

            }
        });
        // The hero is added as an entity here, so the engine updates it each frame.
        engineControls.addEntity(hero);

        // handlers
        inputHandler = new InputHandler();
        // Both processors go to index 0 of the multiplexer; the gesture detector is inserted last,
        // so it sits first and sees each event before InputHandler.
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
        gestureDetector = new GestureDetector(new GestureHandler());
        engineControls.getInputMultiplexer().addProcessor(0, gestureDetector);

        // game mode
        try {
            // The game mode class is found at run time from the name the level gives inside the
            // gamemode package, and it needs a public (Engine.Controls, Player) constructor; any
            // failure only prints the stack trace.
            Class<?> gameModeClass = Class.forName("com.solnotix.wizardsquest.engine.player.gamemode." + engineControls.getLevel().getGameModeClassName());
            gameMode = (GameMode) gameModeClass.getConstructor(Engine.Controls.class, Player.class).newInstance(engineControls, this);

        } catch (Exception e) {
            e.printStackTrace(System.err);
        }

        // crafting
        craftingCore = new CraftingCore(persistentData.craftingData);

        // GUI
        windowHandler = new UIWindowHandler();
        // Two UnifiedWindow instances with different default fragments: the first falls back to
        // the character view and the second to the crafting recipes view.
        unifiedWindow = (UnifiedWindow) windowHandler.add(new UnifiedWindow(this, engineControls, new UnifiedWindow.DefaultFragmentFactory() {
            @Override
            public UnifiedWindow.Fragment getDefaultFragment(UnifiedWindow unifiedWindow, Player player, Engine.Controls engineControls) {
                return new CharacterUnifiedWindow(unifiedWindow, player, engineControls);
            }
        }));
        unifiedCraftingWindow = (UnifiedWindow) windowHandler.add(new UnifiedWindow(this, engineControls, new UnifiedWindow.DefaultFragmentFactory() {
            @Override
            public UnifiedWindow.Fragment getDefaultFragment(UnifiedWindow unifiedWindow, Player player, Engine.Controls engineControls) {
                return new CraftingRecipesUnifiedWindow(unifiedWindow, player, engineControls);
            }
        }));

        // The inventory is built as a fragment of unifiedWindow, not added to windowHandler;
        // showInventory shows it by setting it as that window's fragment.
        inventory = new InventoryUnifiedWindow(unifiedWindow, this, engineControls, persistentData.inventoryData);

        actionBar = (ActionBar) windowHandler.add(new ActionBar(this, engineControls, persistentData.actionBarData));
        targetInfo = (TargetInfo) windowHandler.add(new TargetInfo(this, engineControls));
        gameMenuWindow = (GameMenuWindow) windowHandler.add(new GameMenuWindow(this, engineControls));
        // The death window comes from the game mode, so each mode can supply its own.
        heroDeadWindow = windowHandler.add(gameMode.getHeroDeathWindow());
        castingBar = (CastingBar) windowHandler.add(new CastingBar(this, engineControls));

        stash = (StashWindow) windowHandler.add(new StashWindow(this, engineControls, persistentData.stashData));
        battlegrounds = (BattlegroundsWindow) windowHandler.add(new BattlegroundsWindow(this, engineControls, persistentData.battlegroundsData));
        idleGame = (IdleGameWindow) windowHandler.add(new IdleGameWindow(this, engineControls, persistentData.idleGameData));
        adInProgressWindow = (AdInProgressWindow) windowHandler.add(new AdInProgressWindow(this, engineControls));
        returningUserRewardWindow = (ReturningUserRewardWindow) windowHandler.add(new ReturningUserRewardWindow(this, engineControls));

        slotMachineWindow = (UnifiedWindow) windowHandler.add(new UnifiedWindow(this, engineControls, new UnifiedWindow.DefaultFragmentFactory() {
            @Override
            public UnifiedWindow.Fragment getDefaultFragment(UnifiedWindow unifiedWindow, Player player, Engine.Controls controls) {
                return new SlotMachineUnifiedWindow(unifiedWindow, player, engineControls);
            }
        }));

        // Only the action bar starts visible; all other windows stay hidden until a show method
        // opens them.
        actionBar.setVisibility(true);

        // game
        gameMode.onInit();

        // tutorial
        tutorialManager = new TutorialManager(engineControls, this);

        // Seeds the UI clock so that the first tickUI delta is measured from construction, not
        // from time zero.
        gameAndUILastTime = System.currentTimeMillis();
    }

    /**
     * Re-registers input at the front of the multiplexer, re-hooks input for the windows that are
     * kept, and replaces the target info, game menu, casting bar and death window with fresh
     * instances. The death window's visibility is read before removal and restored after all
     * windows are hidden; when no death window was showing, the game menu opens.
     */
    public void reload() {
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
        engineControls.getInputMultiplexer().addProcessor(0, gestureDetector);

        unifiedWindow.setInputHandler();
        actionBar.setInputHandler();
        unifiedCraftingWindow.setInputHandler();
        stash.setInputHandler();
        battlegrounds.setInputHandler();
        idleGame.setInputHandler();
        adInProgressWindow.setInputHandler();
        returningUserRewardWindow.setInputHandler();
        slotMachineWindow.setInputHandler();

        windowHandler.remove(targetInfo);
        targetInfo = (TargetInfo) windowHandler.add(new TargetInfo(this, engineControls));
        windowHandler.remove(gameMenuWindow);
        gameMenuWindow = (GameMenuWindow) windowHandler.add(new GameMenuWindow(this, engineControls));
        windowHandler.remove(castingBar);
        castingBar = (CastingBar) windowHandler.add(new CastingBar(this, engineControls));

        boolean heroDeadWindowVisibility = heroDeadWindow.isVisible();
        windowHandler.remove(heroDeadWindow);
        heroDeadWindow = windowHandler.add(gameMode.getHeroDeathWindow());
        windowHandler.setVisibility(false);
        heroDeadWindow.setVisibility(heroDeadWindowVisibility);

        tutorialManager.reload();

        if (!heroDeadWindowVisibility) {
            showGameMenu();
        }
    }

    /**
     * Releases what the constructor registered: both input processors, every window through
     * windowHandler, and the tutorial manager.
     */
    @Override
    public void dispose() {
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
        engineControls.getInputMultiplexer().removeProcessor(gestureDetector);
        windowHandler.dispose();
        tutorialManager.dispose();
    }

    /**
     * Called when in Game state
     */
    public void tick() {

        // The flag is reset on every live tick, so a later death fires onHeroDeathEvent again.
        if (!hero.isDead()) {

            onHeroDeathEventCalled = false;

            // casting
            castingBar.setVisibility(hero.isCasting());
            // The casting bar follows the hero's cast state each tick and gets the elapsed cast
            // time only while a cast runs.
            if (hero.isCasting()) {
                castingBar.setCompletion(hero.getCastTimeElapsed());
            }

            // if dead this wont happen
            Vector2 position = hero.getPosition();

            // pickable items
            for (PickableEntity pickableItem : engineControls.getEntityManager().getPickableEntities(position, PICKABLE_ITEM_MAGNET_RANGE)) {
                // Pulls or picks up each nearby pickable not already marked for removal. A
                // pickable closer than 0.1 is picked up; otherwise it moves toward the hero by a
                // step that grows as the distance shrinks.
                if (!pickableItem.remove()) {
                    boolean tryToPickUp = false;
                    Vector2 pickableItemPosition = pickableItem.getPosition();
                    if (position.dst(pickableItemPosition) < PICKABLE_ITEM_PICKUP_RANGE) {
                        tryToPickUp = true;

                    } else {
                        // Normalised closeness: 0 at the magnet range edge and 1 at the hero. At
                        // 1.5 units it is (3 - 1.5) / 3 = 0.5, so the step is 0.5 / (1 - 0.5) ×
                        // 0.025 = 0.025. At 0.3 units it is 0.9, giving 0.125, which is clamped to
                        // 0.06.
                        float dst = (PICKABLE_ITEM_MAGNET_RANGE  - pickableItemPosition.dst(position)) / PICKABLE_ITEM_MAGNET_RANGE;
                        // Closeness equals 1 only at distance zero, which the pickup range has
                        // already caught; the check also keeps the division below from dividing by
                        // zero.
                        if (dst != 1) {
                            // pull speed grows as the item gets closer
                            dst = 0.5f / (1 - dst);

                            // The direction from item to hero is scaled and then capped at 0.06; a
                            // pickable that canPick refuses for this player is capped at 0.01, so
                            // it creeps along but never speeds up.
                            tmp.set(position).sub(pickableItemPosition).nor().scl(dst * PICKABLE_ITEM_MAGNET_SPEED).clamp(0.0f, 0.06f);
                            if (!pickableItem.canPick(this)) {
                                tmp.clamp(0.0f, 0.01f);
                            }

                            // A step that would reach or pass the hero counts as pickup, so the
                            // item doesn't overshoot. Otherwise tmp becomes the item's next
                            // position, applied only if the collision map says it is walkable.
                            if (tmp.len() >= position.dst(pickableItemPosition)) {
                                tryToPickUp = true;
                            } else if (engineControls.getCollisionMap().isWalkable(tmp.add(pickableItemPosition))) {
                                // Writes the new position into the vector returned by getPosition,
                                // which is how the item moves without a setter.
                                pickableItemPosition.set(tmp);
                            }
                        }
                    }

                    if (tryToPickUp) {
                        pickableItem.pick(this);
                    }
                }
            }

            // Reward
            if (returningUserRewardWindow.isVisible()) {
                // skip
            } else {

                // The first time this check runs, the reward time is set to 4:00 the next day in
                // local time and saved; after that, the reward window opens on any tick once that
                // time has passed and the window isn't already showing.
                PersistentData persistentData = PersistentData.get();
                Calendar now = Calendar.getInstance();
                if (persistentData.returningUserRewardedUpTo < 0) {
                    // first reward is due the next day at 4AM
                    now.add(Calendar.DAY_OF_MONTH, 1);
                    now.set(Calendar.HOUR_OF_DAY, 4);
                    now.set(Calendar.MINUTE, 0);
                    now.set(Calendar.SECOND, 0);
                    now.set(Calendar.MILLISECOND, 0);

                    persistentData.returningUserRewardedUpTo = now.getTimeInMillis();
                    PersistentData.save();

                } else if (persistentData.returningUserRewardedUpTo < now.getTimeInMillis()) {
                    showReturningUserRewardWindow();
                }
            }
        } else if (hero.deathParticleFinished()) {
            // Death handling waits until the death particles have finished and then runs only once
            // per death.
            if (!onHeroDeathEventCalled) {
                onHeroDeathEventCalled = true;
                onHeroDeathEvent();
            }
        }

        // target info
        targetInfo.setInteractable(hero.getTargetInteractable());

        // set camera zoom
        if (!cameraZoomFromSaveSet) {
            // The saved camera height is applied once, on the first tick, and only when it is
            // positive; otherwise the camera keeps its starting height.
            if (PersistentData.get().currentZoom > 0) {
                engineControls.getCamera().position.y = PersistentData.get().currentZoom;
            }

            cameraZoomFromSaveSet = true;
        }

        // Camera
        // no focus point is visible on start up
        if (focusPoint == null) {
            // The focus starts on the hero and then chases it at 0.5 units per tick, snapping once
            // it is closer than 0.5. A hero teleported 2 units away is reached in four ticks.
            focusPoint = hero.getPosition().cpy();
        } else {
            // move camera focus to hero position
            tmp.set(hero.getPosition()).sub(focusPoint);
            if (tmp.len() < 0.5f) {
                // can reach the hero position, then be static
                focusPoint.set(hero.getPosition());
            } else {
                // move closer to the hero position
                focusPoint.add(tmp.nor().scl(0.5f));
            }
        }
        // The camera is refocused every tick, even while the hero is dead, so it stays on the last
        // focus point.
        engineControls.focusCamera(focusPoint);

        // text effect manager tick
        textEffectManager.tick();

        // time
        long now = System.currentTimeMillis();
        // A gap of 500 ms or more is dropped, so time when tick isn't called, such as a pause,
        // does not count. This includes the first call, where gameLastTime is still 0.
        if (now - gameLastTime < 500) {  // ignore over 500ms
            gameTimeSpent += now - gameLastTime;
        }
        gameLastTime = now;
    }

    /**
     * Called when in UI or GAME state
     */
    public void tickUI() {

        // Opens the ad pause window while an ad runs and closes it afterwards through
        // hideAdPauseMenu, which also unpauses.
        if (AD_IN_PROGRESS) {
            showAdPauseMenu();
        } else {
            hideAdPauseMenu();
        }

        // Crafting, the game mode, windows and tutorials are ticked in UI state too, so crafting
        // timers and game mode logic keep running while menus are open.
        craftingCore.tick();
        gameMode.tick();
        windowHandler.tick();
        tutorialManager.tick();

        // ads
        if (actionBar.isVisible()) {
            // The second argument asks for ads to be shown while the action bar is visible and
            // hidden otherwise.
            PlatformSpecificControlsHandler.getClient().showAds(true, true);
        } else {
            PlatformSpecificControlsHandler.getClient().showAds(true, false);
        }

        // premium currency bought
        int premiumCurrencyBought = PersistentData.get().premiumCurrencyBought;
        // Credits purchases recorded in saved data that the stats pack has not yet received. With
        // 500 bought and 300 added, 200 is credited and added becomes 500; it never subtracts when
        // the bought value is lower.
        if (premiumCurrencyBought > statsPack.getPremiumCurrencyAdded()) {
            int diff = premiumCurrencyBought - statsPack.getPremiumCurrencyAdded();
            statsPack.changePremiumCurrency(diff);
            statsPack.setPremiumCurrencyAdded(premiumCurrencyBought);
        }

        // time
        long now = System.currentTimeMillis();
        // Both this session's UI time and the saved total playtime grow by the same filtered
        // delta.
        if (now - gameAndUILastTime < 500) {  // ignore over 500ms
            gameAndUITimeSpent += now - gameAndUILastTime;

            PersistentData.get().totalTimePlayedInMillis += now - gameAndUILastTime;
        }
        gameAndUILastTime = now;

        // interstitial
        interstitialTicks++;

        // persist save data
        ticksOccured++;
        // ticksOccured grows before the check, so the first save happens on the 600th tickUI call;
        // the game mode gets its hook before PersistentData is written.
        if (ticksOccured % PERSIST_SAVE_DATA_INTERVAL == 0) {
            gameMode.onPeriodicPersistentDataSave();
            savePersistentData();
            PlatformSpecificControlsHandler.getClient().resetReturnRewardNotification();
        }

        // push google data
        if (ticksOccured % PUSH_GOOGLE_DATA_INTERVAL == 0) {
            // Runs every 1800 calls, the same cadence on which save intervals line up every third
            // save.
            PlatformSpecificControlsHandler.getClient().getLeaderboardsAchievementsBox().periodicCheck(this);
            PlatformSpecificControlsHandler.getClient().doCloudSave(false);
        }
    }

    /**
     * Rendering while in game
     */
    public void renderUI() {
        // Floating texts are drawn only while the hero lives; windows, the game mode and tutorials
        // draw every frame.
        if (!isDead()) {
            textEffectManager.renderUI();
        }

        windowHandler.renderUI();
        gameMode.renderUI();
        tutorialManager.renderUI();
    }

    public Hero getHero() {
        return hero;
    }

    /**
     * Camera height is clamped to [minZoom, maxZoom] by trimming the step. At height 9.5, a step
     * of +1 becomes +0.5 and ends at 10. The result is stored in saved data so that tick can
     * restore it on the next load.
     */
    public void zoomCamera(float value) {
        PerspectiveCamera perspectiveCamera = engineControls.getCamera();
        if (perspectiveCamera.position.y + value > maxZoom) {
            value = maxZoom - perspectiveCamera.position.y;
        }
        if (perspectiveCamera.position.y + value < minZoom) {
            value = minZoom - perspectiveCamera.position.y;
        }

        perspectiveCamera.position.y += value;
        PersistentData.get().currentZoom = perspectiveCamera.position.y;
    }

    public void setLevelAndSaveExit(String level, boolean removeTeleport) {

        // The level name is read before the game mode hook and the engine reload run; it decides
        // whether an interstitial may follow.
        boolean firstLevel = PersistentData.get().currentLevel.equals("part1-level-1.txt");

        // time spent
        PersistentData.get().completePartTime += gameAndUITimeSpent;
        // Session time is added to the part total before the game mode reacts and the engine
        // reloads for the new level.
        gameMode.onSetLevelAndSaveExit(level, removeTeleport);

        engineControls.reload();
        // The shared level random is reset only for non-base levels, and only when the game mode
        // asks for it.
        if (!level.equals(BASE_LEVEL) && gameMode.resetRandom()) {
            Level.resetRandom();
        }

        // An interstitial is shown after any level but the first one, only when the game mode
        // allows it and the player has no premium.
        if (!firstLevel && gameMode.showAd()) {
            if (!PersistentData.hasPremium()) {
                engineControls.getMainControls().showInterstitialAd();
                GoogleAnalyticsHandler.getClient().trackEvent("Ads", "Interstitial", "Level finished", 0);
            }
        }
    }

    public void returnToBase(boolean returnTeleport) {
        // A return by teleport clears the remembered level; any other return records the current
        // level as teleportedFromLevel before the base level loads.
        if (returnTeleport) {
            PersistentData.get().teleportedFromLevel = null;
        } else {
            PersistentData.get().teleportedFromLevel = PersistentData.get().currentLevel;
        }
        setLevelAndSaveExit(BASE_LEVEL, returnTeleport);
    }

    public void onHeroDeathEvent() {
        // The game mode reacts first, then session time is added and saved, so the saved state
        // includes the death.
        gameMode.onHeroDeathEvent();

        // time spent
        PersistentData.get().completePartTime += gameAndUITimeSpent;

        savePersistentData();

        // Target and move position are cleared so that the hero starts clean if revived.
        hero.setTargetPosition(null);
        hero.setTargetInteractable(null);

        // All windows are hidden and only the death window is shown, with the game paused behind
        // it.
        windowHandler.setVisibility(false);
        heroDeadWindow.setVisibility(true);
        engineControls.pauseGame(true);
    }

    public void savePersistentData() {
        PersistentData.save();
    }

    public void resize(int width, int height) {
        windowHandler.resize(width, height);
    }

    public void pickGoldAndGems(int pickedGold, int value) {
        statsPack.changeGold(pickedGold);
        statsPack.changePremiumCurrency(value);
    }

    public boolean addInventoryItem(final Item item) {
        // Checked before adding, because after a successful add the inventory would report the
        // item as present and no "new item" text would appear.
        final boolean newItem = !inventory.has(item);
        // When the add fails, a yell reading "My inventory is full." replaces any current yell and
        // is skipped when the hero has no position; the item is not kept anywhere else here.
        boolean success = inventory.addItemToInventory(item);
        if (!success) {
            // destroy old text
            if (currentYell != null) {
                currentYell.destroy();
            }

            // create new yell
            Vector3 vector = new Vector3();
            Vector2 heroPosition = hero.getPosition();
            if (heroPosition != null) {
                vector.set(heroPosition.x, 0, heroPosition.y - 1);
                currentYell = new YellText(engineControls, vector, "My inventory is full.", Color.WHITE);
                engineControls.getPlayer().getTextEffectManager().addTextEffect(currentYell);
            }
        } else {
            SoundData.playSound("item-inventory", 0.5f);

            // A "new item" popup appears only for items not already held; every successful add
            // plays the sound, restarts the highlight count and sends a pickup analytics event.
            if (newItem) {
                Vector3 vector = new Vector3();
                vector.set(hero.getPosition().x, 0, hero.getPosition().y - 1);
                textEffectManager.addTextEffect(new PickupText(engineControls, vector.cpy(), "new item: " + item.getName(), item.getNameColor()));
            }

            pickedItemUp = true;
            highlightNewItem = 0;

            // Compares with a fresh TutorialStaff through equals, so picking up the tutorial staff
            // queues the equip tutorial for it.
            if (item.equals(new TutorialStaff())) {
                tutorialManager.addTutorial(new EquipItemTutorial(engineControls, (Equipment)item));
            }

            // analytics
            GoogleAnalyticsHandler.getClient().trackEvent("Item", "Pick Up", item.getName(), 0);
        }
        return success;
    }

    public boolean addInventoryItemDropIfFull(Item item) {
        boolean success = addInventoryItem(item);
        if (!success) {
            // A full inventory drops the item as a pickable at a copy of the hero's position; a
            // dropped item within pickup range can be picked up again on the next tick.
            engineControls.addEntity(new PickableItem(hero.getPosition().cpy(), engineControls, item));
        }

        return success;
    }

    /**
     * Replaces any current yell with a level-up yell, shows a reminder in the action bar, logs two
     * analytics events (one with total playtime in milliseconds) and sets leveledUp for
     * isNewLevel.
     */
    public void onLevelUp() {
        // destroy old text
        if (currentYell != null) {
            currentYell.destroy();
        }

        // create new yell
        Vector3 vector = new Vector3();
        Vector2 heroPosition = hero.getPosition();
        if (heroPosition != null) {
            vector.set(heroPosition.x, 0, heroPosition.y - 1);
            currentYell = new YellText(engineControls, vector, "I feel stronger...", Color.WHITE);
            engineControls.getPlayer().getTextEffectManager().addTextEffect(currentYell);
        }

        actionBar.setMessage("Level up! Don't forget to spend new points.");

        // analytics
        GoogleAnalyticsHandler.getClient().trackEvent("Level Up", PersistentData.get().currentLevel, "Level: " + statsPack.getLevel(), statsPack.getLevel());
        GoogleAnalyticsHandler.getClient().trackEvent("Level Up - Time Played", "Level: " + statsPack.getLevel(), PersistentData.get().currentLevel, PersistentData.get().totalTimePlayedInMillis);

        leveledUp = true;
    }

    public StatsPack getStatsPack() {
        return statsPack;
    }

    public SpellsPack getSpellsPack() {
        return spellsPack;
    }

    public InventoryUnifiedWindow getInventory() {
        return inventory;
    }

    public UnifiedWindow getUnifiedWindow() {
        return unifiedWindow;
    }

    public CraftingCore getCrafting() {
        return craftingCore;
    }

    public ActionBar getActionBar() {
        return actionBar;
    }

    public StashWindow getStash() {
        return stash;
    }

    public BattlegroundsWindow getBattlegrounds() {
        return battlegrounds;
    }

    public IdleGameWindow getIdleGame() {
        return idleGame;
    }

    public TextEffectManager getTextEffectManager() {
        return textEffectManager;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public TutorialManager getTutorialManager() {
        return tutorialManager;
    }

    public boolean isDead() {
        return hero.isDead();
    }

    public int getReviveCost() {
        // Cost grows linearly with level; at level 3 it is 3 × 537 = 1611.
        return statsPack.getLevel() * 537;
    }

    public boolean isNewItem() {
        // Each call while the flag is set advances the counter, so the highlight ends after
        // HIGHLIGHT_TIME calls; showInventory ends it early by clearing pickedItemUp.
        if (pickedItemUp) {
            highlightNewItem++;
            if (highlightNewItem >= HIGHLIGHT_TIME) {
                pickedItemUp = false;
                highlightNewItem = 0;
            }
        }
        return pickedItemUp;
    }

    public void castSpell(Spell spell) {
        spellForPosition = null;  // change spell clears what is cast on the position
        hero.stopCasting();

        // Self spells cast at once with no target. Target spells need a current target that is
        // Attackable, and otherwise only post a message. Position spells are stored until
        // touchDown gets a map click.
        if (spell.getType() == Spell.Type.SELF) {
            hero.startCast(spell, null, null);

        } else if (spell.getType() == Spell.Type.TARGET) {
            // cast immediatly
            if (hero.getTargetInteractable() != null) {
                if (hero.getTargetInteractable() instanceof Attackable) {
                    hero.startCast(spell, (Attackable)hero.getTargetInteractable(), null);
                } else {
                    actionBar.setMessage("You cannot attack this target.");
                }
            } else {
                actionBar.setMessage("You don't have a target.");
            }

        } else if (spell.getType() == Spell.Type.POSITION) {

            // has to click on map for spell to work
            spellForPosition = spell;
        }
    }

    public boolean isCasting() {
        return hero.isCasting();
    }

    public Spell getCastedSpell() {
        return hero.getCastedSpell();
    }

    public Spell getSpellForPosition() {
        return spellForPosition;
    }

    public void clearSpellForPosition() {
        spellForPosition = null;
    }

    public void stopCasting() {
        hero.stopCasting();
    }

    public boolean isNewLevel() {
        // True after a level-up not yet cleared by opening the character window, or at level 1
        // while points are still unspent.
        return leveledUp || (statsPack.getPointsFree() > 0 && statsPack.getLevel() == 1);
    }

    /**
     * Works like isNewItem: the counter moves only when this method is called, and levelStart
     * turns false after HIGHLIGHT_TIME calls.
     */
    public boolean highlightPortal() {
        if (levelStart) {
            highlightLevelStart++;
            if (highlightLevelStart >= HIGHLIGHT_TIME) {
                levelStart = false;
                highlightLevelStart = 0;
            }
        }
        return levelStart;
    }

    /**
     * Gets the amount of time spent in the UI and Playing state by this player.
     */
    public long getGameAndUITimeSpent() {
        return gameAndUITimeSpent;
    }

    /**
     * The amount of time spent in the Playing state by this player.
     */
    public long getGameTimeSpent() {
        return gameTimeSpent;
    }

    public void learnRecipe(Recipe recipe) {
        SoundData.playSound("item-inventory", 0.5f);

        // The sound plays whether or not the recipe is new; addRecipe returning false means it is
        // already known, and only a new recipe is logged to analytics.
        if (craftingCore.addRecipe(recipe)) {
            Vector3 vector = new Vector3();
            vector.set(hero.getPosition().x, 0, hero.getPosition().y - 1);
            textEffectManager.addTextEffect(new PickupText(engineControls, vector.cpy(), "learned new recipe: " + recipe.getName(), recipe.getNameColor()));

            // analytics
            GoogleAnalyticsHandler.getClient().trackEvent("Crafting", "Learned", recipe.getEnumKey().name(), 0);
        } else {
            Vector3 vector = new Vector3();
            vector.set(hero.getPosition().x, 0, hero.getPosition().y - 1);
            textEffectManager.addTextEffect(new PickupText(engineControls, vector.cpy(), "already know this one: " + recipe.getName(), recipe.getNameColor()));

        }
    }

    public void onPicklock() {
        GoogleAnalyticsHandler.getClient().trackEvent("Door Picklock", PersistentData.get().currentLevel, "Level: " + statsPack.getLevel(), statsPack.getLevel());
    }

    /**
     * Subtracts from the stats pack and adds the same amount to the per-level spent counter that
     * getPremiumCurrencySpentThisLevel reports.
     */
    public void substractPremiumCurrency(int value) {
        statsPack.changePremiumCurrency(-value);
        premiumCurrencySpentThisLevel += value;
    }

    public int getPremiumCurrencySpentThisLevel() {
        return premiumCurrencySpentThisLevel;
    }

    public void showAdPauseMenu() {
        // Opens only when the ad window is closed and the game isn't already paused, so an open
        // menu is not replaced while an ad runs.
        if (!adInProgressWindow.isVisible() && !engineControls.isGamePaused()) {
            windowHandler.setVisibility(false);
            adInProgressWindow.setVisibility(true);
            engineControls.pauseGame(true);
        }
    }

    public void hideAdPauseMenu() {
        // hideUI also unpauses the game and brings back the action bar and target info.
        if (adInProgressWindow.isVisible()) {
            hideUI();
        }
    }

    public void showInventory() {
        pickedItemUp = false;
        windowHandler.setVisibility(false);
        unifiedWindow.setFragment(inventory);
        engineControls.pauseGame(true);

        // Opening the inventory clears the item highlight and may request an interstitial once
        // more than 5400 tickUI calls have passed, outside the first level and without premium;
        // the counter resets whenever that threshold is met, even for premium players.
        if (interstitialTicks > TICKS_FOR_INTERSTITIAL_SHOW && !PersistentData.get().currentLevel.equals("part1-level-1.txt")) {
            interstitialTicks = 0;
            if (!PersistentData.hasPremium()) {
                PlatformSpecificControlsHandler.getClient().requestInterstitialAd();
                GoogleAnalyticsHandler.getClient().trackEvent("Ads", "Interstitial", "Inventory window", 0);
            }
        }
    }

    public void showCharacterWindow() {
        leveledUp = false;
        windowHandler.setVisibility(false);
        unifiedWindow.setFragment(null);
        engineControls.pauseGame(true);

        if (interstitialTicks > TICKS_FOR_INTERSTITIAL_SHOW && !PersistentData.get().currentLevel.equals("part1-level-1.txt")) {
            interstitialTicks = 0;
            if (!PersistentData.hasPremium()) {
                PlatformSpecificControlsHandler.getClient().requestInterstitialAd();
                GoogleAnalyticsHandler.getClient().trackEvent("Ads", "Interstitial", "Character window", 0);
            }
        }
    }

    public void showCrafting() {
        windowHandler.setVisibility(false);
        // An active craft opens the status fragment; otherwise the crafting window gets a null
        // fragment.
        if (craftingCore.isCrafting()) {
            unifiedCraftingWindow.setFragment(new CraftingStatusUnifiedWindow(unifiedCraftingWindow, this, engineControls));
        } else {
            unifiedCraftingWindow.setFragment(null);
        }
        engineControls.pauseGame(true);
    }

    public void showGooglePlusWindow() {
        windowHandler.setVisibility(false);
        unifiedWindow.setFragment(new GooglePlusUnifiedWindow(unifiedWindow, this, engineControls));
        engineControls.pauseGame(true);
    }

    public void showGameMenu() {
        windowHandler.setVisibility(false);
        gameMenuWindow.setVisibility(true);
        engineControls.pauseGame(true);
    }

    public void showStash() {
        windowHandler.setVisibility(false);
        stash.setVisibility(true);
        engineControls.pauseGame(true);
    }

    public void showBattlegrounds() {
        windowHandler.setVisibility(false);
        battlegrounds.setVisibility(true);
        engineControls.pauseGame(true);
    }

    public void showIdleGame() {
        windowHandler.setVisibility(false);
        idleGame.setVisibility(true);
        engineControls.pauseGame(true);
    }

    public void showReturningUserRewardWindow() {
        windowHandler.setVisibility(false);
        returningUserRewardWindow.setVisibility(true);
        engineControls.pauseGame(true);
    }

    public void showSlotMachineWindow() {
        windowHandler.setVisibility(false);
        slotMachineWindow.setFragment(null);
        engineControls.pauseGame(true);
    }

    /**
     * The common way back to play: hide all windows, show the action bar and target info, and
     * unpause.
     */
    public void hideUI() {
        windowHandler.setVisibility(false);
        actionBar.setVisibility(true);
        targetInfo.setVisibility(true);
        engineControls.pauseGame(false);
    }

    /**
     * Keyboard, touch and scroll handling for the play field. Handlers return false while a
     * blocking window is open, so the event goes on to later processors in the multiplexer.
     */
    protected class InputHandler extends InputAdapter {

        @Override
        public boolean keyDown(int keycode) {
            // E toggles the inventory, on desktop only; it closes the inventory only when it is
            // showing without the game menu or crafting window and the hero is alive.
            if (keycode == Input.Keys.E && Gdx.app.getType() == Application.ApplicationType.Desktop) {
                if (inventory.isVisible() && !gameMenuWindow.isVisible() && !unifiedCraftingWindow.isVisible() && !isDead()) {
                    hideUI();
                } else {
                    showInventory();
                }
            }
            // W toggles the character window, on desktop only, and is ignored while the game menu
            // or crafting window is open or the hero is dead.
            if (keycode == Input.Keys.W && Gdx.app.getType() == Application.ApplicationType.Desktop && !gameMenuWindow.isVisible() && !unifiedCraftingWindow.isVisible() && !isDead()) {
                if (unifiedWindow.isVisible() && !inventory.isVisible()) {
                    hideUI();
                } else {
                    showCharacterWindow();
                }
            }
            // Escape or Back opens the game menu when no main window is open and otherwise closes
            // everything through hideUI, on desktop only.
            if ((keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) && Gdx.app.getType() == Application.ApplicationType.Desktop) {
                if (!unifiedWindow.isVisible() && !inventory.isVisible() && !gameMenuWindow.isVisible() && !unifiedCraftingWindow.isVisible()) {
                    showGameMenu();
                } else {
                    hideUI();
                }
            }
            // M queues the character and spell tutorial on desktop.
            if (keycode == Input.Keys.M && Gdx.app.getType() == Application.ApplicationType.Desktop) {
                tutorialManager.addTutorial(new CharacterAndSpellTutorial(engineControls));
            }

            // Key events are never consumed, so other processors still receive them.
            return false;
        }

        @Override
        public boolean keyUp(int keycode) {
            return false;
        }

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            // when ui is visible dont click on map
            if (unifiedWindow.isVisible() || gameMenuWindow.isVisible() || unifiedCraftingWindow.isVisible() || hero.isDead()) {
                // The click is left for the UI while a main window is open, and is also ignored
                // while the hero is dead.
                return false;

            } else if (!hero.isCasting() && spellForPosition != null) {
                // create a ray from the mouse coordinates
                Ray ray = engineControls.getCamera().getPickRay(screenX, screenY);
                // Projects the click onto the ground plane; the hit's x and z give the 2D target
                // tested against the spell's range from the hero.
                Intersector.intersectRayPlane(ray, plane, intersection);
                tmp.set(intersection.x, intersection.z);

                // detect if in range
                if (spellForPosition.inRange(hero.getPosition(), tmp)) {
                    // tmp is a shared static vector, so the cast gets a copy. The pending spell is
                    // cleared whether it is cast or out of range.
                    hero.startCast(spellForPosition, null, tmp.cpy());
                    spellForPosition = null;
                } else {
                    actionBar.setMessage("You are not in range.");
                    spellForPosition = null;
                }

                // The position hint in the action bar is cleared after any position-spell click,
                // whether or not it hit.
                actionBar.clearMessageTypePositionMessage();
            } else {
                // A ray from the camera at the pointer's current position is tested against
                // interactables, with the hero passed in; a hit becomes the target, otherwise the
                // ground point becomes the move target.
                Vector3 pos = engineControls.getCamera().position;
                Ray pickRay = engineControls.getCamera().getPickRay(Gdx.input.getX(), Gdx.input.getY());

                Interactable interactable = engineControls.getEntityManager().getClosestInteractableIntersected(pos, pickRay, hero);
                if (interactable != null) {
                    // click clicked on something
                    hero.setTargetInteractable(interactable);

                } else {
                    // click triggers move
                    // create a ray from the mouse coordinates
                    Ray ray = engineControls.getCamera().getPickRay(screenX, screenY);
                    // The ground point of the click becomes the walk target, with world z used as
                    // the 2D y.
                    Intersector.intersectRayPlane(ray, plane, intersection);
                    hero.setTargetPosition(new Vector2(intersection.x, intersection.z));
                }

                // stop history of casting
                hero.stopCasting();
            }

            // Clicks reaching this point are consumed, so processors after this one don't see
            // them.
            return true;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            // Touch-up and drag are consumed only when no main window is open, so windows keep
            // getting them while visible.
            if (unifiedWindow.isVisible() || gameMenuWindow.isVisible() || unifiedCraftingWindow.isVisible()) {
                return false;
            }
            return true;
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            if (unifiedWindow.isVisible() || gameMenuWindow.isVisible() || unifiedCraftingWindow.isVisible()) {
                return false;
            }
            return true;
        }

        @Override
        public boolean scrolled(float amountX, float amountY) {
            if (unifiedWindow.isVisible() || gameMenuWindow.isVisible() || unifiedCraftingWindow.isVisible()) {
                return false;
            }
            // The scroll amount feeds zoomCamera directly, so each scroll notch changes the camera
            // height by amountY within the zoom limits.
            zoomCamera(amountY);
            return true;
        }
    }

    /**
     * Maps a two-finger pinch to camera height in the same clamped way that scroll wheel zoom
     * uses.
     */
    protected class GestureHandler extends GestureDetector.GestureAdapter {

        @Override
        public boolean zoom(float initialDistance, float distance) {
            if (unifiedWindow.isVisible() || gameMenuWindow.isVisible() || unifiedCraftingWindow.isVisible() || isDead()) {
                return false;
            }

            // initialDistance stays fixed during one pinch, so a change in it marks a new pinch,
            // and lastDistance restarts from it.
            if (currentInitialDistance != initialDistance) {
                currentInitialDistance = initialDistance;
                lastDistance = currentInitialDistance;
            }

            // Spreading fingers from 200 to 220 gives scale 1.1 and a step of 2 × (1 - 1.1) =
            // -0.2, lowering the camera for a closer view; pinching in gives a positive step.
            float scale = distance / lastDistance;
            zoomCamera(2 * (1 - scale));
            lastDistance = distance;
            // Clears the walk target, so the hero doesn't walk toward the point the first finger's
            // touchDown may have set.
            hero.setTargetPosition(null);
            return true;
        }
    }
}
