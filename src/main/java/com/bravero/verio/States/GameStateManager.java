/*
 * Screens come in through push or set and leave only through set or dispose, and each one has its
 * dispose called as it is popped.
 */
package com.bravero.verio.States;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Stack;

/**
 * Stack of screens. Only the screen on top is updated and drawn.
 */
public class GameStateManager {
    private Stack<State> states;

    public GameStateManager() {
        states = new Stack<State>();
    }

    public void push(State state) {
        states.push(state);
    }

    /**
     * Disposes the screen on top and puts the new one in its place.
     */
    public void set(State state) {
        // Pops first, so on an empty stack this throws and the new state is never pushed.
        states.pop().dispose();
        states.push(state);
    }

    public void update(float dt) {
        states.peek().update(dt);
    }

    public void render(SpriteBatch sb) {
        states.peek().render(sb);
    }

    public void dispose() {
        while (!states.isEmpty())
            states.pop().dispose();
    }
}
