/*
 * Builds a left-flowing panel with two rows: a symbol label and text field, and a color label and
 * swatch. The swatch starts from the document's page color. A mouse press in the symbol field goes
 * through SymbolMouseListener to onSymbolMouse. Clicking the swatch goes through
 * ColorChooserListener, which reads and writes colorDialog and colorSwatch here. getSymbolText and
 * getColor expose the current choices, and relayout switches the panel to a vertical stack.
 */
package app.ui;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import R.ColorChooserDialog;
import R.ColorSwatch;
import R.SymbolInputDialog;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;

//
// panel for choosing the symbol text and the color
//
public class ActionButtons extends JPanel  {

   /**
    * Package-private, like colorDialog and colorSwatch, because ColorChooserListener reads them
    * directly.
    */
   ToolHost host;
   final ColorChooserDialog colorDialog = new ColorChooserDialog();
   final ColorSwatch colorSwatch = new ColorSwatch();
   private final StyledTextField symbolField = new StyledTextField();
   private final ScaledLabel symbolLabel = new ScaledLabel();
   private final ScaledLabel colorLabel = new ScaledLabel();
   private final SizedPanel symbolRow = new SizedPanel();
   private final SizedPanel colorRow = new SizedPanel();

   public ActionButtons(ToolHost host) {
      try {
         this.host = host;
         // buildUi reads host.document, so the host must be set first.
         buildUi();
      } catch (Exception e) { e.printStackTrace(); }
   }
   
   
   private void buildUi() {
      setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      setEnabled(true);
      setOpaque(true);
      symbolLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      symbolLabel.setText(LocalizedStrings.getString("controlPanel.CPSymbolColorPanel.0"));
      symbolLabel.setWidth(45);
      colorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      colorLabel.setText(LocalizedStrings.getString("controlPanel.CPSymbolColorPanel.1"));
      colorLabel.setWidth(35);
      
      // A fixed 16 × 16 square, passed through DisplayUtil.scaleDimension and pinned as minimum,
      // maximum and preferred size.
      Dimension d = DisplayUtil.scaleDimension(16, 16);
      colorSwatch.setMinimumSize(d);
      colorSwatch.setMaximumSize(d);
      colorSwatch.setPreferredSize(d);
      colorSwatch.setColor(host.document.getPageColor());
      colorSwatch.setFocusable(false);
      colorSwatch.addActionListener(new ColorChooserListener(this));
      // "X" is also the value getSymbolText returns when the field is empty.
      symbolField.setText("X");
      symbolField.setCellWidth(60);
      symbolField.addMouseListener(new SymbolMouseListener(this));
      symbolRow.setLayout(new BoxLayout2());
      symbolRow.setOpaque(true);
      symbolRow.add(symbolLabel);
      symbolRow.add(symbolField);
      colorRow.setLayout(new BoxLayout2());
      colorRow.setOpaque(true);
      colorRow.add(colorLabel);
      colorRow.add(colorSwatch);
      add(symbolRow);
      add(colorRow);      
      DisplayUtil.prepareComponent(this);
   }

   
   //
   // with Alt pressed opens the symbol input dialog,
   // otherwise logs the symbols action
   //
   final void onSymbolMouse(MouseEvent e) {

      // With Alt held, the dialog opens showing the current text, and only a confirmed dialog
      // replaces the field text. Without Alt the press only logs "Symbols".
      if (e.isAltDown()) {
         // open the extended symbol input dialog
         SymbolInputDialog dialog = new SymbolInputDialog(host.controller, host.document);
         dialog.setSymbol(symbolField.getText());
         dialog.setHint(LocalizedStrings.getString("controlPanel.CPSymbolColorPanel.4"));
         dialog.setVisible(true);
         if (dialog.isConfirmed())
            symbolField.setText(dialog.getInputText());
      } else
         host.logAction("Symbols");
   }

   //
   // returns the chosen color
   //
   public Color getColor(){ return colorSwatch.initButton(); }

   //
   // convenience method to get symbol text
   //
   public String getSymbolText(){
      String s = symbolField.getText();
      // An empty field yields "X", so callers never get an empty symbol. Whitespace-only text is
      // returned as typed.
      if (s.length() == 0)
         s = "X";
      return s;
   }

   
   public void relayout() {
      // Replaces the left-aligned flow from buildUi with a vertical stack. It also widens the
      // color label from 35 to 45 to match the symbol label.
      symbolRow.setLayout(new BoxLayout2());
      colorRow.setLayout(new BoxLayout2());
      symbolLabel.setWidth(45);
      colorLabel.setWidth(45);      
      setLayout(new VerticalFlowLayout(0, 0, 0, true, false));
   }
   

   @Override
   public void requestFocus() {
      // Focus requests on the panel go straight to the symbol field.
      symbolField.requestFocus();
   }
   
}
