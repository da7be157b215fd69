/*
 * Runs one round of a side-scrolling shooter in a 240x400 camera: update first calls handleInput,
 * then advances the ship, scenery, aliens, bullets, dropped items and explosions, resolves their
 * collisions, and drives the game-over table, while render draws all of it back to front. Score,
 * lives and the power-up flags (double_shoot, has_shield, hyper_mode) are fields read and written
 * by the input handlers, update and render alike. The game-over table is parked at y 400 while the
 * ship lives, slides down once the ship drops below the screen, and the replay press restores the
 * round's fields from inside a touch handler.
 */
package com.bravero.verio.States;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.bravero.verio.Sprites.Alien;
import com.bravero.verio.Sprites.Bullet;
import com.bravero.verio.Sprites.Button;
import com.bravero.verio.Sprites.DoubleSquare;
import com.bravero.verio.Sprites.Explosion;
import com.bravero.verio.Sprites.Heart;
import com.bravero.verio.Sprites.HyperUp;
import com.bravero.verio.Sprites.InputMng;
import com.bravero.verio.Sprites.Item;
import com.bravero.verio.Sprites.Particle;
import com.bravero.verio.Sprites.Planet;
import com.bravero.verio.Sprites.Score;
import com.bravero.verio.Sprites.Shield;
import com.bravero.verio.Sprites.Ship;
import com.bravero.verio.Sprites.Star;
import com.bravero.verio.Sprites.Timer;
import com.bravero.verio.Verio;

import java.util.Random;

public class PlayState extends State {

    /**
     * Six aliens form a fixed pool that is never shrunk; killed or escaped aliens are moved back
     * to a random spot with x in [240, 480) and y in [0, 350).
     */
    private final static int ALIEN_COUNT = 6;
    private final static int STAR_COUNT = 50;
    /**
     * Caps only the exhaust particles spawned each frame; the ten particles added per bullet hit
     * are not checked against it.
     */
    private final static int MAX_PRT_COUNT = 50;
    private final static int MAX_TICKS_PER_SHOOT = 10;
    /**
     * A pickup sets the counter to 10 and each double volley takes one, but double_shoot is
     * cleared only once the counter goes below zero, so a pickup yields 11 double volleys (10, 9,
     * ..., 0, then -1).
     */
    private final static int MAX_DOUBLE_SHOOTS = 10;
    /**
     * Checked only when deciding whether a killed alien drops a heart; picking a heart up
     * increments lives with no cap.
     */
    private final static int MAX_LIVES = 13;
    private Ship ship;
    private Texture bg;
    private Texture heart;
    private Texture shield_texture;
    private Texture guide;
    private Texture planet1_tex;
    private Texture cluster_tex;
    private Texture play_again;
    private Texture play_btn;
    private Texture play_btn_prs;
    /**
     * World-space point of the latest touchDown, unprojected from screen coordinates.
     */
    private Vector3 offset_touch;
    private float offset_ship_y = 0;
    private float last_touch = -1;
    private boolean off_ads = false;
    private Sound hit_sound;
    private Sound powerup_sound;
    private Sound over_sound;
    private Sound oneup_sound;
    private Sound shoot_sound;
    private Sound explosion_sound;
    private Sound pickup_sound;
    private Sound scoreup_sound;
    private Vector2 table_pos;
    private Vector2 table_size;
    /**
     * Margin of the game-over table: its resting y is 70 + 20 = 90 and its height is 400 - 2*70 =
     * 260.
     */
    private float ret_menu_offset = 70;
    private float max_ret_menu_pos_y = ret_menu_offset+20;
    /**
     * Guide fade timing: after 0.1 s of fading, alpha drops by 0.08 per frame rather than per
     * second, so it falls from 1 to -0.04 in 13 frames.
     */
    private float guide_time_counter = 0;
    private float max_guide_time = 0.1f;
    private float guide_alpha = 1;
    private boolean guide_fade = false;
    private float guide_dissolve = 0.08f;
    private BitmapFont font;
    private Button replay_button;
    private Button home_button;
    /**
     * Sentinel -999 means no previous touch y is known yet for computing the drag delta.
     */
    private float old_Y = -999;
    private boolean hyper_mode;
    /**
     * Hyper mode lasts as long as curr_hyper, fed with dt, stays below one second of accumulated
     * time.
     */
    private float hyper_time = 1;
    private float curr_hyper = 0;
    Preferences prefs;
    /**
     * Not seconds: update grows it geometrically, and render treats 15 as the point where the
     * shield reaches full size.
     */
    private float time_since_shield = 0;
    private Array<Particle> particles;
    private Array<Bullet> bullets;
    private InputMng input_mng;
    private Array<Star> stars;
    private Array<Alien> aliens;
    private Array<Item> items;
    private Array<Explosion> explosions;
    private Score g_score;
    private float last_difer = 0;
    private Vector2 inp_pos = new Vector2();
    /**
     * Java fields default to false and 0, so every flag and counter on these two lines starts at
     * false or 0 whether or not it has its own initializer.
     */
    private boolean shoot, double_shoot, has_shield, rel_touch = false;
    private int ticks, score, render_score, lives, high_score, double_shoots = 0;
    private int amount_times_pressed = 0;
    private Planet planet, cluster;
    private Timer digit_timer;

    /**
     * Sets up the camera, sounds, textures and object pools, reads the saved best score (key
     * high_score, default 0) from the verio preferences, and seeds 50 stars and 6 aliens at random
     * positions.
     */
    protected PlayState(GameStateManager gsm){
        super(gsm);
        cam.setToOrtho(false, 240, 400);
        g_score = new Score(0);
        input_mng = new InputMng();
        offset_touch = new Vector3();
        // The table starts at y 800, well above the 400-unit view; update moves it to 400 on the
        // first frame the ship is alive.
        table_pos = new Vector2(20, 800);
        table_size = new Vector2(200, 400-ret_menu_offset*2);
        font = new BitmapFont();
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font.getData().scale(1.2f);
        double_shoots = 0;
        ship = new Ship(20, 200);
        shoot_sound = Gdx.audio.newSound(Gdx.files.internal("Laser_Shoot5.wav"));
        hit_sound = Gdx.audio.newSound(Gdx.files.internal("Hit_Hurt.wav"));
        powerup_sound = Gdx.audio.newSound(Gdx.files.internal("Powerup.wav"));
        explosion_sound = Gdx.audio.newSound(Gdx.files.internal("Explosion.wav"));
        over_sound = Gdx.audio.newSound(Gdx.files.internal("Over.wav"));
        oneup_sound = Gdx.audio.newSound(Gdx.files.internal("Pickup_Coin.wav"));
        pickup_sound = Gdx.audio.newSound(Gdx.files.internal("Pickup.wav"));
        scoreup_sound = Gdx.audio.newSound(Gdx.files.internal("ScoreUp.wav"));
        // The positions passed here last only until the first update, which moves both buttons
        // with SetPos to follow the table.
        replay_button = new Button(table_pos.y+10, table_pos.x +10, table_size.x/3+5, table_size.x/3+5);
        home_button = new Button(table_pos.y+10, table_pos.x +table_size.x-10, table_size.x/5+5, table_size.x/5+5);
        prefs = Gdx.app.getPreferences("verio");
        bg = new Texture("play_bg.png");
        heart = new Texture("Heart.png");
        shield_texture = new Texture("shield.png");
        guide = new Texture("guide.png");
        planet1_tex = new Texture("Planet1.png");
        cluster_tex = new Texture("Cluster.png");
        play_again = new Texture("Play_Again_Menu.png");
        play_btn = new Texture("Play_Button.png");
        play_btn_prs = new Texture("Play_Button_Pressed.png");
        particles = new Array<Particle>();
        bullets = new Array<Bullet>();
        stars = new Array<Star>();
        aliens = new Array<Alien>();
        items = new Array<Item>();
        explosions = new Array<Explosion>();
        shoot = false;
        double_shoot = false;
        has_shield = false;
        ticks = 0;
        score = 0;
        render_score = 0;
        lives = 10;
        high_score = prefs.getInteger("high_score", 0);
        planet = new Planet();
        cluster = new Planet();
        // The background cluster gets a random size from 350 to 449.
        cluster.setSize(new Random().nextInt(100)+350);
        digit_timer = new Timer(0.04f);
        for(int i = 0 ; i < STAR_COUNT ; i++){
            // Star y is drawn from 5 to 394, keeping stars 5 units away from the top and bottom
            // edges.
            stars.add(new Star(new Vector2(new Random().nextInt((int)cam.viewportWidth), new Random().nextInt((int)cam.viewportHeight-10)+5)));
        }
        for(int i = 0 ; i < ALIEN_COUNT ; i++){
            aliens.add(new Alien(new Random().nextFloat()*(480-cam.viewportWidth)+cam.viewportWidth, new Random().nextFloat()*350));
        }
        prefs.flush();
    }

    @Override
    protected void handleInput() {
        // Any call to handleInput, which runs every frame, starts the guide fade, and update keeps
        // the aliens frozen until that fade begins.
        if(!guide_fade){
            guide_fade = true;
        }
        // Unprojects the current pointer position for the drag logic below, separate from the
        // coordinates the touch callbacks receive.
        Vector3 touchPos = cam.unproject(new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0));
        Gdx.input.setInputProcessor(input_mng);
        // A new anonymous adapter is installed on every frame; its callbacks read the state fields
        // when the event fires, so they see the round's state as it stands.
        Gdx.input.setInputProcessor(new InputAdapter() {
            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
                Vector3 touchPos = cam.unproject(new Vector3(x, y, 0));
                // The replay button can only be armed once the table has come to rest exactly at
                // 90 and the counted-up score has caught up with the real score.
                if(table_pos.y == max_ret_menu_pos_y) {
                    if (replay_button.getBounds().contains(touchPos.x, touchPos.y) && render_score == score) {
                        replay_button.set_pressed(true);
                    }

                }
                // The home button is checked whatever the table's position, and a press calls
                // showLdrBrds on the static handler in Verio.
                if(home_button.getBounds().contains(touchPos.x, touchPos.y)){
                    System.out.println("OUTOUT");
                    Verio.googlePlayHandler.showLdrBrds();
                }
                // Resets old_Y to the new touch y so the first drag frame after a touch yields a
                // delta of zero and the ship does not jump.
                offset_touch =  cam.unproject(offset_touch.set(Gdx.input.getX(), Gdx.input.getY(), ship.getPos().y));
                old_Y = offset_touch.y;
                offset_ship_y = ship.getPos().y;
                return true;
            }

            @Override
            public boolean touchUp(int x, int y, int pointer, int button) {
                // Releasing over an armed replay button restarts the round, but only under the
                // same at-rest and count-up conditions as the press.
                if(table_pos.y == max_ret_menu_pos_y) {
                    if(replay_button.is_pressed() && render_score == score){
                        amount_times_pressed++;
                        // every tenth replay shows an ad instead of restarting
                        if(amount_times_pressed==MAX_TICKS_PER_SHOOT){
                            // Resetting the counter leaves the round on the game-over table, so
                            // the player needs another release on the button to restart.
                            amount_times_pressed = 0;
                            Verio.handler.showAdds(2);
                        }
                        else {
                            // Putting the ship back at y 200 ends the below-screen case in update,
                            // which then parks the table at 400 and zeroes render_score on the
                            // next frame.
                            ship.setPos(new Vector3(30, 200, 0));
                            for (Item item : items) {
                                item.dispose();
                            }
                            items.clear();
                            lives = 10;
                            score = 0;
                            ship.setFalling(false);
                            double_shoot = false;
                            double_shoots = 0;
                            has_shield = false;
                            ship.setVel(new Vector3(0, 0, 0));
                            // Only the positions of the aliens are reset here; their health is
                            // left as it is.
                            for (Alien alien : aliens) {
                                alien.setPos(new Vector2(new Random().nextFloat() * (480 - cam.viewportWidth) + cam.viewportWidth, new Random().nextFloat() * 350));
                            }
                        }
                    }
                }
                return true;
            }
        });
        // While the table is moving or parked off screen, both button states are cleared so no
        // press can carry over into the game-over table.
        if(table_pos.y != max_ret_menu_pos_y){
            replay_button.set_pressed(false);
            home_button.set_pressed(false);
        }
        if(Gdx.input.isTouched()){
            float addToPos;
            float newY;
            if(last_touch == -1){
                last_touch = touchPos.y;
            }
            if (old_Y == -999){
                old_Y = touchPos.y;
            }
            // The ship moves twice the finger's vertical drag: a finger moving 5 units up raises
            // the ship 10 units.
            addToPos = touchPos.y-old_Y;
            old_Y = touchPos.y;
            newY = (ship.getPos().y+addToPos*2);
            // Clamps the ship so its top edge stays inside the view; a value below zero is pushed
            // to 1, not 0.
            if(newY>cam.viewportHeight-Ship.HEIGHT){
                newY = cam.viewportHeight-Ship.HEIGHT;
            }
            if(newY<0){
                newY = 1;
            }
            shoot = true;
            // Position is applied only while the ship is alive; once it is falling, Ship's own
            // update moves it.
            if(!ship.isFalling()){
                ship.getPos().y = newY;
            }
            // Ticks advance only on frames with the finger down, so one volley is fired every 10
            // held frames and the count stops, without resetting, when the finger lifts.
            ticks++;
            if(ticks == MAX_TICKS_PER_SHOOT){
                ticks = 0 ;
                if(shoot) {
                    // Double shot wins over hyper mode, which wins over the single bullet; the
                    // double volley places bullets 12 units above and below the ship.
                    if(double_shoot){
                        double_shoots--;
                        bullets.add(new Bullet(ship.getPos().x, ship.getPos().y-12));
                        bullets.add(new Bullet(ship.getPos().x, ship.getPos().y+12));
                    }
                    else if(hyper_mode){
                        // Hyper volleys scatter 10 bullets 20 to 120 units behind the ship at
                        // random heights from 0 to 400, and the sound plays 11 times in that
                        // volley, once per bullet and once after the loop.
                        for(int i = 0 ; i < 10 ; i++) {
                            bullets.add(new Bullet(ship.getPos().x - 20 - new Random().nextFloat() * 100, new Random().nextFloat() * 800 / 2));
                            shoot_sound.setVolume(shoot_sound.play(), 0.1f);
                        }
                    }
                    else{
                        bullets.add(new Bullet(ship.getPos().x, ship.getPos().y));
                    }
                    shoot_sound.setVolume(shoot_sound.play(), 0.1f);
                }
            }
        }
        else{
            shoot = false;
        }
    }

    /**
     * Each frame runs the ad flag, input, motion, power-up timers, game-over handling, pool
     * updates and then collisions, in that order, so render always shows the results of this
     * frame's collisions.
     */
    @Override
    public void update(float dt) {
        // showAdds receives 1 on every frame while the ship is falling and 0 on every other frame.
        if(ship.isFalling()){
            Verio.handler.showAdds(1);
        }
        else{
            Verio.handler.showAdds(0);
        }
        handleInput();
        ship.update(dt);
        planet.update(dt);
        cluster.update(dt);
        g_score.setValue(score);
        // Losing the ship cancels hyper mode at once and clears its timer.
        if(ship.isFalling()){
            hyper_mode = false;
            curr_hyper = 0;
        }
        if(has_shield){
            // Each frame multiplies the value by 1.5 and adds 5*dt; at dt of about 0.0167 it goes
            // 0.083, 0.21, 0.40, 0.68, 1.10 and passes 15 after about 11 frames.
            time_since_shield+=time_since_shield/2.0+5*dt;
        }
        if(hyper_mode){
            curr_hyper+=dt;
            if(curr_hyper >= hyper_time){
                hyper_mode = false;
                curr_hyper = 0;
            }
        }
        if(guide_fade){
            guide_time_counter+=dt;
            if(guide_time_counter>=max_guide_time){
                // Alpha only starts dropping once guide_time_counter reaches max_guide_time;
                // before that the fade is only timing.
                guide_alpha-=guide_dissolve;
            }
            if(guide_alpha<0){
                guide_fade=false;
            }
        }
        if(double_shoots<0){
            double_shoot = false;
        }
        // Lives start at 10 and only escaped aliens take them, so the ship is killed on the
        // eleventh escape, when lives reaches -1.
        if(lives < 0){
            if(!ship.isFalling()){
                over_sound.play();
            }
            ship.kill();
        }
        // This branch runs on every frame while the ship is below the screen, so the score
        // submission, achievement call and high-score check repeat until a restart.
        if(ship.getPos().y < 0){
            Verio.googlePlayHandler.submitScr(score);
            if(score>=10){
                Verio.googlePlayHandler.unlockAchiev("ACHIEVEMENT_ID_PLACEHOLDER");
            }
            // The best score is saved only when beaten, and because high_score is then updated,
            // later frames in the same round do not write it again.
            if(score>high_score){
                prefs.putInteger("high_score", score);
                prefs.flush();
                high_score = score;
            }
            // Moving at 400 units per second, the table covers the 310 units from 400 to 90 in
            // about 0.78 s, then snaps to exactly 90, because both touch handlers test table_pos.y
            // for equality with max_ret_menu_pos_y.
            if(table_pos.y>max_ret_menu_pos_y){
                table_pos.y-=400*dt;
            }else{
                if(!off_ads){
                    off_ads = true;
                }
                table_pos.y = max_ret_menu_pos_y;
                // Counts render_score up by one each time digit_timer reports a tick, with a sound
                // per step, until it matches score; replay stays locked until then.
                if(render_score != score ) {
                    if(digit_timer.Ticked()){
                        render_score++;
                        scoreup_sound.play();
                    }
                }
            }
        }
        else{
            // While the ship is alive, the table is parked at the top edge of the view and the
            // displayed score is reset for the next game over.
            table_pos.y = 400;
            render_score = 0;
        }
        digit_timer.update(dt);
        // Both buttons follow the table every frame: replay is centred horizontally and home sits
        // 30 units in from the table's right edge.
        replay_button.SetPos(table_pos.x+table_size.x/2-replay_button.getSize().x/2, table_pos.y+30);
        replay_button.update(dt);
        home_button.SetPos(table_pos.x + table_size.x-home_button.getSize().x-30, table_pos.y+30);
        home_button.update(dt);
        if(particles.size<MAX_PRT_COUNT){
            // The loop bound is drawn again on every test with a new Random, so the number of
            // exhaust particles added each frame varies from 0 to 5.
            for(int i = 0 ; i < new Random().nextInt(6) ; i++) {
                particles.add(new Particle(new Vector2(ship.getPos().x, ship.getPos().y + 7)));
            }
        }
        for(Particle particle : particles){
            particle.update(dt);
            // Particles are dropped once Particle's own update has slowed them below a speed of
            // 50.
            if(particle.getVel() < 50){
                particle.dispose();
                particles.removeValue(particle, true);
            }
        }
        for(Bullet bullet : bullets){
            bullet.update(dt);
            if(bullet.getPos().x > cam.viewportWidth){
                bullet.dispose();
                bullets.removeValue(bullet, true);
            }
        }
        for(Star star : stars){
            star.update(dt);
            if(star.getPos().x < 0){
                // A star leaving the left edge comes back at x 245, just right of the view, at a
                // new random height.
                star.repose((int)cam.viewportWidth+5,  new Random().nextInt((int)cam.viewportHeight));
            }
        }
        boolean turn_off_shield = false;
        // Aliens neither move nor collide until the guide fade has begun lowering guide_alpha
        // below 1.
        if(guide_alpha<1) {
            for (Alien alien : aliens) {
                alien.update(dt);
                if (Intersector.overlaps(alien.getBounds(), ship.getBounds())) {
                    explosions.add(new Explosion(ship.getPos().x - 50, ship.getPos().y - 50, 0, 100));
                    // An active double shot is lost and the alien destroyed, but the ship still
                    // dies below unless a shield is up.
                    if (double_shoot) {
                        double_shoot = false;
                        double_shoots = 0;
                        explosion_sound.play();
                        alien.setHealth(0);
                    }
                    // The shield is switched off only after the loop, so every alien touching the
                    // ship in this frame is destroyed by the same shield.
                    if (has_shield) {
                        turn_off_shield = true;
                        explosion_sound.play();
                        alien.setHealth(0);
                    } else if (!ship.isFalling()) {
                        explosion_sound.play();
                        ship.kill();
                        over_sound.play();
                    }
                }
                // An alien passing the left edge costs a life and is respawned; while the ship is
                // falling it is not moved, so this check repeats each frame with only the sound
                // skipped.
                if (alien.getPos().x < -Alien.WIDTH) {
                    if (!ship.isFalling()) {
                        explosion_sound.play();
                    }
                    if (!ship.isFalling()){
                        float alien_pos_x = new Random().nextFloat() * (480 - cam.viewportWidth) + cam.viewportWidth;
                        float alien_pos_y = new Random().nextFloat() * 350;
                        alien.setPos(new Vector2(alien_pos_x, alien_pos_y));
                        lives--;
                    }
                }
                // Killing an alien adds one to the score, resets its health and moves it back off
                // screen; in hyper mode nothing drops.
                if (alien.getHealth() <= 0) {
                    explosions.add(new Explosion(alien.getPos().x - 25 + 27, alien.getPos().y - 25 + 10, 0, 50));
                    oneup_sound.play();
                    if (!hyper_mode) {
                        // Each drop check draws a fresh number and the chain stops at the first
                        // success: a heart has a 1-in-3 chance (only below MAX_LIVES), then double
                        // shot 1 in 10, shield 1 in 3, hyper 1 in 20.
                        if (new Random().nextInt(3) == 0 && lives < MAX_LIVES) {
                            items.add(new Heart(alien.getPos().x, alien.getPos().y));
                        } else if (new Random().nextInt(10) == 0 && !double_shoot) {
                            items.add(new DoubleSquare(alien.getPos().x, alien.getPos().y));
                        } else if (new Random().nextInt(3) == 0 && !has_shield) {
                            items.add(new Shield(alien.getPos().x, alien.getPos().y));
                        } else if (new Random().nextInt(20) == 0 && !hyper_mode) {
                            items.add(new HyperUp(alien.getPos().x, alien.getPos().y));
                        }
                    }
                    float alien_pos_x = new Random().nextFloat() * (480 - cam.viewportWidth) + cam.viewportWidth;
                    float alien_pos_y = new Random().nextFloat() * 350;
                    alien.setPos(new Vector2(alien_pos_x, alien_pos_y));
                    alien.setHealth(Alien.DEFAULT_HEALTH);
                    score++;
                }
                // Each bullet hit takes 100 health, but the health check above runs before this
                // loop, so an alien killed by bullets explodes and scores on the next frame.
                for (Bullet bullet : bullets) {
                    if (Intersector.overlaps(bullet.getBounds(), alien.getBounds())) {
                        explosions.add(new Explosion(bullet.getPos().x, bullet.getPos().y, 0, 10));
                        hit_sound.play();
                        alien.hit();
                        for (int i = 0; i < 10; i++) {
                            particles.add(new Particle(new Vector2(alien.getPos().x, alien.getPos().y + 10)));
                        }
                        alien.setHealth(alien.getHealth() - 100);
                        bullet.dispose();
                        bullets.removeValue(bullet, true);
                    }
                }
            }
        }
        if(turn_off_shield){
            has_shield = false;
        }
        // Items drift and spin through their own update; touching the ship applies the item's
        // effect, plays a sound and removes the item.
        for(Item item : items){
            item.update(dt);
            if(Intersector.overlaps(item.getBounds(), ship.getBounds())){
                if(item.getType() == Item.ID_HEART){
                    for(int i=0 ; i < 10 ; i++){
                        // Ten type-1 explosions scattered around the ship make up the heart pickup
                        // effect.
                        explosions.add(new Explosion(ship.getPos().x-25+new Random().nextFloat()*40-5, ship.getPos().y+new Random().nextFloat()*15*2-15, 1, 50));
                    }
                    powerup_sound.setVolume(powerup_sound.play(), 0.8f);
                    item.dispose();
                    items.removeValue(item, true);
                    lives++;
                }
                if(item.getType() == Item.ID_DOUBLE){
                    pickup_sound.play();
                    item.dispose();
                    items.removeValue(item, true);
                    double_shoot = true;
                    double_shoots = MAX_DOUBLE_SHOOTS;
                }
                if(item.getType() == Item.ID_SHIELD){
                    powerup_sound.setVolume(powerup_sound.play(), 0.8f);
                    item.dispose();
                    items.removeValue(item, true);
                    // Restarting time_since_shield at 0 replays the shield's grow-in animation in
                    // render.
                    has_shield = true;
                    time_since_shield = 0;
                }
                if(item.getType() == Item.ID_HYPER){
                    powerup_sound.setVolume(powerup_sound.play(), 0.8f);
                    item.dispose();
                    items.removeValue(item, true);
                    hyper_mode = true;
                }
            }
            // Items that drift past the left edge without being collected are disposed of.
            if(item.getPos().x < -Item.WIDTH){
                item.dispose();
                items.removeValue(item, true);
            }
        }
        for(Explosion explosion : explosions){
            explosion.update(dt);
            // An explosion is removed once its frame index reaches its frame count.
            if(explosion.getFrame() >= explosion.getFrameCount()){
                explosions.removeValue(explosion, true);
            }
        }
        cam.update();
    }
    /**
     * Layers are drawn back to front: background, cluster, planet, stars, ship, exhaust, aliens,
     * bullets, hearts, items, explosions, shield, score, guide overlay and finally the game-over
     * table, which therefore covers everything else.
     */
    @Override
    public void render(SpriteBatch sb) {
        sb.setProjectionMatrix(cam.combined);
        sb.begin();
        // With the camera centred at (120, 200) by setToOrtho, the 480x800 background is drawn
        // from (-120, -200), twice the view's size around its centre.
        sb.draw(bg, cam.position.x-cam.viewportWidth, cam.position.y-cam.viewportHeight, 480, 800);
        sb.draw(new TextureRegion(cluster_tex), cluster.getPos().x, cluster.getPos().y, cluster.getWidth()/2, cluster.getHeight()/2, cluster.getWidth(), cluster.getHeight(), 1, 1, cluster.getPos().z);
        sb.draw(new TextureRegion(planet1_tex), planet.getPos().x, planet.getPos().y, planet.getWidth()/2, planet.getHeight()/2, planet.getWidth(), planet.getHeight(), 1, 1, planet.getPos().z);
        for(Star star : stars){
            // Stars scale with their speed: a star moving at 150 is drawn 2x2.
            sb.draw(star.getTexture(), star.getPos().x, star.getPos().y, 1+star.getVel()/150, 1+star.getVel()/150);
        }
        if(!ship.isFalling()){
            sb.draw(ship.getShip(), ship.getPos().x, ship.getPos().y, Ship.WIDTH, Ship.HEIGHT);
        }
        else{
            // The falling ship is drawn rotated about its centre by its vertical velocity divided
            // by 20, in degrees.
            sb.draw(new TextureRegion(ship.getShip()), ship.getPos().x, ship.getPos().y, Ship.WIDTH/2, Ship.HEIGHT/2, Ship.WIDTH, Ship.HEIGHT, 1, 1, ship.getVel().y/20);
        }

        for(Particle particle : particles){
            sb.setColor(Color.WHITE);
            sb.draw(particle.getTexture(), particle.getPos().x, particle.getPos().y, Particle.SIZE, Particle.SIZE);
        }
        for(Alien alien : aliens){
            sb.draw(alien.getFrames().get(alien.getFrame()), alien.getPos().x, alien.getPos().y, Alien.WIDTH, Alien.HEIGHT);
        }
        for(Bullet bullet : bullets){
            sb.draw(bullet.getTexture(), bullet.getPos().x, bullet.getPos().y, Bullet.WIDTH, Bullet.HEIGHT);
        }
        if(guide_alpha < 1) {
            for (int i = 0; i < lives; i++) {
                // Hearts are 20 units apart and rise from y 0 to at most y 10 as the guide fades,
                // since their y is 10*(1 - guide_alpha), capped at 10.
                sb.draw(heart, i * 20 + 10, 10 * (1 - guide_alpha) > 10 ? 10 : 10 * (1 - guide_alpha), 15, 15);
            }
        }
        for(Item item : items){
            sb.draw(new TextureRegion(item.getTexture()), item.getPos().x, item.getPos().y, Item.WIDTH/2, Item.HEIGHT/2, Item.WIDTH, Item.HEIGHT, 1, 1, item.getAngle());
        }
        for(Explosion explosion : explosions){
            sb.draw(new TextureRegion(explosion.getFrameTexture()), explosion.getPos().x, explosion.getPos().y, explosion.getSize()/2, explosion.getSize()/2, explosion.getSize(), explosion.getSize(), 1, 1, explosion.getAngle());
        }
        if(has_shield){
            float shield_size;
            // the shield grows to full size over the first moments after pickup
            if(time_since_shield<15){
                // The shield scales linearly up to 1.5 ship widths; at time_since_shield 7.5 it is
                // 0.75 ship widths across.
                shield_size = Ship.WIDTH*1.5f*time_since_shield/15;
            }
            else{
                shield_size = Ship.WIDTH*1.5f;
            }
            // Adding half the size shortfall keeps the growing shield centred on the point where
            // the full-size shield sits.
            sb.draw(shield_texture, (Ship.WIDTH*1.5f-shield_size)/2+(ship.getPos().x-Ship.WIDTH*0.25f), (Ship.WIDTH*1.5f-shield_size)/2+(ship.getPos().y-Ship.WIDTH*0.5f), shield_size, shield_size);
        }
        if(!ship.isFalling()){
            font.setColor(Color.WHITE);
            char[] s_score_arr = String.valueOf(score).toCharArray();
            int letterSize = 30;
            // Centres the live score using integer arithmetic: score 123 has 3 digits, 3*30/2 =
            // 45, so drawing starts at x 120 - 45 = 75.
            float offSetx = cam.viewportWidth/2 - s_score_arr.length*letterSize/2;
            float offSety = 350;
            int counter = 0;
            for(char c : s_score_arr){
                // For a digit character, getNumericValue gives 0 to 9, which indexes the matching
                // digit image in g_score.
                int digit = Character.getNumericValue(c);
                sb.draw(g_score.digits.get(digit), offSetx+(counter*letterSize), offSety, letterSize, letterSize);
                counter++;
            }
        }
        if(guide_alpha>0){
            Color c = sb.getColor();
            // The guide is drawn with guide_alpha as the batch alpha, and the previous colour is
            // restored so later draws stay opaque.
            sb.setColor(c.r, c.g, c.b, guide_alpha);
            sb.draw(guide, 0, 0, cam.viewportWidth, cam.viewportHeight);
            sb.setColor(c);
        }
        sb.draw(play_again, table_pos.x, table_pos.y, table_size.x, table_size.y);
        char[] s_score_hi_arr = String.valueOf(high_score).toCharArray();
        int letterSize = 40;
        // The best score sits centred on a point 70% across the table and 76% of the way up, in
        // 40-unit digits.
        float offSetx = table_pos.x+table_size.x*0.7f - s_score_hi_arr.length*letterSize/2;
        float offSety = table_pos.y+0.76f*table_size.y;
        int counter = 0;
        for(char c : s_score_hi_arr){
            int digit = Character.getNumericValue(c);
            sb.draw(g_score.digits.get(digit), offSetx+(counter*letterSize), offSety, letterSize, letterSize);
            counter++;
        }
        char[] s_score_arr = String.valueOf(render_score).toCharArray();
        offSetx = table_pos.x + table_size.x * 0.7f - s_score_arr.length * letterSize / 2;
        // The counted-up score row is drawn 260/3.78, about 69 units, below the best score row.
        offSety -= table_size.y/3.78;
        counter = 0;
        for (char c : s_score_arr) {
            int digit = Character.getNumericValue(c);
            sb.draw(g_score.digits.get(digit), offSetx + (counter * letterSize), offSety, letterSize, letterSize);
            counter++;
        }
        // The replay button shows its pressed image once touchDown has armed it.
        if(!replay_button.is_pressed()){
            sb.draw(play_btn, replay_button.getPos().x, replay_button.getPos().y, replay_button.getSize().x, replay_button.getSize().y);
        }
        else{
            sb.draw(play_btn_prs, replay_button.getPos().x, replay_button.getPos().y, replay_button.getSize().x, replay_button.getSize().y);
        }
        sb.end();
    }

    public void setInp_pos(float x, float y) {
        inp_pos.x = x;
        inp_pos.y = y;
    }

    /**
     * Frees this state's textures, sounds and font and the pooled aliens, stars, items and
     * bullets, together with the class-level Explosion.sprite_sheet and Score.DIGITS_TEXT
     * textures.
     */
    @Override
    public void dispose() {
        System.out.println("disposing..");
        bg.dispose();
        heart.dispose();
        shield_texture.dispose();
        play_again.dispose();
        hit_sound.dispose();
        powerup_sound.dispose();
        shoot_sound.dispose();
        explosion_sound.dispose();
        over_sound.dispose();
        oneup_sound.dispose();
        pickup_sound.dispose();
        Explosion.sprite_sheet.dispose();
        guide.dispose();
        play_btn.dispose();
        play_btn_prs.dispose();
        planet1_tex.dispose();
        cluster_tex.dispose();
        Score.DIGITS_TEXT.dispose();
        scoreup_sound.dispose();
        font.dispose();
        for(Alien alien : aliens){
            alien.dispose();
        }
        for(Star star : stars){
            star.dispose();
        }
        for(Item item : items){
            item.dispose();
        }
        for(Bullet bullet : bullets){
            bullet.dispose();
        }
    }
}
