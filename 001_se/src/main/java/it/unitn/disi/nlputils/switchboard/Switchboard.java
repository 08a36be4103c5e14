/*
 * Farms jobs out to remote worker processes over sockets and hands their results back through
 * futures. A listener thread accepts connections and checks a handshake. It wraps each accepted
 * peer in a SwitchboardConnection with a writer thread that sends jobs and a reader thread that
 * receives results. submit gives each job a new id and a future and queues it. A distributor
 * thread passes jobs in order to the connection with the most free worker threads, waiting on the
 * switchboard's monitor while none has one. A returned result releases a slot and completes the
 * future; a stopped connection's unfinished jobs are queued again under their old ids.
 */
package it.unitn.disi.nlputils.switchboard;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import se.evsavia.cs.nlp.nlputils.core.IntObjPair;

public class Switchboard<I, O> {

	private int port;
	/**
	 * Peers must announce this class or a subclass during the handshake, and until then the input
	 * filter admits only classes related to it.
	 */
	private Class workerClass;

	private ListenerThread listenerThread;
	private DistributorThread distributorThread;
	/**
	 * Incremented before use, so the first job gets id 1; the id keys idToFuture and travels with
	 * the job to the worker and back.
	 */
	private int idCounter = 0;

	/**
	 * FIFO of (id, input) pairs; new and resubmitted jobs both go to the tail, so a retried job
	 * waits behind everything already queued.
	 */
	private LinkedList<IntObjPair<I>> jobs = new LinkedList<IntObjPair<I>>();
	private ArrayList<SwitchboardConnection> connections = new ArrayList<SwitchboardConnection>();
	/**
	 * A future stays here until its result is returned; a result for an id with no entry, such as
	 * a second result for the same job, throws.
	 */
	private HashMap<Integer, SwitchboardFuture<O>> idToFuture = new HashMap<Integer, SwitchboardFuture<O>>();

	private ThreadWatcher watcher = new ThreadWatcher(1000 * 60);

	/**
	 * Numbers the reader and writer thread names of each new connection; it is only advanced in
	 * the connection constructor, which runs on the listener thread.
	 */
	private int connectionIdCounter;

	public Switchboard(int port, Class workerClass) {
		this.port = port;
		this.workerClass = workerClass;
	}

	/**
	 * The server socket is bound first, so a port already in use throws before any thread starts;
	 * the watcher starts after both threads are registered.
	 */
	public void start() throws IOException {

		ServerSocket s;
		// Start listening for connections
		s = new ServerSocket(port);
		listenerThread = new ListenerThread(s);
		listenerThread.setName("listener");
		watcher.register(listenerThread);
		listenerThread.start();

		// Start the distributor
		distributorThread = new DistributorThread();
		distributorThread.setName("distributor");
		watcher.register(distributorThread);
		distributorThread.start();

		watcher.start();
	}

	/**
	 * Closing the server socket makes accept throw and ends the listener, and the distributor is
	 * interrupted out of its wait. Connections are stopped from a copy of the list, since each
	 * stop removes itself from connections.
	 */
	public void stop() throws IOException {
		System.out.println("Entering Switchboard.stop.");
		// Close the listener and quit
		listenerThread.stopListener();
		distributorThread.stopThread();
		for (SwitchboardConnection conn : new ArrayList<SwitchboardConnection>(
				connections))
			conn.stop();
		System.out.println("Leaving Switchboard.stop.");
	}

	private synchronized void addConnection(SwitchboardConnection conn) {
		connections.add(conn);
		notifyAll();
	}

	private synchronized void removeConnection(SwitchboardConnection conn) {
		// A false result means this connection was already removed, so a repeated stop cannot
		// queue its jobs a second time.
		if (!connections.remove(conn))
			return;
		for (Map.Entry<Integer, Object> e : conn.getOngoingJobs().entrySet())
			retry(new IntObjPair<I>(e.getKey(), (I) e.getValue()));
	}

	private synchronized void returnResult(int id, O result) {
		SwitchboardFuture<O> f = idToFuture.get(id);
		if (f == null)
			throw new RuntimeException("did not find future");
		// Completing the future wakes its waiting caller; notifyAll also wakes the distributor,
		// since the reader released the connection's slot just before this call.
		f.set(result);
		idToFuture.remove(id);
		notifyAll();
	}

	/**
	 * Returns at once; the future completes when a worker's result with this id comes back,
	 * possibly after resubmissions.
	 */
	public synchronized Future<O> submit(I x) {
		idCounter++;
		SwitchboardFuture<O> f = new SwitchboardFuture<O>();
		idToFuture.put(idCounter, f);
		jobs.addLast(new IntObjPair<I>(idCounter, x));
		notifyAll();
		return f;
	}

	/**
	 * Resubmit a job by appending it to the job queue.
	 * 
	 * @param job
	 *            the job to resubmit
	 */
	synchronized void retry(IntObjPair job) {
		System.out.println("resubmitting job " + job);
		jobs.addLast(job);
		notifyAll();
	}

	/**
	 * Tries to distribute the first job in the queue to some worker thread. If
	 * no worker thread is available, block in a wait loop until one becomes
	 * available. This method will only return when (1) job submitted to some
	 * worker; (2) or interrupted.
	 */
	private synchronized void distributeNextJob() {

		// Wait for the next job
		while (jobs.isEmpty()) {
			// Every notifyAll on this monitor wakes the wait, so the loop re-checks the queue; an
			// interrupt returns to the distributor's loop, which then sees isStopped.
			try {
				System.out.println("going to sleep");
				wait();
			} catch (InterruptedException e) {
				System.out.println("got interrupt, returning");
				return;
			}
		}
		System.out.println("found a job");

		IntObjPair job = jobs.removeFirst();

		System.out.println("jobs.size = " + jobs.size());

		// We now check which worker has the maximum number of free threads;
		// if this is zero, we wait for it to become available

		SwitchboardConnection c = null;

		// Picks the connection with strictly the most free threads, so ties go to the earliest:
		// free counts 0, 2, 2 choose the second. If all are zero, c stays null and the thread
		// waits until a connection is added or a result frees a slot.
		while (true) {
			int maxFree = 0;
			for (SwitchboardConnection conn : connections) {
				int nFree = conn.getNFree();
				if (nFree > maxFree) {
					maxFree = nFree;
					c = conn;
				}
			}
			if (c == null) {
				try {
					wait();
				} catch (InterruptedException e) {
					return;
				}
			} else
				break;
		}

		System.out.println("leaving distribute: job = " + job);

		// Only this method calls a connection's submit, so only it lowers nFree. The chosen
		// connection therefore still has a free slot, and submit does not block while the
		// switchboard monitor is held.
		c.submit(job);

	}

	/**
	 * Sends (id, payload) pairs from its own queue to one worker, so callers of send never block
	 * on the socket; a TERMINATION payload ends the loop.
	 */
	private class WriterThread extends Thread {
		private ObjectOutputStream oos;
		private BlockingQueue<IntObjPair> queue;
		private SwitchboardConnection conn;
		private boolean isStopped;
		private boolean isTerminated;

		boolean isTerminated() {
			return isTerminated;
		}

		public boolean isStopped() {
			return isStopped;
		}

		WriterThread(ObjectOutputStream oos, SwitchboardConnection conn) {
			this.queue = new LinkedBlockingQueue<IntObjPair>();
			this.oos = oos;
			this.conn = conn;
		}

		/**
		 * The queue has no bound, so put returns without waiting unless interrupted; sending after
		 * termination throws.
		 */
		void send(IntObjPair p) {
			if (isTerminated)
				throw new IllegalStateException("stopped");
			try {
				System.out.println("putting job into queue: " + p);
				queue.put(p);
				System.out.println(" ...queue = " + queue);
			} catch (InterruptedException e) {
				System.out.println("got interrupt");
			}
		}

		private synchronized void setTerminated() {
			isTerminated = true;
			notifyAll();
		}

		private synchronized void waitUntilTerminated() {
			while (!isTerminated)
				try {
					wait();
				} catch (InterruptedException e) {
				}
		}

		@Override
		public void run() {

			try {
				System.out.println("Writer thread running.");
				IntObjPair p = null;
				try {

					while (!isStopped && !isInterrupted()) {

						System.out.println("Writer thread waiting for job.");

						// get a job from the queue
						p = queue.take();

						System.out.println("Sending a job (" + p + ")");
						System.out.flush();

						// The id goes as an int before the payload, and the worker must read them
						// in that order. reset after flush clears the stream's table of written
						// objects, so a reused object is sent again in its current state and the
						// table does not grow per job.
						oos.writeInt(p.left);
						System.out.println("Sent id");
						oos.writeObject(p.right);
						System.out.println("Sent data");
						oos.flush();
						oos.reset();

						System.out.println("Sent a job.");

						if (p.right.equals(Worker.WorkerCode.TERMINATION))
							break;
					}

					oos.close();

				} catch (IOException e) {
					e.printStackTrace();
					System.out.println("Writer thread got exception");
					setTerminated();
					if (!isStopped) {
						try {
							conn.stop();
							oos.close();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
				}
			} catch (InterruptedException e) {
			}

			// setTerminated comes last, so stopThread, which waits on it, returns only after run
			// has finished.
			watcher.unregister(this);
			setTerminated();

		}

		/**
		 * Marks the thread stopped and queues a TERMINATION payload with id Integer.MAX_VALUE
		 * behind any waiting jobs, so those are sent first. It then blocks until run ends; on a
		 * terminated thread it only prints a message.
		 */
		void stopThread() {
			if (isTerminated)
				System.out
						.println("Calling WriterThread.stopThread on terminated thread");
			else {
				System.out.println("Entered WriterThread.stopThread");
				new Exception().printStackTrace(System.out);
				isStopped = true;
				// send termination code
				send(new IntObjPair<Object>(Integer.MAX_VALUE, Worker.WorkerCode.TERMINATION));
				waitUntilTerminated();
				try {
					oos.close();
				} catch (IOException e) {
				}
				System.out
						.println("Leaving WriterThread.stopThread, thread has terminated");
			}
		}
	}

	private class ReaderThread extends Thread {
		private ObjectInputStream ois;
		private SwitchboardConnection conn;
		private boolean isStopped;
		private boolean isTerminated;

		ReaderThread(ObjectInputStream ois, SwitchboardConnection conn) {
			this.ois = ois;
			this.conn = conn;
		}

		public boolean isStopped() {
			return isStopped;
		}

		@Override
		public void run() {
			try {

				while (!isStopped && !isInterrupted()) {
					System.out.println("Reader thread waiting");
					// readInt blocks until the worker answers; stopThread closes the stream so
					// this call throws and the loop ends.
					int id = ois.readInt();
					Object result = ois.readObject();
					System.out.println("Reader thread read a result");
					// The slot is released before the result is returned, because returnResult's
					// notifyAll is what wakes the distributor to reuse it.
					conn.release(id);
					Switchboard.this.returnResult(id, (O) result);
					System.out.println("Reader has returned the result");
				}
				ois.close();
			} catch (ClassNotFoundException | IOException e) {
				e.printStackTrace();
				System.out.println("Reader thread got exception");
				// The flag is set before conn.stop, so stopping the reader from inside its own
				// thread does not wait for itself.
				setTerminated();
				try {
					conn.stop();
					ois.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			setTerminated();
			watcher.unregister(this);
		}

		boolean isTerminated() {
			return isTerminated;
		}

		private synchronized void setTerminated() {
			isTerminated = true;
			notifyAll();
		}

		private synchronized void waitUntilTerminated() {
			while (!isTerminated)
				try {
					wait();
				} catch (InterruptedException e) {
				}
		}

		void stopThread() {
			if (isTerminated)
				System.out
						.println("Calling ReaderThread.stopThread on terminated thread");
			else {
				System.out.println("Entering ReaderThread.stopThread");
				isStopped = true;
				try {
					ois.close();
				} catch (IOException e) {
				}
				waitUntilTerminated();
				System.out
						.println("Leaving ReaderThread.stopThread, thread has terminated");
			}
		}
	}

	private class ListenerThread extends Thread {

		private ServerSocket serverSocket;

		ListenerThread(ServerSocket serverSocket) {
			this.serverSocket = serverSocket;
		}

		public void run() {
			while (!serverSocket.isClosed()) {
				Socket connection = null;
				try {
					connection = serverSocket.accept();

					InputStream is = connection.getInputStream();

					// The object output stream is created before any read, because its constructor
					// writes the header that the peer's ObjectInputStream constructor waits for;
					// reading first could leave both sides blocked.
					ObjectOutputStream oos = new ObjectOutputStream(
							connection.getOutputStream());

					// A single raw byte must equal 106 before any object is read; any other value
					// closes the socket and the listener moves on to the next peer.
					if (is.read() != 106) {
						// Protocol mismatch
						connection.close();
						continue;
					}

					ObjectInputStream ois = new ObjectInputStream(is);
					// Until the peer has shown itself a worker of this switchboard, it may send no
					// class but the worker class, its subclasses and superclasses; jobs' results
					// are the worker's own types and stay unfiltered.
					boolean[] accepted = new boolean[1];
					// accepted is a one-element array, so the lambda can still see the flag set
					// after the handshake; entries that carry no class are left undecided.
					ois.setObjectInputFilter(info -> accepted[0] || info.serialClass() == null
							|| workerClass.isAssignableFrom(info.serialClass())
							|| info.serialClass().isAssignableFrom(workerClass)
							? ObjectInputFilter.Status.UNDECIDED : ObjectInputFilter.Status.REJECTED);
					// The handshake is read in a fixed order: an information string, the worker's
					// class, then its thread count.
					String s = (String) ois.readObject();

					Class clientClass = (Class) ois.readObject();

					if (!workerClass.isAssignableFrom(clientClass)) {
						// Class mismatch
						connection.close();
						continue;
					}

					int nThreads = ois.readInt();
					// The filter opens only after the whole handshake has been read.
					accepted[0] = true;

					// The INITIALIZATION code acknowledges the handshake; reset clears the
					// stream's table of written objects before jobs follow.
					oos.writeObject(Worker.WorkerCode.INITIALIZATION);
					oos.reset();

					SwitchboardConnection conn = new SwitchboardConnection(
							nThreads, s, ois, oos);
					Switchboard.this.addConnection(conn);

				} catch (SocketException e) {
					// serverSocket has been closed
					break;
				} catch (Exception e) {
					e.printStackTrace();
					if (connection != null) {
						try {
							connection.close();
						} catch (IOException e2) {
						}
					}
				}
			}

			System.out.println("Listener thread exits.");
			watcher.unregister(this);
		}

		public void stopListener() throws IOException {
			serverSocket.close();
		}

	}

	/**
	 * Calls distributeNextJob until stopped; stopThread interrupts it so that a wait inside
	 * distributeNextJob returns.
	 */
	private class DistributorThread extends Thread {

		private boolean isStopped;

		public void run() {
			System.out.println("Distributor thread: name = "
					+ Thread.currentThread().getName());

			while (!isStopped && !isInterrupted())
				Switchboard.this.distributeNextJob();

			System.out.println("Distributor thread exits.");

			watcher.unregister(this);
		}

		public void stopThread() {
			isStopped = true;
			interrupt();
		}

	}

	/**
	 * Tracks one worker: nFree starts at the announced thread count and drops for each job sent.
	 * ongoingJobs holds each sent job's payload by id so it can be resubmitted if the connection
	 * stops.
	 */
	private class SwitchboardConnection {

		int nThreads;
		int nFree;
		private ReaderThread readerThread;
		private WriterThread writerThread;
		private HashMap<Integer, Object> ongoingJobs;

		SwitchboardConnection(int nThreads, String info,
				ObjectInputStream ois, ObjectOutputStream oos) {

			this.ongoingJobs = new HashMap<Integer, Object>();

			connectionIdCounter++;

			readerThread = new ReaderThread(ois, this);
			readerThread.setName("reader-" + connectionIdCounter);
			watcher.register(readerThread);
			readerThread.start();

			writerThread = new WriterThread(oos, this);
			writerThread.setName("writer-" + connectionIdCounter);
			writerThread.start();
			watcher.register(writerThread);

			this.nThreads = nThreads;
			this.nFree = nThreads;
		}

		/**
		 * The writer is stopped first, so the termination code is sent, then the reader's stream
		 * is closed; removeConnection then resubmits whatever is still in ongoingJobs.
		 */
		void stop() {
			System.out.println("calling SwitchboardConnection.stop");
			System.out.println("  ongoing: " + this.ongoingJobs);
			if (!writerThread.isTerminated() && !writerThread.isStopped())
				writerThread.stopThread();
			if (!readerThread.isTerminated() && !readerThread.isStopped())
				readerThread.stopThread();
			Switchboard.this.removeConnection(this);
			System.out.println("leaving SwitchboardConnection.stop");
		}

		synchronized int getNFree() {
			return nFree;
		}

		synchronized HashMap<Integer, Object> getOngoingJobs() {
			return ongoingJobs;
		}

		/**
		 * The job is recorded in ongoingJobs before it is handed to the writer, so a connection
		 * failure after this point still resubmits it.
		 */
		synchronized void submit(IntObjPair job) {
			while (nFree == 0) {
				try {
					wait();
				} catch (InterruptedException e) {
					return;
				}
			}

			nFree--;
			if (nFree < 0)
				throw new RuntimeException("nFree < 0");

			ongoingJobs.put((Integer) job.left, job.right);

			writerThread.send(job);
		}

		/**
		 * Counterpart of submit: frees one slot and forgets the job; a count above nThreads, such
		 * as from a result for an id never sent, throws.
		 */
		synchronized void release(int id) {
			nFree++;
			if (nFree > nThreads)
				throw new RuntimeException("nFree > nThreads");
			ongoingJobs.remove(id);
		}
	}

	/**
	 * get blocks until a result is set or the future is cancelled, returning null if cancelled
	 * first. cancel only marks the future, so the job stays queued and a later set still stores a
	 * result that get then returns.
	 */
	private static class SwitchboardFuture<O> implements Future<O> {

		private boolean isCancelled = false;
		private boolean isDone;
		private O output;

		public synchronized boolean cancel(boolean mayInterruptIfRunning) {
			if (isDone)
				return false;
			isCancelled = true;
			notifyAll();
			return true;
		}

		public synchronized O get() throws InterruptedException,
				ExecutionException {
			while (!isCancelled && !isDone) {
				wait();
			}
			if (isDone)
				return output;
			else
				return null;
		}

		public O get(long timeout, TimeUnit unit) throws InterruptedException,
				ExecutionException, TimeoutException {
			throw new UnsupportedOperationException("unimplemented");
		}

		public synchronized boolean isCancelled() {
			return isCancelled;
		}

		public synchronized boolean isDone() {
			return isDone;
		}

		synchronized void set(O result) {
			if (isDone)
				throw new IllegalStateException("Already set!");
			this.output = result;
			this.isDone = true;
			notifyAll();
		}

	}

}
