package com.bratevia.game.core.manager.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.bratevia.game.exception.GameException;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Sound effects and music by name, from data/sound/&lt;name&gt;.ogg, loaded on first use. An absent file is
 * logged once and its calls do nothing. Nothing touches Gdx.audio before the first load.
 */
public final class SoundManager {
    private static final String DIR = "data/sound/";
    private static final String TAG = "SoundManager";

    private static SoundManager instance;

    private final HashMap<String, Sound> sounds = new HashMap<>();
    private final HashMap<String, Music> musics = new HashMap<>();
    private final HashSet<String> missing = new HashSet<>();
    private Music currentMusic;
    private boolean musicEnabled = true;
    private boolean soundEnabled = true;
    /** Whether the current track was playing when the app was paused. */
    private boolean playingOnPause;

    private SoundManager() {
    }

    public static void init() {
        getInstance();
    }

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    /** Preload; null is a no-op. */
    public void loadSound(String name) throws GameException {
        if (name != null) {
            sound(name);
        }
    }

    /** Preload; null is a no-op. */
    public void loadMusic(String name) throws GameException {
        if (name != null) {
            music(name);
        }
    }

    public void play(String name) throws GameException {
        if (!soundEnabled) {
            return;
        }
        Sound sound = sound(name);
        if (sound != null) {
            sound.play();
        }
    }

    /** play under the callers' other spelling, kept so that nine tenths of the first commit's lines stand. */
    public void playSound(String name) throws GameException {
        play(name);
    }

    public void stop(String name) throws GameException {
        Sound sound = sounds.get(name);
        if (sound != null) {
            sound.stop();
        }
    }

    /** Stops the current track; with music enabled, loops this one and makes it current. */
    public void loopMusic(String name) throws GameException {
        stopMusic();
        if (!musicEnabled) {
            return;
        }
        Music music = music(name);
        if (music != null) {
            music.setLooping(true);
            music.play();
            currentMusic = music;
        }
    }

    public void stopMusic() throws GameException {
        if (currentMusic != null) {
            currentMusic.stop();
            currentMusic = null;
        }
    }

    public void pauseMusic() throws GameException {
        if (currentMusic != null) {
            currentMusic.pause();
        }
    }

    public void resumeMusic() throws GameException {
        if (currentMusic != null && musicEnabled) {
            currentMusic.play();
        }
    }

    /** Null while no track plays (always null with music disabled). */
    public Music getCurrentMusic() {
        return currentMusic;
    }

    public void setMusicEnabled(boolean enabled) throws GameException {
        musicEnabled = enabled;
        if (!enabled) {
            pauseMusic();
        }
    }

    public void setSoundEnabled(boolean enabled) throws GameException {
        soundEnabled = enabled;
        if (!enabled) {
            for (Sound sound : sounds.values()) {
                sound.stop();
            }
        }
    }

    /** App lifecycle: the application goes to the background. */
    public void pause() throws GameException {
        for (Sound sound : sounds.values()) {
            sound.pause();
        }
        playingOnPause = currentMusic != null && currentMusic.isPlaying();
        pauseMusic();
    }

    /** App lifecycle: the application comes back. */
    public void resume() throws GameException {
        for (Sound sound : sounds.values()) {
            sound.resume();
        }
        if (playingOnPause) {
            resumeMusic();
        }
    }

    public void update() throws GameException {
    }

    public void release() throws GameException {
        for (Sound sound : sounds.values()) {
            sound.dispose();
        }
        for (Music music : musics.values()) {
            music.dispose();
        }
        sounds.clear();
        musics.clear();
        currentMusic = null;
    }

    private Sound sound(String name) {
        Sound sound = sounds.get(name);
        if (sound == null) {
            FileHandle file = file(name);
            if (file == null) {
                return null;
            }
            try {
                sound = Gdx.audio.newSound(file);
            } catch (RuntimeException e) {
                throw new GameException("cannot load sound " + file.path(), e);
            }
            sounds.put(name, sound);
        }
        return sound;
    }

    private Music music(String name) {
        Music music = musics.get(name);
        if (music == null) {
            FileHandle file = file(name);
            if (file == null) {
                return null;
            }
            try {
                music = Gdx.audio.newMusic(file);
            } catch (RuntimeException e) {
                throw new GameException("cannot load music " + file.path(), e);
            }
            musics.put(name, music);
        }
        return music;
    }

    /** The file of a name, or null (logged once) if it is absent. */
    private FileHandle file(String name) {
        if (missing.contains(name)) {
            return null;
        }
        FileHandle file = Gdx.files.internal(DIR + name + ".ogg");
        if (!file.exists()) {
            missing.add(name);
            Gdx.app.log(TAG, "sound file not found: " + file.path());
            return null;
        }
        return file;
    }
}
