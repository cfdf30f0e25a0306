/*
 * Keeps 27 integer ids in the 0x7f14xxxx range as public static, non-final fields. They are
 * assigned in textual order during class initialization.
 */
package app.resources;

public abstract class StyleIds {
  /**
   * The first entry, 0x0511, is the largest value yet is listed first. The rest ascend from 0x0165
   * to 0x0509, so the order cannot be used to find the minimum or maximum.
   */
  public static int STYLE_7F140511 = 0x7f140511;
  /**
   * Reassigning any of these fields at run time changes what every later reader sees, since the
   * fields are neither final nor copied per caller.
   */
  public static int STYLE_7F140165 = 0x7f140165;
  public static int STYLE_7F1401B5 = 0x7f1401b5;
  public static int STYLE_7F140270 = 0x7f140270;
  public static int STYLE_7F1402A2 = 0x7f1402a2;
  public static int STYLE_7F1402AE = 0x7f1402ae;
  public static int STYLE_7F1402B6 = 0x7f1402b6;
  public static int STYLE_7F1402C4 = 0x7f1402c4;
  public static int STYLE_7F1403C5 = 0x7f1403c5;
  public static int STYLE_7F1403C6 = 0x7f1403c6;
  public static int STYLE_7F1403C7 = 0x7f1403c7;
  public static int STYLE_7F1403CE = 0x7f1403ce;
  public static int STYLE_7F1403CF = 0x7f1403cf;
  public static int STYLE_7F140441 = 0x7f140441;
  public static int STYLE_7F140476 = 0x7f140476;
  public static int STYLE_7F1404A4 = 0x7f1404a4;
  public static int STYLE_7F1404A5 = 0x7f1404a5;
  public static int STYLE_7F1404AD = 0x7f1404ad;
  public static int STYLE_7F1404BB = 0x7f1404bb;
  public static int STYLE_7F1404C5 = 0x7f1404c5;
  public static int STYLE_7F1404C6 = 0x7f1404c6;
  public static int STYLE_7F1404C9 = 0x7f1404c9;
  public static int STYLE_7F1404CD = 0x7f1404cd;
  public static int STYLE_7F1404CE = 0x7f1404ce;
  public static int STYLE_7F1404E6 = 0x7f1404e6;
  public static int STYLE_7F140507 = 0x7f140507;
  public static int STYLE_7F140509 = 0x7f140509;
}
