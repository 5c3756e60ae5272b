/*
 * Builds a scaled feedback form with a category combo box, a subject field and a message area, and
 * shows it from the constructor. The submit and cancel buttons reach onSubmit and onCancel through
 * listener objects that hold a reference to this dialog. onSubmit passes the chosen category text,
 * subject and message to session.getAudio().submitFeedback and hides the dialog only after that
 * call returns. A missing category, subject or message shows an error message and leaves the
 * dialog open.
 */
package render3d;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.util.Utils;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;
import app.widgets.StringComboBox;
import R.MessageDialog;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Dialog in which the user writes and submits feedback.
 */

public class FeedbackDialog extends JDialog {

  /**
   * Set true only after submitFeedback has returned without throwing, and false when the user
   * cancels.
   */
  private boolean confirmed = false;
  /**
   * Used by onSubmit to reach the submitFeedback call; the form is not prefilled from it.
   */
  private MainController session;
  final private JPanel mainPanel = new JPanel();
  final private JPanel formPanel = new JPanel();
  final private VerticalFlowLayout formLayout = new VerticalFlowLayout();
  final private BorderLayout rootLayout = new BorderLayout();
  final private JPanel southPanel = new JPanel();
  final private JPanel buttonPanel = new JPanel();
  final private ScalableButton submitButton = new ScalableButton();
  final private ScalableButton cancelButton = new ScalableButton();
  final private ScalableLabel titleLabel = new ScalableLabel();
  final private JPanel northPanel = new JPanel();
  final private BorderLayout northLayout = new BorderLayout();
  final private BorderLayout southLayout = new BorderLayout();
  final private JPanel westPanel = new JPanel();

  final private JPanel separatorPanel = new JPanel();
  final private JPanel linkPanel = new JPanel();
  final private VerticalFlowLayout linkLayout = new VerticalFlowLayout();
  final private ScalableLabel italicLabelTop = new ScalableLabel();
  final private ScalableLabel italicLabelBottom = new ScalableLabel();

  final private JPanel spacerPanel = new JPanel();

  final private ScalableLabel categoryLabel = new ScalableLabel();
  
  private StringComboBox categoryCombo = new StringComboBox();
  
  private JTextField subjectField = new JTextField();
  final private ScalableLabel subjectLabel = new ScalableLabel();
  
  private ScalableLabel messageLabel = new ScalableLabel();
  
  private ScaledTextArea messageArea = new ScaledTextArea();

  
  /**
   * Multiplier for all pixel and font sizes; it must be set before setSize and initComponents use
   * it.
   */
  private float scale = 1.0f;
  

  /**
   * Creates and shows the feedback dialog.
   *
   * @param frame Frame
   * @param title String
   * @param modal boolean
   * @param session MainController
   */
  public FeedbackDialog(Frame frame, String title, boolean modal, MainController session) {

    super(frame, title, modal);

    try {

      if (Utils.isMac()) {
        setAlwaysOnTop(true);
      }
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      this.session = session;
      scale = DisplayUtil.limitScale(2.5f); 
      // The dialog is square; with a scale of 2 it is 1200 by 1200 pixels.
      setSize(new Dimension(Math.round(600*scale), Math.round(600*scale)));
      initComponents();
      DisplayUtil.centerDialog(this);
    }
    catch (Exception ex) {
      // Setup errors are only printed, and the dialog is still shown with whatever was built.
      ex.printStackTrace();
    }
    setVisible(true);

  }

  private void initComponents() {


    mainPanel.setLayout(rootLayout);
    
    categoryLabel.setText(LocalizedStrings.getString("FeedbackForm.1") + ":  ");
    categoryLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*scale)));
    categoryCombo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*scale)));
    categoryCombo.setPreferredSize(new Dimension(Math.round(80*scale), Math.round(24*scale)));
    categoryCombo.setFocusable(true);

    subjectLabel.setText(LocalizedStrings.getString("FeedbackForm.2") + ":  ");
    subjectLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*scale)));
    
    subjectField.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*scale)));
    subjectField.setPreferredSize(new Dimension(Math.round(80*scale), Math.round(24*scale)));
    subjectField.setFocusable(true);
    
    messageLabel.setText(LocalizedStrings.getString("FeedbackForm.3") + ":  ");
    messageLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*scale)));
    
    messageArea.setScaledFontSize(scale, 11);
    // The message area gets a preferred height of 300 scaled pixels, which is most of the form's
    // vertical space.
    messageArea.setPreferredSize(new Dimension(Math.round(80*scale), Math.round(300*scale)));
    messageArea.setOpaque(true);
    messageArea.setFocusable(true);
    // Breaks wrapped lines at word boundaries; this only has an effect when line wrapping is
    // turned on for the area.
    messageArea.setWrapStyleWord(true);
    
    formPanel.setLayout(formLayout);
    
    submitButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*scale)));
    submitButton.setText(LocalizedStrings.getString("track.PageTabOptions.9"));
    submitButton.addActionListener(new FeedbackSubmitListener(this));
    
    cancelButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*scale)));
    cancelButton.setText(LocalizedStrings.getString("track.PageTabOptions.11"));
    cancelButton.addActionListener(new FeedbackCancelListener(this));
    
    southPanel.setLayout(southLayout);
    titleLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, Math.round(14*scale)));
    northPanel.setLayout(northLayout);
    formLayout.setAlignment(FlowLayout.CENTER);
    formLayout.setVgap(8);
    
    separatorPanel.setBorder(BorderFactory.createEtchedBorder());
    separatorPanel.setPreferredSize(new Dimension(2, 2));
    
    linkPanel.setPreferredSize(new Dimension(Math.round(10*scale), Math.round(20*scale)));
    linkPanel.setLayout(linkLayout);
    linkLayout.setAlignment(FlowLayout.CENTER);
    linkLayout.setHgap(0);
    linkLayout.setVgap(0);
    
    italicLabelTop.setFont(new java.awt.Font("Dialog", java.awt.Font.ITALIC, Math.round(11*scale)));
    italicLabelTop.setHorizontalAlignment(SwingConstants.RIGHT);
    italicLabelTop.setText(LocalizedStrings.getString("track.PageTabOptions.19"));
    italicLabelBottom.setFont(new java.awt.Font("Dialog", java.awt.Font.ITALIC, Math.round(11*scale)));
    italicLabelBottom.setHorizontalAlignment(SwingConstants.RIGHT);
    italicLabelBottom.setText(LocalizedStrings.getString("track.PageTabOptions.14"));
    
    getContentPane().add(mainPanel);
    
    titleLabel.setText(LocalizedStrings.getString("FeedbackForm.4") + ":  ");
    
    // Components stack vertically in the order they are added: title, category, subject, then
    // message, each label above its input.
    formPanel.add(titleLabel);
    linkPanel.add(separatorPanel);
    formPanel.add(categoryLabel);
    formPanel.add(categoryCombo);
    
    formPanel.add(subjectLabel);
    formPanel.add(subjectField);
    
    formPanel.add(messageLabel);
    formPanel.add(messageArea);

    categoryCombo.setFont(new java.awt.Font("", java.awt.Font.PLAIN, Math.round(11*scale)));
    subjectField.setFont(new java.awt.Font("", java.awt.Font.PLAIN, Math.round(11*scale)));
    messageArea.setFont(new java.awt.Font("", java.awt.Font.PLAIN, Math.round(11*scale)));
    

    mainPanel.add(northPanel, java.awt.BorderLayout.NORTH);
    mainPanel.add(southPanel, java.awt.BorderLayout.SOUTH);
    buttonPanel.add(submitButton);
    buttonPanel.add(cancelButton);
    mainPanel.add(formPanel, java.awt.BorderLayout.CENTER);
    southPanel.add(buttonPanel, java.awt.BorderLayout.EAST);
    southPanel.add(westPanel, java.awt.BorderLayout.WEST);
    westPanel.add(spacerPanel);

    spacerPanel.setPreferredSize(new Dimension(Math.round(50*scale), Math.round(0*scale)));
    
    // The four entries take indices 0 to 3, and onSubmit accepts only indices above 0. Each entry
    // carries the ":  " suffix, which is therefore part of the category text passed to
    // submitFeedback.
    categoryCombo.addItem(LocalizedStrings.getString("FeedbackForm.5") + ":  ");
    categoryCombo.addItem(LocalizedStrings.getString("FeedbackForm.7") + ":  ");
    categoryCombo.addItem(LocalizedStrings.getString("FeedbackForm.8") + ":  ");
    categoryCombo.addItem(LocalizedStrings.getString("FeedbackForm.9") + ":  ");
    
  }
  
  
  /**
   * The checks use untrimmed lengths, so a subject or message made only of spaces still counts as
   * filled in.
   */
  final void onSubmit(ActionEvent e) {
	  
	  try{

		  // getSelectedIndex is -1 when nothing is selected and 0 for the first entry, and both
		  // fail this check.
		  if (categoryCombo.getSelectedIndex() > 0 && subjectField.getText().length() > 0 && messageArea.getText().length() > 0){		 
			  
			  // If this call throws, the catch below prints the error, and confirmed and
			  // visibility stay unchanged, so the user can try again.
			  session.getAudio().submitFeedback(categoryCombo.getSelectedItem().toString(), subjectField.getText(), messageArea.getText());
			  
		      confirmed = true;
		      
		      // Hiding happens only after the submission returned, which releases a caller waiting
		      // on a modal dialog.
		      setVisible(false);
		      
		  }else{

		    	// Shown when any of the three inputs is missing; the dialog stays open with its
		    	// contents intact.
		    	MessageDialog.showMessage(this, LocalizedStrings.getString("FeedbackForm.10"), LocalizedStrings.getString("FeedbackForm.11"), JOptionPane.ERROR_MESSAGE);
		    
		  }
	  
	  }catch (Exception ex){
		  System.out.println("Feedback Submission Error: " + ex.toString());
		  
	  }

  }

  /**
   * Clears confirmed and hides the dialog without sending anything.
   */
  final void onCancel(ActionEvent e) {

    confirmed = false;
    setVisible(false);

  }
  
}
