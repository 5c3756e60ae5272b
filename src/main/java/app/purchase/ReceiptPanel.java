/*
 * Lays out a printable purchase receipt. At the top is a header with the logo, invoice number and
 * date, then billing and shipping text side by side; the ordered items table fills the middle and
 * installation instructions sit at the bottom. buildUi creates the fixed layout with placeholder
 * texts. populate, run only by the PurchaseDialog constructor, replaces those texts with data from
 * the dialog and its order model. printReceipt wraps the whole panel in a print job and opens a
 * print preview.
 */
package app.purchase;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.wildcrest.j2printerworks.J2PanelPrinter;

import app.util.Printer14Manager;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class ReceiptPanel extends JPanel {
    /**
     * Dialog that supplies the card, shipping, order status and session data; it stays null when
     * the no-argument constructor is used.
     */
    private PurchaseDialog invoice;
    /**
     * Order model taken from the dialog's purchase flow; it feeds the items table and provides the
     * base item for the instructions.
     */
    private OrderTableModel orderInfo;
    /**
     * Print manager taken from the session's resources and used by every printReceipt call.
     */
    private Printer14Manager printJob;
    /**
     * FULL style date format of the default locale, used for today's date in the header.
     */
    private final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL);
    private ImageIcon logoIcon;
    private final BorderLayout mainLayout = new BorderLayout();
    private final ScalableLabel logoLabel = new ScalableLabel();
    private final ScalableLabel invoiceLabel = new ScalableLabel();
    private final ScalableLabel dateLabel = new ScalableLabel();
    private final JPanel headerPanel = new JPanel();
    private final BorderLayout headerLayout = new BorderLayout();
    private final JPanel logoPanel = new JPanel(); // horizontal row
    private final JPanel addressPanel = new JPanel(); // two boxes
    private final JPanel invoiceDetailsPanel = new JPanel();
    private final BorderLayout logoLayout = new BorderLayout();
    private final VerticalFlowLayout detailsLayout = new VerticalFlowLayout();
    private final GridLayout addressLayout = new GridLayout();
    private final ScaledTextArea billingAddress = new ScaledTextArea();
    private final ScaledTextArea shippingAddress = new ScaledTextArea();
    private final JPanel bodyPanel = new JPanel();
    private final JScrollPane itemsScroll = new JScrollPane();
    private final JTable itemsTable = new JTable();
    private final BorderLayout bodyLayout = new BorderLayout();
    private final JPanel footerPanel = new JPanel();
    private final ScaledTextArea instructions = new ScaledTextArea();
    private final BorderLayout footerLayout = new BorderLayout();

    /**
     *  Constructor for the ReceiptPanel object
     */
    public ReceiptPanel() {
        // Builds the layout only, so the placeholder texts remain; the logo label gets no icon
        // because logoIcon is still null.
        try {
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public ReceiptPanel(PurchaseDialog invoice) {
        try {
            // All four fields are set before buildUi, which puts logoIcon on the logo label, and
            // before populate, which reads invoice and orderInfo.
            this.invoice = invoice;
            orderInfo = invoice.getPurchaseFlow();
            printJob = invoice.getSession().getResources();
            // Loads the logo image from the classpath root.
            logoIcon = new ImageIcon(ReceiptPanel.class.getResource("/pyware.whiteback.smaller.png"));
            buildUi();
            populate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the placeholders with live order data and is run once, right after buildUi.
     */
    private void populate() {
        dateLabel.setText(dateFormat.format(new Date(System.currentTimeMillis())));

        // Hands the items table to the order model and sets the model's font size to 9 for the
        // receipt.
        orderInfo.attachTable(itemsTable);
        orderInfo.setFontSize(9);

        billingAddress.setText(invoice.getCardInfo().toString());
        // A shipping address is shown only when the order has priced items. Its three leading
        // newlines push the text lower in its box than the billing text.
        if(orderInfo.hasPricedItems()) {
            shippingAddress.setText("\n\n\n" + invoice.getShipInfo().toString());
        } else {
            shippingAddress.setText("");
        }
        // The invoice number shown is the dialog's order status value.
        invoiceLabel.setText("Invoice #" + invoice.getOrderStatus());

        // Cleared first, so without a base item the footer stays empty instead of showing the
        // placeholder text.
        instructions.setText("");
        OrderItem baseItem = orderInfo.getBaseItem();
        if (baseItem != null){
            instructions.setText("To install your purchase of 3D:\n" +
                                 "(1) Restart 3D.\n" +
                                 "(2) If prompted, follow the installation screens and prompts.\n" +
                                 "(3) If asked to activate your 3D program, select \"...activate with my Serial Number...\"\n" +
                                 "(4) If not automatically filled out, enter the Serial Number: " + baseItem.getActivationCode());
        }

        // Marks the layout invalid after the text changes, so it is recomputed on the next
        // validation.
        invalidate();

    }
    /**
     * Builds the component tree. The header goes north, with the logo row and invoice details
     * above the address grid; the scroll-wrapped items table goes in the center and the
     * instructions go south. All texts set here are placeholders for populate.
     */
    private void buildUi() {

        billingAddress.setBorder(null);
        shippingAddress.setBorder(null);
        instructions.setBorder(null);

        setLayout(mainLayout);

        // Uses whatever logoIcon holds when buildUi runs, so the icon must be loaded before this
        // call to appear.
        logoLabel.setIcon(logoIcon);
        logoLabel.setText("");
        setBackground(Color.white);
        invoiceLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        invoiceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        invoiceLabel.setText("<Invoice #>");
        dateLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        dateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        dateLabel.setText("<date>");
        headerPanel.setLayout(headerLayout);
        logoPanel.setLayout(logoLayout);
        headerPanel.setOpaque(true);
        logoPanel.setOpaque(true);
        logoPanel.setPreferredSize(new Dimension(70, 100));
        invoiceDetailsPanel.setLayout(detailsLayout);
        addressPanel.setLayout(addressLayout);
        addressLayout.setColumns(2);
        billingAddress.setFont(new Font("Dialog", Font.PLAIN, 12));
        billingAddress.setOpaque(true);
        billingAddress.setEditable(false);
        billingAddress.setText("<Billing Address>");
        billingAddress.setLineWrap(true);
        billingAddress.setWrapStyleWord(true);
        shippingAddress.setFont(new Font("Dialog", Font.PLAIN, 12));
        shippingAddress.setOpaque(true);
        shippingAddress.setEditable(false);
        shippingAddress.setText("<Shipping Address>");
        shippingAddress.setLineWrap(true);
        shippingAddress.setWrapStyleWord(true);
        addressPanel.setOpaque(true);
        addressPanel.setPreferredSize(new Dimension(478, 200));
        invoiceDetailsPanel.setOpaque(true);
        bodyPanel.setOpaque(true);
        bodyPanel.setLayout(bodyLayout);
        // Turns off both scroll bars, so none appear on the receipt or in its printout.
        itemsScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        itemsScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        itemsScroll.getViewport().setBackground(Color.white);
        itemsScroll.setOpaque(true);
        itemsTable.setOpaque(true);
        instructions.setFont(new Font("Dialog", Font.PLAIN, 11));
        instructions.setOpaque(true);
        instructions.setEditable(false);
        // Margins of 20 at the top, 5 on the left and right and 10 at the bottom set the
        // instructions apart from the table above.
        instructions.setMargin(new Insets(20, 5, 10, 5));
        instructions.setText("installation instructions here");
        instructions.setLineWrap(true);
        instructions.setWrapStyleWord(true);
        footerPanel.setLayout(footerLayout);
        footerPanel.setOpaque(true);
        headerPanel.add(addressPanel, BorderLayout.CENTER);
        // Added in this order, so billing is on the left and shipping on the right.
        addressPanel.add(billingAddress);
        addressPanel.add(shippingAddress);
        headerPanel.add(logoPanel, BorderLayout.NORTH);
        invoiceDetailsPanel.add(invoiceLabel);
        invoiceDetailsPanel.add(dateLabel);
        logoPanel.add(logoLabel, BorderLayout.WEST);
        logoPanel.add(invoiceDetailsPanel, BorderLayout.CENTER);
        add(bodyPanel, BorderLayout.CENTER);
        bodyPanel.add(itemsScroll, BorderLayout.CENTER);
        itemsScroll.getViewport().add(itemsTable);
        add(headerPanel, BorderLayout.NORTH);
        add(footerPanel, BorderLayout.SOUTH);
        footerPanel.add(instructions, BorderLayout.CENTER);
    }


    /**
     * Starts a job on the print manager, adds this whole panel as a J2PanelPrinter pageable at
     * preview scale 1.0, and opens a preview with the print dialog enabled. Any exception is
     * printed, not thrown.
     */
    public void printReceipt() {

        try {
            printJob.startJob("Drillcraft Receipt");
            printJob.setPreviewScale(1.0);
            J2PanelPrinter printer = new J2PanelPrinter();
            printer.setPanel(this);
            printJob.addPageable(printer);
            printJob.setPrintDialogUsed(true);
            printJob.showPrintPreview(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
