package se.evsavia.cs.pt.sound;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.SourceDataLine;

import javazoom.jl.player.Player;

/**
 * An MP3 clip on the class path, played through JLayer. A missing clip or a machine without
 * sound gives a Sound whose play() does nothing.
 */
public class Sound {
	
	private String resourceName;
	
	/**
	 * @param resourceName A class-path resource name with a leading '/'
	 */
	public Sound(String resourceName) {
		this.resourceName = resourceName;
	}
	
	/**
	 * True only when an audio output line is available.
	 */
	public static boolean isInstalled() {
		try {
			return AudioSystem.isLineSupported(new Line.Info(SourceDataLine.class));
		} catch (Throwable t) {
			return false;
		}
	}
	
	/**
	 * Plays the clip from its beginning on a background thread and returns at once.
	 */
	public void play() {
		Thread player = new Thread(new Runnable() {
			@Override
			public final void run() {
				// A Player plays only once, so each call opens the clip again.
				try (InputStream in = Sound.class.getResourceAsStream(resourceName)) {
					if (in == null) return;
					new Player(new BufferedInputStream(in)).play();
				} catch (Exception e) {
					// No audio device or an unreadable clip: stay silent.
				}
			}
		}, "pt.sound.Sound");
		player.setDaemon(true);
		player.start();
	}
}
