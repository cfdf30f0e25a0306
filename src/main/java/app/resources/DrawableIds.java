/*
 * Keeps ten integer ids in the 0x7f08xxxx range as public static, non-final fields. The values
 * ascend in declaration order, but with gaps between them.
 */
package app.resources;

public abstract class DrawableIds {
  public static int DRAWABLE_7F08009F = 0x7f08009f;
  public static int DRAWABLE_7F08011D = 0x7f08011d;
  public static int DRAWABLE_7F08011F = 0x7f08011f;
  public static int DRAWABLE_7F080173 = 0x7f080173;
  public static int DRAWABLE_7F080174 = 0x7f080174;
  public static int DRAWABLE_7F080175 = 0x7f080175;
  public static int DRAWABLE_7F08017E = 0x7f08017e;
  public static int DRAWABLE_7F080181 = 0x7f080181;
  public static int DRAWABLE_7F080187 = 0x7f080187;
  public static int DRAWABLE_7F080197 = 0x7f080197;
}
