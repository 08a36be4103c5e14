/*
 * Skeleton for event-driven games. A subclass creates the window w in setup, and run then takes
 * events from it one at a time and dispatches each to a handler method until timeToQuit returns
 * true. Each handler here throws UnsupportedOperationException, so a subclass must override the
 * handlers for every kind of event its window delivers. quit only sets a flag, and the flag is
 * checked before each getNextEvent, so the loop ends after the current handler returns.
 */
package se.evsavia.cs.pt.game.dots;

import se.evsavia.cs.pt.dots.events.DotWindow;
import se.evsavia.cs.pt.dots.events.GameEvent;

public abstract class GameTemplate {
    protected DotWindow w;
    private boolean quitRequested = false;

    public abstract void setup();

    public final void run() {
        setup();
        // A subclass field also named w would hide this one and leave it null after setup; the
        // program then prints guidance and exits with status 1.
        if (w == null) {
            System.out.println("I setup() måste du skapa ett fönster w som GameTemplate kan lyssna på,");
            System.out.println("men om du har en egen variabel w i din subklass så är det den som får");
            System.out.println("ett värde när du skapar ditt fönster -- inte w i GameTemplate.");
            System.out.println("Om programmet skall fungera måste du ta bort deklarationen av");
            System.out.println("w i din subklass.");
            System.exit(1);
        }

        GameEvent ev;
        // Because the check comes before the first fetch, calling quit inside setup means no event
        // is ever handled.
        while (!timeToQuit()) {
            ev = w.getNextEvent();
            // Kinds not listed are ignored. Kind 9 calls mouseMoved without a button, while kind 8
            // passes one to mouseDragged.
            switch (ev.getKind()) {
                case 1:
                    tick();
                    break;
                case 5:
                    mouseClicked(ev.getX(), ev.getY(), ev.getButton());
                    break;
                case 6:
                    mousePressed(ev.getX(), ev.getY(), ev.getButton());
                    break;
                case 7:
                    mouseReleased(ev.getX(), ev.getY(), ev.getButton());
                    break;
                case 9:
                    mouseMoved(ev.getX(), ev.getY());
                    break;
                case 8:
                    mouseDragged(ev.getX(), ev.getY(), ev.getButton());
                    break;
                case 2:
                    keyPressed(ev.getKey(), ev.getKeyCode());
                    break;
                case 3:
                    keyReleased(ev.getKey(), ev.getKeyCode());
                    break;
                case 4:
                    keyTyped(ev.getKey(), ev.getKeyCode());
                    break;
            }
        }
    }

    public final void quit() {
        quitRequested = true;
    }

    /**
     * Not final, so a subclass can add its own end condition alongside quit.
     */
    public boolean timeToQuit() {
        return quitRequested;
    }

    public void tick() {
        throw new UnsupportedOperationException("Du tar inte hand om tidssteg.");
    }

    public void keyPressed(char key, int keyCode) {
        throw new UnsupportedOperationException("Du tar inte hand om tangentnedtryckningar.");
    }

    public void keyReleased(char key, int keyCode) {
        throw new UnsupportedOperationException("Du tar inte hand om tangentsläpp.");
    }

    public void keyTyped(char key, int keyCode) {
        throw new UnsupportedOperationException("Du tar inte hand om fullbordade tangenttryckningar.");
    }

    public void mouseClicked(int x, int y, int button) {
        throw new UnsupportedOperationException("Du tar inte hand om musklick.");
    }

    public void mousePressed(int x, int y, int button) {
        throw new UnsupportedOperationException("Du tar inte hand om musnedtryckning.");
    }

    public void mouseReleased(int x, int y, int button) {
        throw new UnsupportedOperationException("Du tar inte hand om mussläpp.");
    }

    public void mouseDragged(int x, int y, int button) {
        throw new UnsupportedOperationException("Du tar inte hand om musdragning.");
    }

    public void mouseMoved(int x, int y) {
        throw new UnsupportedOperationException("Du tar inte hand om musflytt.");
    }
}
