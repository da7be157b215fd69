/*
 * Holds a score value plus the ten digit images callers use to draw it.
 */
package com.bravero.verio.Sprites;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class Score {
    /**
     * Loaded once when the class initializes and shared by every Score.
     */
    public static final Texture DIGITS_TEXT = new Texture("Digits.png");

    public Array<TextureRegion> digits;
    private int value = 0;

    public Score(int val) {
        value = val;
        digits = new Array<TextureRegion>();
        for (int i = 0;i < 10;++i) {
            // Digit i is the 18 by 22 cell at x = i * 18, so digits.get(d) draws digit d.
            digits.add(new TextureRegion(DIGITS_TEXT,i * 18,0,18,22));
        }
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
