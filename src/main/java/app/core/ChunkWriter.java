package app.core;

import app.drill.Drill;
import model2.DocumentController;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes a drill for the 3D viewer as a file of signed blocks: each block is a four-byte
 * signature, the size of its body, then the body (GRD1 grid header, PTAB patch table).
 */
public class ChunkWriter {

	private final Drill drill;
	private final DocumentController document;
	private String outputPath;
	private DataOutputStream out;

	public ChunkWriter(Drill drill, DocumentController document) {
		this.drill = drill;
		this.document = document;
	}

	public void setOutputPath(String path) {
		outputPath = path;
	}

	public void write() throws IOException {
		GridHeaderBlock grid = new GridHeaderBlock(this, drill);
		PtabBlock patches = new PtabBlock(this, drill);
		// The file is opened only after both blocks are built, so a failure while building them
		// creates no file.
		out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outputPath)));
		try {
			grid.write();
			patches.write();
		} finally {
			// Closing flushes the buffer. The close and the resets run even when writing throws.
			out.close();
			out = null;
			grid.reset();
			patches.reset();
		}
	}

	/** Bytes taken by writeText: a two-byte length and the UTF-8 bytes. */
	int stringSize(String text) {
		// Example: "Ab" takes 2 + 2 = 4 bytes; the length counts UTF-8 bytes, not characters.
		return 2 + text.getBytes(StandardCharsets.UTF_8).length;
	}

	void writeSignature(byte[] signature, int blockSize) throws IOException {
		out.write(signature);
		out.writeInt(blockSize);
	}

	void writeSmallInt(int value) throws IOException {
		out.writeShort(value);
	}

	void writeText(String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		// The length takes two bytes, so the text must stay under 65536 UTF-8 bytes.
		out.writeShort(bytes.length);
		out.write(bytes);
	}
}
