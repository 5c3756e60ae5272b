/*
 * Stores one production item: a title fixed at construction, a replaceable note, and five lists
 * that callers attach and read back through matching setter and getter pairs. It also publishes a
 * table of numeric codes, CODE_1 to CODE_141, plus named aliases bound to CODE_1 through CODE_67
 * in order. The object does no parsing or checking of its own, and each getter hands back exactly
 * the reference or string last stored.
 */
package app.model;

import java.util.ArrayList;

public class ProductionItem
{
    /**
     * The five lists are raw, package-private and start as null, so a getter called before its
     * setter returns null. Each setter stores the caller's list reference itself, so later changes
     * to that list show through the getter and through any other holder of it.
     */
    ArrayList                 listA;
    ArrayList                 listB;
    ArrayList                 listC;
    ArrayList                 listD;
    ArrayList                 listE;

    /**
     * Starts non-null, so getNote returns a string rather than null unless setNote(null) has been
     * called.
     */
    private String            note = "";

    /**
     * The codes are public static but not final, so any class can reassign them at run time, and
     * nothing in this class checks that they stay distinct.
     */
    public static int         CODE_1 = 1;
    public static int         CODE_2 = 2;
    public static int         CODE_3 = 3;
    public static int         CODE_4 = 4;
    public static int         CODE_5 = 5;
    /**
     * The first group is not a running sequence: CODE_1 to CODE_5 equal 1 to 5, but CODE_6 jumps
     * to 93 and CODE_9 to 132.
     */
    public static int         CODE_6 = 93;
    public static int         CODE_7 = 94;
    public static int         CODE_8 = 131;
    public static int         CODE_9 = 132;

    /**
     * Values jump around within this group as well: CODE_10 is 6 while CODE_11 is 116, so
     * comparisons must use the constant and cannot assume that CODE_n equals n.
     */
    public static int         CODE_10 = 6;
    public static int         CODE_11 = 116;
    public static int         CODE_12 = 7;
    public static int         CODE_13 = 127;
    public static int         CODE_14 = 8;
    public static int         CODE_15 = 9;
    public static int         CODE_16 = 10;
    public static int         CODE_17 = 89;
    public static int         CODE_18 = 128;
    public static int         CODE_19 = 11;
    public static int         CODE_20 = 95;
    public static int         CODE_21 = 96;
    public static int         CODE_22 = 97;
    public static int         CODE_23 = 129;
    public static int         CODE_24 = 130;
    public static int         CODE_25 = 91;
    public static int         CODE_26 = 92;

    /**
     * This group also mixes small and large values, from CODE_27 at 12 up to CODE_62 at 139, and
     * none of them repeats another code's value.
     */
    public static int         CODE_27 = 12;
    public static int         CODE_28 = 13;
    public static int         CODE_29 = 14;
    public static int         CODE_30 = 71;
    public static int         CODE_31 = 15;
    public static int         CODE_32 = 16;
    public static int         CODE_33 = 17;
    public static int         CODE_34 = 72;
    public static int         CODE_35 = 73;
    public static int         CODE_36 = 18;
    public static int         CODE_37 = 101;
    public static int         CODE_38 = 102;
    public static int         CODE_39 = 103;
    public static int         CODE_40 = 124;
    public static int         CODE_41 = 125;
    public static int         CODE_42 = 126;
    public static int         CODE_43 = 105;
    public static int         CODE_44 = 106;
    public static int         CODE_45 = 107;
    public static int         CODE_46 = 113;
    public static int         CODE_47 = 115;
    public static int         CODE_48 = 108;
    public static int         CODE_49 = 117;
    public static int         CODE_50 = 118;
    public static int         CODE_51 = 119;
    public static int         CODE_52 = 120;
    public static int         CODE_53 = 121;
    public static int         CODE_54 = 122;
    public static int         CODE_55 = 123;
    public static int         CODE_56 = 133;
    public static int         CODE_57 = 134;
    public static int         CODE_58 = 135;
    public static int         CODE_59 = 136;
    public static int         CODE_60 = 137;
    public static int         CODE_61 = 138;
    public static int         CODE_62 = 139;

    /**
     * The codes from here to the end of the table have no named alias in this class and are
     * reached through their CODE_n names.
     */
    public static int         CODE_63 = 109;
    public static int         CODE_64 = 110;
    public static int         CODE_65 = 111;
    public static int         CODE_66 = 114;
    public static int         CODE_67 = 112;
    /**
     * CODE_68 and CODE_69 are both 0, so a comparison against either one matches the same value
     * and cannot tell the two apart.
     */
    public static int         CODE_68 = 0;
    public static int         CODE_69 = 0;
    /**
     * CODE_70 and CODE_73 share the value 70; together with the pair of zeros above, these are the
     * only repeated values in the table.
     */
    public static int         CODE_70 = 70;
    public static int         CODE_71 = 19;
    public static int         CODE_72 = 69;
    public static int         CODE_73 = 70;
    public static int         CODE_74 = 20;
    public static int         CODE_75 = 65;
    public static int         CODE_76 = 66;
    public static int         CODE_77 = 68;
    public static int         CODE_78 = 67;
    public static int         CODE_79 = 21;
    public static int         CODE_80 = 22;
    public static int         CODE_81 = 23;
    public static int         CODE_82 = 24;
    public static int         CODE_83 = 80;
    public static int         CODE_84 = 25;
    public static int         CODE_85 = 27;
    public static int         CODE_86 = 81;
    public static int         CODE_87 = 82;
    public static int         CODE_88 = 83;
    public static int         CODE_89 = 84;
    public static int         CODE_90 = 85;
    public static int         CODE_91 = 86;
    public static int         CODE_92 = 88;
    public static int         CODE_93 = 28;
    public static int         CODE_94 = 29;
    public static int         CODE_95 = 30;
    public static int         CODE_96 = 31;
    public static int         CODE_97 = 32;
    public static int         CODE_98 = 33;
    public static int         CODE_99 = 34;
    public static int         CODE_100 = 35;
    public static int         CODE_101 = 36;
    public static int         CODE_102 = 37;
    public static int         CODE_103 = 38;
    public static int         CODE_104 = 39;
    public static int         CODE_105 = 40;
    public static int         CODE_106 = 41;
    public static int         CODE_107 = 42;
    public static int         CODE_108 = 43;
    public static int         CODE_109 = 74;
    public static int         CODE_110 = 140;
    public static int         CODE_111 = 142;
    public static int         CODE_112 = 44;
    public static int         CODE_113 = 45;
    public static int         CODE_114 = 46;
    public static int         CODE_115 = 47;
    public static int         CODE_116 = 48;
    public static int         CODE_117 = 49;
    public static int         CODE_118 = 75;
    public static int         CODE_119 = 141;
    public static int         CODE_120 = 143;
    public static int         CODE_121 = 50;
    public static int         CODE_122 = 51;
    public static int         CODE_123 = 52;
    public static int         CODE_124 = 76;
    public static int         CODE_125 = 77;
    public static int         CODE_126 = 53;
    public static int         CODE_127 = 54;
    public static int         CODE_128 = 55;
    public static int         CODE_129 = 78;
    public static int         CODE_130 = 79;
    public static int         CODE_131 = 56;
    public static int         CODE_132 = 57;
    public static int         CODE_133 = 58;
    public static int         CODE_134 = 59;
    public static int         CODE_135 = 60;
    public static int         CODE_136 = 61;
    public static int         CODE_137 = 62;
    public static int         CODE_138 = 63;
    public static int         CODE_139 = 64;
    public static int         CODE_140 = 99;
    public static int         CODE_141 = 100;

    /**
     * Named codes of the portal protocol (the first field of an item's title), one CODE_n each.
     */
    public static int         SUCCESS_CODE = CODE_1;
    /**
     * These alias declarations must stay below the CODE_n fields, because Java initializes static
     * fields in text order and rejects a simple-name read of a static field declared further down.
     */
    public static int         RETRY_LOGIN = CODE_2;
    public static int         INFO_MESSAGE = CODE_3;
    public static int         WARNING_MESSAGE = CODE_4;
    public static int         ERROR_MESSAGE = CODE_5;
    /**
     * Each alias copies its CODE_n value once, when the class is initialized; for example,
     * EXPIRED_MESSAGE takes CODE_6, which is 93. Reassigning a CODE_n field later does not change
     * its alias, and reassigning an alias does not change the CODE_n field.
     */
    public static int         EXPIRED_MESSAGE = CODE_6;
    public static int         VERSION_TOO_OLD = CODE_7;
    public static int         CONFIRM_RETRY = CODE_8;
    public static int         UPGRADE_PROMPT = CODE_9;
    public static int         UPGRADE_PROMPT_FIXED = CODE_10;
    public static int         OFFLINE_SESSION_SAVED = CODE_11;
    public static int         SESSION_CLEARED = CODE_12;
    public static int         ACCOUNT_ERROR = CODE_13;
    public static int         ACCOUNT_ERROR_ALT = CODE_14;
    public static int         LICENSE_ERROR = CODE_15;
    public static int         LICENSE_ERROR_ALT = CODE_16;
    public static int         SUBSCRIPTION_ERROR = CODE_17;
    public static int         SUBSCRIPTION_ERROR_ALT = CODE_18;
    public static int         SERVER_ERROR = CODE_19;
    public static int         SERVER_ERROR_ALT = CODE_20;
    public static int         LICENSE_SELECTED = CODE_21;
    public static int         DEMO_START = CODE_22;
    public static int         DEMO_TIMEOUT = CODE_23;
    public static int         DEMO_NOTICE = CODE_24;
    public static int         CODE_NOTICE = CODE_25;
    public static int         CODE_WARNING = CODE_26;
    public static int         STATUS_OK = CODE_27;
    public static int         STATUS_OK_ALT = CODE_28;
    public static int         STATUS_WARNING = CODE_29;
    public static int         STATUS_WARNING_ALT = CODE_30;
    public static int         STATUS_ERROR = CODE_31;
    public static int         STATUS_ERROR_ALT = CODE_32;
    public static int         STATUS_ERROR_B = CODE_33;
    public static int         STATUS_ERROR_C = CODE_34;
    public static int         STATUS_FAILED = CODE_35;
    public static int         STATUS_FAILED_ALT = CODE_36;
    public static int         STATUS_UNKNOWN = CODE_37;
    public static int         STATUS_UNKNOWN_ALT = CODE_38;
    public static int         DELETE_OK = CODE_39;
    public static int         DELETE_OK_ALT = CODE_40;
    public static int         DELETE_WARNING = CODE_41;
    public static int         DELETE_WARNING_ALT = CODE_42;
    public static int         DELETE_ERROR = CODE_43;
    public static int         DELETE_ERROR_ALT = CODE_44;
    public static int         DELETE_UNKNOWN = CODE_45;
    public static int         DELETE_UNKNOWN_ALT = CODE_46;
    public static int         DOWNLOAD_SUCCESS = CODE_47;
    public static int         DOWNLOAD_FAILED = CODE_48;
    public static int         DOWNLOAD_DENIED = CODE_49;
    public static int         DOWNLOAD_INVALID = CODE_50;
    public static int         UPLOAD_SUCCESS = CODE_51;
    public static int         UPLOAD_FAILED = CODE_52;
    public static int         UPLOAD_ABORTED = CODE_53;
    public static int         UPLOAD_DENIED = CODE_54;
    public static int         UPLOAD_INVALID = CODE_55;
    public static int         UPLOAD_EXISTS = CODE_56;
    public static int         UPDATE_SUCCESS = CODE_57;
    public static int         UPDATE_FAILED = CODE_58;
    public static int         UPDATE_ABORTED = CODE_59;
    public static int         UPDATE_DENIED = CODE_60;
    public static int         UPDATE_INVALID = CODE_61;
    public static int         UPDATE_EXISTS = CODE_62;
    /**
     * TYPE_DOWNLOAD through TYPE_ERROR_FOUR take CODE_63 to CODE_67, whose values are 109, 110,
     * 111, 114 and 112, so their numeric order differs from their declaration order.
     */
    public static int         TYPE_DOWNLOAD = CODE_63;
    public static int         TYPE_ERROR_ONE = CODE_64;
    public static int         TYPE_ERROR_TWO = CODE_65;
    public static int         TYPE_ERROR_THREE = CODE_66;
    public static int         TYPE_ERROR_FOUR = CODE_67;

    private int               unusedInt1   = 0;
    private String            status       = "";
    private int               unusedInt2   = 0;
    private int               unusedInt3   = 0;
    private int               unusedInt4   = 0;
    private int               unusedInt5   = 0;
    private String            title        = "";

    /**
     * The title is stored as given and has no setter, so it stays fixed for the object's life;
     * passing null makes getTitle return null.
     */
    public ProductionItem(String productionTitle)
    {
        this.title = productionTitle;
    }

    public void setListB(ArrayList listB)
    {
        this.listB = listB;
    }

    public void setListE(ArrayList listE)
    {
        this.listE = listE;
    }

    public ArrayList getListA()
    {
        return listA;
    }

    /**
     * Replacing a list detaches this object from the old one, so later changes to the old list no
     * longer show through getListA.
     */
    public void setListA(ArrayList listA)
    {
        this.listA = listA;
    }

    public void setListD(ArrayList listD)
    {
        this.listD = listD;
    }

    public void setListC(ArrayList listC)
    {
        this.listC = listC;
    }

    /**
     * Replaces the note outright; the new text is not trimmed or joined with the previous note.
     */
    public void setNote(String note)
    {
        this.note = note;
    }

    public String getTitle()
    {
        return title;
    }

    public String getNote()
    {
        return note;
    }

    public ArrayList getListB()
    {
        return listB;
    }

    public ArrayList getListE()
    {
        return listE;
    }

    public ArrayList getListC()
    {
        return listC;
    }

    public ArrayList getListD()
    {
        return listD;
    }

}
