/*
 * Asks the user, in a modal dialog sized by a display scale, whether to take an optional update,
 * offering yes, no and cancel. The controller constructor builds and centres the components. Each
 * button handler records the choice in the controller's session state, sets the accepted flag and
 * hides the dialog, so a caller that showed it modally can read isAccepted once setVisible
 * returns. Only accept leaves the flag true; decline and cancel both leave it false and differ
 * only in what they write to the session state.
 */
package app.dialogs2;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.util.Utils;

public class OptionalAssetChoiceDialog
    extends JDialog {
  /**
   * Controller whose session state receives the user's choice; set only by the controller
   * constructor, so the button handlers depend on that constructor having been used.
   */
  private MainController owner;
  /**
   * Result read through isAccepted; false until the yes button is pressed, and set back to false
   * by no or cancel.
   */
  private boolean accepted = false;
  private final JPanel contentPanel = new JPanel();
  private final BorderLayout contentLayout = new BorderLayout();
  private final BorderLayout dialogLayout = new BorderLayout();
  private final JPanel southPanel = new JPanel();
  private final JPanel buttonPanel = new JPanel();
  private final JButton yesButton = new JButton();
  private final BorderLayout southLayout = new BorderLayout();
  private final VerticalFlowLayout pageLayout = new VerticalFlowLayout();
  private final JPanel pagePanel = new JPanel();
  private final JLabel headingLabel = new JLabel();
  private final JLabel noteLabel = new JLabel();
  private final JButton cancelButton = new JButton();
  private final JLabel nameLabel = new JLabel();
  private final JLabel valueLabel = new JLabel();
  private final JButton noButton = new JButton();
  private final JLabel footerLabel = new JLabel();
  private final JLabel itemLabel = new JLabel();
  private final JLabel itemValueLabel = new JLabel();
  /**
   * Multiplier applied to every size, border and font point size in initComponents; stays 1 unless
   * the controller constructor replaces it.
   */
  private float scale = 1;

  /**
   * Base constructor: sets owner frame, title and modality and makes closing the window dispose
   * the dialog, but builds no components itself.
   */
  public OptionalAssetChoiceDialog(Frame owner,
                                   String title,
                                   boolean bModal) {
    super(owner, title, bModal);

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
  }

  /** Default constructor */
  public OptionalAssetChoiceDialog() {
    // Uses a fresh unowned frame and a non-modal dialog; no components are built and no controller
    // is set.
    this(new Frame(), "RVOptionalAssetChoice", false);
  }

  /**
   * Create the optional asset choice dialog for the given controller.
   * @param owner MainController
   */
  public OptionalAssetChoiceDialog(MainController owner) {
    // Modal, owned by the main frame, with a localized title.
    this(DisplayUtil.getMainFrame(),
         LocalizedStrings.getString("realView.RVOptionalAssetChoice.1"), true);
    this.owner = owner;
    // The scale must be set before initComponents runs, because every dimension there is computed
    // from it.
    scale = DisplayUtil.limitScale(2.5f);

    // A failure while building or centring is printed and construction goes on, leaving the dialog
    // partly built.
    try {
      this.initComponents();
      owner.getDisplay();
      // center on the screen
      DisplayUtil.centerDialog(this);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // These theme colours run after initComponents and replace the pink and orange placeholders it
    // sets.
    contentPanel.setBackground(DisplayUtil.getBackgroundColor());
    southPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
  }

  private void initComponents() {
    if (Utils.isMac()) {
      this.setAlwaysOnTop(true);
    }

    // Sizes scale with rounding: with a scale of 1.5 the dialog is 713 by 338 pixels, since 712.5
    // and 337.5 both round up.
    setSize(new Dimension(Math.round(475 * scale), Math.round(225 * scale)));
    contentPanel.setLayout(contentLayout);
    getContentPane().setLayout(dialogLayout);
    // Buttons end up in the panel in the order no, cancel, yes, because yes is added only further
    // down.
    buttonPanel.add(noButton);
    noButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        decline(e);
      }

    });
    noButton.setFocusPainted(false);
    // At scale 1.5 each button is 150 by 35 pixels and its font 17 points (11 × 1.5 = 16.5,
    // rounded up).
    noButton.setPreferredSize(new Dimension(Math.round(100 * scale), Math.round(23 * scale)));
    noButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11 * scale)));
    noButton.setText(LocalizedStrings.getString("realView.RVOptionalAssetChoice.3"));
    buttonPanel.add(cancelButton);
    cancelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancel(e);
      }

    });
    cancelButton.setPreferredSize(new Dimension(Math.round(100 * scale), Math.round(23 * scale)));
    cancelButton.setFocusPainted(false);
    cancelButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11 * scale)));
    cancelButton.setText(LocalizedStrings.getString("realView.RVOptionalAssetChoice.5"));
    yesButton.setMaximumSize(new Dimension(Math.round(100 * scale), Math.round(23 * scale)));
    yesButton.setFocusPainted(false);
    yesButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11 * scale)));
    yesButton.setMinimumSize(new Dimension(Math.round(100 * scale), Math.round(23 * scale)));
    yesButton.setPreferredSize(new Dimension(Math.round(100 * scale), Math.round(23 * scale)));
    yesButton.setText(LocalizedStrings.getString("realView.RVOptionalAssetChoice.7"));
    yesButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        accept(e);
      }

    });
    southPanel.setLayout(southLayout);
    southPanel.setBackground(Color.orange);
    southPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    buttonPanel.setOpaque(true);
    contentPanel.setBackground(Color.pink);
    // The content panel fills the dialog; the button bar sits at its south edge with the buttons
    // at its east end, and the page of labels takes the centre.
    getContentPane().add(contentPanel, BorderLayout.CENTER);
    contentPanel.add(southPanel, BorderLayout.SOUTH);
    buttonPanel.add(yesButton);
    southPanel.add(buttonPanel, BorderLayout.EAST);
    pagePanel.setName("page1");
    contentPanel.add(pagePanel);
    pagePanel.setBorder(new EmptyBorder(0, Math.round(20 * scale), 0, Math.round(20 * scale)));
    headingLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, Math.round(11 * scale)));
    headingLabel.setText(LocalizedStrings.getString("realView.RVOptionalAssetChoice.10"));
    pagePanel.add(headingLabel);
    pagePanel.add(nameLabel);
    nameLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11 * scale)));
    nameLabel.setText(LocalizedStrings.getString("realView.RVOptionalAssetChoice.12"));
    pagePanel.add(valueLabel);
    valueLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11 * scale)));
    valueLabel.setText(LocalizedStrings.getString("realView.RVOptionalAssetChoice.14"));
    noteLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11 * scale)));
    pagePanel.add(noteLabel);
    noteLabel.setText(LocalizedStrings.getString("realView.RVOptionalAssetChoice.16"));
    pagePanel.setLayout(pageLayout);
    // Labels are stacked top to bottom with no gaps between them.
    pageLayout.setVgap(0);
    pageLayout.setHgap(0);
    pageLayout.setAlignment(1);
    pagePanel.add(itemLabel);
    itemLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11 * scale)));
    itemLabel.setText(LocalizedStrings.getString("realView.RVOptionalAssetChoice.18"));
    pagePanel.add(itemValueLabel);
    itemValueLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11 * scale)));
    itemValueLabel.setText(LocalizedStrings.getString("realView.RVOptionalAssetChoice.20"));
    pagePanel.add(footerLabel);
    footerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    footerLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11 * scale)));
    footerLabel.setText(LocalizedStrings.getString("realView.RVOptionalAssetChoice.22"));
  }

  /**
   * Close the dialog as requested, indicating acceptance
   * @param e ActionEvent
   */
  final void accept(ActionEvent e) {
    // Yes: tells the session to ask about the optional update, marks the dialog accepted and hides
    // it, which returns control to a caller waiting on the modal display.
    owner.getSessionState().setOptUpdateAsk(true);
    accepted = true;
    this.setVisible(false);
  }

  /**
   * Close the dialog as requested, indicating decline to update
   * @param e ActionEvent
   */
  protected void decline(ActionEvent e) {
    // No: records that the optional update should not be asked about and leaves accepted false.
    owner.getSessionState().setOptUpdateAsk(false);
    accepted = false;
    this.setVisible(false);
  }

  /**
   * Close the dialog as requested
   * @param e ActionEvent
   */
  protected void cancel(ActionEvent e) {
    // Cancel: neither accepts nor refuses but defers the question in the session state.
    owner.getSessionState().deferOptUpdate();
    accepted = false;
    this.setVisible(false);
  }

  /**
   * Meaningful once one of the three buttons has hidden the dialog; closing through the window
   * frame leaves it false.
   */
  public boolean isAccepted() {
    return accepted;
  }
}
