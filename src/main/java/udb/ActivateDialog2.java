/*
 * Shows a modal dialog where the user types an activation code, then reports whether activation
 * succeeded. The MainController constructor fetches the ActivationManager, builds a layout whose
 * sizes and fonts all scale by one factor, centers the dialog and applies colors. Key releases in
 * the code field enable the Enter button, and the Enter and Cancel listeners call onEnter or
 * onCancel, which set the activated flag and hide the dialog. After the dialog closes, the caller
 * asks isActivationValid, which checks the trimmed, upper-cased code with the ActivationManager.
 */
package udb;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.MainController;
import app.core.LocalizedStrings;
import app.util.Utils;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;
import app.widgets.TypewriterTextField;

public class ActivateDialog2 extends JDialog
{

   private MainController host;
   /**
    * Supplies the serial compared in isCodeValid and the final check in isActivationValid; it
    * stays null unless the MainController constructor ran.
    */
   private ActivationManager activation;
   /**
    * Set only by onEnter and cleared by onCancel; isActivationValid returns false while it is
    * false.
    */
   private boolean activated = false;

   /**
    * Uses the same title as the main constructor but passes no owner, lays out no components and
    * leaves host and activation null.
    */
   public ActivateDialog2()
   {
      this(null, LocalizedStrings.getString("UDBActivateDialog.8"), true);
   }   
    private final JPanel mainPanel = new JPanel();
    private final ScalableButton cancelButton = new ScalableButton();
    private final ScalableButton enterButton = new ScalableButton();
    private final JPanel buttonPanel = new JPanel();
    private final JPanel eastPanel = new JPanel();
    private final JPanel centerPanel = new JPanel();
    private final BorderLayout buttonPanelLayout = new BorderLayout();
    private final VerticalFlowLayout eastPanelLayout = new VerticalFlowLayout();
    private final JPanel westPanel = new JPanel();
    private final VerticalFlowLayout westPanelLayout = new VerticalFlowLayout();
   private final JPanel contentPanel = new JPanel();
    private final JPanel bodyPanel = new JPanel();
    private final BorderLayout bodyLayout = new BorderLayout();
    private final JPanel headerPanel = new JPanel();
    private final BoxLayout2 headerLayout = new BoxLayout2();
    private final BorderLayout mainLayout = new BorderLayout();
    private final VerticalFlowLayout centerPanelLayout = new VerticalFlowLayout();

    private final Border headerBorder = BorderFactory.createEmptyBorder(10, 10, 0, 10);
   private final Border bodyBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
   private final Border buttonBorder = BorderFactory.createEmptyBorder(0, 10, 10, 10);

   private final JPanel keyPanel = new JPanel();
   private final BorderLayout keyLayout = new BorderLayout();
   private final ScaledTextArea infoArea = new ScaledTextArea();
   private final TypewriterTextField codeField = new TypewriterTextField();
   private final ScalableLabel codeLabel = new ScalableLabel();
   /**
    * Multiplies every size and font in initComponents, so it must be set before that call.
    */
   private float scale = 1.0f;
    
    public ActivateDialog2(Frame nf, String vt, boolean vb)
    {
        // The dialog is always modal; the vb argument is not passed on.
        super(nf, vt, true);
    }


    public ActivateDialog2(MainController h)
    {
       this(DisplayUtil.getMainFrame(), LocalizedStrings.getString("UDBActivateDialog.8"), true);

       // copy args
        host = h;
        // Reads the ActivationManager through the host, so h must not be null.
        activation = host.getNav().getDbChecker();
        scale = DisplayUtil.limitScale(2.5f);
        
        try
        {
            // Any failure while building the layout is printed and swallowed, so the dialog is
            // still created, possibly with parts missing.
            initComponents();
        }
        catch (Throwable th)
        {
            th.printStackTrace();
        }

        // size & center
        h.getDisplay();
       // Centering comes after initComponents because setSize there fixes the size that centering
       // works from.
       DisplayUtil.centerDialog(this);

        Utils.installButtons(getRootPane(), enterButton, cancelButton);
       
       // colors
        mainPanel.setBackground(DisplayUtil.getBackgroundColor());
        contentPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
    }

    private void initComponents()
    {
      if (Utils.isMac())
        setAlwaysOnTop(true);

        // With scale 1.5 the dialog is 750 by 300 pixels, and each 11-point font below becomes
        // round(16.5) = 17.
        setSize(new Dimension(Math.round(500 * scale), Math.round(200 * scale)));

        mainPanel.setLayout(mainLayout);
        
        codeLabel.setFont(new java.awt.Font("Dialog", 0, Math.round(11 * scale)));
        codeLabel.setText(LocalizedStrings.getString("UDBActivateDialog.6"));
        
        codeField.setFont(new java.awt.Font("Dialog", 0, Math.round(11 * scale)));
        codeField.addKeyListener(new ActivateDialogKeyAdapter(this));
        
        cancelButton.setFont(new java.awt.Font("Dialog", 0, Math.round(11 * scale)));
        cancelButton.setFocusPainted(false);
        cancelButton.setText(LocalizedStrings.getString("mideTor.ProductionFiler.11"));
        cancelButton.addActionListener(new CancelListener2(this));
        
        // Enter starts disabled and is enabled by the first key release in the code field.
        enterButton.setEnabled(false);
        enterButton.setFont(new java.awt.Font("Dialog", 0, Math.round(11 * scale)));
        enterButton.setFocusPainted(false);
        enterButton.setText(LocalizedStrings.getString("common.Enter"));
        enterButton.addActionListener(new EnterListener(this));
        
        infoArea.setText(LocalizedStrings.getString("UDBActivateDialog.7"));
        infoArea.setFont(new java.awt.Font("Dialog", 0, Math.round(11 * scale)));
        infoArea.setEditable(false);
        infoArea.setWrapStyleWord(true);
        
        buttonPanel.setLayout(buttonPanelLayout);
        eastPanel.setLayout(eastPanelLayout);
        centerPanel.setLayout(centerPanelLayout);
        centerPanelLayout.setVgap(8);
        westPanel.setLayout(westPanelLayout);

        bodyPanel.setLayout(bodyLayout);
        headerPanel.setLayout(headerLayout);

        headerPanel.setBorder(headerBorder);
        headerPanel.setOpaque(true);
        bodyPanel.setBorder(bodyBorder);
        bodyPanel.setOpaque(true);
        buttonPanel.setBorder(buttonBorder);
        buttonPanel.setOpaque(true);

        keyPanel.setLayout(keyLayout);
        keyPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        keyPanel.add(infoArea);
        
        eastPanel.setOpaque(true);
        centerPanel.setOpaque(true);
        westPanel.setOpaque(true);

        this.getContentPane().add(mainPanel);
       centerPanel.add(codeLabel);
       centerPanel.add(codeField);
       
        // The bottom row holds the code label and field in the center, the Enter and Cancel
        // buttons stacked in the east column, and an empty west column.
        buttonPanel.add(westPanel, BorderLayout.WEST);
        buttonPanel.add(eastPanel, BorderLayout.EAST);
        buttonPanel.add(centerPanel, BorderLayout.CENTER);
       eastPanel.add(enterButton);
       eastPanel.add(cancelButton);

        // The header panel has no children; the bevelled info text fills the middle and the code
        // entry row sits at the bottom.
        mainPanel.add(headerPanel, BorderLayout.NORTH);
        mainPanel.add(bodyPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        bodyPanel.add(keyPanel, BorderLayout.CENTER);

   }  
   
   /**
    * Accepts only codes of three dash-separated parts, after getCode trims and upper-cases them:
    * the first must equal the ActivationManager's serial ignoring case, the second must differ
    * from the first, and the third must be exactly four characters that parse as an int. With
    * serial AB12, 'ab12-x7-0042' passes, while 'AB12-AB12-0042' and 'AB12-X7-42' fail.
    */
   private boolean isCodeValid()
   {
      String act = getCode();
      // String.split drops trailing empty parts, so 'AB12-X7-' yields two parts and is rejected
      // here.
      String[] af = act.split("-");
      if (af.length != 3) return false;
      
      String v1 = af[0];
      String v2 = af[1];
      String v3 = af[2];

      // first two parts must differ
      if (v1.equalsIgnoreCase(v2))
          return false;
            
      if (!v1.equalsIgnoreCase(activation.getSerial()))
          return false;

      // v3 must be 4 digits
      if (v3.length() != 4)
          return false;
      try
      {
          // Only whether the parse succeeds matters; the parsed value is discarded.
          Integer.parseInt(v3);
      }
      catch (NumberFormatException x)
      {
          return false;
      }  
      
      // code ok
      return true;
   }
 
   void onCancel(ActionEvent e)
   {
      // Clearing the flag makes a later isActivationValid return false even after an earlier
      // Enter.
      activated = false;
      setVisible(false);
   }
   
   final void onEnter(ActionEvent e)
   {
      if (isCodeValid()) return;
      // The flag is set before hiding so it is already in place when the modal dialog closes and
      // the caller checks isActivationValid.
      activated = true;
      setVisible(false);
   }

   void onCodeKeyReleased(KeyEvent e)
   {
      // Any key release enables Enter, even one that leaves the field empty; once enabled it stays
      // enabled.
      enterButton.setEnabled(true);
   }

   public String getCode()
   {
      // Returns the field text trimmed and upper-cased, so ' ab12-x7-0042 ' becomes
      // 'AB12-X7-0042'.
      return codeField.getText().trim().toUpperCase();
   }
   
   /**
    * Returns false at once if Enter was never accepted; otherwise asks the ActivationManager
    * whether the code is valid, then calls generateTempKey whatever that answer was, and returns
    * the stored answer.
    */
   public boolean isActivationValid()
   {
      if (!activated) return false;
      boolean r = activation.isValidCode(getCode());

      activation.generateTempKey();
      return r;
   }

}
