/*
 * Draws a row of stones across a window sized to fit them exactly, then shows a figure either
 * standing on a stone or in the water at a stone. The constructor checks the stone count and
 * builds the window, sprites and per-stone random heights once, so stone positions stay fixed for
 * the object's life. drawMan and drawManInWater each remove the other sprite, so only one figure
 * shows at a time. The shown-flags make adding and removing idempotent, and clear hides both.
 */
package se.evsavia.cs.pt.walk;

import java.util.Random;

import se.evsavia.cs.pt.clock.Clock;
import se.evsavia.cs.pt.graphics.Color;
import se.evsavia.cs.pt.graphics.Sprite;
import se.evsavia.cs.pt.graphics.basic.GraphicsWindow;
import se.evsavia.cs.pt.sound.Sound;

public class Path {
     
    private GraphicsWindow window;
    private int nbrOfStones;
    private Sprite[] stones;
    private Sprite manSprite;
    private Sprite manInWaterSprite;
    private boolean manShown;
    private boolean manInWaterShown;
    private double windowWidth;
    private double windowHeight;
    private double stoneWidth;
    private double stoneGap;
    private double[] stoneOffsets;
    private Sound dohSound;
    private Clock clock;

    /**
     * Counts outside 5 to 20 throw PathException; nbrOfStones must be set before setUp, which
     * sizes every array and the window from it.
     */
    public Path(int nbrOfStones) {
        clock = new Clock();
        if (nbrOfStones < 5 || nbrOfStones > 20) {
            throw new PathException(String.format("Du måste ha mellan %d och %d stenar.", 5, 20));
        }
        this.nbrOfStones = nbrOfStones;
        setUp();
    }
    
    public void clear() {
        removeMan();
        removeManInWater();
    }
    
    public void drawMan(int pos) {
        if (!isValidPosition(pos)) {
            throw new PathException(String.format("drawMan: ogiltig position: %d", pos));
        }
        // Uses the same stoneX/stoneY point the stone was placed at, shifted 3 right and raised by
        // half the figure's height plus 8 so it appears on top.
        manSprite.moveTo(stoneX(pos) + 3, stoneY(pos) - manSprite.getHeight()/2 - 8);
        if (!manShown) {
            window.add(manSprite);
            manShown = true;
        }
        removeManInWater();
    }
    
    public void drawManInWater(int pos) {
        if (!isValidPosition(pos)) {
            throw new PathException(String.format("drawManInWater: ogiltig position: %d", pos));
        }
        // The sound and the short pause happen only when sound is available; the figure is moved
        // either way.
        if (Sound.isInstalled()) {
            dohSound.play();
            clock.pause(40);
        }
        manInWaterSprite.moveTo(stoneX(pos), stoneY(pos) + manInWaterSprite.getHeight()/2);
        if (!manInWaterShown) {
            window.add(manInWaterSprite);
            manInWaterShown = true;
        }
        removeMan();
    }
    
    public int getNbrOfStones() {
        return nbrOfStones;
    }
    
    /**
     * Returns the same value as getNbrOfStones.
     */
    public int length() {
        return nbrOfStones;
    }
    
    private boolean isValidPosition(int pos) {
        return pos >= 0 && pos < nbrOfStones;
    }
    
    private void setUp() {
        stoneOffsets = new double[nbrOfStones];
        Random rnd = new Random();
        // random vertical offset in [-12, 12) for each stone
        for (int i=0; i<nbrOfStones; i++) {
            stoneOffsets[i] = 2 * rnd.nextDouble() * 12 - 12;
        }
        dohSound = new Sound("/sounds/simpsons/doh.mp3");
        manSprite = new Sprite("/images/walk/man.png", 0, 0);
        manInWaterSprite = new Sprite("/images/walk/manInWater.png", 0, 0);
        stones = new Sprite[nbrOfStones];
        Sprite sp = new Sprite("/images/walk/stone.png", 0, 0);
        stoneWidth = sp.getWidth();
        stoneGap = 0.35 * stoneWidth;
        // Stones plus the gaps between them, e.g. width 100, gap 35, 5 stones: 5*100 + 4*35 = 640.
        windowWidth = nbrOfStones * stoneWidth + (nbrOfStones - 1) * stoneGap;
        windowHeight = 360;
        window = new GraphicsWindow(windowWidth, windowHeight);
        Color color = new Color("#2ed2ff");
        window.fillWith(color);
        for (int i=0; i<nbrOfStones; i++) {
            stones[i] = new Sprite("/images/walk/stone.png", stoneX(i), stoneY(i));
            window.add(stones[i]);
        }
    }
    
    private void removeMan() {
        if (manShown) {
            window.remove(manSprite);
            manShown = false;
        }
    }
    
    private void removeManInWater() {
        if (manInWaterShown) {
            window.remove(manInWaterSprite);
            manInWaterShown = false;
        }
    }
    
    private double stoneX(int i) {
        // E.g. width 100, gap 35: i=4 gives 4.5*100 + 4*35 = 590, half a stone width from the 640
        // window edge.
        return (0.5 + i) * stoneWidth + i * stoneGap;
    }

    private double stoneY(int i) {
        // With offsets in [-12, 12), stone heights fall in [208, 232).
        return 220 + stoneOffsets[i];
    }
    
    /**
     * Prefixes every message with the class label.
     */
    final class PathException extends RuntimeException {
        
        public PathException(String msg) {
            super("Fel i Path:" + msg);
        }
    }
    
    
}
