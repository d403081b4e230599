/*
 * An empty final class that declares no constants or other members.
 */
package org.renvaren.app.android.common;

public final class Constants {
}
