/*
 * Enemy sprite that scrolls left at a random speed while cycling through five frames cut from one
 * sprite sheet. update must run each frame: it refreshes the hit box, moves the alien and advances
 * the animation. Callers draw getFrames().get(getFrame()) and test getBounds() for collisions.
 * Each instance loads its own texture, so dispose must be called when the alien is removed.
 */
package com.bravero.verio.Sprites;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class Alien {
    public static final int SPEED = 150;
    public static final int WIDTH = 55;
    public static final int HEIGHT = 20;
    public static final int DEFAULT_HEALTH = 150;
    public static final int FRAME_AMOUNT = 5;

    private Vector2 pos;
    private float speed;
    private Texture texture;
    private int health;
    private float jelliness;
    private Rectangle bounds;

    private Array<TextureRegion> frames;
    private int frame;
    private float counter;
    /**
     * Seconds each animation frame stays on screen before update moves to the next one.
     */
    private float max_frame_time = 0.5f;


    public Alien(float x,float y) {
        // A random start frame from 0 to 4 keeps aliens spawned together from animating in step.
        frame = new Random().nextInt(FRAME_AMOUNT);
        // nextFloat() is in [0,1), so speed lands in [50,180) pixels per second; 0.5 gives (6.5 +
        // 5) * 10 = 115.
        speed = (new Random().nextFloat() * 13 + 5) * 10;
        texture = new Texture("ShipSheet.png");
        counter = 0;
        frames = new Array<TextureRegion>();

        for (int i = 0;i < FRAME_AMOUNT;++i) {
            // Frame i covers 52 by 18 pixels starting at x = i * 52, so the five frames sit side
            // by side along the top row.
            frames.add(new TextureRegion(texture,i * (WIDTH - 3),0,WIDTH - 3,HEIGHT - 2));
        }

        pos = new Vector2(x,y);
        health = DEFAULT_HEALTH;
        bounds = new Rectangle();
    }

    public void update(float dt) {
        // Bounds come from the position before this update's move, so they trail the drawn sprite
        // by one step.
        bounds.set((int)pos.x,(int)pos.y,WIDTH,HEIGHT);

        pos.add(-speed * dt,0);

        if (Math.abs(jelliness) > 1) {
            jelliness *= -1;
            jelliness *= 0.9;
        }

        counter += dt;
        if (counter >= max_frame_time) {
            counter = 0;
            ++frame;
            if (frame >= FRAME_AMOUNT)
                frame = 0;
        }
    }

    public int getFrame() {
        return frame;
    }

    public Array<TextureRegion> getFrames() {
        return frames;
    }

    public float getJelliness() {
        return jelliness;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public Vector2 getPos() {
        return pos;
    }

    public void hit() {
        jelliness = 0;
    }

    public Texture getTexture() {
        return texture;
    }

    public int getHealth() {
        return health;
    }

    public void setPos(Vector2 pos) {
        this.pos = pos;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public void dispose() {
        texture.dispose();
    }
}
