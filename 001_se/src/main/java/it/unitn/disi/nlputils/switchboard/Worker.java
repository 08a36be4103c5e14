/*
 * Runs a remote worker process that applies a Function to objects sent over a socket and sends
 * back the results. start connects and completes a handshake, then starts a reader thread that
 * feeds (id, input) pairs into inQueue, a pool of worker threads that turn them into (id, result)
 * pairs on outQueue, and a writer thread that sends those back. Each result keeps its request id,
 * so replies can leave in any order and still be matched. A TERMINATION object from the peer ends
 * the whole process, and a ThreadWatcher prints which of these threads are still alive.
 */
package it.unitn.disi.nlputils.switchboard;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import se.evsavia.cs.nlp.nlputils.core.Function;
import se.evsavia.cs.nlp.nlputils.core.IntObjPair;

/**
 * Negotiation protocol:
 * 
 *  out: worker name
 *  out: function class
 *	out: number of threads
 *  in: success or failure
 *  loop:
 *   in: input object (via serialization)
 *   on this side:
 *    WO_1: function is applied to obj
 *    WO_2: result sent to out queue
 * 
 *
 */
public class Worker {

   /**
    * Control values travel as serialized enum constants: INITIALIZATION is the peer's acceptance
    * of the handshake, TERMINATION arriving as input stops the process, and CLASS_NOT_FOUND is
    * sent back in place of a result.
    */
   public enum WorkerCode {
      INITIALIZATION, TERMINATION, CLASS_NOT_FOUND, IO_ERROR;
   };
   
   /**
    * Sent as one raw byte ahead of the object stream, so the peer can recognise a worker before
    * any serialized data arrives.
    */
   public static final int INIT_CODE = 106;
   
   //------------------------------------------------------------------
   // ATTRIBUTES
   //------------------------------------------------------------------
   private BlockingQueue<IntObjPair> inQueue;
   /**
    * Filled by worker threads and by the reader when an input cannot be deserialized; drained only
    * by the writer thread.
    */
   private BlockingQueue<IntObjPair> outQueue;
   
   private Function f; 
   private String address;
   private int port;
   private String workerName;

   private WorkerThread[] threads;
   private ReaderThread rt;
   private WriterThread wt;
   private Socket socket;
   
   /**
    * Prints the registered threads every 60000 ms.
    */
   private ThreadWatcher watcher = new ThreadWatcher(60000);
   /**
    * 
    * @param workerName Used handshake with the main thread
    * @param address
    * @param port
    * @param numberOfThreads
    * @param f
    */
   public Worker (String workerName, String address, int port, int numberOfThreads, Function f) {
      this.f = f;
      this.port = port;
      this.address = address;
      this.workerName = workerName;      
      // The threads are only created here; start launches them, and their count is also reported
      // to the peer during the handshake.
      this.threads = new WorkerThread[numberOfThreads];
      for (int i = 0; i < numberOfThreads; i++) {
         this.threads[i] = new WorkerThread();
         this.threads[i].setName("worker-" + i);
      }
   }
   
   //------------------------------------------------------------------
   // PUBLIC METHODS
   //------------------------------------------------------------------

   /**
    * @throws NegotiationFailedException  thrown if the worker and main thread 
    * cannot agree on settings.
    */
   public void start() throws IOException,  NegotiationFailedException {
      Socket socket = this.socket = new Socket(address, port);
      
      // Constructing an ObjectInputStream blocks until the peer's stream header arrives, so the
      // peer has to open its object output first.
      ObjectInputStream oosIn = new ObjectInputStream (socket.getInputStream());
      
      OutputStream os = socket.getOutputStream();
      // write(int) sends only the low eight bits, which is enough for 106; it must precede the
      // ObjectOutputStream header created next.
      os.write(INIT_CODE);
      os.flush();
      
      ObjectOutputStream oosOut = new ObjectOutputStream (socket.getOutputStream());
      oosOut.writeObject(workerName);
      oosOut.writeObject(f.getClass());
      oosOut.writeInt(threads.length);
      // Clears the stream's table of already-written objects, so later writes do not refer back to
      // these handshake objects.
      oosOut.reset();
      
      try {
         // Identity comparison works because a deserialized enum resolves to the same constant
         // instance.
         if (oosIn.readObject() != WorkerCode.INITIALIZATION) {
            // The socket is closed on every failure path before throwing, so a rejected handshake
            // does not leave the connection open.
            socket.close();
            throw new NegotiationFailedException("Initialization failed.");
         }
      } catch (ClassNotFoundException e) {
         socket.close();
         throw new NegotiationFailedException("Initialization failed: " + e.getMessage());
      } catch (IOException e) {
         socket.close();
         throw e;
      }

      // Both queues are unbounded, so the reader's puts do not wait on slow workers; they are
      // created before any thread starts because every thread reads them through the enclosing
      // Worker.
      this.inQueue = new LinkedBlockingQueue<IntObjPair>();
      this.outQueue = new LinkedBlockingQueue<IntObjPair>();

      this.rt = new ReaderThread (oosIn);
      rt.setName("reader");
      this.wt = new WriterThread (oosOut);
      wt.setName("writer");
      
      rt.start();
      wt.start();
      
      for (WorkerThread wt: threads)
         wt.start();
      
      watcher.start();
   }
   
   /**
    * Needs a completed start, since rt and wt are assigned only there. Closing the socket first
    * makes reads and writes blocked on it fail, while interrupt wakes threads waiting on a queue.
    */
   public void stop() {
      if (socket != null)
         try { socket.close(); } catch (IOException e) {}
      rt.interrupt();
      wt.interrupt();
      for (WorkerThread wt: threads)
         wt.interrupt();
   }
   
   //------------------------------------------------------------------
   // MAIN METHODS
   //------------------------------------------------------------------

   public static void main(String[] args) {
      if (args.length < 5) {
         System.err.println("Requires 5 arguments: worker name, address, port, number of threads, and job class.");
         System.out.println(Arrays.toString(args));
         System.exit(1);
      }
      
      // read the arguments from the command-line
      String name = args[0];
      String address = args[1];
      int port = Integer.parseInt(args[2]);
      int nThreads = Integer.parseInt(args[3]);
      // Arguments after the fifth are passed on to the function; for "w1 host 5000 4 my.Fn a b",
      // classArgs becomes {"a", "b"} and four worker threads are created.
      String className = args[4];
      Function function=null;

      // 1. look for a constructor taking a String[],
      // or else a constructor that does not take any arguments
      Constructor c1=null, c2 = null;
      Class clazz = null;
      try {
         clazz = Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new RuntimeException("Couldn't load class " + className);
      }
      // A constructor taking String[] is preferred; the no-argument one is looked up only when it
      // is absent, so exactly one of c1 and c2 ends up set.
      try {
         c1 = clazz.getConstructor(new Class[] {String[].class});
      } catch (NoSuchMethodException e) { 
         try {
            c2 = clazz.getConstructor(new Class[] {});
         } catch (NoSuchMethodException e1) {
            throw new RuntimeException ("The class " + className + " does not have a suitable constructor.");
         }
      }

      
      // 2. try to apply those constructors to get a worker that can be initialized.      
      try {
         if (c1 != null) {
            System.out.println("Loaded constructor (" + c1 + ").");
            String[] classArgs = new String[args.length - 5];
            System.arraycopy(args, 5, classArgs, 0, classArgs.length);
            // The array is wrapped in an Object[] so newInstance passes it as the single String[]
            // argument rather than spreading it over the parameters.
            function = (Function) c1.newInstance(new Object[] {classArgs});
         }
         else {
            System.out.println("Loaded constructor (" + c2 + ").");
            function = (Function) c2.newInstance(new Object[] {});            
         }
      } catch (Exception e) {
         System.err.println("Could not execute constructor:");
         e.printStackTrace();
         System.exit(1);
      }

      Worker worker;
      
      worker = new Worker(name, address, port, nThreads, function);
      try { 
         worker.start();          
      }
      catch (Exception e) {
         e.printStackTrace();
         System.exit(1);
      }
      System.out.println("Started worker for " + className + " to " + address + ", port " + port);
   }
   
   private static class NegotiationFailedException extends Exception {
      private static final long serialVersionUID = 0L;
      
      NegotiationFailedException (String msg) { super(msg); }      

   }

   private class WriterThread extends Thread {
      private ObjectOutputStream oos;      
      private boolean isStopped;

      WriterThread (ObjectOutputStream oos) {
         this.oos = oos;
      }

      public void run() {
         // Registration happens inside run, so the watcher lists only threads that have actually
         // started.
         watcher.register(this);
         try {
            while (!isStopped && !isInterrupted()) {
               IntObjPair pair = outQueue.take();
               try {
                  oos.writeInt(pair.left);
                  oos.writeObject(pair.right);
                  oos.flush();
                  // Resetting after each pair keeps the stream from holding references to every
                  // sent object, so a reused object is sent again in full rather than as a
                  // back-reference.
                  oos.reset();
               } catch (IOException e) {
                  try { oos.close(); } catch (Exception e2) {}
                  return;
               }
            }
         } catch (InterruptedException e) {
            isStopped = true;
         }
         watcher.unregister(this);
      }

      void stopThread() {
         this.isStopped = true;
         this.interrupt();
      }
   }

   private class ReaderThread extends Thread {
      private ObjectInputStream ois;
      private boolean isStopped;

      ReaderThread (ObjectInputStream ois) {
         this.ois = ois;
      }

      public void run() {
         watcher.register(this);
         try {
            while (!isStopped && !isInterrupted()) {
               // Declared outside the inner try so that a CLASS_NOT_FOUND reply carries the id
               // already read for that request.
               int id = Integer.MIN_VALUE;
               try {
                  id = ois.readInt();
                  System.out.println("Reader: read id " + id);
                  Object input = ois.readObject();
                  System.out.println("Reader: read input " + input);
                  // System.exit stops the whole JVM at once, including worker threads that are
                  // still processing and results not yet written.
                  if (input.equals(WorkerCode.TERMINATION)) {
                     System.out.println("Got termination command from switchboard.");
                     System.exit(0);
                  }
                  inQueue.put(new IntObjPair(id, input));
               } catch (ClassNotFoundException e) {
                  // An input that cannot be deserialized skips the worker threads and is answered
                  // directly through the out queue.
                  outQueue.put(new IntObjPair(id, WorkerCode.CLASS_NOT_FOUND));
               } catch (IOException e) {
                  try { ois.close();  } catch (Exception e2) {}
                  return;
               }
            }
         } catch (InterruptedException e) {
            isStopped = true;
         }
         watcher.unregister(this);
      }
      
      void stopThread() {
         this.isStopped = true;
         this.interrupt();
      }      
   }
   
   /**
    * Applies the function to queued inputs and queues the results.
    */
   private class WorkerThread extends Thread {
      private boolean isStopped;
      
      @SuppressWarnings("unchecked")
      public void run() {
         watcher.register(this);
         while (!isStopped  && !isInterrupted()) {
            try {
               IntObjPair pair = inQueue.take();
               Object result;
               try {
                  // A RuntimeException thrown by the function becomes the result sent back for
                  // that id, so one bad input does not end the thread.
                  result = f.apply(pair.right);
               } catch (RuntimeException e) {
                  e.printStackTrace();
                  result = e;
               }
               outQueue.put(new IntObjPair(pair.left, result));
            } catch (InterruptedException e) {
               // Being interrupted while waiting on either queue ends the thread.
               return;
            }
         }
         watcher.unregister(this);
      }      
      void stopThread() {
         this.isStopped = true;
         this.interrupt();
      }
   }

}
