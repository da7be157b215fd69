/*
 * Background planet with a random square size and position. Its z component holds its rotation in
 * degrees.
 */
package com.bravero.verio.Sprites;

import com.badlogic.gdx.math.Vector3;
import com.bravero.verio.Verio;

import java.util.Random;

public class Planet {

    private int width;
    private int height;
    private Vector3 pos;

    public Planet() {
        // Side length is 100 to 149 pixels.
        width = new Random().nextInt(50) + 100;
        height = width;
        // With a 480 by 800 world, x falls in [48,108) and y in [80,180). z starts as a random
        // angle in [0,360).
        pos = new Vector3(new Random().nextFloat() * Verio.WIDTH/8 + Verio.WIDTH/10 ,new Random().nextFloat() * Verio.HEIGHT/8 + Verio.HEIGHT/10,new Random().nextFloat() * 360);
    }

    public void update(float dt) {
        // The planet drifts left by one thousandth of dt, which is 0.001 pixel per second.
        pos.x -= dt / 1000.0;
        // Rotation advances one degree per second of dt.
        pos.z += dt;
    }

    public void setSize(int size) {
        width = size;
        height = size;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Vector3 getPos() {
        return pos;
    }
}
