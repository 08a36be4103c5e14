/*
 * Static helpers for the NLP utilities: file reading and writing with decompression chosen by
 * suffix, and running shell commands whose output streams are drained by threads. There are also
 * tolerant double comparison, bit and duration formatting, and character classification. The file
 * helpers build on each other: openFileStream picks the decompressor, openFileReader adds a
 * charset, and the line readers consume that reader. Apart from the fixed tolerance and flag
 * constants, the methods share no state.
 */
package se.evsavia.cs.nlp.nlputils.core;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;
import java.util.Scanner;
import java.util.zip.GZIPInputStream;

public class Ax {
	private Ax(){
		
	}
	/**
	 * Throws a RuntimeException carrying m when b is false.
	 */
	public static void check(boolean b, String m){
		if(!b){
			throw new RuntimeException("Check failed: " + m);
		}
	}
	/**
	 * Joins a random int and System.nanoTime() with an underscore, so the result may begin with a
	 * minus sign.
	 */
	public static String uniqueSymbol(){
		return "" + new Random().nextInt() + "_" + System.nanoTime();
	}
	/**
	 * Only builds a path in the system temp directory; nothing is created on disk.
	 */
	public static String getTempFileName(String prefix){
		return System.getProperty("java.io.tmpdir") + System.getProperty("file.separator") + prefix + uniqueSymbol();
	}
	/**
	 * Every line is re-ended with \n, so any line ending becomes \n and a non-empty result always
	 * ends with one.
	 */
	public static String readFile(String filename) throws IOException {
		Scanner sc = new Scanner(new File(filename));
		StringBuilder sb = new StringBuilder();
		try {
			while(sc.hasNextLine()){
				String line = sc.nextLine();
				sb.append(line + "\n");
			}
		} finally {
			sc.close();
		}
		return sb.toString();
	}
	public static PrintWriter openTempFile(String prefix) throws IOException{
		return new PrintWriter(new FileWriter(getTempFileName(prefix)));
	}
	public static void readLines(BufferedReader r, Collection<String> lines) throws IOException {
		for(String s = r.readLine(); s != null; s = r.readLine()){
			lines.add(s);
		}
	}
	/**
	 * Reads a plain file with the default charset. Unlike the single-argument readLines, .gz and
	 * .bz2 files are not decompressed here.
	 */
	public static void readLines(String filename, Collection<String> lines) throws IOException {
		BufferedReader r = new BufferedReader(new FileReader(filename));
		try {
			readLines(r, lines);
		} finally {
			r.close();
		}
	}
	// All lines of the file (.gz/.bz2 read as compressed), read at once; the file is closed.
	public static Iterable<String> readLines(String filename) throws IOException {
		ArrayList<String> lines = new ArrayList<String>();
		BufferedReader r = openFileReader(filename);
		try {
			readLines(r, lines);
		} finally {
			r.close();
		}
		return lines;
	}
	public static PrintWriter openFileWriter(String fileName, String enc) throws IOException {
		return new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName), enc));
	}
	public static void printToFile(String fileName, String content, String enc) throws IOException {
		PrintWriter pw = openFileWriter(fileName, enc);
		pw.print(content);
		pw.close();
	}
	public static void writeLines(PrintWriter pw, Collection<String> lines){
		for(String s: lines){
			pw.println(s);
		}		
		pw.flush();
	}
	public static void writeLines(String fileName, Collection<String> lines) throws IOException {
		PrintWriter pw = new PrintWriter(fileName);
		Ax.writeLines(pw, lines);
		pw.close();
	}
	public static BufferedReader openFileReader(String fileName) throws IOException {
		return openFileReader(fileName, null);
	}
	/**
	 * A null enc means the platform default charset.
	 */
	public static BufferedReader openFileReader(String fileName, String enc) throws IOException {
		InputStream in = openFileStream(fileName);
		InputStreamReader r;
		if(enc == null){
			r = new InputStreamReader(in);
		} else {
			r = new InputStreamReader(in, enc);
		}
		return new BufferedReader(r);
	}
	public static InputStream openFileStream(String fileName) throws IOException {
		InputStream in = new FileInputStream(fileName);
		// Decompression is chosen by file suffix alone; any other name is read as is.
		if(fileName.endsWith(".gz")){
			in = new GZIPInputStream(in);
		} else if(fileName.endsWith(".bz2")){
			in = openBZip2InputStream(in);
		}
		return in;
	}
	private static InputStream openBZip2InputStream(InputStream in) throws IOException {
		// The two magic bytes are read and checked here, so the stream handed on starts after
		// them.
		int b0 = in.read();
		int b1 = in.read();
		if(b0 != 'B' || b1 != 'Z'){
			throw new IllegalArgumentException("Should start with BZ");
		}
		try {	
			// The decoder class is loaded by name through reflection; any failure there is printed
			// and rethrown as a RuntimeException.
			@SuppressWarnings("unchecked")
			Class<InputStream> urlClass = (Class<InputStream>) Class.forName("org.apache.tools.bzip2.CBZip2InputStream");
			Constructor<InputStream> constructor  = urlClass.getConstructor(InputStream.class);
			return constructor.newInstance(in);
		} catch (Exception ex){
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	public static int system(String command, OutputStream out, OutputStream err) throws IOException{
		Process process = Runtime.getRuntime().exec(command);
		// Two threads copy the process's output and error while it runs. Both are joined, so all
		// output has been copied before the exit code is returned. A null target stream discards
		// that output, and an interrupt becomes an IOException.
		Thread thout = new StreamThread(process.getInputStream(), out);
		Thread therr = new StreamThread(process.getErrorStream(), err);
		thout.start();
		therr.start();
		int result = -1;
		try {			
			result = process.waitFor();
			thout.join();
			therr.join();
		} catch (InterruptedException e) {
			throw new IOException(e.getMessage());
		}
		return result;
	}
	private static class StreamThread extends Thread {
		private InputStream in;
		private OutputStream out;
		
		StreamThread(InputStream in, OutputStream out){
			this.in = in;
			this.out = out;
		}
		
		public void run(){
			try {
				// Copies byte by byte until end of stream; a read or write error is printed and
				// ends the thread.
				while(true){
					int c = in.read();
					if(c == -1){
						break;
					}
					if(out != null){
						out.write(c);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public static int system(String command) throws IOException {
		return system(command, System.out, System.err);
	}
	public static Pair<String, Integer> fromSystem(String command) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
		int ex = system(command, bos, System.err);
		// Captured output is decoded with the platform charset; error output still goes to
		// System.err.
		return new Pair<String, Integer>(new String(bos.toByteArray()), ex);
	}
	
	private static double TOLERANCE = 1E-12;
	
	public static boolean equal(double x, double y){
		double t = x - y;
		// True when x and y differ by strictly less than 1e-12 in either direction.
		return t < TOLERANCE && t > -TOLERANCE;
	}

	public static boolean equal(double x, double y, double tolerance){
		double t = x - y;
		return t < tolerance && t > -tolerance;
	}
	
	@SuppressWarnings("unchecked")
	public <T> T[] makeArray(T t, int n){
		// The component type is t's runtime class, so a String t gives a String[] of n nulls.
		return (T[]) Array.newInstance(t.getClass(), n);
	}
	
	
	/**
	 * Counts bits up to and including the highest set bit: msb(0)=0, msb(1)=1 and msb(8)=4. The
	 * unsigned shift makes any negative x give 32.
	 */
	public static int msb(int x){
		int res = 0;
		while(x != 0){
			res++;
			x >>>= 1;
		}
		return res;
	}
	/**
	 * Bit flags for the fields argument of toTimeString, combined with |.
	 */
	public static final int DAYS = 1;
	public static final int HOURS = 2;
	public static final int MINUTES = 4;
	public static final int SECONDS = 8;
	public static final int MILLISECONDS = 16;
	public static final int ALL_TIME_FIELDS = DAYS | HOURS | MINUTES | SECONDS | MILLISECONDS;
	/**
	 * Splits x milliseconds into days, hours, minutes, seconds and milliseconds, then folds each
	 * unselected unit into the next smaller one; unselected milliseconds are dropped. Zero parts
	 * are left out, so 0 gives an empty string. Example from main: 94266456 ms with
	 * MINUTES|MILLISECONDS gives "1571 minutes, 6456 milliseconds".
	 */
	public static String toTimeString(long x, int fields){
		long mills = x % 1000;
		x /= 1000;
		long seconds = x % 60;
		x /= 60;
		long minutes = x % 60;
		x /= 60;
		long hours = x % 24;
		x /=24;
		long days = x;

		// Folding runs from the largest unit to the smallest, so days carried into hours move on
		// into minutes when HOURS is also unselected.
		if((fields & DAYS) == 0){
			hours += days * 24;
			days = 0;
		}
		if((fields & HOURS) == 0){
			minutes += hours * 60;
			hours = 0;
		}
		if((fields & MINUTES) == 0){
			seconds += minutes * 60;
			minutes = 0;
		}
		if((fields & SECONDS) == 0){
			mills += seconds * 1000;
			seconds = 0;
		}
		if((fields & MILLISECONDS) == 0){
			mills = 0;
		}
		StringBuilder sb = new StringBuilder();
		int s = 0;
		if(days > 0){
			s++;
			sb.append(days + " day");
			if(days > 1){
				sb.append("s");
			}
		}
		if(hours > 0){
			if(s > 0){
				sb.append(", ");
			}
			s++;
			sb.append(hours + " hour");
			if(hours > 1){
				sb.append("s");
			}
		}
		if(minutes > 0){
			if(s > 0){
				sb.append(", ");
			}
			s++;
			sb.append(minutes + " minute");
			if(minutes > 1){
				sb.append("s");
			}
		}
		if(seconds > 0){
			if(s > 0){
				sb.append(", ");
			}
			s++;
			sb.append(seconds + " second");
			if(seconds > 1){
				sb.append("s");
			}
		}
		if(mills > 0){
			if(s > 0){
				sb.append(", ");
			}
			s++;
			sb.append(mills + " millisecond");
			if(mills > 1){
				sb.append("s");
			}
		}
		return sb.toString();
	}
	
	public static void main(String[] args){
		long s = System.currentTimeMillis();
		long f = s;
		f += 3000 + 71 * 60 * 1000 + 25 * 3600 * 1000 + 3456;
		long ammount = f - s;
		System.out.println(toTimeString(ammount, MINUTES | MILLISECONDS));
	}

	public static String charToString(char c){
		// \n and \r become their two-character escapes, and other codes below 32 show as their
		// number in parentheses, so a tab gives (9).
		switch(c){
		case '\n':
			return "\\n";
		case '\r':
			return "\\r";
		default:
			if(c < 32){
				return "(" + (int)c + ")";
			}
			return c + "";
		}
		
	}
	
	public static boolean isPunc(char x){
		// Beyond the Unicode punctuation categories, control characters and enclosing or spacing
		// combining marks also count, so '\n' is punctuation here.
		switch(Character.getType(x)){
		case Character.CONNECTOR_PUNCTUATION:
		case Character.DASH_PUNCTUATION:
		case Character.START_PUNCTUATION:
		case Character.END_PUNCTUATION:
		case Character.INITIAL_QUOTE_PUNCTUATION:
		case Character.FINAL_QUOTE_PUNCTUATION:
		case Character.OTHER_PUNCTUATION:
		case Character.ENCLOSING_MARK:
		case Character.COMBINING_SPACING_MARK:
		case Character.CONTROL:
			return true;
		default:
			return false;			
		}
	}
	
	// True if every character of s is punctuation in the sense of isPunc(char).
	public static boolean isPunc(String s){
		// The empty string passes, since no character fails.
		for(int i = 0; i < s.length(); i++){
			if(!isPunc(s.charAt(i))){
				return false;
			}
		}
		return true;
	}
	
	public static void printFileBytes(String fileName){
		// Prints each byte's offset and its charToString form, tab separated, reading 10000 bytes
		// at a time; any error is rethrown unchecked.
		try {
			BufferedInputStream i = new BufferedInputStream(new FileInputStream(fileName));
			try {
				byte[] x = new byte[10000];
				int k = i.read(x);
				int j = 0;
				while(k != -1){
					for(int ii = 0; ii < k; ii++){
						System.out.format("%d\t%s\n", j + ii, charToString((char) x[ii]));
					}
					j += k;
					k = i.read(x);
				}
			} finally {
				i.close();
			}
		} catch (Exception ex){
			throw new RuntimeException(ex);
		}
	}

	public static boolean isNullFile(String file) {
		// The whole lower-cased name must equal one of the listed words, so "null.txt" does not
		// match.
		return file == null || file.toLowerCase().matches("null|empty|none|/dev/null|/dev/zero");
	}
}
