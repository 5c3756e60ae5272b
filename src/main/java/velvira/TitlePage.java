/*
 * Builds a transparent title panel that stacks its parts vertically in the middle: a title, a
 * spacer, a subtitle, a separator line, and a row holding a symbol and a label text. Both
 * constructors call buildLayout first, which sets placeholder texts, and then overwrite some of
 * them. If an exception is thrown, it is printed and any texts not yet set keep their
 * placeholders. The record form writes the record's name on the separator line and shows its
 * symbol and label. The date form writes the date as the subtitle and draws an underscore
 * separator, and its symbol and label texts stay as placeholders.
 */
package velvira;

import app.core.LocalizedStrings;
import app.drill.Drill;
import app.drill.DrillRecord;
import app.widgets.ScalableLabel;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class TitlePage extends JPanel {
    /**
     * The subtitle keeps its localized text. The symbol font comes from the drill at 40 points and
     * replaces the 30-point font set by buildLayout. The three trailing spaces set the symbol
     * apart from labelText in the same row.
     */
    public TitlePage(Drill drill, DrillRecord dr) {
        try {
            buildLayout();
            titleLabel.setText(drill.getTitle());
            separatorLabel.setText(dr.getName());
            symbolLabel.setFont(drill.deriveSymbolFont(40f));
            symbolLabel.setText(dr.symbol + "   ");
            // Each '|' in the record label becomes a space, so "A|B" is shown as "A B".
            labelText.setText(dr.getLabel().replace("|", " "));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public TitlePage(Drill drill, String date) {
        try {
            buildLayout();
            titleLabel.setText(drill.getTitle());
            subtitleLabel.setText(date);
            separatorLabel.setText("_________________________");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Field initializers run before either constructor body, so these components already exist
     * when buildLayout uses them, even though they are declared below the constructors.
     */
    private VerticalFlowLayout mainLayout = new VerticalFlowLayout();
    private ScalableLabel titleLabel = new ScalableLabel();
    private ScalableLabel subtitleLabel = new ScalableLabel();
    private ScalableLabel separatorLabel = new ScalableLabel();
    private JPanel spacer = new JPanel();
    private final JPanel symbolPanel = new JPanel();
    private final JLabel symbolLabel = new JLabel();
    private final JLabel labelText = new JLabel();

    private void buildLayout() {
        setOpaque(false);
        setLayout(mainLayout);
        titleLabel.setFont(new Font("Dialog", Font.BOLD, 32));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText("<Title>");
        mainLayout.setAlignment(VerticalFlowLayout.MIDDLE);
        mainLayout.setVgap(15);
        subtitleLabel.setFont(new Font("Dialog", Font.PLAIN, 24));
        subtitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        subtitleLabel.setText(LocalizedStrings.getString("printer.VelviRaTitlePage.4"));
        separatorLabel.setFont(new Font("Dialog", Font.BOLD, 30));
        separatorLabel.setHorizontalAlignment(SwingConstants.CENTER);
        separatorLabel.setText("________________________");
        setOpaque(false);
        spacer.setOpaque(false);
        spacer.setPreferredSize(new Dimension(10, 20));
        add(titleLabel);
        add(spacer);
        add(subtitleLabel);
        add(separatorLabel);
        // symbolPanel keeps JPanel's default FlowLayout, so the symbol and the label text sit side
        // by side within the vertical stack.
        add(symbolPanel);
        symbolPanel.setOpaque(false);
        symbolPanel.add(symbolLabel);
        symbolLabel.setFont(new Font("", Font.PLAIN, 30));
        symbolLabel.setText("<symbol>");
        symbolPanel.add(labelText);
        labelText.setFont(new Font("", Font.PLAIN, 30));
        labelText.setText("<label>");
    }
}
