/*
 * Part of the print library stand-in: its PDF output. Writes a PDF 1.4 file whose pages each hold
 * one image of the printed page (RGB, Flate-compressed), sized in points as the page format.
 */
package com.wildcrest.j2printerworks;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

public class PdfPageWriter {
    private final OutputStream out;
    private final List<Long> offsets = new ArrayList<>();
    private final List<Integer> pageObjects = new ArrayList<>();
    private long written;

    public PdfPageWriter(OutputStream out) throws IOException {
        this.out = out;
        write("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n".getBytes(StandardCharsets.ISO_8859_1));
        offsets.add(0L); // object 1, the catalog, is written last
        offsets.add(0L); // object 2, the page tree, is written last
    }

    /** Adds a page width x height points large showing the image over the whole page. */
    public void addPage(BufferedImage image, double width, double height) throws IOException {
        int w = image.getWidth();
        int h = image.getHeight();
        byte[] rgb = new byte[w * h * 3];
        int i = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = image.getRGB(x, y);
                rgb[i++] = (byte) (p >> 16);
                rgb[i++] = (byte) (p >> 8);
                rgb[i++] = (byte) p;
            }
        }
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(packed)) {
            deflater.write(rgb);
        }
        int imageObject = startObject();
        writeStream("<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode", packed.toByteArray());
        int contentObject = startObject();
        String content = "q " + num(width) + " 0 0 " + num(height) + " 0 0 cm /Im0 Do Q\n";
        writeStream("<<", content.getBytes(StandardCharsets.ISO_8859_1));
        int pageObject = startObject();
        write(("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + num(width) + " " + num(height)
                + "] /Resources << /XObject << /Im0 " + imageObject + " 0 R >> >> /Contents "
                + contentObject + " 0 R >>\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
        pageObjects.add(pageObject);
    }

    /** Writes the page tree, catalog and cross-reference table, and closes the stream. */
    public void close() throws IOException {
        StringBuilder kids = new StringBuilder();
        for (int page : pageObjects) {
            kids.append(page).append(" 0 R ");
        }
        offsets.set(1, written);
        write(("2 0 obj\n<< /Type /Pages /Kids [" + kids + "] /Count " + pageObjects.size()
                + " >>\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
        offsets.set(0, written);
        write("1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n".getBytes(StandardCharsets.ISO_8859_1));
        long xref = written;
        StringBuilder table = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (long offset : offsets) {
            table.append(String.format("%010d 00000 n \n", offset));
        }
        table.append("trailer\n<< /Size ").append(offsets.size() + 1)
                .append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(table.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.close();
    }

    private int startObject() throws IOException {
        offsets.add(written);
        int number = offsets.size();
        write((number + " 0 obj\n").getBytes(StandardCharsets.ISO_8859_1));
        return number;
    }

    private void writeStream(String dictionaryStart, byte[] data) throws IOException {
        write((dictionaryStart + " /Length " + data.length + " >>\nstream\n").getBytes(StandardCharsets.ISO_8859_1));
        write(data);
        write("\nendstream\nendobj\n".getBytes(StandardCharsets.ISO_8859_1));
    }

    private void write(byte[] bytes) throws IOException {
        out.write(bytes);
        written += bytes.length;
    }

    private static String num(double value) {
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }
}
