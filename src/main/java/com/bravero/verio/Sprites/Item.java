/*
 * Base for pickups. Subclass constructors fill pos, texture, type, angle, vel and bounds, and each
 * subclass's update moves the item. This class exposes those fields and frees the texture. Every
 * item uses a 20 by 20 hit box.
 */
package com.bravero.verio.Sprites;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public abstract class Item {
    public static final int WIDTH = 20;
    public static final int HEIGHT = 20;

    /**
     * Type codes returned by getType so callers can tell which pickup was collected.
     */
    public static final int ID_HEART = 0;
    public static final int ID_DOUBLE = 1;
    public static final int ID_SHIELD = 2;
    public static final int ID_STAR = 3;
    public static final int ID_HYPER = 4;

    protected Vector3 pos;
    protected float angle;
    protected float vel;
    protected Texture texture;
    protected Rectangle bounds;
    /**
     * Defaults to the heart code until a subclass constructor overwrites it.
     */
    protected int type = ID_HEART;

    public abstract void update(float dt);

    public float getVel() {
        return vel;
    }

    public int getType() {
        return type;
    }

    public Texture getTexture() {
        return texture;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public Vector3 getPos() {
        return pos;
    }

    public float getAngle() {
        return angle;
    }

    /**
     * Each item loads its own texture, so each must be disposed when removed.
     */
    public void dispose() {
        texture.dispose();
    }
}
