/*
 * Reports a tick on the update where accumulated time reaches the limit, then starts counting
 * again.
 */
package com.bravero.verio.Sprites;

public class Timer {
    private float counter;
    private float max;

    private boolean ticked;

    public Timer(float m) {
        max = m;
        counter = 0;
        ticked = false;
    }

    public void update(float dt) {
        counter += dt;
        if (counter >= max) {
            // Overshoot is dropped: with max 1 and dt 0.4, the count goes 0.4, 0.8, 1.2, then
            // ticks and returns to 0.
            counter = 0;
            ticked = true;
        } else
            ticked = false;
    }

    public boolean Ticked() {
        return ticked;
    }
}
