/*
 * Shows seven facts about the host, stacked in a vertical flow: OS name, version and architecture,
 * the default locale, the Java vendor and version, and the user name. initComponents sets each
 * label's font from a 13-point base and gives it an initial localized text. The constructor then
 * overwrites each label with a localized prefix followed by the matching system property value.
 * onThemeChanged only refreshes the background color.
 */
package app.settings.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.widgets.ScalableLabel;

import java.awt.Font;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * System info panel.
 *
 * @category GUI
 */
public class SystemInfoPanel extends JPanel {

	private ScalableLabel osNameLabel = new ScalableLabel();
	private ScalableLabel osVersionLabel = new ScalableLabel();
	private ScalableLabel javaVersionLabel = new ScalableLabel();
	private ScalableLabel javaVendorLabel = new ScalableLabel();
	private ScalableLabel userNameLabel = new ScalableLabel();
	private ScalableLabel osArchLabel = new ScalableLabel();
	private ScalableLabel localeLabel = new ScalableLabel();
	private VerticalFlowLayout layout = new VerticalFlowLayout();
	Border panelBorder = BorderFactory.createEmptyBorder( 0, 40, 0, 0 );
	/**
	 * Multiplier on the 13-point base font size; for example, 1.25 gives Math.round(16.25) = 16.
	 */
	private float fontScale = 1.0F;


	/**
	 * Constructor.
	 */
	public SystemInfoPanel( float scale ) {

		try {
			// The scale must be set before initComponents, which computes every font from it. The
			// texts set after initComponents replace those assigned inside it.
			this.fontScale = scale;
			initComponents();
			// Each label gets a localized prefix plus a System property. If a property were
			// absent, getProperty would return null and the label would end in the text "null".
			this.javaVendorLabel.setText(
					LocalizedStrings.getString("settings.PnlSystemInfo.0")
							+ System.getProperty( "java.vendor" ) );
			this.javaVersionLabel.setText(
					LocalizedStrings.getString("settings.PnlSystemInfo.2")
							+ System.getProperty( "java.version" ) );
			this.osNameLabel.setText(
					LocalizedStrings.getString("settings.PnlSystemInfo.4")
							+ System.getProperty( "os.name" ) );
			this.osVersionLabel.setText(
					LocalizedStrings.getString("settings.PnlSystemInfo.6")
							+ System.getProperty( "os.version" ) );
			this.osArchLabel.setText(
					LocalizedStrings.getString("settings.PnlSystemInfo.8")
							+ System.getProperty( "os.arch" ) );
			this.userNameLabel.setText(
					LocalizedStrings.getString("settings.PnlSystemInfo.10")
							+ System.getProperty( "user.name" ) );
			// The locale label adds a space after its prefix, and Locale.toString gives text such
			// as en_US.
			this.localeLabel.setText(LocalizedStrings.getString("settings.PnlSystemInfo.24") + " " + Locale.getDefault());
		}
		catch( Exception ex ) {
			// Failures are printed, not thrown, so a panel with some labels still unset is
			// returned.
			ex.printStackTrace();
		}
	}


	private void initComponents() {

		this.setOpaque( true );
		this.setLayout( this.layout );
		this.setBorder(this.panelBorder );

		this.osNameLabel.setFont( new Font( "Dialog", Font.PLAIN, Math.round( 13*this.fontScale ) ) );
		this.osNameLabel.setText(LocalizedStrings.getString("settings.PnlSystemInfo.13"));
		this.osVersionLabel.setFont( new Font( "Dialog", Font.PLAIN, Math.round( 13*this.fontScale ) ) );
		this.osVersionLabel.setText(LocalizedStrings.getString("settings.PnlSystemInfo.15"));
		this.javaVersionLabel.setFont( new Font( "Dialog", Font.PLAIN, Math.round( 13*this.fontScale ) ) );
		this.javaVersionLabel.setText(LocalizedStrings.getString("settings.PnlSystemInfo.17"));
		this.javaVendorLabel.setFont( new Font( "Dialog", Font.PLAIN, Math.round( 13*this.fontScale ) ) );
		this.javaVendorLabel.setText(LocalizedStrings.getString("settings.PnlSystemInfo.19"));
		this.userNameLabel.setFont( new Font( "Dialog", Font.PLAIN, Math.round( 13*this.fontScale ) ) );
		this.userNameLabel.setText(LocalizedStrings.getString("settings.PnlSystemInfo.21"));
		this.osArchLabel.setFont( new Font( "Dialog", Font.PLAIN, Math.round( 13*this.fontScale ) ) );
		this.osArchLabel.setText(LocalizedStrings.getString("settings.PnlSystemInfo.23"));
		this.localeLabel.setFont( new Font( "Dialog", Font.PLAIN, Math.round( 13*this.fontScale ) ) );
		this.localeLabel.setText(LocalizedStrings.getString("settings.PnlSystemInfo.24"));
		layout.setAlignment(1);
		// Puts 10 pixels of vertical space between the stacked labels.
		layout.setVgap(10);
		// The order of these add calls fixes the on-screen order, which differs from the order in
		// which the constructor sets the texts.
		this.add(this.osNameLabel);
		this.add(this.osVersionLabel);
		this.add(this.osArchLabel);
		this.add(this.localeLabel);
		this.add(this.javaVendorLabel);
		this.add(this.javaVersionLabel);
		this.add(this.userNameLabel);
	}


	/** Updates panel when the theme is changed. */
	public void onThemeChanged( DisplayUtil t ) {

		// The argument is not used; the color comes from the static
		// DisplayUtil.getBackgroundColor.
		setBackground( DisplayUtil.getBackgroundColor() );
	}

	public void reset() {
	}

	
}
