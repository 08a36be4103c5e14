/*
 * Runs a switchboard on the port given as the first argument and adds the numbers 1 to n, the
 * second argument, by rounds of pairwise sums done by remote Adder workers. Each round pairs off
 * values from the front of the queue, submits each pair, and appends the results in submission
 * order, leaving an odd value at the front. For n = 5, round one submits (1,2) and (3,4), leaving
 * [5, 3, 7]; round two gives [7, 8], and round three [15].
 */
package it.unitn.disi.nlputils.switchboard;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import se.evsavia.cs.nlp.nlputils.core.Function;
import se.evsavia.cs.nlp.nlputils.core.IntPair;

public class Test {

	/**
	 * Each call sleeps 100 ms and, with probability 0.1, exits the whole worker process, so the
	 * switchboard must resubmit the jobs that worker held.
	 */
	public static class Adder extends Function<IntPair, Integer> {

		// Simulate errors by crashing from time to time
		Random r = new Random();

		@Override
		public Integer apply(IntPair p) {
			System.out.println("apply(" + p + ")");
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (r.nextDouble() < 0.1) {
				System.out.println("simulating error; quitting");
				System.exit(1);
			}
			return p.left + p.right;
		}

	}

	public static void main(String[] args) {

		int port = Integer.parseInt(args[0]);
		int n = Integer.parseInt(args[1]);

		Switchboard<IntPair, Integer> s = null;

		try {
			s = new Switchboard<IntPair, Integer>(port, Adder.class);
			s.start();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}

		LinkedList<Integer> queue = new LinkedList<Integer>();
		for (int i = 1; i <= n; i++)
			queue.addLast(i);

		System.out.println("queue.size = " + queue.size());

		// Sum the numbers pairwise until a single value remains
		while (queue.size() > 1) {
			LinkedList<Future<Integer>> futures = new LinkedList<Future<Integer>>();
			while (queue.size() > 1) {
				Future<Integer> f = s
						.submit(new IntPair(queue.removeFirst(), queue
								.removeFirst()));
				futures.add(f);
			}
			for (Future<Integer> f : futures)
				try {
					System.out.println("Test.main: waiting for result...");
					int i = f.get();
					System.out.println("Test.main: got result: " + i);
					queue.addLast(i);
				} catch (ExecutionException e) {
					e.printStackTrace();
					System.exit(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
					System.exit(1);
				}
		}

		// With n below 1 the queue starts empty, no round runs, and this check throws.
		if (queue.size() != 1)
			throw new RuntimeException("!!!");

		System.out.println(queue.removeFirst());

		try {
			System.out.println("waiting to close down");
			Thread.sleep(5000);
			s.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
