/*
 * Shield pickup that drifts from its spawn point at a random angle and speed, with a steady
 * leftward scroll added.
 */
package com.bravero.verio.Sprites;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

import java.util.Random;

public class Shield extends Item {
    public Shield(float x,float y) {
        pos = new Vector3(x,y,0);
        texture = new Texture("shield.png");
        type = Item.ID_SHIELD;
        // A random heading in degrees; 0 moves it up and 180 moves it down before the scroll is
        // added.
        angle = new Random().nextFloat() * 360;

        vel = new Random().nextFloat() * 50 + 10;

        bounds = new Rectangle();
    }

    public void update(float dt) {
        bounds.set((int)pos.x,(int)pos.y,WIDTH,HEIGHT);
        pos.x += vel * dt * Math.sin(Math.toRadians(angle));
        pos.y += vel * dt * Math.cos(Math.toRadians(angle));

        pos.x -= 120.0 * dt;

        // Multiplying by 0.98 per call halves the drift after about 34 updates.
        vel *= 0.98;
    }
}
