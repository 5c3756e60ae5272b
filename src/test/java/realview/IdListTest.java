package realview;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class IdListTest
{
	/** Writes the list as a drill file does and reads it back after its "TxD1" tag. */
	private static IdList roundTrip(IdList list) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		list.write(new DataOutputStream(bytes), 6);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		in.skipBytes(4);
		app.geom.SettingsStore settings = new app.geom.SettingsStore();
		settings.setInt("TOTAL_TEXTURES", 0);
		return new IdList(settings, in);
	}

	@Test
	void moreThan127FabricsReadBack() throws IOException
	{
		IdList list = new IdList();
		for (int id = 1; id <= 130; id++)
			list.add(new FabricItem(id, "/fabrics/f" + id + ".png"));
		IdList read = roundTrip(list);
		assertEquals(130, read.size());
		assertEquals("/fabrics/f130.png", read.findByModelId(130).getFullPath());
	}

	@Test
	void aFabricPathOver255CharactersLeavesTheNextEntryReadable() throws IOException
	{
		IdList list = new IdList();
		list.add(new FabricItem(1, "/" + "d/".repeat(150) + "long.png"));
		list.add(new FabricItem(2, "/fabrics/short.png"));
		assertEquals("/fabrics/short.png", roundTrip(list).findByModelId(2).getFullPath());
	}
}
