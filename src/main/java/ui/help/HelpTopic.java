/*
 * Splits one topic piece at its first =. The left part becomes the key shown in the list and the
 * right part the value; without =, the value stays null.
 */
package ui.help;

class HelpTopic {
   
    String key;
    String value;
    final HelpDialog owner;

    public HelpTopic(HelpDialog helpdialog, String s) {
        super();
        owner = helpdialog;
        int i = s.indexOf("=");
        if(i == -1) {
            key = s;
        } else {
            key = s.substring(0, i);
            value = s.substring(i + 1);
        }
    }

    public String toString() {
        return key;
    }

}
