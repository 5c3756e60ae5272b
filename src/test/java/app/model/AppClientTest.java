package app.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.PortalServer;

class AppClientTest {
	@TempDir
	Path dir;
	PortalServer server;
	AppClient client;
	/**
	 * A blocking queue lets next() wait for each event to arrive.
	 */
	final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

	@BeforeEach
	void start() throws Exception {
		// Port 0; the client is pointed at whatever getPort reports.
		server = new PortalServer(0, dir.resolve("portal").toFile()).start();
		client = new AppClient("http://localhost:" + server.getPort());
		client.addListener(new ItemEventListener() {
			public void onA(ProductionItem item) { events.add("A " + item.getTitle()); }
			public void onM(ProductionItem item) { events.add("M " + item.getTitle()); }
			public void onN(ProductionItem item) { events.add("N " + item.getTitle()); }
			public void onS(ProductionItem item) { events.add("S " + item.getTitle()); }
			public void onR(ProductionItem item) { events.add("R " + item.getTitle()); }
		});
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	private String next(String channel) throws InterruptedException {
		while (true) {
			// Each wait is up to 20 s; a null here means the event never came.
			String e = events.poll(20, TimeUnit.SECONDS);
			assertNotNull(e, "no event on " + channel);
			// Events of other channels are dropped while waiting. substring(2) only strips a
			// one-letter channel name and its space.
			if (e.startsWith(channel + " ")) {
				return e.substring(2);
			}
		}
	}

	private static int code(String title) {
		// The code is the integer before the first ';'. A title with no number there throws
		// NumberFormatException.
		return Integer.parseInt(title.split(";")[0]);
	}

	@Test
	void signInIsRefusedAndNoSessionStarts() throws Exception {
		client.login("jane", "secret", "12345", "os", "java", "0", false, "en");
		String title = next("A");
		assertEquals(ProductionItem.ACCOUNT_ERROR, code(title));
		// With no session started, the licence request and the activation are refused too.
		assertEquals(ProductionItem.LICENSE_ERROR, code(client.request("licenses", "serial", "12345").getTitle()));
		assertTrue(client.sendActivation("CODE", 2, "show.3dj").startsWith("failed"));
	}

	@Test
	void anUnreachablePortalAnswersAServerErrorWithNoRecords() {
		// With the server down, loadGroups throws, while request reports SERVER_ERROR in its title
		// instead of throwing.
		server.stop();
		assertThrows(java.io.IOException.class, client::loadGroups, "the team editor and group picker show the failure");
		assertEquals(ProductionItem.SERVER_ERROR, code(client.request("groups").getTitle()));
	}

	@Test
	void groupFilesGoUpAndDownAndAreDeleted() throws Exception {
		client.setGroup("1", "Band", "7", "Drill team", "designer");
		File file = dir.resolve("show.3dj").toFile();
		Files.write(file.toPath(), new byte[] {1, 2, 3, 4});
		client.uploadFile(file.getPath(), "Show", "Opener", 40, "1", 12);
		client.loadFiles();
		assertEquals(1, client.getFiles().size());
		Map f = (Map) client.getFiles().get(0);
		assertEquals("show.3dj", f.get("FileName"));
		assertEquals("Show", f.get("FileTitle"));
		assertEquals("4", client.getFreeSpace().split(";")[0]);

		File back = dir.resolve("back").toFile();
		client.downloadFile("show.3dj", back.getPath(), "copy.3dj");
		assertEquals(ProductionItem.DOWNLOAD_SUCCESS, code(next("N")));
		assertArrayEquals(new byte[] {1, 2, 3, 4}, Files.readAllBytes(new File(back, "copy.3dj").toPath()));

		client.deleteFile("show.3dj");
		assertEquals(ProductionItem.DELETE_OK, code(next("M")));
		// Waits for the S event after the delete, before the files are listed again.
		next("S");
		client.loadFiles();
		assertTrue(client.getFiles().isEmpty());
		// Deleting the same name a second time must report DELETE_ERROR.
		client.deleteFile("show.3dj");
		assertEquals(ProductionItem.DELETE_ERROR, code(next("M")));
	}

	@Test
	void pricedAssetIsNotPurchasedAndItsDownloadIsDenied() throws Exception {
		File payload = dir.resolve("hat.zip").toFile();
		Files.write(payload.toPath(), new byte[] {9});
		client.uploadAsset(payload.getPath(), 55L, "Hats", "Hat", "A hat", 1.0f, "Payload");
		// The asset is priced on the server side, as a shop would.
		File meta = dir.resolve("portal/assets/55.properties").toFile();
		// The price is added straight to the server's stored metadata, after the upload.
		Files.writeString(meta.toPath(), Files.readString(meta.toPath()) + "price=4.99\nminVersion=11.0\n");
		client.loadAssets("00013");
		assertTrue(client.hasAsset("55"));
		assertFalse(client.isPurchased("55"));
		// Not purchased: the 3D catalogues must leave it out (the ignore list).
		assertTrue(client.getAssetIds().contains("55"));
		assertFalse(client.isAssetCompatible("55"));
		client.downloadAsset(dir.resolve("dl").toString(), 55L, "Payload");
		assertEquals(ProductionItem.DOWNLOAD_DENIED, code(next("N")));
		assertFalse(new File(dir.resolve("dl").toFile(), "Hat.zip").exists());
	}

	@Test
	void freeAssetIsFetchedForTheThreeDView() throws Exception {
		File payload = dir.resolve("body.zip").toFile();
		Files.write(payload.toPath(), new byte[] {7, 7});
		client.uploadAsset(payload.getPath(), 12L, "Bodies", "Body", "A body", 1.0f, "Payload");
		client.loadAssets("00013");
		assertEquals(AppClient.BODY_TYPE, client.getAssetType("12"));
		assertFalse(client.getAssetIds().contains("12"), "a free asset listed for every serial may be used");
		client.download(dir.resolve("payloads").toString(), 12L, "Payload");
		// Fields used: 0 is the type, 2 the local file path and 3 the asset id.
		String[] parts = next("R").split(";");
		assertEquals(ProductionItem.TYPE_DOWNLOAD, Integer.parseInt(parts[0]));
		assertEquals("12", parts[3]);
		assertArrayEquals(new byte[] {7, 7}, Files.readAllBytes(new File(parts[2]).toPath()));
	}
}
