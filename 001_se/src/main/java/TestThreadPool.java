/*
 * Runs njobs CPU-bound jobs on a fixed pool of nthreads threads and prints their results in
 * submission order. All jobs share one seeded Random, so the sequence of drawn numbers is fixed,
 * but which job gets which draws depends on thread scheduling.
 */
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class TestThreadPool {

    private int nthreads, njobs;

    public TestThreadPool(int nthreads, int njobs) {
        this.nthreads = nthreads;
        this.njobs = njobs;
    }

    public void carryOutTheJob() {
        ExecutorService tpool = Executors.newFixedThreadPool(nthreads);
        Random rand = new Random(0);
        Future<String> res[] = new Future[njobs];
        for (int i = 0; i < njobs; i++) {
            // tpool submit instead of thread's run
            res[i] = tpool.submit(new MyJob(i, rand));
        }
        for (int i = 0; i < res.length; i++) {
            try {
                // get is a blocking call
                String result = res[i].get();
                System.out.println("I got this result from job " + i + ": " + result);
            } catch (Exception e) {
                // On the first failed job, the remaining tasks are interrupted and the failure is
                // rethrown.
                tpool.shutdownNow();
                throw new RuntimeException(e);
            }
        }
        // orderly shutdown: no new threads or tasks, complete old
        tpool.shutdown();
        try {
            // wait for termination...
            tpool.awaitTermination(10, TimeUnit.SECONDS);
        } catch (Exception ie) {
            ie.printStackTrace();
        }
    }

    private int wasteCPU(Random rand) {
        // The loop bound lies between 2^30 and 2^31 - 1, which still fits in an int.
        int max = 1024 * 1024 * 1024 + rand.nextInt(1024 * 1024 * 1024);
        int res = 0;
        for (int i = 0; i < max; i++) {
            res += i;
        }
        return res;
    }

    public static void main(String[] args) {
        new TestThreadPool(4, 20).carryOutTheJob();
        System.out.println("Done!");
    }

    /**
     * An inner rather than static class, so call can use the enclosing instance's wasteCPU.
     */
    private class MyJob implements Callable<String> {

        int id;
        Random rand;

        MyJob(int id, Random rand) {
            this.id = id;
            this.rand = rand;
        }

        @Override
        public String call() {
            int rounds = 1 + rand.nextInt(10);
            for (int i = 0; i < rounds; i++) {
                wasteCPU(rand);
                System.out.println("Job " + id +
                    " is still being processed...");
            }
            System.out.println("Job " + id + " is finished!");
            return "(Result of job " + id + ")";
        }
    }
}
