/*
 * Displays one message as bold red, word-wrapped text in a lowered-bevel gray box, centered by a
 * vertical flow layout. setMessage replaces the text whenever it is called.
 */
package activator;

import app.widgets.ScaledTextArea;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Shows a message in a wrapped text area.
 */
public class MessagePanel extends ActivationPanelBase {
  private ScaledTextArea messageArea = new ScaledTextArea();
  private JPanel wrapPanel = new JPanel();
  private VerticalFlowLayout wrapLayout = new VerticalFlowLayout();
  private BorderLayout borderLayout = new BorderLayout();

  /**
   * No-args constructor.
   */
  public MessagePanel() {
    // Passes false to ActivationPanelBase: the page is not double buffered.
    super(false);
    // A failure while building is only printed, which leaves the panel with whatever parts were
    // added before it.
    try {
      buildUi();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Builds up the panel.
   */
  private void buildUi() {
    this.setLayout(wrapLayout);
    messageArea.setFont(new Font("Dialog", Font.BOLD, 12));
    messageArea.setForeground(Color.red);
    messageArea.setOpaque(true);
    messageArea.setLineWrap(true);
    // Five-pixel margins keep wrapped text off the bevel edge.
    messageArea.setMargin(new Insets(5,5,5,5));
    messageArea.setWrapStyleWord(true);
    wrapPanel.setBackground(Color.lightGray);
    wrapPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    wrapPanel.setLayout(borderLayout);
    wrapLayout.setAlignment(FlowLayout.CENTER);
    wrapLayout.setHgap(20);
    wrapLayout.setVgap(10);
    this.setOpaque(true);
    // wrapPanel is added with a null constraint because the flow layout uses none.
    this.add(wrapPanel, null);
    wrapPanel.add(messageArea, BorderLayout.CENTER);
  }


  public void setMessage(String msg) {
    this.messageArea.setText(msg);
  }

}
