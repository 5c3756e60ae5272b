/*
 * Parses and checks dash-separated serial numbers tied to an account name and a secret key. A
 * serial starts with a prefix before the first dash, may carry middle segments tagged by a leading
 * letter (X time window, K subscription, V version expiry, M computer ID, P product, U update
 * name), and ends with a code segment. validate reads the segments, rejects the serial on the
 * first failing date or computer check, then rebuilds a canonical serial and compares a computed
 * code with the serial's tail, recording status and message. formatSerial rebuilds the same
 * canonical form and appends a freshly generated code.
 */
package app.util;

import java.sql.Timestamp;

public class LicenseKey {
    /**
     * Status codes stored by validate: one for each failing check in its order, plus VALID and
     * INVALID for the final code comparison.
     */
    public static int STATUS_VALID = 0;
    public static int STATUS_EXPIRED = 1;
    public static int STATUS_SUBSCRIPTION_EXPIRED = 2;
    public static int STATUS_ONLINE_EXPIRED = 3;
    public static int STATUS_WRONG_COMPUTER = 4;
    public static int STATUS_INVALID = 5;

    /**
     * After the letter M, marks a computer-ID segment that matches any computer.
     */
    public static String PLACEHOLDER_ID = "000";

    /**
     * Day counts decoded from segments are multiplied by this to get epoch milliseconds.
     */
    private static long MILLIS_PER_DAY = 1000 * 60 * 60 * 24;
    /**
     * Added to every hex start day read from the X, K and V segments before conversion to
     * milliseconds.
     */
    private static long TIME_OFFSET = 11680L;

    /**
     * Set only by validate, together with message; it reads as valid before any check has run.
     */
    private int status = STATUS_VALID;
    private String message = "";
    /**
     * Holds the code computed by the most recent validate call.
     */
    private String generatedCode;
    private String accountName = "";
    private String serialNumber = "";
    private String secretKey = "";
    /**
     * Reflects whether the M segment seen by the latest formatSerial or validate call began with M
     * plus PLACEHOLDER_ID.
     */
    private boolean usesPlaceholderId = false;
    /**
     * When true, isOutsideTimeWindow never rejects, so the X segment's dates are not enforced.
     */
    private boolean ignoreTimeWindow = false;
    /**
     * Used only to word the messages that validate stores.
     */
    private String productName = "Activation Code";

    /**
     * Stores the name uppercased and trimmed, and the serial uppercased with spaces removed, so
     * the instance getters and validate(boolean) work on these cleaned forms.
     */
    public LicenseKey(String person, String serial, String key, boolean ignoreTimeWindow) {
        accountName = person.toUpperCase().trim();
        serialNumber = removeSpaces(serial);
        secretKey = key;
        this.ignoreTimeWindow = ignoreTimeWindow;
    }

    /**
     * Gives the same result as serial.lastIndexOf('-'): it scans from the end and returns -1 when
     * there is no dash.
     */
    private static int lastDashIndex(String serial) {
        for (int i = serial.length() - 1; i >= 0; i--)
            if (serial.charAt(i) == '-')
                return i;

        return -1;
    }

    // The part of the serial before the first dash.
    public static String extractPrefix(String serial) {
        String upperSerial = serial.toUpperCase().trim();
        String defaultPrefix = "00000";

        // For "ab12-x..." the first dash is at 4 and the prefix is "AB12". With no dash, indexOf
        // gives -1, substring throws, and the default is returned. A serial that starts with a
        // dash yields an empty prefix.
        try {
            int firstDash = upperSerial.indexOf('-');
            String prefix = upperSerial.substring(0, firstDash);
            prefix.replace('O', '0');
            return prefix;
        } catch (Exception e) {
            return defaultPrefix;
        }
    }

    public String getPrefix() {
        return extractPrefix(serialNumber);
    }

    /**
     * True when the prefix starts with N. A serial without a dash gets the default prefix and so
     * returns false. In non-strict validate, N-prefixed serials leave the account name out of the
     * sum.
     */
    private boolean hasNPrefix(String serial) {
        String upperSerial = serial.toUpperCase().trim();
        String prefix = extractPrefix(upperSerial);

        if (prefix.length() > 0)
            return (prefix.charAt(0) == 'N');
        else
            return false;
    }

    // Extract the segment that starts with 'K'.
    private static String extractKSegment(String serial) {
        String upperSerial = serial.toUpperCase().trim();
        int startingDash = upperSerial.indexOf("-K");

        // Only the first "-K" is examined. For "AB12-K1A05-C0DE" it is at 4, the last dash is at
        // 10 and the next dash after it is at 10, so the segment is "K1A05". A "-K" at the last
        // dash opens the final code segment and is ignored. Letter O becomes zero in the result.
        if (startingDash == -1)
            return "";
        else if (startingDash >= lastDashIndex(upperSerial))
            return ""; // If only one dash, then it's not part of the middle segment.
        else {
            int endingDash = upperSerial.indexOf('-', startingDash + 1);
            if (endingDash == -1)
                return "";
            else
                return ('K' + upperSerial.substring(startingDash + 2, endingDash).replace('O', '0'));
        }
    }

    // The 'K' segment holds two hex numbers: a start value and, in its last two
    // digits, a length that is doubled before use.
    public static long decodeSubscriptionExpiry(String serial) {
        String segment = extractKSegment(serial);
        int segment_length = segment.length();
        // Requires a segment of at least three characters. The hex digits between the K and the
        // last two form the start day, and the last two hex digits form the length. For "K1A05"
        // that is 26 + TIME_OFFSET days plus 5 doubled to 10 days, giving (26 + TIME_OFFSET + 10)
        // * MILLIS_PER_DAY. A missing or shorter segment makes substring or parseLong throw.
        String supportPart = segment.substring(1, segment_length - 2);
        String expirationPart = segment.substring(segment_length - 2, segment_length);
        long supportDays = Long.parseLong(supportPart, 16) + TIME_OFFSET;
        long expirationDays = Long.parseLong(expirationPart, 16) * 2L;
        long expiryDate = supportDays * MILLIS_PER_DAY + expirationDays * MILLIS_PER_DAY;
        return expiryDate;
    }

    /**
     * Throws when the stored serial has no usable K segment, so check hasSubscription first.
     */
    public long getSubscriptionExpiry() {
        return decodeSubscriptionExpiry(serialNumber);
    }

    public boolean hasSubscription() {
        return hasSubscriptionKey(serialNumber);
    }

    public static boolean hasSubscriptionKey(String serial) {
        return (extractKSegment(serial).length() > 0);
    }

    public static boolean isSubscriptionExpired(String serial) {
        // Serials without a K segment never count as expired, which also keeps
        // decodeSubscriptionExpiry from being called on an empty segment.
        if (!hasSubscriptionKey(serial))
            return false;
        return (decodeSubscriptionExpiry(serial) < System.currentTimeMillis());
    }

    // Extract the segment that starts with 'P'.
    private static String extractPSegment(String serial) {
        String upperSerial = serial.toUpperCase().trim();
        int startingDash = upperSerial.indexOf("-P");

        // Follows the same dash rules as extractKSegment, but letter O is kept as is, so "PO" does
        // not match "P0" in getProductName.
        if (startingDash == -1)
            return "";
        else if (startingDash >= lastDashIndex(upperSerial))
            return ""; // If only one dash, then it's not part of the middle segment.
        else {
            int endingDash = upperSerial.indexOf('-', startingDash + 1);
            if (endingDash == -1)
                return "";
            else
                return ('P' + upperSerial.substring(startingDash + 2, endingDash));
        }
    }

    public static String getProductName(String serial) {
        String productCode = extractPSegment(serial);
        // Maps the four codes P0 to P3 to fixed names, ignoring case; any other or missing P
        // segment gives an empty string.
        if (productCode.equalsIgnoreCase("P0"))
            return "3DJV";
        else if (productCode.equalsIgnoreCase("P1"))
            return "3DJH";
        else if (productCode.equalsIgnoreCase("P2"))
            return "3DJIA";
        else if (productCode.equalsIgnoreCase("P3"))
            return "3DJPRO";
        else
            return "";
    }

    // Extract the segment that starts with 'V'.
    private static String extractVSegment(String serial) {
        String upperSerial = serial.toUpperCase().trim();
        int startingDash = upperSerial.indexOf("-V");

        // Follows the same dash rules as extractKSegment, and O becomes zero.
        if (startingDash == -1)
            return "";
        else if (startingDash >= lastDashIndex(upperSerial))
            return ""; // If only one dash, then it's not part of the middle segment.
        else {
            int endingDash = upperSerial.indexOf('-', startingDash + 1);
            if (endingDash == -1)
                return "";
            else
                return ('V' + upperSerial.substring(startingDash + 2, endingDash).replace('O', '0'));
        }
    }

    // The 'V' segment holds two hex numbers: a start value and, in its last two
    // digits, a length.
    public static long decodeVersionExpiry(String serial) {
        String segment = extractVSegment(serial);
        int segment_length = segment.length();
        String supportPart = segment.substring(1, segment_length - 2);
        String expirationPart = segment.substring(segment_length - 2, segment_length);
        long supportDays = Long.parseLong(supportPart, 16) + TIME_OFFSET;
        // Unlike the K segment, the length is not doubled: "V1A05" gives (26 + TIME_OFFSET + 5) *
        // MILLIS_PER_DAY. The segment needs at least three characters or decoding throws.
        long expirationDays = Long.parseLong(expirationPart, 16);
        long expiryDate = supportDays * MILLIS_PER_DAY + expirationDays * MILLIS_PER_DAY;
        return expiryDate;
    }

    /**
     * Returns the expiry in epoch milliseconds as a decimal string; it throws like
     * decodeVersionExpiry when there is no V segment.
     */
    public String getVersionExpiry() {
        return Long.toString(decodeVersionExpiry(serialNumber));
    }

    public boolean hasVersionExpiry() {
        return hasVersionSegment(serialNumber);
    }

    public static boolean hasVersionSegment(String serial) {
        return (extractVSegment(serial).length() > 0);
    }

    private boolean isVersionExpired(String serial) {
        // The decode is guarded by hasVersionSegment, so a serial without a V segment never counts
        // as expired.
        if (hasVersionSegment(serial))
            return (decodeVersionExpiry(serial) < System.currentTimeMillis());
        else
            return false;
    }

    // The last three or eight letters of the serial.
    public static String abbreviateSerial(String serial) {
        int length = serial.length();
        if (length <= 4)
            return "...";

        // A dash fourth from the end means a three-character code. "AB12-XYZ" has length 8 and a
        // dash at 4, giving "XYZ". Otherwise the last eight characters are used, and strings of
        // four characters or fewer give "...".
        if (serial.charAt(length - 4) == '-')
            return lastThreeChars(serial);
        else
            return lastEightChars(serial);
    }

    // The last three characters of the serial.
    public static String lastThreeChars(String serial) {
        String upperSerial = serial.toUpperCase().trim();
        String defaultLast = "...";

        // Input is trimmed and uppercased first; fewer than three characters makes substring
        // throw, which returns the default.
        try {
            int length = upperSerial.length();
            String last = upperSerial.substring(length - 3, length);
            last.replace('0', 'O');
            if (last.length() == 3)
                return last;
            else
                return "...";
        } catch (Exception e) {
            return defaultLast;
        }
    }

    // The last eight characters of the serial.
    public static String lastEightChars(String serial) {
        String upperSerial = serial.toUpperCase().trim();
        String defaultLast = "........";

        // Fewer than eight characters after trimming makes substring throw, which returns the
        // eight-dot default.
        try {
            int length = upperSerial.length();
            String last = upperSerial.substring(length - 8, length);
            last.replace('0', 'O');
            if (last.length() == 8)
                return last;
            else
                return "........";
        } catch (Exception e) {
            return defaultLast;
        }
    }

    // Extract the segment that starts with 'X'.
    private String extractXSegment(String serial) {
        String upperSerial = serial.toUpperCase().trim();
        int startingDash = upperSerial.indexOf("-X");

        // Follows the same dash rules as extractKSegment, and O becomes zero.
        if (startingDash == -1)
            return "";
        else if (startingDash >= lastDashIndex(upperSerial))
            return ""; // If only one dash, then it's not part of the middle segment.
        else {
            int endingDash = upperSerial.indexOf('-', startingDash + 1);
            if (endingDash == -1)
                return "";
            else
                return ('X' + upperSerial.substring(startingDash + 2, endingDash).replace('O', '0'));
        }
    }

    // The 'X' segment holds a hex start day and, in its last two hex digits,
    // the number of valid days after it.
    private boolean isOutsideTimeWindow(String segment) {
        // An empty segment, or ignoreTimeWindow being set, means no window is enforced.
        if (segment.length() == 0)
            return false; // No valid time window at all.
        if (ignoreTimeWindow)
            return false;

        // For "X1A0E" the window runs from day 26 + TIME_OFFSET to 14 days later, both at midnight
        // epoch time. The current time falls outside if it is before the start or after the end,
        // compared to the millisecond. Needs at least three characters.
        int segment_length = segment.length();
        long daysValid = Long.parseLong(segment.substring(segment_length - 2, segment_length), 16);

        long dateStart = (TIME_OFFSET + Long.parseLong(segment.substring(1, segment_length - 2), 16));
        long dateEnd = (dateStart + daysValid);

        Timestamp tStart = new Timestamp(MILLIS_PER_DAY * dateStart);
        Timestamp tEnd = new Timestamp(MILLIS_PER_DAY * dateEnd);
        Timestamp currentTime = new Timestamp(System.currentTimeMillis());

        return (currentTime.before(tStart) | currentTime.after(tEnd));
    }

    public static boolean hasXSegment(String serial) {
        // Looks for "-X" anywhere, including the last segment, without trimming. It can therefore
        // be true where extractXSegment returns empty.
        return (serial.toUpperCase().indexOf("-X") != -1);
    }

    // Extract the segment that starts with 'M'.
    private String extractMSegment(String serial) {
        String upperSerial = serial.toUpperCase().trim();
        int startingDash = upperSerial.indexOf("-M");

        if (startingDash == -1)
            return "";
        else if (startingDash >= lastDashIndex(upperSerial))
            return ""; // If only one dash, then it's not part of the middle segment.
        else {
            int endingDash = upperSerial.indexOf('-', startingDash + 1);
            if (endingDash == -1)
                return "";
            else
                return ('M' + upperSerial.substring(startingDash + 2, endingDash).replace('O', '0'));
        }
    }

    // Currently the 'M' segment contains a machine ID.
    private boolean matchesComputerId(String segment) {
        // No M segment accepts any computer, and M followed by PLACEHOLDER_ID is a wild card. A
        // three-character segment such as "M4F" is compared with 'M' plus getSystemHash(); any
        // other length is compared with 'M' plus getMachineId(). Both comparisons ignore case.
        if (segment.length() == 0)
            return true;

        else if (segment.startsWith('M' + PLACEHOLDER_ID)) // Wild card option.
            return true;

        else if (segment.length() == 3)
            return segment.equalsIgnoreCase('M' + getSystemHash());

        else
            return segment.equalsIgnoreCase('M' + getMachineId());
    }

    public static String getSystemHash() {
        // Adds the Checksum.sum of the user name, OS name and architecture properties, each empty
        // if unset, and renders the total in uppercase hex.
        return Long.toHexString(Checksum.sum(System.getProperty("user.name","")) +
                Checksum.sum(System.getProperty("os.name","")) +
                Checksum.sum(System.getProperty("os.arch",""))).
                toUpperCase();
    }

    public static String getMachineId() {
        return AppVersion.getComputerId();
    }

    public boolean getUsesPlaceholderId() {
        return usesPlaceholderId;
    }

    // The 'U' segment: a digit giving the length of the name that follows it.
    public static String extractUpdateSegment(String serial) {
        String upperSerial = serial.toUpperCase().trim();
        int startingDash = upperSerial.indexOf("-U");

        if (startingDash == -1)
            return "";
        else if (startingDash >= lastDashIndex(upperSerial))
            return ""; // If only one dash, then it's not part of the middle segment.
        else {
            // The character after "-U" is a digit giving the name length. In "AB12-U3ABC-Z9" it is
            // '3', and subtracting 48, the code of '0', gives 3, so the name is "ABC" and the
            // result is "U3ABC". Unlike the other extractors, it does not look for a closing dash
            // or convert O. A length running past the end makes substring throw.
            char updateLength = upperSerial.charAt(startingDash + 2);
            String updateName = upperSerial.substring(startingDash + 3, startingDash + 3 + ((byte) updateLength - 48));
            return "U" + updateLength + updateName;
        }
    }

    public String getFormattedSerial() {
        return formatSerial(serialNumber);
    }

    public String formatSerial(String serial) {
        // Clean up serial number.
        String upperSerial = serial.toUpperCase().trim();
        String prefix = extractPrefix(upperSerial);
        String xSegment = extractXSegment(upperSerial);
        String vSegment = extractVSegment(upperSerial);
        String mSegment = extractMSegment(upperSerial);
        String pSegment = extractPSegment(upperSerial);
        String uSegment = extractUpdateSegment(upperSerial);
        // Side effect: updates usesPlaceholderId for getUsesPlaceholderId.
        usesPlaceholderId = mSegment.startsWith('M' + PLACEHOLDER_ID);
        String kSegment = extractKSegment(upperSerial);

        // Rebuilds the serial from the prefix and the non-empty segments in the fixed order X, K,
        // V, M, P, U, whatever order they had in the input.
        StringBuffer newSerial = new StringBuffer(prefix);

        if (xSegment.length() > 0)
            newSerial.append("-" + xSegment);

        if (kSegment.length() > 0)
            newSerial.append("-" + kSegment);

        if (vSegment.length() > 0)
            newSerial.append("-" + vSegment);

        if (mSegment.length() > 0)
            newSerial.append("-" + mSegment);

        if (pSegment.length() > 0)
            newSerial.append("-" + pSegment);

        if (uSegment.length() > 0)
            newSerial.append("-" + uSegment);

        // The closing code comes from the rebuilt serial, the normalized stored account name and
        // the secret key; the serial's own final segment is not used.
        String finalSegment = '-'
                + Checksum.generateCode(newSerial.toString(), Checksum.normalizeName(accountName), secretKey);
        newSerial.append(finalSegment);

        return newSerial.toString();
    }

    public boolean validate(String person, String serial, boolean strict) {
        // Clean up serial number.
        String upperSerial = serial.toUpperCase().trim();
        String searchName = Checksum.normalizeName(person);
        String prefix = extractPrefix(upperSerial);
        // Only the last three or eight characters, as chosen by abbreviateSerial, are later
        // compared with the computed code.
        String finalSegment = abbreviateSerial(upperSerial);
        String xSegment = extractXSegment(upperSerial);
        String vSegment = extractVSegment(upperSerial);
        String mSegment = extractMSegment(upperSerial);
        String pSegment = extractPSegment(upperSerial);
        String uSegment = extractUpdateSegment(upperSerial);
        usesPlaceholderId = mSegment.startsWith('M' + PLACEHOLDER_ID);
        String kSegment = extractKSegment(upperSerial);

        // The checks run in this order: time window, computer ID, subscription date, version date.
        // The first failure sets status and message and returns false before any code is computed.
        if (isOutsideTimeWindow(xSegment)) {
            status = STATUS_EXPIRED;
            message = "This " + productName + " has expired.";
            return false;
        }

        if (!matchesComputerId(mSegment)) {
            status = STATUS_WRONG_COMPUTER;
            message = "This " + productName + " is for a different Computer ID.";
            return false;
        }

        if (isSubscriptionExpired(upperSerial)) {
            status = STATUS_SUBSCRIPTION_EXPIRED;
            message = "This " + productName + " has an expired subscription date.";
            return false;
        }

        if (isVersionExpired(upperSerial)) {
            status = STATUS_ONLINE_EXPIRED;
            message = "This " + productName + " has an expired online validation date.";
            return false;
        }

        // Sum of the checksums of all parts and the secret key.
        int compositeSum = Checksum.sum(prefix) + Checksum.sum(xSegment) +
                Checksum.sum(kSegment) + Checksum.sum(vSegment) +
                Checksum.sum(mSegment) + Checksum.sum(pSegment) +
                Checksum.sum(uSegment) + Checksum.sum(secretKey);

        // Uses the same canonical order as formatSerial, so strict mode computes the same code
        // that formatSerial would for this name.
        StringBuffer newSerial = new StringBuffer(prefix);

        // Construct serial number from available parts
        if (xSegment.length() > 0)
            newSerial.append("-" + xSegment);

        if (kSegment.length() > 0)
            newSerial.append("-" + kSegment);

        if (vSegment.length() > 0)
            newSerial.append("-" + vSegment);

        if (mSegment.length() > 0)
            newSerial.append("-" + mSegment);

        if (pSegment.length() > 0)
            newSerial.append("-" + pSegment);

        if (uSegment.length() > 0)
            newSerial.append("-" + uSegment);

        // The dash is put back so the tail can be compared with generatedCode by exact
        // String.equals.
        String checkingSegment = '-' + finalSegment;

        if (strict) {
            // Check account name too.
            generatedCode = Checksum.generateCode(newSerial.toString(), searchName, secretKey);
        } else {
            // Non-strict mode ignores the rebuilt serial and encodes the sum of segment checksums
            // and the secret key. It adds the name's checksum unless the prefix starts with N, so
            // for N-prefixed serials the name has no effect.
            if (!hasNPrefix(upperSerial))
                compositeSum += Checksum.sum(searchName);

            generatedCode = Checksum.encode(compositeSum);
        }

        boolean validated = false;
        if (checkingSegment.equals(generatedCode)) {
            validated = true;
            message = "";
            status = STATUS_VALID;
        } else {
            status = STATUS_INVALID;
            if (searchName == "")
                message = "Incorrect " + productName + '.';
            else
                message = "Incorrect Account Name or " + productName + '.';
        }

        return validated;
    }

    /**
     * Validates the name and serial as cleaned by the constructor.
     */
    public boolean validate(boolean strict) {
        return validate(accountName, serialNumber, strict);
    }

    public String getMessage() {
        return message;
    }

    /**
     * Trims, uppercases and then drops only space characters, so tabs and other whitespace inside
     * the string stay. For " ab 12-x " the result is "AB12-X".
     */
    public static String removeSpaces(String s) {
        s = s.trim().toUpperCase();
        StringBuffer result = new StringBuffer();

        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch != ' ')
                result.append(ch);
        }

        return result.toString();
    }
}
