/*
 * Part of the print library stand-in: its PDF output, written through PDFBox. Each page of the
 * PDF holds one lossless image of the printed page, sized in points as the page format.
 */
package com.wildcrest.j2printerworks;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

public class PdfPageWriter {
    private final OutputStream out;
    private final PDDocument document = new PDDocument();

    public PdfPageWriter(OutputStream out) {
        this.out = out;
    }

    /** Adds a page width x height points large showing the image over the whole page. */
    public void addPage(BufferedImage image, double width, double height) throws IOException {
        PDPage page = new PDPage(new PDRectangle((float) width, (float) height));
        document.addPage(page);
        PDImageXObject picture = LosslessFactory.createFromImage(document, image);
        try (PDPageContentStream content = new PDPageContentStream(document, page)) {
            content.drawImage(picture, 0, 0, (float) width, (float) height);
        }
    }

    /** Writes the document to the stream and closes both. */
    public void close() throws IOException {
        try (OutputStream stream = out; PDDocument pdf = document) {
            pdf.save(stream);
        }
    }
}
