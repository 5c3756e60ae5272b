package web;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BrowserLauncher2Test
{
	@Test
	void folderPathsBecomeFileUris() throws Exception
	{
		// Backslashes become slashes, and space and $ are percent-encoded. The trailing slash is
		// kept.
		assertEquals("file:///C:/My%20Documents/Fieldmark%20Studio/a%24b/", BrowserLauncher2.toFileUri("C:\\My Documents\\Fieldmark Studio\\a$b\\", "").toString());
	}
}
