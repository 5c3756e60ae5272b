package app.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import app.core.MainController;
import app.drill.Performer;
import app.drill.TextureRef;
import app.util.IniFile;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import realview.EquipmentList;
import realview.RealViewModel;
import render3d.TestApp;

class VisualsEditorTest {

  /** A hat size and a texture picked in the size row are part of what Apply writes. */
  @Test
  void pickedHatSizeAndTextureAreApplied() throws Exception {
    MainController app = TestApp.app();
    VisualsEditorPanel editor = app.getModel().getVisualsPanel();
    PropsPanel props = (PropsPanel) TestApp.field(editor, "propsTab");
    // The shipped catalogue's hat, as the 3D view's catalogue load adds it.
    String catalogue = new File(TestApp.class.getResource("/realViewData/realViewAssets.ini").toURI()).getPath();
    EquipmentList equipment = editor.accessPolicy.getEquipmentList();
    equipment.add(new RealViewModel(equipment, new IniFile(catalogue), "Placeholder.eqp"));
    File image = File.createTempFile("size", ".png");
    image.deleteOnExit();
    ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", image);
    TestApp.onEdt(() -> {
      short index = editor.getDocument().addOrFind(image.getPath(), TextureRef.CODE_3, editor.floatingWindow.getOwnerFrame());
      props.refillOptions();
      props.hatSizeBox.setSelectedIndex(1);
      assertEquals(8000, editor.collectAttributes().getHatType());
      props.showSelections(app.getHost().getLabelLayer().current);
      props.sizeTextureBox.setSelectedIndex(1);
      assertEquals(editor.getDocument().getEntry(index).getWidth(), editor.collectAttributes().getTossType());
    });
  }

  /** Facing the neighbour applied to a lone selected performer gives it the style and no crash. */
  @Test
  void facingTheNeighbourAppliesToOnePerformer() throws Exception {
    MainController app = TestApp.app();
    VisualsEditorPanel editor = app.getModel().getVisualsPanel();
    BodyFacingPanel facing = (BodyFacingPanel) TestApp.field(editor, "facingTab");
    TestApp.onEdt(() -> {
      TestApp.cast(1, 100, 100);
      Performer p = app.getHost().getDocument().getPage(0).getItem(0);
      app.getHost().getLabelLayer().current.addElement(p);
      ((AbstractButton) TestApp.field(facing, "facingSubRadio")).doClick();
      editor.updateScene();
      assertEquals(7, app.getHost().getDocument().getPage(0).getItem(0).getTrack().getFaceStyle());
    });
  }

  /** With Face Point chosen on the showing facing tab, a click on the field sets the facing target. */
  @Test
  void aClickOnTheFieldSetsTheFacingTarget() throws Exception {
    MainController app = TestApp.app();
    VisualsEditorPanel editor = app.getModel().getVisualsPanel();
    BodyFacingPanel facing = (BodyFacingPanel) TestApp.field(editor, "facingTab");
    TestApp.onEdt(() -> {
      TestApp.cast(1, 100, 100);
      TestApp.use("VisualsTool");
      editor.setVisible(true);
      ((javax.swing.JTabbedPane) TestApp.field(editor, "tabbedPane")).setSelectedComponent(facing);
      ((AbstractButton) TestApp.field(facing, "facingRadio")).doClick();
      TestApp.click(app.getModel().getScrollView().getCanvas(), 300, 200);
    });
    assertNotNull(TestApp.field(editor, "currentTarget"));
  }
}
