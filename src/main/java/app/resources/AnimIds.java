/*
 * Holds 24 integer ids as public static fields of an abstract class, for other code to read by
 * name. Every value shares the upper 16 bits 0x7f0d and differs only in the low half.
 */
package app.resources;

/**
 * The fields are not final, so they are not inlined into callers and cannot be used as switch case
 * labels. Any code may reassign them.
 */
public abstract class AnimIds {
  /**
   * Each name repeats its value in hex, so changing a value without renaming leaves a misleading
   * name. As a worked number, 0x7f0d001f is 2131558431, which is positive because the top byte is
   * below 0x80.
   */
  public static int ANIM_7F0D001F = 0x7f0d001f;
  public static int ANIM_7F0D0020 = 0x7f0d0020;
  public static int ANIM_7F0D002B = 0x7f0d002b;
  public static int ANIM_7F0D002C = 0x7f0d002c;
  public static int ANIM_7F0D002D = 0x7f0d002d;
  public static int ANIM_7F0D0041 = 0x7f0d0041;
  public static int ANIM_7F0D0042 = 0x7f0d0042;
  public static int ANIM_7F0D0049 = 0x7f0d0049;
  public static int ANIM_7F0D004A = 0x7f0d004a;
  public static int ANIM_7F0D004B = 0x7f0d004b;
  public static int ANIM_7F0D004D = 0x7f0d004d;
  public static int ANIM_7F0D004E = 0x7f0d004e;
  public static int ANIM_7F0D004F = 0x7f0d004f;
  public static int ANIM_7F0D0050 = 0x7f0d0050;
  public static int ANIM_7F0D0060 = 0x7f0d0060;
  public static int ANIM_7F0D0061 = 0x7f0d0061;
  public static int ANIM_7F0D0062 = 0x7f0d0062;
  public static int ANIM_7F0D0064 = 0x7f0d0064;
  public static int ANIM_7F0D0066 = 0x7f0d0066;
  public static int ANIM_7F0D0069 = 0x7f0d0069;
  public static int ANIM_7F0D006A = 0x7f0d006a;
  public static int ANIM_7F0D006F = 0x7f0d006f;
  public static int ANIM_7F0D0070 = 0x7f0d0070;
  public static int ANIM_7F0D0076 = 0x7f0d0076;
}
