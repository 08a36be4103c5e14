package se.evsavia.cs.pt.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class KeyboardTest {

	// Keyboard reads System.in through a Scanner made when the class is first used, so the input
	// is set before that. No other test uses Keyboard in this JVM.
	@BeforeAll
	static void input() {
		System.setIn(new ByteArrayInputStream(
				"42\nhello world\n3.5\n7\nrest\n".getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	void readsInPtAndScannerMode() {
		// PT mode takes the line end after a number, so nextLine reads the next line.
		assertEquals(42, Keyboard.nextInt());
		assertEquals("hello world", Keyboard.nextLine());
		// Decimals are read with a point whatever the machine's locale.
		assertEquals(3.5, Keyboard.nextDouble());
		// Scanner mode leaves the line end in place.
		Keyboard.useScannerMode();
		assertEquals(7, Keyboard.nextInt());
		assertEquals("", Keyboard.nextLine());
		assertEquals("rest", Keyboard.next());
	}

	@Test
	void emptyPasswordIsEmptyString() {
		// Loads Keyboard first, so its Scanner keeps the input set above.
		Keyboard.usePTMode();
		java.io.InputStream in = System.in;
		System.setIn(new ByteArrayInputStream("\n".getBytes(StandardCharsets.UTF_8)));
		try {
			assertEquals("", Keyboard.nextPassword("Password: "));
		} finally {
			System.setIn(in);
		}
	}
}
