/*
 * Shows the enabled plug-ins in a scrollable list, with a row of plug-in buttons and a row of UDB
 * buttons below it. The constructor only builds the widgets. setup must then be called with a
 * frame and a MainController, because setup, updateVisibility, onPluginsClicked,
 * onPluginListClicked and onRefreshClicked all read the stored settings. Whenever the panel is
 * shown, onComponentShown calls setup again with the stored frame and settings, which reloads the
 * list and reruns updateVisibility. updateVisibility hides the UDB button row on every call.
 */
package app.settings.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.purchase.PurchaseDialog;
import app.setup.EasportsOptionsDialog;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import udb.UDBManager;
import web.BrowserLauncher;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Additional instruments panel.
 *
 */
public class PluginsPanel extends JPanel {

    /**
     * Set only by setup and passed to the dialogs and the reactivation call. It is null until
     * setup has run.
     */
    private java.awt.Frame parentFrame;
    /**
     * The controller that the handlers read session state, the game window and the last event
     * from. It is stored by setup, so handlers that run before setup find it null.
     */
    private MainController settings;

    private final ScalableLabel titleLabel = new ScalableLabel();
    private final JScrollPane pluginListScroll = new JScrollPane();
    private final JList pluginList = new JList();
    private final BorderLayout mainLayout = new BorderLayout();
    private final Border panelBorder = BorderFactory.createEmptyBorder( 10, 10, 10, 10 );
    private final JPanel pluginsButtonPanel = new JPanel();
    private final ScalableButton pluginsButton = new ScalableButton();
    private final ScalableButton button5 = new ScalableButton();
    private final JPanel udbButtonPanel = new JPanel();
    
    private final ScalableButton udbConnectButton = new ScalableButton();
    private final ScalableButton udbGetSongsButton = new ScalableButton();
    private final ScalableButton udbFileUploadButton = new ScalableButton();
    private final ScalableButton udbCreateSongTaskButton = new ScalableButton();
    private final ScalableButton udbSongParsingStatusButton = new ScalableButton();
    private final ScalableButton udbLogoutButton = new ScalableButton();
    
    private final ScalableButton testUploadDialogButton = new ScalableButton();
    private final JPanel southPanel = new JPanel();
    private final VerticalFlowLayout southLayout = new VerticalFlowLayout();
    private final ScalableLabel pluginsLabel = new ScalableLabel();
    private final JPanel listPanel = new JPanel();
    /**
     * Multiplier on the 11-point base font size, read during initComponents; for example, 1.5
     * gives Math.round(16.5) = 17.
     */
    private float fontScale = 1.0F;
    
    /**
     * Path handed to logSongId when the UDB File Upload button is pressed.
     */
    String uploadFilePath = "";
     /**
      * Together with udbToken, passed to udbClient.checkCredentials by the UDB Connect button.
      */
     String bandName = "BAND_UDB";
     String udbToken = "YOUR_UDB_TOKEN";
     
    private String udbUser = "";
    private String udbPassword = "";
    private String udbEmail = "";
    private String udbRegion = "";
    UDBManager udbClient;
    
    private Drill appContext;

    /**
     * Constructor.
     */
    public PluginsPanel( MainController settings, Drill t, float fontScale2 ) {

        // fontScale must be set before initComponents because every font size there is computed
        // from it. Exceptions are printed, so a partly built panel is still returned.
        try {
            appContext=t;
            fontScale = fontScale2;
            initComponents();
        }
        catch( Exception ex ) {
            ex.printStackTrace();
        }
    }


    /**
     * Sets up the components on the layout.
     */
    private void initComponents() {
    	
        // set layout manager and background
        this.setOpaque( true );
        this.setLayout( this.mainLayout );
        

        // set border
        this.setBorder( this.panelBorder );
        // Runs each time the panel becomes visible, so the list and the visibility of the UDB
        // buttons are refreshed from the current session state.
        this.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                onComponentShown(e);
            }
        });

        this.titleLabel.setText(LocalizedStrings.getString("settings.PnlPlugins.0"));
        this.titleLabel.setFont( new Font( "Dialog", Font.BOLD, Math.round( 11 * this.fontScale ) ) );

        this.pluginsButton.setFocusPainted( false );
        this.pluginsButton.setFont( new Font( "Dialog", Font.BOLD, Math.round( 11 * this.fontScale ) ) );
        this.pluginsButton.setText(LocalizedStrings.getString("settings.PnlPlugins.3"));
        this.pluginsButton.addActionListener( new java.awt.event.ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                    onPluginsClicked( e );
                }
            }
        );

        this.button5.setFocusPainted( false );
        this.button5.setFont( new Font( "Dialog", Font.BOLD, Math.round( 11 * this.fontScale ) ) );
        this.button5.setText(LocalizedStrings.getString("settings.PnlPlugins.5"));
        this.button5.addActionListener( new java.awt.event.ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                    onRefreshClicked( e );
                }
            }
        );
        
        udbFileUploadButton.setFocusPainted( false );
        udbFileUploadButton.setFont( new Font( "Dialog", Font.BOLD, Math.round( 11 * this.fontScale ) ) );
        udbFileUploadButton.setText("UDB File Upload");
        udbFileUploadButton.addActionListener( new java.awt.event.ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                	try {
                		// logSongId declares IOException, so the listener must catch it; here the
                		// exception is printed and the click does nothing else.
                		logSongId(uploadFilePath);
                	} catch(IOException ioError){
                		ioError.printStackTrace();
                	}
                }
			}
        );

        udbCreateSongTaskButton.setFocusPainted( false );
        udbCreateSongTaskButton.setFont( new Font( "Dialog", Font.BOLD, Math.round( 11 * this.fontScale ) ) );
        udbCreateSongTaskButton.setText("UDB Create Song Task");
        udbCreateSongTaskButton.addActionListener( new java.awt.event.ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                }
        	
        });
        udbSongParsingStatusButton.setFocusPainted( false );
        udbSongParsingStatusButton.setFont( new Font( "Dialog", Font.BOLD, Math.round( 11 * this.fontScale ) ) );
        udbSongParsingStatusButton.setText("UDB Song Parsing Status");
        udbSongParsingStatusButton.addActionListener( new java.awt.event.ActionListener() {
                public void actionPerformed( ActionEvent e ) {}
          });
        udbConnectButton.setFocusPainted( false );
        udbConnectButton.setFont( new Font( "Dialog", Font.BOLD, Math.round( 11 * this.fontScale ) ) );
        udbConnectButton.setText("UDB Connect");
        udbConnectButton.addActionListener( new java.awt.event.ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                	// Sends the stored band name and token to the UDB client.
                	udbClient.checkCredentials(bandName, udbToken);
                }
          });
        
        testUploadDialogButton.setFocusPainted( false );
        testUploadDialogButton.setFont( new Font( "Dialog", Font.BOLD, Math.round( 11 * this.fontScale ) ) );
        testUploadDialogButton.setText("Test UploadDialog");
        testUploadDialogButton.addActionListener( new java.awt.event.ActionListener() {
                public void actionPerformed( ActionEvent e ) {}
         });

        udbLogoutButton.setFocusPainted( false );
        udbLogoutButton.setFont( new Font( "Dialog", Font.BOLD, Math.round( 11 * this.fontScale ) ) );
        udbLogoutButton.setText("UDB Logout");
        udbLogoutButton.addActionListener( new java.awt.event.ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                	udbClient.submitStatusCheck();
                }
        });
        udbGetSongsButton.setFocusPainted( false );
        udbGetSongsButton.setFont( new Font( "Dialog", Font.BOLD, Math.round( 11 * this.fontScale ) ) );
        udbGetSongsButton.setText("UDB Get Songs");
        udbGetSongsButton.addActionListener( new java.awt.event.ActionListener() {
                public void actionPerformed( ActionEvent e ) {}
         });
        // The south panel stacks the info label, the plug-in button row and the UDB button row
        // vertically.
        this.southPanel.setLayout( this.southLayout );
        this.pluginsLabel.setText(LocalizedStrings.getString("settings.PnlPlugins.6"));
        this.pluginsLabel.setFont( new Font( "Dialog", Font.PLAIN, Math.round( 11 * this.fontScale ) ) );
        this.southPanel.setOpaque( true );
        this.pluginsButtonPanel.add( this.pluginsButton );
        this.pluginsButtonPanel.add( this.button5 );
        this.pluginsButtonPanel.setOpaque( true );
        this.udbButtonPanel.setOpaque( true );
        this.udbButtonPanel.add(udbConnectButton);
        this.udbButtonPanel.add(udbGetSongsButton);
        this.udbButtonPanel.add(udbCreateSongTaskButton);
        this.udbButtonPanel.add(udbFileUploadButton);
        this.udbButtonPanel.add(udbSongParsingStatusButton);
        this.udbButtonPanel.add(udbLogoutButton);
        this.udbButtonPanel.add(testUploadDialogButton);
        this.southPanel.add(pluginsLabel);
        this.southPanel.add( this.pluginsButtonPanel );
        this.southPanel.add( this.udbButtonPanel );
        // The title goes NORTH, the buttons SOUTH, and the list panel, added with no constraint,
        // goes into CENTER and takes the remaining space.
        this.add(this.southPanel, BorderLayout.SOUTH);
        this.add(this.titleLabel, BorderLayout.NORTH);
        this.add( this.listPanel );
        this.listPanel.setOpaque( true );
        this.listPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        this.listPanel.setLayout( new BorderLayout() );

        this.pluginList.setFont( new Font( "Dialog", Font.PLAIN, Math.round( 11 * this.fontScale ) ) );
        this.pluginList.addMouseListener( new java.awt.event.MouseAdapter() {
                public void mouseClicked( MouseEvent e ) {
                    onPluginListClicked( e );
                }
            }
        );
        // Placing the list in the scroll pane's viewport lets long plug-in lists scroll instead of
        // stretching the panel.
        this.pluginListScroll.getViewport().add( this.pluginList, null );
        this.listPanel.add( this.pluginListScroll );
    }


    /**
     * Runs on any mouse click on the list and reads the current selection. With nothing selected
     * the value is null and the method returns. Only an entry equal to "EASports", ignoring case,
     * opens the options dialog; every other entry is ignored.
     */
    private void onPluginListClicked( MouseEvent e ) {

        String plugin = (String)this.pluginList.getSelectedValue();

        if ( plugin== null ) {
            return;
        }

        if ( plugin.equalsIgnoreCase( "EASports" ) ) {
            EasportsOptionsDialog dialog = new EasportsOptionsDialog( this.parentFrame, this.settings.getSessionState() );
            dialog.setVisible( true );
        }
    }


    /**
     * Takes the serial number from the game window, asks the last event for a purchase URL for it,
     * and opens that URL in a browser attached to the main frame.
     */
    private void onPluginsClicked( ActionEvent e ) {

    	String songID = this.settings.getGameWindow().getSerialNumber();
        String songURL = this.settings.getLastEvent().purchaseUrlFor(songID);
        BrowserLauncher launcher = new BrowserLauncher( DisplayUtil.getMainFrame() );
        launcher.open( songURL );
    }


    /**
     * Opens the reactivation flow, then reruns setup so the list and button visibility match the
     * session state after that call returns.
     */
    final void onRefreshClicked( ActionEvent e ) {

        PurchaseDialog.openReactivation(parentFrame, this.settings);
        setup( this.parentFrame, this.settings );
    }

    private void logSongId(String uploadFile) throws IOException{
    	
    	String udbKey = "YOUR_APP_ID";
    }
    /**
     * Initializes the plugins list, based on the available plugins.
     *
     */
    public void setup( java.awt.Frame parent, MainController s ) {

        // Stores the frame and controller so that later handlers and onComponentShown can reuse
        // them.
        this.parentFrame = parent;
        this.settings = s;

        setBackground(DisplayUtil.getBackgroundColor());

        // init plugin list
        this.pluginList.setListData( this.settings.getSessionState().getEnabledPlugIns() );
        // Runs after the list is filled. It reads the game window's serial number, so the
        // controller must already provide a game window.
        updateVisibility();
    }


    public void reset() {

    }

    // update layout when the panel becomes visible
    public void onComponentShown( ComponentEvent e ) {
        // Passes back the values last stored by setup, so setup must have been called once before
        // the panel is first shown.
        setup( this.parentFrame, this.settings );
    }
    
    public void updateVisibility(){
    	String songID = this.settings.getGameWindow().getSerialNumber();
    	if (!songID.equalsIgnoreCase("00001") && songID.equalsIgnoreCase("00013")){
    	}
    	// Whatever the serial number comparison gives, the UDB button row ends up hidden on each
    	// call.
    	udbButtonPanel.setVisible(false);
    }

}
