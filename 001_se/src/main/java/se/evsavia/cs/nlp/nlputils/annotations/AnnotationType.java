/*
 * Base for annotation formats that read texts into AnnotatedText and write layers back out. Every
 * method that does real I/O throws UnsupportedOperationException here, so a subclass overrides
 * only what its format supports. The AnnotatedText overloads pass its text and layers to the
 * matching overload, and the overloads without a stream write to System.out, wrapping any
 * IOException in a RuntimeException.
 */
package se.evsavia.cs.nlp.nlputils.annotations;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

public abstract class AnnotationType {
	
	public AnnotatedText createLayers(InputStream is) throws IOException {
		throw new UnsupportedOperationException("Not implemented!");
	}
	
	public AnnotatedText createLayers(String str) throws IOException {
		throw new UnsupportedOperationException("Not implemented!");
	}

	public Iterator<AnnotatedText> iterateTexts(InputStream is) throws IOException {
		throw new UnsupportedOperationException("Not implemented!");
	}
	
	public void printLayers(PrintWriter out, String text, List<AnnotationLayer> layers) throws IOException {
		throw new UnsupportedOperationException("Not implemented!");
	}


	public void printLayers(PrintWriter out, AnnotatedText atext) throws IOException {
		printLayers(out, atext.text, atext.layers);
	}
	

	public void printLayers(OutputStream os, String text, List<AnnotationLayer> layers) throws IOException {
		throw new UnsupportedOperationException("Not implemented!");
	}
	

	public void printLayers(OutputStream os, AnnotatedText atext) throws IOException {
		printLayers(os, atext.text, atext.layers);
	}
	
	
	
	public void printLayers(String text, List<AnnotationLayer> layers) {
		try {
			printLayers(System.out, text, layers);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * System.out is an OutputStream, so this goes through the OutputStream overload, which a
	 * subclass must override for this call to work.
	 */
	public void printLayers(AnnotatedText atext) {
		try {
			printLayers(System.out, atext.text, atext.layers);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

}
