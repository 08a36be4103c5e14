/*
 * Static console input built on one shared Scanner over System.in, with prompt overloads that
 * print first and then read. In PT mode, the default when the class loads, each numeric read also
 * consumes the line ending when nothing follows the number on that line. In SCANNER mode reads go
 * straight to the Scanner. nextPassword bypasses the Scanner and reads bytes directly from
 * System.in.
 */
package se.evsavia.cs.pt.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Pattern;

public class Keyboard {
        
        public enum Mode {
                PT,
                SCANNER
        }
        
        static { Locale.setDefault(Locale.US); }
        
        /**
         * Created after the locale is set to US above, so the Scanner reads decimals with a point:
         * "3.5" parses as a double while "3,5" does not.
         */
        private static Scanner scanner = new Scanner(System.in);
        private static Pattern blankPattern;
        private static Mode mode;
        
        static {
                Pattern.compile("[^\n]");
                // Matches zero or more spaces or tabs; the numeric reads use it to look past the
                // number on the current line.
                blankPattern = Pattern.compile("[ \t]*");
                usePTMode();
        }
        
        private Keyboard() { }
        
        public static void usePTMode() { mode = Mode.PT; }
        public static void useScannerMode() { mode = Mode.SCANNER; }
        public static boolean hasNext() { return scanner.hasNext(); }
        public static String next() { return scanner.next(); }
        public static String next(String prompt) {
                System.out.print(prompt); return next();
        }
        public static String nextLine() {
                return scanner.nextLine();
        }
        public static String nextLine(String prompt) {
                System.out.print(prompt); return nextLine();
        }
        public static boolean hasNextInt() { return scanner.hasNextInt(); }
        // In PT mode the rest of the line is consumed after the number.
        public static int nextInt() {
                // SCANNER mode leaves the rest of the line, including its line end, for the next
                // read.
                if (mode == Mode.SCANNER) return scanner.nextInt();
                int temp = scanner.nextInt();
                // For input "42\n" nothing lies between the number and the line end, so findInLine
                // returns null and nextLine eats the line end; a later nextLine then reads the
                // next line instead of an empty string. For "42 x\n" the blank matches, and the
                // rest of the line stays unread.
                if (scanner.findInLine(blankPattern) == null) {
                        scanner.nextLine();
                }
                return temp;
        }
        public static int nextInt(String prompt) {
                System.out.print(prompt); return nextInt();
        }
        public static boolean hasNextDouble() { return scanner.hasNextDouble(); }
        /**
         * Same steps as nextInt; the other numeric readers below repeat them for their own type.
         */
        public static double nextDouble() {
                if (mode == Mode.SCANNER) return scanner.nextDouble();
                double temp = scanner.nextDouble();
                if (scanner.findInLine(blankPattern) == null) {
                        scanner.nextLine();
                }
                return temp;
        }
        public static double nextDouble(String prompt) {
                System.out.print(prompt); return nextDouble();
        }
        public static boolean hasNextByte() { return scanner.hasNextByte(); }
        public static byte nextByte() {
                if (mode == Mode.SCANNER) return scanner.nextByte();
                byte temp = scanner.nextByte();
                if (scanner.findInLine(blankPattern) == null) {
                        scanner.nextLine();
                }
                return temp;
        }
        public static byte nextByte(String prompt) {
                System.out.print(prompt); return nextByte();
        }
        public static boolean hasNextShort() { return scanner.hasNextShort(); }
        public static short nextShort() {
                if (mode == Mode.SCANNER) return scanner.nextShort();
                short temp = scanner.nextShort();
                if (scanner.findInLine(blankPattern) == null) {
                        scanner.nextLine();
                }
                return temp;
        }
        public static short nextShort(String prompt) {
                System.out.print(prompt); return nextShort();
        }
        public static boolean hasNextLong() { return scanner.hasNextLong(); }
        public static long nextLong() {
                if (mode == Mode.SCANNER) return scanner.nextLong();
                long temp = scanner.nextLong();
                if (scanner.findInLine(blankPattern) == null) {
                        scanner.nextLine();
                }
                return temp;
        }
        public static long nextLong(String prompt) {
                System.out.print(prompt); return nextLong();
        }
        public static boolean hasNextFloat() { return scanner.hasNextFloat(); }
        public static float nextFloat() {
                if (mode == Mode.SCANNER) return scanner.nextFloat();
                float temp = scanner.nextFloat();
                if (scanner.findInLine(blankPattern) == null) {
                        scanner.nextLine();
                }
                return temp;
        }
        public static float nextFloat(String prompt) {
                System.out.print(prompt); return nextFloat();
        }
	public static String nextPassword(String prompt) {
		char[] takeWithPassword = readMasked(prompt);
		// readMasked gives null for an empty line or a read error, which becomes an empty string
		// here.
		if (takeWithPassword == null) return "";
		return new String(takeWithPassword);
	}
	
	// Reads one line from System.in while a background task masks the typed characters.
	private static char[] readMasked(String prompt){
		try{
			InputStream stream = System.in;
			PasswordEraser erasingThread =
				new PasswordEraser(prompt);
			// The eraser runs on its own thread while this one blocks in read, and stopErasing is
			// called once the line is complete.
			Thread thread = new Thread(erasingThread);
			thread.start();
			int asciicode, newsize = 0, oldsize = 16;
			char[] oldinput = new char[oldsize];
			char[] evenOlderInput = oldinput;
			int i = oldinput.length;
			while(true){
				switch(asciicode = stream.read()){
				case -1:
				case '\n':
					break;
				// A "\r\n" pair, or a "\r" at end of input, ends the line. Any other following
				// byte is pushed back, and the stream is wrapped in a PushbackInputStream the
				// first time this is needed. Control then falls through to default.
				case '\r':
					int following = stream.read();
					if((following != '\n') &&(following != -1)){
						if (!(stream instanceof PushbackInputStream))
							stream = new PushbackInputStream(stream);
						((PushbackInputStream) stream).unread(following);
					} else {
						break;
					}
				default:
					// Here i counts the free slots and newsize the bytes stored. The 17th byte
					// drops i to -1, so a 32-slot array is made and the 16 stored bytes are copied
					// into it. The old array is overwritten with spaces and i becomes 15.
					if(--i < 0){
						oldinput = new char[newsize + 16];
						i = oldinput.length - newsize - 1;
						System.arraycopy(evenOlderInput, 0,
								oldinput, 0, newsize);
						Arrays.fill(evenOlderInput, ' ');
						evenOlderInput = oldinput;
					}
					oldinput[newsize++] = (char) asciicode;
					continue;
				}
				// Reached only from the -1 case, the "\n" case and the line-ending "\r" case;
				// default skips it with continue.
				break;
			}
			erasingThread.stopErasing();
			if(newsize == 0) return null;
			char[] passwordTemp = new char[newsize];
			System.arraycopy(oldinput, 0, passwordTemp, 0, newsize);
			// The working buffer is overwritten with spaces once the exact-size copy is made.
			Arrays.fill(oldinput, ' ');
			return passwordTemp;
		} catch(IOException ioe){
			return null;
		}
	}
}
