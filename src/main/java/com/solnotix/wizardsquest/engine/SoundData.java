/*
 * Loads and plays the game audio from static maps keyed by name. loadData fills the maps and must
 * run before any play or stop call, since those read the maps directly; dispose frees everything
 * and lets a later loadData load again. Menu and game themes are switched through playMenuMusic
 * and playEngineMusic. Each pauses the other theme and uses a flag so a theme that is already
 * playing is not started again.
 */
package com.solnotix.wizardsquest.engine;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;

import java.util.HashMap;
import java.util.Map;

public class SoundData {

    /**
     * Gates only playSound, playRandomSound and playMusicAsSound; the theme methods and playMusic
     * play regardless of it.
     */
    public static boolean SOUND_IS_ON = true;
    public static Map<String, Sound> sounds;
    public static Map<String, Music> musics;
    /**
     * isLoaded keeps loadData from opening the files twice while loaded; the two theme flags
     * record which theme was last started and not since stopped.
     */
    private static boolean isLoaded = false;
    private static boolean isGameThemePlaying = false;
    private static boolean isMenuThemePlaying = false;

    public static void loadData() {
        if (!isLoaded) {
            sounds = new HashMap<>();
            musics = new HashMap<>();

            // Loading musics
            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                musics.put("menu-theme", Gdx.audio.newMusic(Gdx.files.internal("data-ios/sound/game-menu.mp3")));
                musics.put("game-theme", Gdx.audio.newMusic(Gdx.files.internal("data-ios/sound/game-theme.mp3")));
            }
            else {
                musics.put("menu-theme", Gdx.audio.newMusic(Gdx.files.internal("data-android/sound/game-menu.ogg")));
                musics.put("game-theme", Gdx.audio.newMusic(Gdx.files.internal("data-android/sound/game-theme.ogg")));
            }

            // Both themes loop at 40 percent volume.
            musics.get("menu-theme").setVolume(0.4f);
            musics.get("game-theme").setVolume(0.4f);
            musics.get("menu-theme").setLooping(true);
            musics.get("game-theme").setLooping(true);

            // Loading sounds
            sounds.put("eat", Gdx.audio.newSound(Gdx.files.internal("data/sound/eat.mp3")));
            sounds.put("bones", Gdx.audio.newSound(Gdx.files.internal("data/sound/bones.mp3")));
            sounds.put("bow", Gdx.audio.newSound(Gdx.files.internal("data/sound/bow.mp3")));
            sounds.put("debris-smash", Gdx.audio.newSound(Gdx.files.internal("data/sound/debris-smash.mp3")));
            sounds.put("item-inventory", Gdx.audio.newSound(Gdx.files.internal("data/sound/item-inventory.mp3")));
            sounds.put("potion", Gdx.audio.newSound(Gdx.files.internal("data/sound/potion.mp3")));
            sounds.put("spell", Gdx.audio.newSound(Gdx.files.internal("data/sound/spell.mp3")));
            sounds.put("sword", Gdx.audio.newSound(Gdx.files.internal("data/sound/sword.mp3")));
            sounds.put("door", Gdx.audio.newSound(Gdx.files.internal("data/sound/door.mp3")));
            sounds.put("explosion", Gdx.audio.newSound(Gdx.files.internal("data/sound/explosion.mp3")));
            sounds.put("roar", Gdx.audio.newSound(Gdx.files.internal("data/sound/roar.mp3")));
            sounds.put("stomp", Gdx.audio.newSound(Gdx.files.internal("data/sound/stomp.mp3")));
            sounds.put("level-up", Gdx.audio.newSound(Gdx.files.internal("data/sound/level-up.mp3")));
            sounds.put("transmute", Gdx.audio.newSound(Gdx.files.internal("data/sound/transmute.mp3")));
            sounds.put("equip", Gdx.audio.newSound(Gdx.files.internal("data/sound/equip.mp3")));
            sounds.put("click", Gdx.audio.newSound(Gdx.files.internal("data/sound/click.mp3")));
            sounds.put("golem-destroy", Gdx.audio.newSound(Gdx.files.internal("data/sound/golem-destroy.mp3")));
            sounds.put("brain-destroy", Gdx.audio.newSound(Gdx.files.internal("data/sound/brain-destroy.mp3")));
            sounds.put("throw", Gdx.audio.newSound(Gdx.files.internal("data/sound/throw.mp3")));
            sounds.put("arena-begin", Gdx.audio.newSound(Gdx.files.internal("data/sound/arena-begin.mp3")));
            sounds.put("arena-spawn", Gdx.audio.newSound(Gdx.files.internal("data/sound/arena-spawn.mp3")));
            sounds.put("rock-destroy", Gdx.audio.newSound(Gdx.files.internal("data/sound/rock-destroy.mp3")));

            sounds.put("minigolem-attack", Gdx.audio.newSound(Gdx.files.internal("data/sound/minigolem-attack.mp3")));
            sounds.put("troll-attack", Gdx.audio.newSound(Gdx.files.internal("data/sound/troll-attack.mp3")));
            sounds.put("boss-golem-death", Gdx.audio.newSound(Gdx.files.internal("data/sound/boss-golem-death.mp3")));
            sounds.put("splash", Gdx.audio.newSound(Gdx.files.internal("data/sound/splash.mp3")));
            sounds.put("arrow-2", Gdx.audio.newSound(Gdx.files.internal("data/sound/arrow-2.mp3")));
            sounds.put("arrow-hit", Gdx.audio.newSound(Gdx.files.internal("data/sound/arrow-hit.mp3")));
            sounds.put("projectile-spell-release", Gdx.audio.newSound(Gdx.files.internal("data/sound/projectile-spell-release.mp3")));
            sounds.put("spell-arcane", Gdx.audio.newSound(Gdx.files.internal("data/sound/spell-arcane.mp3")));
            sounds.put("spell-chain-lightning", Gdx.audio.newSound(Gdx.files.internal("data/sound/spell-chain-lightning.mp3")));
            sounds.put("spell-fire", Gdx.audio.newSound(Gdx.files.internal("data/sound/spell-fire.mp3")));
            sounds.put("spell-heal", Gdx.audio.newSound(Gdx.files.internal("data/sound/spell-heal.mp3")));
            sounds.put("spell-ice", Gdx.audio.newSound(Gdx.files.internal("data/sound/spell-ice.mp3")));
            sounds.put("spell-quick-hands", Gdx.audio.newSound(Gdx.files.internal("data/sound/spell-quick-hands.mp3")));
            sounds.put("spell-teleport", Gdx.audio.newSound(Gdx.files.internal("data/sound/spell-teleport.mp3")));
            sounds.put("spell-whoosh", Gdx.audio.newSound(Gdx.files.internal("data/sound/spell-whoosh.mp3")));
            sounds.put("cast-start", Gdx.audio.newSound(Gdx.files.internal("data/sound/cast-start.mp3")));
            sounds.put("death-mummy-boss", Gdx.audio.newSound(Gdx.files.internal("data/sound/death-mummy-boss.mp3")));
            sounds.put("death-mummy", Gdx.audio.newSound(Gdx.files.internal("data/sound/death-mummy.mp3")));
            sounds.put("goblin-death", Gdx.audio.newSound(Gdx.files.internal("data/sound/goblin-death.mp3")));
            sounds.put("goblin-sword", Gdx.audio.newSound(Gdx.files.internal("data/sound/goblin-sword.mp3")));
            sounds.put("idlegame", Gdx.audio.newSound(Gdx.files.internal("data/sound/idlegame.mp3")));
            sounds.put("vampire-attack", Gdx.audio.newSound(Gdx.files.internal("data/sound/vampire-attack.mp3")));
            sounds.put("spinning-wheel-tick", Gdx.audio.newSound(Gdx.files.internal("data/sound/spinning-wheel-tick.mp3")));

            // Set only after every file has been opened, so if loading throws, the flag stays
            // false and the next call starts again with new maps.
            isLoaded = true;
        }
    }

    /**
     * Disposes each sound and music and clears isLoaded; the maps keep the disposed objects until
     * the next loadData replaces them.
     */
    public static void dispose() {
        if (isLoaded) {
            for (Map.Entry<String, Sound> entry : sounds.entrySet()) {
                entry.getValue().dispose();
            }
            for (Map.Entry<String, Music> entry : musics.entrySet()) {
                entry.getValue().dispose();
            }
            isLoaded = false;
        }
    }

    public static void playSound(String sound, float volume) {
        if (SOUND_IS_ON) {
            // The name must be a key added in loadData; any other name gets null from the map and
            // play throws.
            sounds.get(sound).play(volume);
        }
    }

    public static void playMusicAsSound(String musicSound) {
        // A music that is already playing is left alone rather than restarted.
        if (SOUND_IS_ON && !musics.get(musicSound).isPlaying()) {
            musics.get(musicSound).play();
        }
    }

    public static void playRandomSound(float volume, String... list) {
        // MathUtils.random(n) is inclusive of n, so every name in the list can be picked; at least
        // one name must be given.
        SoundData.playSound(list[MathUtils.random(list.length - 1)], volume);
    }

    public static void playMusic(String music) {
        musics.get(music).play();
    }

    public static void playMenuMusic() {
        // The game theme is paused first. The menu theme is started only if its flag says it is
        // not playing, so repeated calls don't restart it.
        SoundData.stopEngineMusic();
        if (!isMenuThemePlaying) {
            SoundData.playMusic("menu-theme");
        }
        isMenuThemePlaying = true;
    }

    public static void stopMenuMusic() {
        // pause keeps the position, so the next play resumes the theme from there rather than from
        // the start.
        musics.get("menu-theme").pause();
        isMenuThemePlaying = false;
    }

    public static void playEngineMusic() {
        // Works like playMenuMusic with the two themes swapped.
        SoundData.stopMenuMusic();
        if (!isGameThemePlaying) {
            SoundData.playMusic("game-theme");
        }
        isGameThemePlaying = true;
    }

    public static void stopEngineMusic() {
        musics.get("game-theme").pause();
        isGameThemePlaying = false;
    }
}
