/*
 * A plain growable list of untyped objects with no added behaviour.
 */
package org.renvaren.app.lib.scripture.lists;

import java.util.ArrayList;

public class ObjectList extends ArrayList<Object> {
}
