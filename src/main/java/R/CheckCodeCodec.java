/*
 * Writes numbers as codes in a 34-symbol base and checks codes carrying check characters. encode
 * builds a four-digit serial, a hyphen, three day digits and one check character. parseChecked
 * reads the serial before the hyphen and compares three check characters derived from it. Index 0
 * of the shared alphabet, '1', is the zero digit.
 */
package R;

public class CheckCodeCodec {

  private static char [] alphabet = {'1','2','3','4','5','6','7','8',
                               '9','A','B','C','D','E','F','G',
                               'H','I','J','K','L','M','N','P',
                               'Q','R','S','T','U','V','W','X',
                               'Y','Z'};

  private static int indexOfChar(char c) {
    for(int i=0;i<alphabet.length;i++) {
      if(alphabet[i]==c) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Produces the least significant digit first and prepends each one; the do-while gives one digit
   * for 0. Example: 35 gives 35%34=1 ('2'), then 1 ('2'), so "22".
   */
  private static String toBase(long i) {
    long base = alphabet.length;
    String s = "";
    do {
      s = alphabet[(int)(i%base)] + s;
      i/=base;
    }
    while  (i > 0) ;
    return s;
  }

  private static String toPaddedBase(long i,int padding) {
    String s = toBase(i);
    while (s.length() < padding) {
      // '1' is the zero digit, so padding keeps the value; 35 becomes "1122".
      s = '1' + s;
    }
    return s;
  }

  private static long fromBase(String base) {
    String s = base.trim().toUpperCase() ;
    long multiplyer = (alphabet.length - 1);
    long result = 0;
    for(int i=0;i<s.length();i++) {
      int x = indexOfChar(s.charAt(i));
      if(x==-1) {
        return -1;
      }
      // result + result*33 equals result*34, an ordinary base-34 step: "22" gives 1, then 1*34+1 =
      // 35. Any symbol outside the alphabet makes the method return -1.
      result = result + (result * multiplyer) + x;
    }
    return result;
  }

  private static String normalizeCode(String code) {
    String s = code.trim().toUpperCase();
    s = s.replace("-", "");
    return s;
  }

  private static char checkChar(String code) {
    String s = normalizeCode(code);
    int sum = 0;
    for(int i=0;i<s.length();i++) {
      // After the hyphen is removed, index 7 is the '.' placeholder that the check character
      // replaces ("1122111." for serial 35), so that placeholder is left out of the sum.
      if(i!=7) {
        sum += s.charAt(i);
      }
    }
    int index = sum % alphabet.length;
    return alphabet[index];
  }

   public static String encode(int sno,int sdays) {

    String code = toPaddedBase(sno,4) + '-';
    String padding = "111.";
    if(sdays!=0) {
      padding = toPaddedBase(sdays,3) + '.';
    }
    code = code + padding;
    StringBuilder b = new StringBuilder(code);
    // With a four-digit serial, index 8 is the trailing '.', so the check character takes the
    // place of that placeholder.
    b.setCharAt(8,checkChar(code));
    return b.toString();

  }

  public static int parseChecked(String code) {


    if(code==null || code.length()==0) {
      return -1;
    }
    String  [] parts = code.trim().toUpperCase().split("-");
    if(parts==null || parts.length!=2) {
      return -1;
    }
    int  serialNumber = (int) fromBase(parts[0]);
    int sum = 0;
    for(int i=0;i<parts[0].length();i++) {
      sum += parts[0].charAt(i);
    }

    // Example "1122-UNH": the codes sum to 49+49+50+50 = 198; 198%34=28 gives 'U', 396%34=22 gives
    // 'N', 594%34=16 gives 'H', so the serial 35 is returned.
    char c1 = alphabet[sum % alphabet.length];
    char c2 = alphabet[(sum * 2) % alphabet.length];
    char c3 = alphabet[(sum * 3) % alphabet.length];
    String readCheck = "" + c1 + c2 + c3;
    if(readCheck.equalsIgnoreCase(parts[1])) {
      return serialNumber;
    }

    return -1;

  }
}
