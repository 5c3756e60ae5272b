/*
 * One row of the help list, built from a HelpBroker key. The key's text is split into a title and
 * a body, and the row records whether that helper is enabled; the checked flag can be changed
 * afterwards.
 */
package ui.help;

class HelpEntry {
    private boolean checked;
    private String body;
    private String title;
    private String key;
    final HelpListPane owner;

    public HelpEntry(HelpListPane helplistpane, HelpBroker helpbroker, String name) {
        super();
        owner = helplistpane;
        title = null;
        body = null;
        key = name;
        String text = helpbroker.getText(name);
        // With no text, the title and body stay null and checked stays false, so toString gives an
        // empty row.
        if(text == null) {
        	System.out.println("Helper File Format Error: " + name);
            return;
        }        
        // Text format: title>>body<<topics
        int sep = text.indexOf(">>");
        int textEnd = text.indexOf("<<");
        if(textEnd == -1)
            textEnd = text.length();
        // "Hi>>Text<<x" gives the title "Hi" and the body "Text". Otherwise both stay null, but
        // the checked state is still read below.
        if(sep > 0 && sep < 80) {
            title = text.substring(0, sep);
            body = text.substring(sep + 2, textEnd);
        }
        checked = helpbroker.isEnabled(name);
    }

    public String getBody() {
        return body;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean flag) {
        checked = flag;
    }

    public String getKey() {
        return key;
    }

    public String toString() {
        return title != null ? title : "";
    }


}
