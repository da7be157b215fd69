/*
 * Projectile that moves right and speeds up over time. update refreshes the hit box, then moves,
 * then accelerates, and dispose frees the bullet's own texture.
 */
package com.bravero.verio.Sprites;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Bullet {
    public static final int SPEED = 180;
    public static final int WIDTH = 15;
    public static final int HEIGHT = 6;

    private Vector2 pos;
    private int speed;
    private Texture bullet;
    private Rectangle bounds;

    public Bullet(float x,float y) {
        pos = new Vector2(x,y);
        bullet = new Texture("Bullet.png");
        bounds = new Rectangle();
        speed = SPEED;
    }

    public void update(float dt) {
        bounds.set((int)pos.x,(int)pos.y,WIDTH,HEIGHT);
        pos.x += speed * dt;
        // Speed gains 150 per second but is truncated to int: at dt = 0.016 it goes from 180 + 2.4
        // to 182.
        speed = (int)(speed + 150f * dt);
    }

    public Vector2 getPos() {
        return pos;
    }

    public Texture getTexture() {
        return bullet;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public void dispose() {
         bullet.dispose();
    }
}
