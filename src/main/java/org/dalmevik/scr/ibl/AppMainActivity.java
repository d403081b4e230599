/*
 * Main activity that adds nothing to ScriptureMainActivity and inherits all its behavior.
 */
package org.dalmevik.scr.ibl;

import org.renvaren.app.android.scripture.ScriptureMainActivity;

public class AppMainActivity extends ScriptureMainActivity {}
