/*
 * Holds the whole save game as one JSON-serialized object behind a lazily loaded static singleton.
 * get() reads saves/save.dat on first use, and save() writes the current singleton back and caches
 * the same JSON for toBytes(). Callers fill sub-snapshots such as inventoryData and craftingData
 * before saving. The premium flag is mirrored in the static volatile HAS_PREMIUM so that
 * hasPremium() doesn't need the singleton. load(), loadNew() and setPersistentData() each call
 * refreshPremium() after a new instance appears, so the mirror follows it.
 */
package com.solnotix.wizardsquest.engine.persistence;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.gui.ActionBar;
import com.solnotix.wizardsquest.gui.BattlegroundsWindow;
import com.solnotix.wizardsquest.gui.IdleGameWindow;
import com.solnotix.wizardsquest.gui.StashWindow;

import java.io.PrintWriter;
import java.io.Reader;
import java.util.Set;
import java.util.TreeSet;

public class PersistentData {

    public final static String DEFAULT_LEVEL = "part1-level-1.txt";

    /**
     * A random id is drawn at construction; when the object is read from JSON, the stored value
     * replaces it.
     */
    public long persistentDataId = MathUtils.random.nextLong();
    public String currentLevel = DEFAULT_LEVEL;
    public float currentZoom = -1;
    public InventoryPersistence.Data inventoryData;
    public CraftingPersistence.Data craftingData;
    public ActionBar.PersistenceData actionBarData;
    public float actionBarScale = 1;
    public float textEffectsScale = 1;
    public StatsPack statsPack;
    public int premiumCurrencyBought = 0;
    /**
     * Although private, the libGDX Json serializer still writes and reads this field, because it
     * handles non-transient fields of any visibility.
     */
    private boolean hasPremium = false;
    public Set<String> levelsVisited = new TreeSet<>();
    public IdleGameWindow.PersistentData idleGameData;
    public StashWindow.PersistenceData stashData;
    public int lastLevelPackIndex = -1;
    public String teleportedFromLevel = null;
    public BattlegroundsWindow.PersistenceData battlegroundsData;
    public int diedInLevelTimes = 0;
    public int diedTotalTimes = 0;
    public int craftedItems = 0;
    public long completePartTime = 0;
    public long totalTimePlayedInMillis = 0;
    public int returningUserRewardCollectedTimes = 0;
    public long returningUserRewardedUpTo = -1;

    private static PersistentData singleton;
    private static volatile boolean HAS_PREMIUM;

    /**
     * The same local-storage handle is used for reading in load() and writing in save().
     */
    public static FileHandle getFileHandle() {
        return Gdx.files.local("saves/save.dat");
    }

    /**
     * JSON of latest save. Updated in save() and setPersistentData().
     */
    private static String latestSaveJson;

    /**
     * Serializes first, then overwrites the file (append is false) and caches the same JSON for
     * toBytes(); a failed serialization leaves the file as it was.
     */
    public static synchronized void save() {
        latestSaveJson = get().toString();
        PrintWriter p = new PrintWriter(getFileHandle().writer(false));
        p.println(latestSaveJson);
        p.close();
    }

    /**
     * Loads on the first call. Any failure is rethrown unchecked and leaves singleton null, so the
     * next call tries loading again.
     */
    public static PersistentData get() {
        if (singleton == null) {
            try {
                singleton = load();
            } catch (Exception e) {
                throw new IllegalStateException("Singleton loading failed!", e);
            }
        }
        return singleton;
    }

    /**
     * Replaces the singleton with defaults and overwrites the save file at once, so earlier
     * progress on disk is gone.
     */
    public static PersistentData loadNew() {
        singleton = new PersistentData();
        singleton.refreshPremium();
        save();
        return get();
    }

    /**
     * A missing file gives defaults. Unknown JSON fields are ignored, so saves that still hold
     * dropped fields keep loading. A null parse result also falls back to defaults.
     */
    private static PersistentData load() throws Exception {
        PersistentData data = new PersistentData();
        FileHandle saveFile = getFileHandle();
        if (saveFile.exists()) {
            Json json = new Json();
            json.setIgnoreUnknownFields(true);
            Reader r = saveFile.reader();
            data = json.fromJson(PersistentData.class, r);
            r.close();
        }
        if (data == null) {
            data = new PersistentData();
        }
        data.refreshPremium();

        return data;
    }

    /**
     * Installs data and writes it. It then re-reads the file through load(), but the returned
     * object is not assigned, so the singleton stays the passed instance. A parse error there is
     * only printed.
     */
    public static void setPersistentData(PersistentData data) {
        PersistentData.singleton = data;
        save();
        try {
            load();
        } catch (Exception e) {
            e.printStackTrace();
        }
        PersistentData.singleton.refreshPremium();
    }

    /**
     * Unlike load(), unknown fields are not ignored here and refreshPremium() is not called on the
     * result.
     */
    public static PersistentData loadFromJson(String dataJson) {
        Json json = new Json();
        return json.fromJson(PersistentData.class, dataJson);
    }

    @Override
    public String toString() {
        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        // Desktop builds get indented JSON; every other application type gets compact JSON.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            String s = json.prettyPrint(this);
            return s;
        }
        return json.toJson(this);
    }

    public synchronized static byte[] toBytes() {
        // Before the first save(), latestSaveJson is null and this throws NullPointerException.
        // The bytes use the platform default charset.
        return latestSaveJson.getBytes();
    }

    /**
     * Sets the serialized field and the static mirror together, so hasPremium() reflects the
     * change at once.
     */
    public void setPremium(boolean hasPremium) {
        this.hasPremium = hasPremium;
        HAS_PREMIUM = hasPremium;
    }

    public void refreshPremium() {
        HAS_PREMIUM = hasPremium;
    }

    public static boolean hasPremium() {
        return HAS_PREMIUM;
    }
}
