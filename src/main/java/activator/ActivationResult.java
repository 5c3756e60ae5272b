package activator;

import java.awt.BorderLayout;
import java.awt.Font;
import java.net.InetAddress;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.core.LocalizedStrings;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;

/**
 * Page that registers this computer with the account: the user names the computer, and the name
 * is recorded with the activation. Next becomes usable when a name is typed.
 */
public class ActivationResult extends ActivationPanelBase
{
  private ActivationDialog host;
  private ScaledTextArea noticeArea = new ScaledTextArea();
  private JTextField nameField = new JTextField();

  public ActivationResult()
  {
    initComponents();
  }

  public ActivationResult(ActivationDialog host)
  {
    this.host = host;
    initComponents();
  }

  private void initComponents()
  {
    noticeArea.setFont(new Font("Dialog", 0, 12));
    noticeArea.setEditable(false);
    noticeArea.setLineWrap(true);
    noticeArea.setWrapStyleWord(true);
    noticeArea.setText(LocalizedStrings.getString("activator.ActivationResult.0"));
    nameField.setFont(new Font("Serif", 1, 14));
    try
    {
      // The local host name is offered as the computer name. If it cannot be found, the operating
      // system name is used instead. With neither, the field starts empty and Next stays blocked.
      nameField.setText(InetAddress.getLocalHost().getHostName());
    }
    catch (Exception e)
    {
      nameField.setText(System.getProperty("os.name", ""));
    }
    nameField.addKeyListener(new java.awt.event.KeyAdapter()
    {
      @Override
      public void keyReleased(java.awt.event.KeyEvent e)
      {
        // Re-checks Next after every key, so it follows the text as typed.
        prepare();
      }
    });
    JPanel row = new JPanel(new BorderLayout());
    ScalableLabel label = new ScalableLabel();
    label.setText(LocalizedStrings.getString("activator.ActivationResult.1"));
    row.add(label, BorderLayout.WEST);
    row.add(nameField, BorderLayout.CENTER);
    setLayout(new BorderLayout(0, 20));
    setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
    add(noticeArea, BorderLayout.NORTH);
    add(row, BorderLayout.CENTER);
  }

  @Override
  public void prepare()
  {
    // The name is trimmed first, so a name of only spaces keeps Next blocked.
    host.setNextEnabledState(getSerial().length() > 0);
    host.setNextEnabled(true);
  }

  @Override
  public void requestFocus()
  {
    nameField.requestFocus();
  }

  /** The name given to this computer. */
  public String getSerial()
  {
    return nameField.getText().trim();
  }
}
