/*
 * Follows the menu's timeline: the banner and 50 drifting stars at start, the title resting at y
 * 284 by frame 80 with sign-in then requested, the prompt fully in by frame 135, and a tap that
 * counts only after that.
 */
package com.bravero.verio.States;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.utils.Array;
import com.bravero.verio.Sprites.Star;
import org.junit.jupiter.api.Test;

class MenuStateTest extends GameTest {

    @Test
    void startOpensTheMenuWithDriftingStarsAndABanner() {
        MenuState menu = (MenuState) top();
        verify(ads).showAdds(1);
        Array<Star> stars = get(menu, "stars");
        assertEquals(50, stars.size);
        Star star = stars.first();
        star.getPos().x = 100;
        frames(1);
        assertTrue(star.getPos().x < 100);
        // A star just past the left edge wraps to 245, beyond the right side of the 240-wide
        // world.
        star.getPos().x = 0.01f;
        frames(1);
        assertEquals(245, star.getPos().x);
    }

    @Test
    void titleLandsThenSignsInAndThePromptFadesIn() {
        frames(70);
        assertTrue((float) get(top(), "title_y") > 284);
        verify(play, never()).singInGoogle();
        frames(10);
        assertEquals(284, (float) get(top(), "title_y"));
        verify(play, atLeastOnce()).singInGoogle();
        frames(55);
        assertEquals(1, (float) get(top(), "title_alpha"));
    }

    @Test
    void tapBeforeThePromptIsInIsIgnoredAndATapAfterItStartsPlay() {
        MenuState menu = (MenuState) top();
        frames(90);
        press(120, 200);
        release();
        // The second tap, about 250 frames in, switches to play between 70 and 90 frames later,
        // and the menu's stars are emptied as it is disposed.
        frames(120);
        assertSame(menu, top());
        frames(40);
        press(120, 200);
        release();
        frames(70);
        assertSame(menu, top());
        frames(20);
        assertInstanceOf(PlayState.class, top());
        assertEquals(0, ((Array<?>) get(menu, "stars")).size);
    }
}
