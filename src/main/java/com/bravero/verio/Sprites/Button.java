/*
 * Keeps a button's position and size, plus a Rectangle for hit tests that is rebuilt from them
 * only in update. After SetPos, or a change made through the returned vectors, the bounds still
 * cover the old area until update runs. pressed is only a flag that callers set and read.
 */
package com.bravero.verio.Sprites;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Button {
    private Vector2 pos;
    private Vector2 size;
    private Rectangle bounds;
    private boolean pressed;

    public Button(float x,float y,float width,float height) {
        pos = new Vector2(x,y);
        size = new Vector2(width,height);
        bounds = new Rectangle(x,y,width,height);
        pressed = false;
    }

    /**
     * Moves the bounds to where the button now stands.
     */
    public void update(float dt) {
        bounds.set(pos.x,pos.y,size.x,size.y);
    }

    public void SetPos(float x,float y) {
        pos.set(x,y);
    }

    public Vector2 getPos() {
        return pos;
    }

    public Vector2 getSize() {
        return size;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public void set_pressed(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean is_pressed() {
        return pressed;
    }
}
