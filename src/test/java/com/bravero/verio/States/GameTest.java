/*
 * Base for the state tests: before each test it installs mocked Gdx globals, clears the saved
 * preferences and creates a fresh Verio, which nothing renders until a test calls frames. The
 * touch fields feed the Input mock on every call, so press, moveTo and release set them and step
 * one frame each. top and get read private fields by reflection to inspect the game.
 */
package com.bravero.verio.States;

import static org.mockito.Mockito.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.bravero.verio.AdHandler;
import com.bravero.verio.GooglePlayHandler;
import com.bravero.verio.Verio;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import org.junit.jupiter.api.BeforeEach;
import org.mockito.stubbing.Answer;

/**
 * Starts the game as the launcher does, on the headless backend with a mocked GL, input and audio,
 * and drives it frame by frame at 60 fps. Touches are given in the 240x400 world units.
 */
abstract class GameTest {
    AdHandler ads;
    GooglePlayHandler play;
    Verio verio;
    /**
     * One mock per file name, so every load of the same sound gives the same mock and tests can
     * count its plays by name.
     */
    Map<String, Sound> sounds = new HashMap<>();
    InputProcessor processor;
    int touch_x, touch_y;
    boolean down, just;

    @BeforeEach
    void start() {
        // Gdx.app stays set between tests, so the headless application is made only once and its
        // preferences persist, which is why they are cleared below.
        if (Gdx.app == null)
            new HeadlessApplication(new ApplicationAdapter() {});
        GL20 gl = mock(GL20.class, withSettings().stubOnly());
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // Writes 1 into the status buffer passed as the third argument, so shader compile and link
        // checks see success.
        Answer<Void> ok = inv -> { inv.<IntBuffer>getArgument(2).put(0, 1); return null; };
        doAnswer(ok).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(ok).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        when(gl.glGenTexture()).thenReturn(1);
        Gdx.gl = Gdx.gl20 = gl;
        Gdx.graphics = mock(Graphics.class, withSettings().stubOnly());
        when(Gdx.graphics.getDeltaTime()).thenReturn(1 / 60f);
        when(Gdx.graphics.getWidth()).thenReturn(Verio.WIDTH);
        when(Gdx.graphics.getHeight()).thenReturn(Verio.HEIGHT);
        // Answers from the fields at the moment of each call; setInputProcessor is captured so
        // that touches can also be sent as events.
        Gdx.input = mock(Input.class, inv -> switch (inv.getMethod().getName()) {
            case "getX" -> touch_x;
            case "getY" -> touch_y;
            case "isTouched" -> down;
            case "justTouched" -> just;
            case "setInputProcessor" -> { processor = inv.getArgument(0); yield null; }
            default -> RETURNS_DEFAULTS.answer(inv);
        });
        Gdx.audio = mock(Audio.class);
        when(Gdx.audio.newSound(any())).thenAnswer(inv ->
                sounds.computeIfAbsent(inv.<FileHandle>getArgument(0).name(), n -> mock(Sound.class)));
        Gdx.app.getPreferences("verio").clear();
        Gdx.app.getPreferences("verio").flush();
        ads = mock(AdHandler.class);
        play = mock(GooglePlayHandler.class);
        verio = new Verio(ads, play);
        verio.create();
    }

    void frames(int n) {
        for (int i = 0; i < n; i++)
            verio.render();
    }

    /** The finger goes down at (x, y) for one frame, and stays down. */
    void press(float x, float y) {
        // One world unit is two pixels and screen y counts down from the top: press(120, 200)
        // gives touch_x 240 and touch_y Verio.HEIGHT - 400.
        touch_x = (int) (x * 2);
        touch_y = (int) (Verio.HEIGHT - y * 2);
        down = just = true;
        if (processor != null)
            processor.touchDown(touch_x, touch_y, 0, 0);
        frames(1);
        // Cleared after the frame, so justTouched is true for exactly one frame.
        just = false;
    }

    /** The finger, still down, moves to height y for one frame. */
    void moveTo(float y) {
        touch_y = (int) (Verio.HEIGHT - y * 2);
        frames(1);
    }

    void release() {
        down = false;
        if (processor != null)
            processor.touchUp(touch_x, touch_y, 0, 0);
        frames(1);
    }

    State top() {
        Stack<State> states = get(get(verio, "gsm"), "states");
        return states.isEmpty() ? null : states.peek();
    }

    /** Taps through the menu once the prompt is in, up to the first frame of play. */
    PlayState toPlay() {
        frames(130);
        press(120, 200);
        release();
        // Steps at most 200 more frames; if play never starts, the cast below fails.
        for (int i = 0; i < 200 && !(top() instanceof PlayState); i++)
            frames(1);
        return (PlayState) top();
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) {
        try {
            // getDeclaredField looks only at the runtime class and not its superclasses, so
            // inherited fields can't be read this way; a missing field fails the test with an
            // AssertionError.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
