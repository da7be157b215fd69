/*
 * Debris that bursts from a point in a random direction and slows quickly. Each particle owns a
 * texture that must be disposed.
 */
package com.bravero.verio.Sprites;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Particle {
    public static final int SIZE = 10;

    private Vector2 pos;
    private float angle;
    private float vel;
    private Texture particle;

    public Particle(Vector2 g_pos) {
        // Copies the coordinates so moving the particle never changes the caller's vector.
        pos = new Vector2(g_pos.x,g_pos.y);
        // The angle lies in (-180,0] degrees, so sin is never positive and particles never drift
        // right.
        angle = new Random().nextFloat() * 180 * -1;
        vel = new Random().nextFloat() * 150 + 100;
        particle = new Texture("Particle.png");
    }

    public void update(float dt) {
        pos.add((float)(vel * dt * Math.sin(Math.toRadians(angle))),(float)(vel * dt * Math.cos(Math.toRadians(angle))));
        // Speed shrinks per call, not per second: after ten updates about 35% remains.
        vel *= 0.9;
    }

    public float getVel() {
        return vel;
    }

    public Vector2 getPos() {
        return pos;
    }

    public Texture getTexture() {
        return particle;
    }

    public void dispose() {
        particle.dispose();
    }
}
