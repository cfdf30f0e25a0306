/*
 * Keeps six integer ids in the 0x7f06xxxx range as public static, non-final fields that are read
 * by name.
 */
package app.resources;

public abstract class ColorIds {
  public static int COLOR_7F060088 = 0x7f060088;
  public static int COLOR_7F0603CE = 0x7f0603ce;
  public static int COLOR_7F0603F4 = 0x7f0603f4;
  public static int COLOR_7F06040F = 0x7f06040f;
  public static int COLOR_7F060410 = 0x7f060410;
  public static int COLOR_7F060413 = 0x7f060413;
}
