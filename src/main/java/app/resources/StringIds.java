/*
 * Holds 51 integer ids in the 0x7f13xxxx range as public static, non-final fields for lookup by
 * name. No value repeats within the class, so each field can be told apart from the others by
 * value alone.
 */
package app.resources;

/**
 * Abstract so that it is not instantiated directly. Callers use the static fields only, and writes
 * to them are shared by every reader in the same class loader.
 */
public abstract class StringIds {
  /**
   * The values ascend through 0x015e, with gaps such as 0x0127 to 0x012e. As a worked number,
   * 0x7f130119 is 2130706432 + 1245184 + 281 = 2131951897.
   */
  public static int STRING_7F130119 = 0x7f130119;
  public static int STRING_7F13011C = 0x7f13011c;
  public static int STRING_7F13011D = 0x7f13011d;
  public static int STRING_7F13011E = 0x7f13011e;
  public static int STRING_7F13011F = 0x7f13011f;
  public static int STRING_7F130120 = 0x7f130120;
  public static int STRING_7F130121 = 0x7f130121;
  public static int STRING_7F130122 = 0x7f130122;
  public static int STRING_7F130123 = 0x7f130123;
  public static int STRING_7F130125 = 0x7f130125;
  public static int STRING_7F130126 = 0x7f130126;
  public static int STRING_7F130127 = 0x7f130127;
  public static int STRING_7F13012E = 0x7f13012e;
  public static int STRING_7F130132 = 0x7f130132;
  public static int STRING_7F130133 = 0x7f130133;
  public static int STRING_7F130134 = 0x7f130134;
  public static int STRING_7F130135 = 0x7f130135;
  public static int STRING_7F130136 = 0x7f130136;
  public static int STRING_7F130137 = 0x7f130137;
  public static int STRING_7F130138 = 0x7f130138;
  public static int STRING_7F130139 = 0x7f130139;
  public static int STRING_7F13013A = 0x7f13013a;
  public static int STRING_7F13013B = 0x7f13013b;
  public static int STRING_7F13014A = 0x7f13014a;
  public static int STRING_7F13015E = 0x7f13015e;
  /**
   * Ordering restarts here at a lower value, 0x0022, and ascends again to 0x0118. Because each
   * initializer stands alone, the field order has no effect on any value.
   */
  public static int STRING_7F130022 = 0x7f130022;
  public static int STRING_7F13004B = 0x7f13004b;
  public static int STRING_7F13004C = 0x7f13004c;
  public static int STRING_7F13004D = 0x7f13004d;
  public static int STRING_7F13004E = 0x7f13004e;
  public static int STRING_7F13006C = 0x7f13006c;
  public static int STRING_7F1300B6 = 0x7f1300b6;
  public static int STRING_7F1300CE = 0x7f1300ce;
  public static int STRING_7F1300D0 = 0x7f1300d0;
  public static int STRING_7F1300E3 = 0x7f1300e3;
  public static int STRING_7F1300E4 = 0x7f1300e4;
  public static int STRING_7F1300E5 = 0x7f1300e5;
  public static int STRING_7F1300E6 = 0x7f1300e6;
  public static int STRING_7F1300E7 = 0x7f1300e7;
  public static int STRING_7F1300F1 = 0x7f1300f1;
  public static int STRING_7F1300F2 = 0x7f1300f2;
  public static int STRING_7F1300F3 = 0x7f1300f3;
  public static int STRING_7F1300F6 = 0x7f1300f6;
  public static int STRING_7F130104 = 0x7f130104;
  public static int STRING_7F13010F = 0x7f13010f;
  public static int STRING_7F130110 = 0x7f130110;
  public static int STRING_7F130111 = 0x7f130111;
  public static int STRING_7F130112 = 0x7f130112;
  public static int STRING_7F130113 = 0x7f130113;
  public static int STRING_7F130114 = 0x7f130114;
  public static int STRING_7F130118 = 0x7f130118;
}
