package app.printing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JTextField;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import render3d.TestApp;

/**
 * The QR code sheet: each name and link pair becomes a code on the page, share links of Dropbox
 * and Google Drive turned into direct download links first; "Save as PDF" writes the page.
 */
class QRCodeSheetTest {
	@TempDir
	Path dir;

	/**
	 * Reads the written PNG back and decodes its QR code, so the test checks what a scanner reads
	 * rather than the text handed to the encoder.
	 */
	private static String decode(String png) throws Exception {
		BufferedImage image = ImageIO.read(new File(png));
		// With the scan width equal to the image width, rows are packed end to end, the layout
		// RGBLuminanceSource expects.
		int[] rgb = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
		RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), rgb);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	@Test
	void pairsBecomeCodesOfDirectLinksOnOnePdfPage() throws Exception {
		QRCodePrintDialog sheet = new QRCodePrintDialog(TestApp.frame(), TestApp.drill(), TestApp.app());
		Path pdf = dir.resolve("QR Code.pdf");
		TestApp.onEdt(() -> {
			try {
				((JTextField) TestApp.field(sheet, "nameField1")).setText("Opener music");
				((JTextField) TestApp.field(sheet, "urlField1")).setText("https://www.dropbox.com/s/abc/opener.mp3?dl=0");
				((JTextField) TestApp.field(sheet, "nameField2")).setText("Drill file");
				((JTextField) TestApp.field(sheet, "urlField2")).setText("https://drive.google.com/file/d/F1LE/view?usp=sharing");
				// what onSavePdf sets once the file dialog has given the path
				TestApp.setField(sheet, "pdfMode", true);
				TestApp.setField(sheet, "filePath", pdf.toString());
				// getDeclaredMethod with setAccessible reaches startPrint whatever its access, and
				// it runs on the edit thread like the dialog's own action.
				Method start = QRCodePrintDialog.class.getDeclaredMethod("startPrint");
				start.setAccessible(true);
				start.invoke(sheet);
			} catch (Exception e) {
				// Checked reflection failures are wrapped so they still fail the test from inside
				// the lambda.
				throw new AssertionError(e);
			}
		});

		List<?> images = sheet.qrImagePaths;
		// The share host becomes dl.dropbox.com; the path and query are kept as they are.
		assertEquals("https://dl.dropbox.com/s/abc/opener.mp3?dl=0", decode((String) images.get(0)));
		// A /file/d/<id>/view link becomes uc?export=download&id=<id>, and its usp query is
		// dropped.
		assertEquals("https://drive.google.com/uc?export=download&id=F1LE", decode((String) images.get(1)));
		try (PDDocument written = Loader.loadPDF(pdf.toFile())) {
			// Both codes fit on one page.
			assertEquals(1, written.getNumberOfPages());
		}
		TestApp.onEdt(sheet::dispose);
	}
}
