/*
 * Checks that with music switched off, asking SoundManager to loop a track leaves no current music
 * and never touches the audio backend, which is swapped for a mock and put back afterwards.
 */
package com.bratevia.game.core.manager.sound;

import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verifyNoInteractions;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import org.junit.Test;

public class SoundManagerTest {
    @Test
    public void disabledMusicStartsNothing() {
        // Keeps the real audio so the finally block can restore it even when an assertion fails.
        Audio previous = Gdx.audio;
        Gdx.audio = mock(Audio.class);
        try {
            SoundManager sound = SoundManager.getInstance();
            sound.setMusicEnabled(false);
            sound.loopMusic("music_bg1");
            assertNull(sound.getCurrentMusic());
            verifyNoInteractions(Gdx.audio);
            // Turns music back on so the manager is left as the test found it.
            sound.setMusicEnabled(true);
        } finally {
            Gdx.audio = previous;
        }
    }
}
