/*
 * Application entry point. The platform passes in ad and Google Play handlers, create builds the
 * batch and a state manager starting at the menu, and render clears the screen, then has the state
 * manager update and draw each frame.
 */
package com.bravero.verio;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.bravero.verio.States.GameStateManager;
import com.bravero.verio.States.MenuState;

public class Verio extends ApplicationAdapter {
	public static final int WIDTH = 480;
	public static final int HEIGHT = 800;
	public static final String TITLE = "Verio";
	/**
	 * Static so any game code can reach the platform handlers without a reference to this object.
	 */
	public static AdHandler handler;
    public static GooglePlayHandler googlePlayHandler;

	public boolean show_inter = false;
	public boolean showing_int = false;
	
	private GameStateManager gsm;
	private SpriteBatch batch;

	public Verio(AdHandler handler,GooglePlayHandler gp_handler) {
		Verio.handler = handler;
        googlePlayHandler = gp_handler;
	}
	
	@Override
	public void create () {
		batch = new SpriteBatch();
		gsm = new GameStateManager();
        // Set once here; each render clears the screen to this red.
        Gdx.gl.glClearColor(1, 0, 0, 1);
		
		gsm.push(new MenuState(gsm));
	}

	@Override
	public void render () {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Update runs before render, so each frame draws the state as it is after this frame's
		// time step.
		gsm.update(Gdx.graphics.getDeltaTime());
		gsm.render(batch);
	}
	
	@Override
	public void dispose () {
        // States are disposed before the shared batch they draw with.
        gsm.dispose();
		batch.dispose();
	}
}
