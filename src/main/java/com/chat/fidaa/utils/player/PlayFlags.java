/*
 * Holds one global switch, off by default, that any code can read or set.
 */
package com.chat.fidaa.utils.player;

public class PlayFlags {
  public static boolean enabled = false;
}
