/*
 * Platform hooks for sign-in, score submission, achievement unlocks and leaderboard display.
 */
package com.bravero.verio;

public interface GooglePlayHandler {
    public void singInGoogle();

    public void submitScr(int score);

    public void unlockAchiev(String id);

    public void showLdrBrds();
}
