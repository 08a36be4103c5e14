/*
 * One-shot gate built on a CountDownLatch: await blocks until signal has been called n times, once
 * by default, and afterwards returns at once for every caller.
 */
package se.evsavia.cs.pt.event;

import java.util.concurrent.CountDownLatch;

public class Event {
    private CountDownLatch latch;

    public Event() {
        latch = new CountDownLatch(1);
    }

    public Event(int n) {
        latch = new CountDownLatch(n);
    }

    public void await() {
        try {
            latch.await();
        } catch (InterruptedException e) {
            // An interruption is turned into an unchecked exception, so callers of await need no
            // try block.
            throw new AwaitInterruptedException();
        }
    }

    public void signal() {
        latch.countDown();
    }

    static final class AwaitInterruptedException extends RuntimeException { }
}
