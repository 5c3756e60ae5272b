package activator;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.core.LocalizedStrings;
import app.util.FileUtil;
import app.widgets.NoFocusRadioButton;
import app.widgets.ScaledTextArea;

/**
 * Wizard page where the user picks how to license: serial number, activation code, skip, or free
 * trial. All four radios share one ButtonGroup, so exactly one stays selected once any has been
 * chosen.
 */
public class MainSelectionPanel extends ActivationPanelBase
{
  private ActivationDialog host;
  private JPanel instructionPanel = new JPanel();
  private NoFocusRadioButton activationCodeRadio = new NoFocusRadioButton();
  private BorderLayout instructionLayout = new BorderLayout();
  private ScaledTextArea instructionText = new ScaledTextArea();
  private JPanel optionPanel = new JPanel();
  private BorderLayout optionLayout = new BorderLayout();
  private NoFocusRadioButton serialNumberRadio = new NoFocusRadioButton();
  private ScaledTextArea serialInstructionText = new ScaledTextArea();
  private Border panelBorder = BorderFactory.createEmptyBorder(0, 30, 0, 30);
  private BorderLayout mainLayout = new BorderLayout();
  private VerticalFlowLayout stackLayout = new VerticalFlowLayout();
  private JPanel contentPanel = new JPanel();
  private ButtonGroup optionGroup = new ButtonGroup();
  private NoFocusRadioButton freeTrialRadio = new NoFocusRadioButton();
  /**
   * Created here but added to the layout only in the skip row of contentPanel, below the
   * activation code row.
   */
  private NoFocusRadioButton skipRadio = new NoFocusRadioButton();

  /**
   * Creates the panel without a host dialog.
   */
  public MainSelectionPanel()
  {
    try
    {
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Creates the panel for the given host dialog.
   * @param host ActivationDialog that this panel will feed
   */
  public MainSelectionPanel(ActivationDialog host)
  {
    // The activation rows start hidden; prepare() decides whether to show them for the current
    // license policy.
    try
    {
      this.host = host;
      initComponents();
      instructionPanel.setVisible(false);
      optionPanel.setVisible(false);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Builds the layout. The serial number radio starts selected, so prepare() can enable Next from
   * the first visit.
   */
  private void initComponents()
  {
    // disable the borders on the instruction text areas
    instructionText.setBorder(null);
    serialInstructionText.setBorder(null);

    // create the instruction text for the activation code option
    instructionText.setFont(new java.awt.Font("Dialog", 1, 12));
    instructionText.setOpaque(true);
    instructionText.setEditable(false);
    instructionText.setText(
      LocalizedStrings.getString("activator.MainSelectionPanel.1") +
      LocalizedStrings.getString("activator.MainSelectionPanel.2"));
    instructionText.setLineWrap(true);
    instructionText.setWrapStyleWord(true);
    instructionText.addMouseListener(new BoxPanel(this));
    
    // create the instruction panel radio button for Activation Code
    activationCodeRadio.setFont(new java.awt.Font("Dialog", 0, 12));
    activationCodeRadio.setOpaque(true);
    activationCodeRadio.setFocusPainted(false);
    // Two spaces keep a small gap between the radio and its text area; the visible label is the
    // text area beside it.
    activationCodeRadio.setText("  ");
    activationCodeRadio.addActionListener(new ActivateActionListener(this));

    // create serial option radio button
    serialNumberRadio.setFont(new java.awt.Font("Dialog", 0, 12));
    serialNumberRadio.setOpaque(true);
    serialNumberRadio.setFocusPainted(false);
    serialNumberRadio.setSelected(true);
    serialNumberRadio.setText("  ");
    serialNumberRadio.addActionListener(new ActivateOptionListener(this));

    // create instructions for serial number entry
    serialInstructionText.setFont(new java.awt.Font("Dialog", 1, 12));
    serialInstructionText.setOpaque(true);
    serialInstructionText.setEditable(false);
    serialInstructionText.setText(
      LocalizedStrings.getString("activator.MainSelectionPanel.12"));
    serialInstructionText.setLineWrap(true);
    serialInstructionText.setWrapStyleWord(true);
    // A click anywhere on the serial text selects the serial radio, via selectSerialOption.
    serialInstructionText.addMouseListener(new SelectOnClickListener(this));

    // configure various panels
    instructionPanel.setLayout(instructionLayout);
    contentPanel.setOpaque(true);
    setOpaque(true);
    optionPanel.setOpaque(true);
    instructionPanel.setOpaque(true);

    // create free trial option
    freeTrialRadio.setFont(new java.awt.Font("Dialog", 1, 12));
    freeTrialRadio.setOpaque(true);
    freeTrialRadio.setFocusPainted(false);
    freeTrialRadio.setText(LocalizedStrings.getString("activator.MainSelectionPanel.13"));
    freeTrialRadio.addActionListener(new ContinueActionListener(this));

    // create skip option
    skipRadio.setFont(new java.awt.Font("Dialog", 1, 12));
    skipRadio.setOpaque(true);
    skipRadio.setFocusPainted(false);
    skipRadio.setText(LocalizedStrings.getString("activator.MainSelectionPanel.15"));
    skipRadio.addActionListener(new ContinueActionListener(this));

    // combine into the content panel
    instructionPanel.add(instructionText, BorderLayout.CENTER);
    optionPanel.setLayout(optionLayout);
    optionPanel.add(serialNumberRadio, BorderLayout.WEST);
    optionPanel.add(serialInstructionText, BorderLayout.CENTER);
    // Alignment 1 with a 35 pixel vertical gap spaces the four option rows evenly down the page.
    stackLayout.setAlignment(1);
    stackLayout.setVgap(35);
    contentPanel.setLayout(stackLayout);
    contentPanel.setBorder(panelBorder);
    contentPanel.add(optionPanel);
    contentPanel.add(instructionPanel);
    contentPanel.add(skipRadio);
    contentPanel.add(freeTrialRadio);
    setLayout(mainLayout);

    // insert the content panel into this panel
    add(contentPanel, BorderLayout.CENTER);

    // add radio buttons to group
    optionGroup.add(serialNumberRadio);
    // Grouping makes the four choices mutually exclusive, so at most one of the is...Selected
    // methods returns true.
    optionGroup.add(activationCodeRadio);
    optionGroup.add(freeTrialRadio);
    optionGroup.add(skipRadio);

    // The activation code radio goes in the WEST slot, beside its instruction text in CENTER.
    instructionPanel.add(activationCodeRadio, BorderLayout.WEST);

  }

  /**
   * Enables the next button of the host dialog.
   */
  void proceed(ActionEvent ae)
  {
    host.setNextEnabledState(true);
    host.setNextEnabled(true);
  }

  /**
   * Converts the serial option mouse click into a selection of the
   * serial radio button. Makes the text a little more sensitive to clicking.
   */
  void selectSerialOption(MouseEvent me)
  {
    serialNumberRadio.doClick();
  }

  /**
   * Converts the activation option mouse click into a selection of the
   * activation radio button. Makes the text a little more sensitive to
   * clicking.
   * @param me MouseEvent
   */
  final void selectActivationCode(MouseEvent me)
  {
    activationCodeRadio.doClick();
  }

  public boolean isActivationCodeSelected()
  {
    return activationCodeRadio.isSelected();
  }

  public boolean isFreeTrialSelected()
  {
    return freeTrialRadio.isSelected();
  }

  public boolean isSkipSelected()
  {
    return skipRadio.isSelected();
  }

  /**
   * Runs each time the page is shown. It sets up Next, applies the license policy, and may skip
   * the page entirely when an activation code or auto-fill file is present.
   */
  @Override
  public void prepare()
  {
    host.setNextText(LocalizedStrings.getString("activator.MainSelectionPanel.16"));
    // Non-short-circuit OR over all four radios; Next is enabled when any option is selected.
    host.setNextEnabledState(freeTrialRadio.isSelected()
      | skipRadio.isSelected() | activationCodeRadio.isSelected() |
      serialNumberRadio.isSelected());
    host.setNextLabel(LocalizedStrings.getString("activator.MainSelectionPanel.17"));

    boolean limitedPolicy =
        host.getActivatorConfig().getGameWindow().isEnforced();
    boolean fullActivator = host.getActivatorConfig().getSessionState().
    getSetupBoolean("FullActivator", false);

    // The FullActivator property set to true overrides an enforced license record, so all options
    // are shown.
    if (fullActivator)
    {
      limitedPolicy = false;
    }

    // with a limited policy the activation options are hidden and the skip
    // option is preselected
    instructionPanel.setVisible(true);
    instructionPanel.setVisible(!limitedPolicy);
    optionPanel.setVisible(!limitedPolicy);
    if(limitedPolicy)
    {
      skipRadio.setSelected(true);
    }

    // check to see if an activation code file exists, if so, automatically choose
    // the activation code radio button
    if (FileUtil.exists(host.getActivatorConfig().getProfile().
            getUserDocumentsPath() + "Fieldplan Studio Activation Code.txt"))
    {
      activationCodeRadio.doClick();
      host.clickNext();
      return;
    }
    

    // see if an auto-fill file selects the activation code or serial number
    // option page
    String temp = host.getActivatorConfig().getProfile().
        resolveLibPath("autoFill.ActCode.tag");
    if (FileUtil.exists(temp))
    {
      activationCodeRadio.doClick();
      host.clickNext();
      return;
    }
    
    temp = host.getActivatorConfig().getProfile().
        resolveLibPath("autoFill.SN.tag");
    if (FileUtil.exists(temp))
    {
      serialNumberRadio.doClick();
      host.clickNext();
      return;
    }


  } // end prepare

} // end class MainSelectionPanel
