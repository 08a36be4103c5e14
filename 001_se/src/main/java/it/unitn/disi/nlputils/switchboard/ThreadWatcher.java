package it.unitn.disi.nlputils.switchboard;

import java.util.HashSet;

/**
 * Simple class to periodically print out which registered threads are still running.
 * 
 * To use this class,  
 *  1. Starts its own watcher thread, 
 *  2. Have your thread calls register at the start of
 *  the run method and unregister at the end.
 * 
 * ==================== EXAMPLE CODE
 *    ThreadWatcher watcher = new ThreadWatcher(15000);
 *    watcher.start();
 * 
 *    Thread thread1 = new Thread() 
 *       {
 *          public void run() 
 *          {
 *             watcher.register(this);
 *             ...
 *             watcher.unregister(this);
 *          }
 *       }
 */
public class ThreadWatcher {
   private long interval;
   private HashSet<Thread> threads = new HashSet<Thread>();

   /**
    * interval in ms
    */
   public ThreadWatcher(long interval) {
      this.interval = interval;
   }

   synchronized public void register(Thread thread) {
      if (threads.contains(thread))
         throw new IllegalArgumentException("already registered");

      threads.add(thread);
      System.out.println("Registered thread " + thread.getName());
   }

   synchronized public void unregister(Thread thread) {
      if (!threads.contains(thread))
         throw new IllegalArgumentException("not registered");

      threads.remove(thread);
      System.out.println("Unregistered thread " + thread.getName());
   }

   synchronized private boolean printRegisteredThreads() {
      System.out.println("Active threads:");
      for (Thread thread : threads) {
         System.out.println(" " + thread.getName() + " (" + thread.getId() + ")");
      }
      return threads.size() > 0;
   }
   
   public void start() {
      new Thread() {
         public void run() {
            try {
               while (!isInterrupted()) {
                  if (!printRegisteredThreads())
                     break;
                  Thread.sleep(interval);
               }
            } catch (InterruptedException e) {}
         }
      }.start();
   }
   
   
}
