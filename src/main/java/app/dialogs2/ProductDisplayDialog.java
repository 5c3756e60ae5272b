/*
 * Shows the details of one product item in a modal dialog: its label as the window title, a bold
 * heading and company line, a read-only wrapped description, and a button that opens the product's
 * link in a browser. The FabricItem constructor builds the components through the base
 * constructor, then fills the text from the item's getters, replacing placeholder text set during
 * the build. Close only hides the dialog, while closing the window frame disposes it.
 */
package app.dialogs2;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.util.Utils;
import realview.FabricItem;
import web.BrowserLauncher;

public class ProductDisplayDialog
      extends JDialog {
   /**
    * Frame handed to the browser launcher; set only by the FabricItem constructor.
    */
   Frame parentFrame;
   /**
    * Target passed to the browser launcher, taken from the item's overlay-texture getter.
    */
   String productName;
   private final JPanel contentPanel = new JPanel();
   private final BorderLayout contentLayout = new BorderLayout();
   private final BorderLayout dialogLayout = new BorderLayout();
   private final JPanel southPanel = new JPanel();
   private final JPanel buttonPanel = new JPanel();
   private final JButton closeButton = new JButton();
   private final BorderLayout southLayout = new BorderLayout();
   private final VerticalFlowLayout pageLayout = new VerticalFlowLayout();
   private final JPanel pagePanel = new JPanel();
   private final JPanel actionPanel = new JPanel();
   private final JButton moreButton = new JButton();
   private final JPanel descriptionPanel = new JPanel();
   private final JTextArea descriptionArea = new JTextArea();
   private final JPanel detailsPanel = new JPanel();
   private final JLabel titleLabel = new JLabel();
   private final JLabel companyLabel = new JLabel();


   /**
    * Base constructor: builds and centres the components; a failure is printed and construction
    * continues.
    */
   public ProductDisplayDialog(Frame owner,
                               String title,
                               boolean bModal) {
      super(owner, title, bModal);

      try {
         setDefaultCloseOperation(DISPOSE_ON_CLOSE);
         initComponents();
         DisplayUtil.centerDialog(this);
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }


   /**
    * Default constructor
    */
   public ProductDisplayDialog() {
      // Unowned frame, non-modal, default title and no item data, so the more-info button has no
      // target.
      this(new Frame(), "RVProductDisplay", false);
   }


   /**
    * Display the details of a product.
    *
    * @param controller MainController
    * @param productInfo FabricItem - product whose details are shown
    * @param scale float
    */
   public ProductDisplayDialog(MainController controller,
                               FabricItem productInfo,
                               float scale) {
      // Runs the full build first, so the setters below overwrite the build's placeholder texts
      // and its pink and orange colours.
      this(DisplayUtil.getMainFrame(), LocalizedStrings.getString("realView.RVProductDisplay.1"), true);
      parentFrame = DisplayUtil.getMainFrame();
      productName = productInfo.getOverlayTexture();
      contentPanel.setBackground(DisplayUtil.getBackgroundColor());
      southPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
      // The item's label replaces the localized default title passed to the base constructor.
      setTitle(productInfo.getLabel());
      companyLabel.setText(productInfo.getBodyTexture());
      // The description comes from the item's mask-texture getter and is wrapped at word
      // boundaries in the read-only area.
      descriptionArea.setText(productInfo.getMaskTexture());
   }


   private void initComponents() {
      if (Utils.isMac()) {
         this.setAlwaysOnTop(true);
      }

      setSize(new Dimension(448, 279));
      contentPanel.setLayout(contentLayout);
      getContentPane().setLayout(dialogLayout);
      closeButton.setMaximumSize(new Dimension(100, 23));
      closeButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
      closeButton.setMinimumSize(new Dimension(100, 23));
      closeButton.setPreferredSize(new Dimension(100, 23));
      closeButton.setText(LocalizedStrings.getString("realView.RVProductDisplay.3"));
      closeButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            close(e);
         }

      });
      southPanel.setLayout(southLayout);
      southPanel.setBackground(Color.orange);
      southPanel.setBorder(BorderFactory.createLoweredBevelBorder());
      buttonPanel.setOpaque(true);
      contentPanel.setBackground(Color.pink);
      getContentPane().add(contentPanel, BorderLayout.CENTER);
      contentPanel.add(southPanel, BorderLayout.SOUTH);
      buttonPanel.add(closeButton);
      southPanel.add(buttonPanel, BorderLayout.EAST);
      southPanel.add(actionPanel, BorderLayout.WEST);
      actionPanel.setOpaque(true);
      actionPanel.add(moreButton);
      moreButton.setPreferredSize(new Dimension(140, 23));
      moreButton.setFocusPainted(false);
      moreButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // productName is read at click time, not when the listener is made, so the value the
            // constructor sets after the build is the one opened.
            new BrowserLauncher(parentFrame).open(productName);
         }

      });
      moreButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
      moreButton.setText(LocalizedStrings.getString("realView.RVProductDisplay.5"));
      pagePanel.setName("page1");
      contentPanel.add(pagePanel);
      pagePanel.setBorder(new EmptyBorder(0, 10, 0, 10));
      pagePanel.setLayout(pageLayout);
      // The description panel and the details row are stacked with 10-pixel gaps inside 10-pixel
      // side margins.
      pageLayout.setVgap(10);
      pageLayout.setAlignment(1);
      pagePanel.add(descriptionPanel);
      descriptionPanel.setLayout(new BorderLayout());
      descriptionPanel.add(descriptionArea);
      descriptionArea.setOpaque(true);
      descriptionArea.setWrapStyleWord(true);
      descriptionArea.setLineWrap(true);
      descriptionArea.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
      descriptionArea.setEditable(false);
      // A zero preferred width lets the width follow the page while the height is fixed at 150
      // pixels.
      descriptionArea.setPreferredSize(new Dimension(0, 150));
      pagePanel.add(detailsPanel);
      // The heading and the company name sit side by side on one row.
      detailsPanel.setLayout(new BoxLayout(detailsPanel, BoxLayout.X_AXIS));
      detailsPanel.add(titleLabel);
      titleLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
      titleLabel.setText(LocalizedStrings.getString("realView.RVProductDisplay.9"));
      detailsPanel.add(companyLabel);
      companyLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
      // Placeholder, replaced by the FabricItem constructor.
      companyLabel.setText("<company>");
   }


   /**
    * Hides without disposing, unlike the window frame's close box, which disposes the dialog.
    */
   final void close(ActionEvent e) {
      this.setVisible(false);
   }

}
