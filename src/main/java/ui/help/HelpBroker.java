/*
 * Supplies helper texts and opens helper dialogs. Texts come from a resource bundle chosen by the
 * "Language" setting, unless setText has stored a replacement for the same label. A dialog opens
 * only when it has content, when its helper is enabled in the session settings (except through
 * showHelper), and when no open dialog matches the name. Opened dialogs stay in openHelpers until
 * removeHelper drops them. log keeps usage counts in the same settings.
 */
package ui.help;

import app.core.MainController;
import app.core.ViewPreferences;

import app.util.IniFile;

import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class HelpBroker
{
    // ============================================================================
    // Fields
    // ============================================================================

    private MainController project;
    /**
     * Session settings; they hold each helper's enabled flag and the usage counts.
     */
    private ViewPreferences settings;

    private IniFile helperWindow = null;

    /**
     * HelpDialog windows shown and not yet removed through removeHelper; a second dialog for a
     * matching name is refused while one is listed.
     */
    private Vector openHelpers = new Vector();

    // Helper texts filled in at run time; they replace the bundle's text of the same label.
    private Hashtable filledTexts = new Hashtable();

    /**
     * Base name passed to ResourceBundle.getBundle, and reported when no bundle is loaded.
     */
    private String bundleName = "HelperResource";
    private ResourceBundle bundle;


    // ============================================================================
    // Construction
    // ============================================================================

    public HelpBroker( MainController project )
    {
        this.project = project ;
        settings = project.getSessionState();

        // A "Language" value of "default", in any case, uses the JVM default locale; any other
        // value is read as a language tag such as "de" or "fr-CA".
        String lang = project.getSessionState().getDisplayString("Language", "default");
        if( lang.equalsIgnoreCase("default")) {
            bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault());
        }
        else {
            bundle = ResourceBundle.getBundle(bundleName, Locale.forLanguageTag(lang));
        }
    }

    // ------------------------------------------------------------------------------------------------
    // Data Extraction
    // ------------------------------------------------------------------------------------------------

    private String lookup( String helperLabel )
    {
        if( bundle == null)
        {
            return "Missing file: " + bundleName;
        }

        // Filled-in texts take priority over the bundle.
        if( filledTexts.containsKey( helperLabel ))
        {
            return (String) filledTexts.get( helperLabel );
        }

        String content = null;
        try {
            content = bundle.getString( helperLabel );
            // Encoded and decoded as UTF-8, so the text comes back unchanged whatever the
            // platform default charset.
            byte[] messageBytes = content.getBytes(StandardCharsets.UTF_8);
            try {
                content = new String( messageBytes, StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
                content = bundle.getString( helperLabel );
            }

            return content;
        }
        catch ( MissingResourceException mis ){
            // A missing label yields the label between exclamation marks, for example "!Intro!",
            // so the gap shows up in the dialog.
            System.out.println( "HelperResourceString Missing String - " + helperLabel );
            return ("!" + helperLabel + "!" );
        }
    }

    // ============================================================================

    private String[] collectKeys()
    {
        // ResourceBundle.getKeys also returns keys inherited from parent bundles; labels stored
        // only through setText are not included.
        Enumeration enu = bundle.getKeys();

        Vector vec = new Vector();
        String key;
        for( Enumeration en = enu; en.hasMoreElements();) {
            key = (String)en.nextElement();
            vec.add( key );
        }

        String[] res = new String[ vec.size() ];
        vec.copyInto( res );
        return res;
    }

    // ============================================================================

    private boolean isOpen( String key )
    {
        HelpDialog helper;

        // The name counts as open when any listed dialog's matchesName accepts it.
        for( int i = 0; i < openHelpers.size(); i++)
        {
            helper = (HelpDialog)openHelpers.elementAt(i);
            if( helper.matchesName( key ))
                return true;
        }

        return false;
    }

    // ============================================================================

    void removeHelper( HelpDialog helper )
    {
        // After removal, the same name can be opened again.
        openHelpers.remove( helper );
    }

    // ------------------------------------------------------------------------------------------------
    // Lookup
    // ------------------------------------------------------------------------------------------------

    public String getText( String helperLabel )
    {
        String content = lookup(helperLabel);

        if( content == null) {
            return null;
        } else {
            // A '|' in stored text marks a line break: "One|Two" becomes two lines. Filled-in
            // texts are converted too.
            content = content.replace( '|', '\n');
            return content;
        }
    }

    // ------------------------------------------------------------------------------------------------

    public String[] getKeys()
    {
        return collectKeys();
    }

    // ------------------------------------------------------------------------------------------------

    public boolean hasEntry( String helperLabel )
    {
        // True when the label has either a filled-in text or a bundle entry.
        return filledTexts.containsKey( helperLabel ) || ( bundle != null && bundle.containsKey( helperLabel ));
    }

    // ------------------------------------------------------------------------------------------------

    /**
     * Replaces the text of a helper, for example after its placeholders have been filled in.
     */
    public void setText( String helperLabel, String content )
    {
        // Stored texts are returned by lookup ahead of the bundle, and getText still turns '|'
        // into line breaks.
        filledTexts.put( helperLabel, content );
    }

    // ------------------------------------------------------------------------------------------------

    public boolean isEnabled( String helperName )
    {
        if( bundle == null) {
            return false;
        }
        else {
            // With no bundle, every helper counts as disabled.
            return settings.isHelperEnabled( helperName );
        }
    }

    // ------------------------------------------------------------------------------------------------
    // Helper Controller
    // ------------------------------------------------------------------------------------------------

    public HelpDialog openHelper( String helperName )
    {
        // Shows the help button; the two-argument form lets the caller hide it.
        String content = getText( helperName );
        boolean showHelper = true;

        return openHelperWithContent( helperName, content, showHelper);
    }

    // ------------------------------------------------------------------------------------------------

    public HelpDialog openHelper(String helperName, boolean showHelper)
    {
        String content = getText( helperName );

        return openHelperWithContent( helperName, content, showHelper );
    }

    // ------------------------------------------------------------------------------------------------

    public HelpDialog openHelperWithContent( String helperName, String content)
    {
        boolean showHelper = true;
        return openHelperWithContent( helperName, content, showHelper);
    }

    // ------------------------------------------------------------------------------------------------

    public HelpDialog openHelperWithContent(
            String helperName,
            String content,
            boolean showHelper )
    {
        // Null is returned for missing content, a disabled helper, or a matching dialog already
        // open.
        if( content == null)
        {
            System.out.println(
                "Helper Error: Unable to find helper content for label \""
                + helperName
                + "\"");

            return null;
        }

        if( ! isEnabled(helperName))
        {
            return null;
        }

        if( isOpen( helperName ))
        {
            return null;
        }

        HelpDialog helpWindow = new HelpDialog( project, helperName, content );
        helpWindow.setHelpButtonVisible( showHelper );

        // Registered before it is shown, so isOpen already sees it while it is on screen.
        openHelpers.add( helpWindow );

        helpWindow.setVisible(true);
        return helpWindow;
    }

    // ------------------------------------------------------------------------------------------------

    public HelpDialog showHelper(String helperName)
    {
        String content = getText( helperName );
        return showHelperWithContent( helperName, content );
    }

    // ------------------------------------------------------------------------------------------------

    public HelpDialog showHelperWithContent(String helperName, String content)
    {
        // Unlike openHelperWithContent, this path ignores the enabled setting and only refuses
        // null input or an already open name.
        if( content == null | helperName == null)
        {
            System.out.println(
                "Helper Error: Unable to find helper content for label \""
                + helperName
                + "\"");

            return null;
        }

        if( isOpen( helperName)) return null;

        HelpDialog helper = new HelpDialog( project, helperName, content );
        // The checkbox is hidden in dialogs opened this way.
        helper.setCheckBoxVisible( false );

        openHelpers.add( helper );

        helper.setVisible(true);
        return helper;
    }

    // ------------------------------------------------------------------------------------------------
    // Usage log
    // ------------------------------------------------------------------------------------------------

    /**
     * Counts one use of an action or event in the "Usage" section of the settings.
     */
    public void log( String event )
    {
        // Reads the current count, with 0 when absent, and stores it plus one: a missing entry
        // becomes 1, and 4 becomes 5.
        settings.getPrefs().setInt( "Usage", event, settings.getPrefs().getInt( "Usage", event, 0 ) + 1 );
    }

    // ============================================================================
}

// End of File
