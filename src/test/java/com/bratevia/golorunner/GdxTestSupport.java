package com.bratevia.golorunner;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.IntBuffer;
import java.nio.file.Files;

/** Headless libgdx (external files in a temporary directory) with a mocked GL20 that compiles shaders, so textures and SpriteBatch can be created. */
public final class GdxTestSupport {
    private static boolean started;

    private GdxTestSupport() {
    }

    public static synchronized void init() {
        if (started) {
            return;
        }
        // The save file goes to Gdx.files.external, which the headless backend roots at user.home:
        // point it at a temporary directory while the backend starts.
        String home = System.getProperty("user.home");
        try {
            System.setProperty("user.home", Files.createTempDirectory("golorunner").toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        new HeadlessApplication(new ApplicationAdapter() {}, new HeadlessApplicationConfiguration());
        System.setProperty("user.home", home);
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(i -> {
            ((IntBuffer) i.getArgument(2)).put(0, 1);
            return null;
        }).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
        doAnswer(i -> {
            int p = i.getArgument(1);
            ((IntBuffer) i.getArgument(2)).put(0, p == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        }).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
        Gdx.gl = Gdx.gl20 = gl;
        started = true;
    }
}
