/*
 * Player ship that stays still until kill() sets it falling. After that, update moves it down and
 * left at a speed that grows each call. The hit box is refreshed from the position on every
 * update.
 */
package com.bravero.verio.Sprites;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public class Ship {
    public static final int WIDTH = 40;
    public static final int HEIGHT = 15;

    public static final int GRAVITY = 15;

    private Vector3 pos;
    private Vector3 vel;
    private Texture ship;

    private boolean falling;

    private Rectangle bounds;

    public void setVel(Vector3 vel) {
        this.vel = vel;
    }

    public Ship(int x,int y) {
        pos = new Vector3(x,y,0);
        vel = new Vector3(0,0,0);
        ship = new Texture("ship.png");
        bounds = new Rectangle();

        falling = false;
    }

    public void update(float dt) {
        bounds.set((int)pos.x,(int)pos.y,WIDTH,HEIGHT);

        if (falling) {
            // Positive vel components move the ship down and left, because they are subtracted.
            pos.y -= vel.y * dt;
            pos.x -= vel.x * dt;
            // Acceleration is added per call, not scaled by dt, so the fall speeds up faster at
            // higher frame rates.
            vel.y += GRAVITY;
            // GRAVITY / 5 is integer division, adding exactly 3 per call.
            vel.x += GRAVITY / 5;
        }
    }

    public boolean isFalling() {
        return falling;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public Vector3 getPos() {
        return pos;
    }

    public Vector3 getVel() { return vel; }

    public Texture getShip() {
        return ship;
    }

    public void setFalling(boolean fall) { falling = fall; }

    /**
     * Only starts the fall; the position and velocity are left unchanged.
     */
    public void kill() {
        falling = true;
    }

    public void setPos(Vector3 pos) {
        this.pos = pos;
    }

    public void dispose() {
        ship.dispose();
    }
}
