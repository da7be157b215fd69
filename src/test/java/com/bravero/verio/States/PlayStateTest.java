/*
 * Checks PlayState from its first frame of play: the guide's fade, dragging, firing, hits and
 * escapes, pickups, collisions, and the game-over panel with its score, ads and replay. Helpers
 * reach into the private lists and set positions or health directly, then step a frame so the
 * state reacts. park puts the aliens at x 5000, so only what a test sets up can touch the ship.
 */
package com.bravero.verio.States;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.bravero.verio.Sprites.Alien;
import com.bravero.verio.Sprites.Bullet;
import com.bravero.verio.Sprites.DoubleSquare;
import com.bravero.verio.Sprites.Explosion;
import com.bravero.verio.Sprites.Heart;
import com.bravero.verio.Sprites.HyperUp;
import com.bravero.verio.Sprites.Item;
import com.bravero.verio.Sprites.Score;
import com.bravero.verio.Sprites.Shield;
import com.bravero.verio.Sprites.Ship;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlayStateTest extends GameTest {
    PlayState ps;
    Ship ship;

    @BeforeEach
    void toPlayScreen() {
        ps = toPlay();
        ship = get(ps, "ship");
    }

    @Test
    void theGuideFadesOnceDrivenAndAliensWaitForIt() {
        Alien alien = aliens().first();
        float x = alien.getPos().x;
        // For the first five frames the guide stays at full alpha and the aliens hold still; by 25
        // frames in it has faded past zero and they move left.
        frames(5);
        assertEquals(1, (float) get(ps, "guide_alpha"));
        assertEquals(x, alien.getPos().x);
        frames(20);
        assertTrue((float) get(ps, "guide_alpha") < 0);
        assertTrue(alien.getPos().x < x);
    }

    @Test
    void draggingMovesTheShipTwiceTheFingerMove() {
        press(100, 200);
        moveTo(210);
        // The ship starts at y 200 and moves twice the finger's 10 units: 200 + 2 × 10 = 220.
        assertEquals(220, ship.getPos().y, 0.01f);
    }

    @Test
    void theShipIsKeptOnScreen() {
        press(100, 200);
        moveTo(400);
        // 200 + 2 × 200 = 600 is clamped to 385, and a drag to 0 stops at 1.
        assertEquals(385, ship.getPos().y, 0.01f);
        moveTo(0);
        assertEquals(1, ship.getPos().y);
        frames(5);
        // Resting at the bottom is not a death: the ship does not fall and no score is submitted.
        assertFalse(ship.isFalling());
        verify(play, never()).submitScr(anyInt());
    }

    @Test
    void holdingFiresAVolleyEveryTenFramesWithItsSound() {
        press(30, 200);
        frames(8);
        // press renders one frame and frames(8) eight more. Nothing comes after nine held frames,
        // then one volley on the tenth and another on the twentieth, each of one bullet with one
        // laser sound.
        assertEquals(0, bullets().size);
        frames(1);
        assertEquals(1, bullets().size);
        frames(10);
        assertEquals(2, bullets().size);
        verify(sounds.get("Laser_Shoot5.wav"), times(2)).play();
    }

    @Test
    void eachHitTakes100AndAKillRespawnsTheAlienAndScores() {
        park();
        Alien alien = aliens().first();
        hitWithAVolley(alien);
        // The hit leaves 50 health and spends the bullet. The next hit drops health below zero,
        // and the kill is counted one frame later: one point, and the alien is back at x 235 or
        // more with 150 health.
        assertEquals(50, alien.getHealth());
        assertEquals(0, bullets().size);
        Array<Explosion> explosions = get(ps, "explosions");
        assertEquals(10, explosions.peek().getSize());
        hitWithAVolley(alien);
        frames(1);
        assertEquals(1, (int) get(ps, "score"));
        assertEquals(150, alien.getHealth());
        assertTrue(alien.getPos().x >= 235);
    }

    @Test
    void anEscapeCostsALifeAndBelowZeroLivesTheShipDies() {
        frames(20);
        Alien alien = aliens().first();
        escape(alien);
        assertEquals(9, (int) get(ps, "lives"));
        assertTrue(alien.getPos().x >= 235);
        SpriteBatch batch = mock(SpriteBatch.class);
        ps.render(batch);
        verify(batch, times(9)).draw(eq((Texture) get(ps, "heart")), anyFloat(), anyFloat(), eq(15f), eq(15f));
        for (int i = 0; i < 10; i++)
            escape(alien);
        // After eleven escapes lives stand at -1, yet the fall begins only on the following frame.
        assertFalse(ship.isFalling());
        frames(1);
        assertTrue(ship.isFalling());
    }

    @Test
    void pickupsGiveALifeDoubleShotAShieldAndHyper() {
        park();
        pickUp(new Heart(ship.getPos().x, ship.getPos().y));
        assertEquals(11, (int) get(ps, "lives"));
        pickUp(new DoubleSquare(ship.getPos().x, ship.getPos().y));
        assertTrue((boolean) get(ps, "double_shoot"));
        pickUp(new Shield(ship.getPos().x, ship.getPos().y));
        assertTrue((boolean) get(ps, "has_shield"));
        pickUp(new HyperUp(ship.getPos().x, ship.getPos().y));
        assertTrue((boolean) get(ps, "hyper_mode"));
        assertEquals(0, items().size);
        // Hyper ends within 61 frames of its pickup.
        frames(61);
        assertFalse((boolean) get(ps, "hyper_mode"));
    }

    @Test
    void doubleShotFiresElevenPairedVolleys() {
        park();
        pickUp(new DoubleSquare(ship.getPos().x, ship.getPos().y));
        press(30, 200);
        // press plus 99 frames makes 100 held frames, so there are ten volleys at frames 10 to
        // 100. The 11th, at frame 110, is the last paired one and ends double shot; its last
        // bullet is at y 212, while single shots leave at the ship's y of 200.
        frames(99);
        assertTrue((boolean) get(ps, "double_shoot"));
        frames(10);
        assertFalse((boolean) get(ps, "double_shoot"));
        assertEquals(212, bullets().peek().getPos().y);
        frames(10);
        assertEquals(200, bullets().peek().getPos().y);
    }

    @Test
    void nothingDropsDuringHyper() {
        park();
        pickUp(new HyperUp(ship.getPos().x, ship.getPos().y));
        // With hyper on, five rounds of killing every alien drop nothing; after hyper has run out,
        // the same kills leave items.
        killAll(5);
        assertEquals(0, items().size);
        park();
        frames(60);
        killAll(5);
        assertTrue(items().size > 0);
    }

    @Test
    void anAlienTouchingTheShipKillsIt() {
        frames(20);
        crash();
        assertTrue(ship.isFalling());
        float y = ship.getPos().y;
        frames(5);
        assertTrue(ship.getPos().y < y);
        assertTrue(ship.getVel().y > 0);
    }

    @Test
    void aShieldAbsorbsOneCollision() {
        frames(20);
        pickUp(new Shield(ship.getPos().x, ship.getPos().y));
        crash();
        assertFalse(ship.isFalling());
        assertFalse((boolean) get(ps, "has_shield"));
        crash();
        assertTrue(ship.isFalling());
    }

    @Test
    void theScoreIsDrawnInDigitsAtTheTopWhileTheShipIsAlive() {
        frames(20);
        TextureRegion zero = ((Score) get(ps, "g_score")).digits.get(0);
        SpriteBatch batch = mock(SpriteBatch.class);
        ps.render(batch);
        // A score of 0 is drawn as the zero digit, 30 by 30 at (105, 350); once the ship is down,
        // no digit is drawn at that height.
        verify(batch).draw(zero, 105f, 350f, 30f, 30f);
        crash();
        batch = mock(SpriteBatch.class);
        ps.render(batch);
        verify(batch, never()).draw(any(TextureRegion.class), anyFloat(), eq(350f), eq(30f), eq(30f));
    }

    @Test
    void gameOverSubmitsUnlocksSavesTheHighScoreAndCountsUp() {
        park();
        killAll(2);
        clearInvocations(ads);
        // Two rounds of killing every alien make 12 points at one per kill, and the crash hides
        // the banner at once.
        crash();
        verify(ads).showAdds(0);
        frames(150);
        verify(play, atLeastOnce()).submitScr(12);
        verify(play, atLeastOnce()).unlockAchiev(anyString());
        assertEquals(12, Gdx.app.getPreferences("verio").getInteger("high_score"));
        assertEquals(12, (int) get(new PlayState(ps.gsm), "high_score"));
        assertEquals(90, ((Vector2) get(ps, "table_pos")).y);
        assertEquals(12, (int) get(ps, "render_score"));
        // After 150 frames the panel rests at y 90 and the shown score has counted up to 12, with
        // one ScoreUp sound per point.
        verify(sounds.get("ScoreUp.wav"), times(12)).play();
        clearInvocations(ads);
        frames(1);
        verify(ads).showAdds(1);
        verify(ads, never()).showAdds(0);
    }

    @Test
    void aScoreBelowTheHighScoreLeavesIt() {
        Gdx.app.getPreferences("verio").putInteger("high_score", 50);
        GameStateManager gsm = ps.gsm;
        // gsm.set disposes the first PlayState and starts one that reads the preset high score of
        // 50; a game ending at 0 keeps it.
        gsm.set(ps = new PlayState(gsm));
        ship = get(ps, "ship");
        frames(20);
        crash();
        settle();
        assertEquals(50, Gdx.app.getPreferences("verio").getInteger("high_score"));
        assertEquals(50, (int) get(ps, "high_score"));
    }

    @Test
    void replayOnTheSettledPanelStartsANewGame() {
        frames(20);
        pickUp(new Shield(ship.getPos().x, ship.getPos().y));
        escape(aliens().first());
        crash();
        crash();
        settle();
        frames(10);
        items().add(new Heart(200, 300));
        // The shield made this game take two crashes. A tap at (100, 150) on the settled panel
        // must put the ship back at y 200 with 10 lives and a zero score, and clear the items, the
        // shield and the aliens' positions.
        press(100, 150);
        release();
        assertFalse(ship.isFalling());
        assertEquals(200, ship.getPos().y);
        assertEquals(10, (int) get(ps, "lives"));
        assertEquals(0, (int) get(ps, "score"));
        assertEquals(0, items().size);
        assertFalse((boolean) get(ps, "has_shield"));
        for (Alien alien : aliens())
            assertTrue(alien.getPos().x >= 235);
    }

    @Test
    void replayWaitsForTheSettledPanelAndTheCountUp() {
        park();
        killAll(1);
        crash();
        frames(60);
        press(100, 150);
        release();
        // A tap 60 frames into the fall is ignored, and so is one made right after the panel
        // settles while the count-up still runs; 60 frames later the tap replays.
        settle();
        press(100, 150);
        release();
        assertTrue(ship.isFalling());
        frames(60);
        press(100, 150);
        release();
        assertFalse(ship.isFalling());
    }

    @Test
    void everyTenthReplayShowsAnInterstitialInstead() {
        frames(20);
        for (int i = 1; i <= 10; i++) {
            verify(ads, never()).showAdds(2);
            crash();
            settle();
            // The tenth replay tap shows the interstitial, and the ship stays down instead of a
            // new game starting.
            press(100, 150);
            release();
        }
        verify(ads).showAdds(2);
        assertTrue(ship.isFalling());
    }

    @Test
    void tappingTheLeaderboardButtonShowsIt() {
        frames(20);
        crash();
        settle();
        press(180, 140);
        release();
        verify(play).showLdrBrds();
    }

    @Test
    void closingDisposesTheStatesTheirArtAndSounds() {
        Texture bg = get(ps, "bg");
        verio.dispose();
        assertNull(top());
        // Texture.dispose sets the GL handle back to 0, so a 0 here shows the background was
        // disposed; every loaded sound mock must be disposed too.
        assertEquals(0, bg.getTextureObjectHandle());
        for (Sound sound : sounds.values())
            verify(sound).dispose();
    }

    Array<Alien> aliens() {
        return get(ps, "aliens");
    }

    Array<Bullet> bullets() {
        return get(ps, "bullets");
    }

    Array<Item> items() {
        return get(ps, "items");
    }

    /** Waits for the guide to fade, then moves the aliens far off to the right, out of the ship's way. */
    void park() {
        frames(20);
        for (Alien alien : aliens())
            alien.setPos(new Vector2(5000, 300));
    }

    void pickUp(Item item) {
        items().add(item);
        frames(1);
    }

    void escape(Alien alien) {
        alien.setPos(new Vector2(-56, 300));
        frames(1);
    }

    void crash() {
        aliens().first().setPos(new Vector2(ship.getPos().x, ship.getPos().y));
        frames(1);
    }

    void killAll(int times) {
        for (int i = 0; i < times; i++) {
            for (Alien alien : aliens())
                alien.setHealth(0);
            frames(1);
        }
    }

    /** Fires one volley and puts the alien where the bullet is, clear of the ship. */
    void hitWithAVolley(Alien alien) {
        alien.setPos(new Vector2(5000, 300));
        // press plus nine frames is ten held frames, exactly one volley; after release it flies
        // for 20 frames before the alien is placed on it.
        press(30, 200);
        frames(9);
        release();
        frames(20);
        alien.setPos(new Vector2(bullets().peek().getPos()));
        frames(1);
    }

    /** Waits for the ship to fall off screen and the panel to settle. */
    void settle() {
        Vector2 table_pos = get(ps, "table_pos");
        // Stops after 300 frames even if the panel never reaches y 90, which leaves the failure to
        // the test's own asserts.
        for (int i = 0; i < 300 && table_pos.y != 90; i++)
            frames(1);
    }
}
