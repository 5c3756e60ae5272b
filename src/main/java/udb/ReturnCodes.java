/*
 * Declares shared return-code constants as boxed Short objects, each named after the value it
 * holds.
 */
package udb;

public class ReturnCodes {

  // *****  RETURN CODES ****** 
  public static final Short codeOne = (short)1;
  public static final Short codeMinusThree = (short)-3;
  public static final Short codeMinusFour = (short)-4;
  public static final Short codeMinusFive = (short)-5;
  public static final Short codeMinusSix = (short)-6;
  public static final Short codeMinusSeven = (short)-7;
  public static final Short codeMinusSixteen = (short)-16;
  public static final Short codeMinusSeventeen = (short)-17;
 
}
