/*
 * Application class that adds nothing to ScriptureApplication and inherits all its behavior.
 */
package org.dalmevik.scr.ibl;

import org.renvaren.app.android.scripture.ScriptureApplication;

public class AppApplication extends ScriptureApplication {}
