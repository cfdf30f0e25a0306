/*
 * Keeps 60 integer ids as public static fields, all in the 0x7f04xxxx range, for other code to
 * look up by name. Reading any one of them triggers class initialization, which assigns all of
 * them.
 */
package app.resources;

/**
 * Being abstract with only the implicit constructor, the class cannot be instantiated directly,
 * though a subclass could be. Its fields are always reached statically.
 */
public abstract class AttrIds {
  /**
   * These are not constant expressions, so callers read them at run time. Editing a value here
   * therefore takes effect without recompiling the callers, and code elsewhere can also overwrite
   * it.
   */
  public static int ATTR_7F040371 = 0x7f040371;
  public static int ATTR_7F040372 = 0x7f040372;
  /**
   * The values are not contiguous (0x0372 jumps to 0x0379), so no id can be derived from a
   * neighbouring one by adding an offset; each must be named.
   */
  public static int ATTR_7F040379 = 0x7f040379;
  public static int ATTR_7F04037C = 0x7f04037c;
  public static int ATTR_7F040386 = 0x7f040386;
  public static int ATTR_7F04038D = 0x7f04038d;
  public static int ATTR_7F04038E = 0x7f04038e;
  public static int ATTR_7F04038F = 0x7f04038f;
  public static int ATTR_7F0403A4 = 0x7f0403a4;
  public static int ATTR_7F0403B2 = 0x7f0403b2;
  public static int ATTR_7F0403B6 = 0x7f0403b6;
  public static int ATTR_7F0403B8 = 0x7f0403b8;
  public static int ATTR_7F0403BA = 0x7f0403ba;
  public static int ATTR_7F0403BB = 0x7f0403bb;
  public static int ATTR_7F0403BC = 0x7f0403bc;
  public static int ATTR_7F0403C1 = 0x7f0403c1;
  public static int ATTR_7F0403C2 = 0x7f0403c2;
  public static int ATTR_7F0403C4 = 0x7f0403c4;
  public static int ATTR_7F0403C5 = 0x7f0403c5;
  public static int ATTR_7F0403C8 = 0x7f0403c8;
  public static int ATTR_7F0403D8 = 0x7f0403d8;
  public static int ATTR_7F0403E9 = 0x7f0403e9;
  public static int ATTR_7F040475 = 0x7f040475;
  public static int ATTR_7F040480 = 0x7f040480;
  public static int ATTR_7F0404AF = 0x7f0404af;
  public static int ATTR_7F0404C7 = 0x7f0404c7;
  /**
   * From here the order alternates between low entries such as 0x003e and high ones such as
   * 0x04c8, so the list is not sorted. Nothing depends on field order, because each initializer is
   * independent of the others.
   */
  public static int ATTR_7F04003E = 0x7f04003e;
  public static int ATTR_7F0404C8 = 0x7f0404c8;
  public static int ATTR_7F040069 = 0x7f040069;
  public static int ATTR_7F0404CA = 0x7f0404ca;
  public static int ATTR_7F04008F = 0x7f04008f;
  public static int ATTR_7F0404CB = 0x7f0404cb;
  public static int ATTR_7F040090 = 0x7f040090;
  public static int ATTR_7F0404CC = 0x7f0404cc;
  public static int ATTR_7F040092 = 0x7f040092;
  public static int ATTR_7F0404CD = 0x7f0404cd;
  public static int ATTR_7F0400F4 = 0x7f0400f4;
  public static int ATTR_7F040533 = 0x7f040533;
  public static int ATTR_7F04012B = 0x7f04012b;
  public static int ATTR_7F040555 = 0x7f040555;
  public static int ATTR_7F040133 = 0x7f040133;
  public static int ATTR_7F0405F9 = 0x7f0405f9;
  public static int ATTR_7F040136 = 0x7f040136;
  public static int ATTR_7F040138 = 0x7f040138;
  public static int ATTR_7F040146 = 0x7f040146;
  public static int ATTR_7F040148 = 0x7f040148;
  public static int ATTR_7F040149 = 0x7f040149;
  public static int ATTR_7F04014D = 0x7f04014d;
  public static int ATTR_7F04014F = 0x7f04014f;
  public static int ATTR_7F040191 = 0x7f040191;
  public static int ATTR_7F0401E1 = 0x7f0401e1;
  public static int ATTR_7F0401E2 = 0x7f0401e2;
  public static int ATTR_7F0401E3 = 0x7f0401e3;
  public static int ATTR_7F0401E5 = 0x7f0401e5;
  public static int ATTR_7F0402B3 = 0x7f0402b3;
  public static int ATTR_7F0402B4 = 0x7f0402b4;
  public static int ATTR_7F0402C4 = 0x7f0402c4;
  public static int ATTR_7F040362 = 0x7f040362;
  public static int ATTR_7F040363 = 0x7f040363;
  public static int ATTR_7F040367 = 0x7f040367;
}
