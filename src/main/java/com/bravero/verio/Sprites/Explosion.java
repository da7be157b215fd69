/*
 * Short animation played at a point. The constructor cuts six 19-pixel frames from a shared sheet,
 * using the row chosen by type, and update steps through them on a fixed interval. Callers draw
 * getFrameTexture() at getPos(). Size and the random angle are stored for the caller's drawing.
 */
package com.bravero.verio.Sprites;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class Explosion {
    /**
     * Loaded once when the class is first used and shared by every explosion, so no instance
     * disposes it.
     */
    public static final Texture sprite_sheet = new Texture("Explosions.png");

    private Array<TextureRegion> frames;
    private int frame;
    private int frameCount;
    private float maxFrameTime;
    private float currentTime;
    private Vector2 pos;
    private int type;

    private float size;
    private float angle;

    public Explosion(float x,float y,int type,float size) {
        frames = new Array<TextureRegion>();
        for (int i = 0;i < 6;++i)
            frames.add(new TextureRegion(sprite_sheet,i * 19,type * 19,19,19));

        pos = new Vector2(x,y);
        frame = 0;
        this.type = type;
        this.size = size;
        maxFrameTime = 0.08f;
        frameCount = 6;
        angle = new Random().nextFloat() * 360;
    }

    public void update(float dt) {
        currentTime += dt;

        // Time is reset to 0 instead of keeping the overshoot, so each frame lasts at least 0.08
        // s.
        if (currentTime > maxFrameTime) {
            currentTime = 0;
            ++frame;
            if (frame > frameCount)
                frame = 0;
        }
    }

    public float getAngle() {
        return angle;
    }

    public float getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public Vector2 getPos() {
        return pos;
    }

    public int getFrame() {
        return frame;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public float getMaxFrameTime() {
        return maxFrameTime;
    }

    public float getCurrentTime() {
        return currentTime;
    }

    public TextureRegion getFrameTexture() {
        return frames.get(frame);
    }
}
