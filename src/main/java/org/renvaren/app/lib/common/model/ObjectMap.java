/*
 * A HashMap from Integer keys to any object, adding no members.
 */
package org.renvaren.app.lib.common.model;

import java.util.HashMap;

@SuppressWarnings("serial")
public class ObjectMap extends HashMap<Integer, Object> {

}
