/*
 * Pickup loaded from its own image that drifts at a random angle while scrolling left.
 */
package com.bravero.verio.Sprites;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

import java.util.Random;

public class HyperUp extends Item {
    public HyperUp(float x,float y) {
        pos = new Vector3(x,y,0);
        texture = new Texture("HYPERUP.png");
        type = ID_HYPER;
        angle = new Random().nextFloat() * 360;

        // Initial drift speed in [10,60) pixels per second; nextFloat() = 0.5 gives 35.
        vel = new Random().nextFloat() * 50 + 10;

        bounds = new Rectangle();
    }

    public void update(float dt) {
        bounds.set((int)pos.x,(int)pos.y,WIDTH,HEIGHT);
        pos.x += vel * dt * Math.sin(Math.toRadians(angle));
        pos.y += vel * dt * Math.cos(Math.toRadians(angle));

        // The scroll is fixed, so after the drift decays the pickup keeps moving left at 120
        // pixels per second.
        pos.x -= 120.0 * dt;

        vel *= 0.98;
    }
}
