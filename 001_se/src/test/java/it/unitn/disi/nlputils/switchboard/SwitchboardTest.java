/*
 * Drives Switchboard and Worker three ways: a full run of the package's Test server against two
 * worker processes that a keeper thread restarts whenever they die, a job whose function throws,
 * and a job cancelled while no worker exists. The crash test shares stdout capture, a stop flag
 * and the list of started processes between the main thread and the keeper. Its finally block
 * restores System.out, stops the keeper and only then destroys the processes.
 */
package it.unitn.disi.nlputils.switchboard;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import se.evsavia.cs.nlp.nlputils.core.Function;

/**
 * The switchboard's Test server summing 1..8 through two Worker processes whose Adder quits now
 * and then; the workers are restarted as the README does it, and lost jobs are resubmitted.
 */
class SwitchboardTest {

	@Test
	@Timeout(120)
	void sumComesBackThroughCrashingWorkers() throws Exception {
		// Binding port 0 lets the system pick a free port; the socket is closed again so the
		// switchboard can bind it.
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// Workers run in child JVMs with the same java binary and classpath, given the name w, the
		// host, the port, 2 and the Adder function class.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		List<String> cmd = List.of(java, "-cp", System.getProperty("java.class.path"),
				"it.unitn.disi.nlputils.switchboard.Worker", "w", "localhost", "" + port, "2",
				"it.unitn.disi.nlputils.switchboard.Test$Adder");
		List<Process> started = new ArrayList<Process>();
		AtomicBoolean done = new AtomicBoolean();
		// Every 200 ms the keeper starts a process for any slot that is empty or dead, and records
		// it in started under that list's monitor, so the cleanup can destroy replacements too.
		Thread keeper = new Thread(() -> {
			Process[] workers = new Process[2];
			try {
				while (!done.get()) {
					for (int i = 0; i < 2; ++i) {
						if (workers[i] == null || !workers[i].isAlive()) {
							workers[i] = new ProcessBuilder(cmd).redirectErrorStream(true)
									.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
							synchronized (started) {
								started.add(workers[i]);
							}
						}
					}
					Thread.sleep(200);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			keeper.start();
			it.unitn.disi.nlputils.switchboard.Test.main(new String[] { "" + port, "8" });
		} finally {
			System.setOut(old);
			// The flag must be set before join, or the keeper loop would never end and join would
			// block.
			done.set(true);
			keeper.join();
			synchronized (started) {
				for (Process p : started)
					p.destroy();
			}
		}
		String out = buf.toString("UTF-8");
		// other threads print in between, so look for the sum on a line of its own
		assertTrue(out.contains("\n36\n") && out.contains("waiting to close down"), out);
	}

	/**
	 * Its apply throws on every input, so the switchboard must hand back the exception as the
	 * job's result.
	 */
	public static class Thrower extends Function<Integer, Integer> {
		@Override
		public Integer apply(Integer x) {
			throw new IllegalArgumentException("bad input " + x);
		}
	}

	@Test
	@Timeout(30)
	void jobWhoseFunctionThrowsStillGetsAResult() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// The result type is Object because the future's value here is the
		// IllegalArgumentException raised inside the worker.
		Switchboard<Integer, Object> s = new Switchboard<Integer, Object>(port, Thrower.class);
		s.start();
		Worker w = new Worker("w", "localhost", port, 1, new Thrower());
		w.start();
		try {
			assertTrue(s.submit(1).get() instanceof IllegalArgumentException);
		} finally {
			w.stop();
		}
	}

	@Test
	@Timeout(30)
	void cancelWakesAWaitingGet() throws Exception {
		// No worker ever connects, so the job stays pending; the thread below cancels it after 200
		// ms, and get must then return null, with the 30 s timeout failing the test if it hangs.
		Switchboard<Integer, Integer> s = new Switchboard<Integer, Integer>(0, Thrower.class);
		Future<Integer> f = s.submit(1);
		new Thread(() -> {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}
			f.cancel(false);
		}).start();
		assertNull(f.get());
	}
}
