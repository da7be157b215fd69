package com.bravero.verio.Sprites;

import com.badlogic.gdx.InputAdapter;

/**
 * The input processor PlayState registers first; it handles no events itself.
 */
public class InputMng extends InputAdapter {
}
