/*
 * Menu screen in which the title drops from y 500 and settles at 284, after which a tap-to-play
 * prompt fades in. Once the prompt is fully visible, a tap starts a half-second wait, then a
 * full-screen overlay fades in. When the overlay is opaque, the state manager switches to
 * PlayState. Stars that move past the left edge are placed again beyond the right edge.
 */
package com.bravero.verio.States;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.bravero.verio.Sprites.Star;
import com.bravero.verio.Verio;

import java.util.Random;

public class MenuState extends State {

    private float alpha = 0;
    private float title_alpha = 0;
    private float timer = 0;
    private boolean touched = false;
    private boolean title_d = false;
    private float title_y = 500;
    private float acceleration = 10;

    private Array<Star> stars;
    private Texture blank, title, BG, tapPlay;

    public MenuState(final GameStateManager gsm) {
        super(gsm);
        blank = new Texture("Blank.png");
        title = new Texture("Verio.png");
        BG = new Texture("BGmainmenu.png");
        tapPlay = new Texture("TapToPlay.png");
        stars = new Array<>();
        // The world is 240 by 400 units, so each star starts with y between 5 and 394.
        cam.setToOrtho(false, 240f, 400f);
        for (int i = 0; i < 50; i++) {
            stars.add(new Star(new Vector2(new Random().nextInt((int) cam.viewportWidth), new Random().nextInt((int) cam.viewportHeight - 10) + 5)));
        }
        Verio.handler.showAdds(1);
    }

    @Override
    public void handleInput() {
        cam.unproject(new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0));
        // Taps are ignored until the prompt has fully faded in.
        if (Gdx.input.justTouched() && title_alpha >= 1)
            touched = true;
    }

    @Override
    public void update(float dt) {
        handleInput();

        // The step shrinks by 0.955 each frame: 10, 9.55, 9.12 and so on, up to about 222 in
        // total, so the 216-unit drop always ends.
        if (title_y > 284) {
            title_y -= acceleration;
            acceleration *= 0.955;
        } else {
            title_y = 284;
            // Once settled, this runs on every update, not just once.
            Verio.googlePlayHandler.singInGoogle();
            title_d = true;
        }

        if (title_d){
            // The fade advances 0.02 per frame, not per second, so it takes about 50 frames.
            if (title_alpha < 1)
                title_alpha += 0.02;
            else
                title_alpha = 1;
        }

        if (touched) {
            // The timer uses seconds, while the alpha step is per frame.
            if (timer > 0.5)
                alpha += 0.02;
            timer += dt;
        }

        if (alpha >= 1)
            gsm.set(new PlayState(gsm));

        for (Star star : stars) {
            star.update(dt);
            if (star.getPos().x < 0)
                star.repose((int) cam.viewportWidth + 5, new Random().nextInt((int) cam.viewportHeight));
        }
    }

    @Override
    public void render(SpriteBatch sb) {
        sb.setProjectionMatrix(cam.combined);
        sb.begin();
        sb.draw(BG, 0, 0);
        for (Star star : stars)
            sb.draw(star.getTexture(), star.getPos().x, star.getPos().y, 1 + star.getVel() / 100f, 1 + star.getVel() / 100f);
        sb.draw(title,10,title_y,120*2-20,40*2);
        if (title_d){
            Color c = sb.getColor();
            sb.setColor(c.r,c.g,c.b, title_alpha);
            sb.draw(tapPlay,40,title_y-120,80*2,16*2);
            // Reset alpha so that later draws stay opaque.
            sb.setColor(c.r,c.g,c.b,1);
        }
        if (touched && timer > 0.5) {
            Color c = sb.getColor();
            sb.setColor(c.r, c.g, c.b, alpha);
            // The 480 by 800 size covers the whole 240 by 400 view.
            sb.draw(new TextureRegion(blank), 0, 0, 480, 800);
            sb.setColor(c.r, c.g, c.b, 1);
        }
        sb.end();
    }

    @Override
    public void dispose() {
        BG.dispose();
        title.dispose();
        blank.dispose();
        tapPlay.dispose();
        for (Star star : stars)
            star.dispose();
        stars.clear();
    }
}
