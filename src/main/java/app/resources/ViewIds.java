/*
 * Holds 65 integer ids in the 0x7f0axxxx range as public static fields, read by name from other
 * code. Each name spells its own value in hex. The declaration order is only partly sorted.
 */
package app.resources;

/**
 * Being non-final, the fields are resolved at run time. They cannot serve as switch case labels,
 * so callers that branch on them must use if/else comparisons.
 */
public abstract class ViewIds {
  /**
   * As a worked number, 0x7f0a01a5 is 2130706432 + 655360 + 421 = 2131362213. An ascending run
   * follows through 0x01d8, with gaps such as 0x01a6 to 0x01b1.
   */
  public static int VIEW_7F0A01A5 = 0x7f0a01a5;
  public static int VIEW_7F0A01A6 = 0x7f0a01a6;
  public static int VIEW_7F0A01B1 = 0x7f0a01b1;
  public static int VIEW_7F0A01B3 = 0x7f0a01b3;
  public static int VIEW_7F0A01B4 = 0x7f0a01b4;
  public static int VIEW_7F0A01B5 = 0x7f0a01b5;
  public static int VIEW_7F0A01B6 = 0x7f0a01b6;
  public static int VIEW_7F0A01B8 = 0x7f0a01b8;
  public static int VIEW_7F0A01B9 = 0x7f0a01b9;
  public static int VIEW_7F0A01BA = 0x7f0a01ba;
  public static int VIEW_7F0A01BB = 0x7f0a01bb;
  public static int VIEW_7F0A01BC = 0x7f0a01bc;
  public static int VIEW_7F0A01BF = 0x7f0a01bf;
  public static int VIEW_7F0A01C6 = 0x7f0a01c6;
  public static int VIEW_7F0A01C8 = 0x7f0a01c8;
  public static int VIEW_7F0A01C9 = 0x7f0a01c9;
  public static int VIEW_7F0A01CC = 0x7f0a01cc;
  public static int VIEW_7F0A01CF = 0x7f0a01cf;
  public static int VIEW_7F0A01D0 = 0x7f0a01d0;
  public static int VIEW_7F0A01D1 = 0x7f0a01d1;
  public static int VIEW_7F0A01D2 = 0x7f0a01d2;
  public static int VIEW_7F0A01D3 = 0x7f0a01d3;
  public static int VIEW_7F0A01D4 = 0x7f0a01d4;
  public static int VIEW_7F0A01D5 = 0x7f0a01d5;
  public static int VIEW_7F0A01D6 = 0x7f0a01d6;
  public static int VIEW_7F0A01D8 = 0x7f0a01d8;
  /**
   * From here low entries such as 0x008b alternate with high ones such as 0x024a, so the list is
   * not numerically ordered. Every value remains distinct.
   */
  public static int VIEW_7F0A008B = 0x7f0a008b;
  public static int VIEW_7F0A024A = 0x7f0a024a;
  public static int VIEW_7F0A0097 = 0x7f0a0097;
  public static int VIEW_7F0A0255 = 0x7f0a0255;
  public static int VIEW_7F0A0099 = 0x7f0a0099;
  public static int VIEW_7F0A0256 = 0x7f0a0256;
  public static int VIEW_7F0A00A3 = 0x7f0a00a3;
  public static int VIEW_7F0A0293 = 0x7f0a0293;
  public static int VIEW_7F0A00AC = 0x7f0a00ac;
  public static int VIEW_7F0A0294 = 0x7f0a0294;
  public static int VIEW_7F0A00BD = 0x7f0a00bd;
  public static int VIEW_7F0A0299 = 0x7f0a0299;
  public static int VIEW_7F0A00BF = 0x7f0a00bf;
  public static int VIEW_7F0A029A = 0x7f0a029a;
  public static int VIEW_7F0A00C0 = 0x7f0a00c0;
  public static int VIEW_7F0A029B = 0x7f0a029b;
  public static int VIEW_7F0A0142 = 0x7f0a0142;
  public static int VIEW_7F0A029C = 0x7f0a029c;
  public static int VIEW_7F0A0153 = 0x7f0a0153;
  public static int VIEW_7F0A029D = 0x7f0a029d;
  public static int VIEW_7F0A016D = 0x7f0a016d;
  public static int VIEW_7F0A029E = 0x7f0a029e;
  public static int VIEW_7F0A0195 = 0x7f0a0195;
  public static int VIEW_7F0A02AC = 0x7f0a02ac;
  public static int VIEW_7F0A0196 = 0x7f0a0196;
  public static int VIEW_7F0A02C6 = 0x7f0a02c6;
  public static int VIEW_7F0A0197 = 0x7f0a0197;
  /**
   * This final ascending run, 0x0197 to 0x01a4, ends just below 0x01a5, which was declared first.
   * Together they cover a range whose middle sits at the top of the class.
   */
  public static int VIEW_7F0A0198 = 0x7f0a0198;
  public static int VIEW_7F0A0199 = 0x7f0a0199;
  public static int VIEW_7F0A019A = 0x7f0a019a;
  public static int VIEW_7F0A019B = 0x7f0a019b;
  public static int VIEW_7F0A019C = 0x7f0a019c;
  public static int VIEW_7F0A019D = 0x7f0a019d;
  public static int VIEW_7F0A019E = 0x7f0a019e;
  public static int VIEW_7F0A019F = 0x7f0a019f;
  public static int VIEW_7F0A01A0 = 0x7f0a01a0;
  public static int VIEW_7F0A01A1 = 0x7f0a01a1;
  /**
   * The run skips 0x01a2, so ids cannot be derived by adding an offset to a neighbour.
   */
  public static int VIEW_7F0A01A3 = 0x7f0a01a3;
  public static int VIEW_7F0A01A4 = 0x7f0a01a4;
}
