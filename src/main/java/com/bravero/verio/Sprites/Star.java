/*
 * Background star that scrolls left at its own random speed. repose moves it back so the same star
 * can be reused. Each star owns its texture.
 */
package com.bravero.verio.Sprites;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Star {
    public static final int SIZE = 1;

    private Vector2 pos;
    private float vel;
    private Texture star;

    public Star(Vector2 g_pos) {
        // Copies the coordinates so the caller's vector is not moved with the star.
        pos = new Vector2(g_pos.x,g_pos.y);
        // Speed is in [10,210) pixels per second, so stars scroll at different rates.
        vel = new Random().nextFloat() * 200 + 10;
        star = new Texture("Star.png");
    }

    public void update(float dt) {
        pos.add(vel * dt * -1,0);
    }

    public Vector2 getPos() {
        return pos;
    }

    public void repose(int x,int y) {
        pos.set(x,y);
    }

    public float getVel() {
        return vel;
    }

    public Texture getTexture() {
        return star;
    }

    public void dispose() {
        star.dispose();
    }
}
