/*
 * Holds three integer ids in the 0x7f0bxxxx range as public static fields.
 */
package app.resources;

public abstract class LayoutIds {
  public static int LAYOUT_7F0B0002 = 0x7f0b0002;
  public static int LAYOUT_7F0B002C = 0x7f0b002c;
  public static int LAYOUT_7F0B0038 = 0x7f0b0038;
}
