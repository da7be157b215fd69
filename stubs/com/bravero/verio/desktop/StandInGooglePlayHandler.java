package com.bravero.verio.desktop;

import com.bravero.verio.GooglePlayHandler;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google Play sign-in, leaderboards and achievements, which are not rebuilt here: it
 * keeps the best score and the unlocked achievements in memory and logs them.
 */
public class StandInGooglePlayHandler implements GooglePlayHandler {
    private boolean signed_in = false;
    private int best_score = 0;
    private Set<String> achievements = new HashSet<String>();

    @Override
    public void singInGoogle() {
        if (!signed_in) {
            signed_in = true;
            System.out.println("[play] signed in");
        }
    }

    @Override
    public void submitScr(int score) {
        if (score > best_score) {
            best_score = score;
            System.out.println("[play] new best score submitted: " + score);
        }
    }

    @Override
    public void unlockAchiev(String id) {
        if (achievements.add(id))
            System.out.println("[play] achievement unlocked: " + id);
    }

    @Override
    public void showLdrBrds() {
        System.out.println("[play] leaderboard: best score " + best_score);
    }
}
