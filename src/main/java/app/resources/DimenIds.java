/*
 * Holds 72 integer ids in the 0x7f07xxxx range as public static fields, read by name from other
 * code. All of them are assigned in textual order when the class is first initialized.
 */
package app.resources;

/**
 * The fields are mutable statics with no synchronization. A write from one thread is guaranteed
 * visible to another only through some other happens-before edge, such as a lock or a volatile
 * write.
 */
public abstract class DimenIds {
  /**
   * As a worked number, 0x7f0701ef is 2130706432 + 458752 + 495 = 2131165679. This fits in a
   * positive int, so comparisons and sorting need no unsigned handling.
   */
  public static int DIMEN_7F0701EF = 0x7f0701ef;
  public static int DIMEN_7F0702A5 = 0x7f0702a5;
  public static int DIMEN_7F0702AC = 0x7f0702ac;
  public static int DIMEN_7F0702AF = 0x7f0702af;
  public static int DIMEN_7F070335 = 0x7f070335;
  public static int DIMEN_7F070336 = 0x7f070336;
  public static int DIMEN_7F070337 = 0x7f070337;
  public static int DIMEN_7F07033D = 0x7f07033d;
  public static int DIMEN_7F070340 = 0x7f070340;
  public static int DIMEN_7F070345 = 0x7f070345;
  public static int DIMEN_7F070346 = 0x7f070346;
  public static int DIMEN_7F070347 = 0x7f070347;
  public static int DIMEN_7F070348 = 0x7f070348;
  public static int DIMEN_7F070349 = 0x7f070349;
  public static int DIMEN_7F07034A = 0x7f07034a;
  public static int DIMEN_7F07034B = 0x7f07034b;
  public static int DIMEN_7F07034C = 0x7f07034c;
  public static int DIMEN_7F07034D = 0x7f07034d;
  public static int DIMEN_7F07034E = 0x7f07034e;
  public static int DIMEN_7F070353 = 0x7f070353;
  public static int DIMEN_7F070354 = 0x7f070354;
  public static int DIMEN_7F07035A = 0x7f07035a;
  public static int DIMEN_7F07035B = 0x7f07035b;
  public static int DIMEN_7F07035D = 0x7f07035d;
  /**
   * The low halves jump by irregular amounts (0x0384 to 0x0386 to 0x038a), so no field can be
   * computed from another by arithmetic.
   */
  public static int DIMEN_7F070383 = 0x7f070383;
  public static int DIMEN_7F070384 = 0x7f070384;
  /**
   * From here low entries such as 0x0061 interleave with high ones such as 0x0386, so the
   * declaration order is not numeric. Searching for an id therefore means scanning the whole list,
   * not relying on position.
   */
  public static int DIMEN_7F070061 = 0x7f070061;
  public static int DIMEN_7F070386 = 0x7f070386;
  public static int DIMEN_7F070062 = 0x7f070062;
  public static int DIMEN_7F07038A = 0x7f07038a;
  public static int DIMEN_7F070063 = 0x7f070063;
  public static int DIMEN_7F07038B = 0x7f07038b;
  public static int DIMEN_7F070064 = 0x7f070064;
  public static int DIMEN_7F07038C = 0x7f07038c;
  public static int DIMEN_7F070065 = 0x7f070065;
  public static int DIMEN_7F070398 = 0x7f070398;
  public static int DIMEN_7F07006A = 0x7f07006a;
  public static int DIMEN_7F070399 = 0x7f070399;
  public static int DIMEN_7F07006B = 0x7f07006b;
  public static int DIMEN_7F07039A = 0x7f07039a;
  public static int DIMEN_7F07006D = 0x7f07006d;
  public static int DIMEN_7F07039B = 0x7f07039b;
  public static int DIMEN_7F07006F = 0x7f07006f;
  public static int DIMEN_7F07039C = 0x7f07039c;
  public static int DIMEN_7F070072 = 0x7f070072;
  public static int DIMEN_7F0703B1 = 0x7f0703b1;
  public static int DIMEN_7F07007C = 0x7f07007c;
  public static int DIMEN_7F0703B3 = 0x7f0703b3;
  public static int DIMEN_7F07008B = 0x7f07008b;
  public static int DIMEN_7F0703D0 = 0x7f0703d0;
  public static int DIMEN_7F07008C = 0x7f07008c;
  public static int DIMEN_7F0703D1 = 0x7f0703d1;
  public static int DIMEN_7F070092 = 0x7f070092;
  public static int DIMEN_7F0703D2 = 0x7f0703d2;
  public static int DIMEN_7F0700DA = 0x7f0700da;
  public static int DIMEN_7F0703F2 = 0x7f0703f2;
  public static int DIMEN_7F0700DB = 0x7f0700db;
  public static int DIMEN_7F0703FF = 0x7f0703ff;
  public static int DIMEN_7F0700DE = 0x7f0700de;
  public static int DIMEN_7F07040C = 0x7f07040c;
  public static int DIMEN_7F0700DF = 0x7f0700df;
  public static int DIMEN_7F07040D = 0x7f07040d;
  public static int DIMEN_7F0700E0 = 0x7f0700e0;
  public static int DIMEN_7F07040E = 0x7f07040e;
  public static int DIMEN_7F0700E3 = 0x7f0700e3;
  public static int DIMEN_7F07040F = 0x7f07040f;
  public static int DIMEN_7F0700E7 = 0x7f0700e7;
  public static int DIMEN_7F0700E9 = 0x7f0700e9;
  /**
   * The last four values continue the low run that was interleaved above. They do not follow on
   * from the high run.
   */
  public static int DIMEN_7F07011C = 0x7f07011c;
  public static int DIMEN_7F07011E = 0x7f07011e;
  public static int DIMEN_7F070120 = 0x7f070120;
  public static int DIMEN_7F070121 = 0x7f070121;
}
