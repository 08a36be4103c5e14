/*
 * Combines six two-class SVM models in LIBSVM text format into one four-class model printed to
 * standard output. The files in args are taken as the class pairs (0,1), (0,2), (0,3), (1,2),
 * (1,3), (2,3) in that order. Header values are collected per pair. Support vectors are gathered
 * per class into maps keyed by the vector text, so a vector found in several files becomes one
 * entry holding a coefficient against each other class. The header and the vectors are then
 * written in the multi-class layout.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

public class Merge {

    public static void main(String[] args) {
        if (args.length != 6) {throw new RuntimeException("6 arguments required.");}
        double[] rho = new double[6];
        double[] probA = new double[6];
        double[] probB = new double[6];
        String gamma = null;
        try {
            // a and b are the class pair expected in the current file; n1 is the number of class-a
            // support vectors, read from its nr_sv line.
            int a = 0, b = 1, n1 = -1, n2 = -1;
            @SuppressWarnings("unchecked")
            HashMap<String, double[]>[] map = new HashMap[4];
            for (int i = 0; i < 4; i++) {
                map[i] = new HashMap<String, double[]>();
            }
            for (int i = 0; i < 6; i++) {
                BufferedReader in = new BufferedReader(new FileReader(args[i]));
                String line = in.readLine();
                while (!line.equals("SV")) {
                    if (line.startsWith("rho")) {
                        rho[i] = Double.parseDouble(line.substring(4));
                    } else if (line.startsWith("probA")) {
                        probA[i] = Double.parseDouble(line.substring(6));
                    } else if (line.startsWith("probB")) {
                        probB[i] = Double.parseDouble(line.substring(6));
                    } else if (line.startsWith("nr_sv")) {
                        String[] parts = line.split(" ");
                        n1 = Integer.parseInt(parts[1]);
                        n2 = Integer.parseInt(parts[2]);
                    } else if (line.startsWith("gamma")) {
                        // The gamma line is copied to the output verbatim, so every input must
                        // carry the identical line.
                        if (gamma == null) {gamma = line;} else if (!gamma.equals(line)) {throw new RuntimeException("Gammas must be equal");}
                    } else if (line.startsWith("label")) {
                        String[] parts = line.split(" ");
                        int ta = Integer.parseInt(parts[1]);
                        int tb = Integer.parseInt(parts[2]);
                        // Rejects a file whose labels differ from the pair that its position in
                        // args implies.
                        if (ta != a || tb != b) {throw new RuntimeException("xxx");}
                    }
                    line = in.readLine();
                }
                int nsv = 0;
                line = in.readLine();
                while (line != null) {
                    String[] parts2 = line.split(" ", 2);
                    if (parts2.length != 2) {throw new RuntimeException("tokens");}
                    double weight = Double.parseDouble(parts2[0]);
                    // The first n1 vectors of a file belong to class a, and the rest to class b.
                    int m = (nsv < n1 ? a : b);
                    double[] weights = map[m].get(parts2[1]);
                    if (weights == null) {
                        weights = new double[3];
                        map[m].put(parts2[1], weights);
                    }
                    // Each vector stores one coefficient per other class, in ascending class order
                    // with itself skipped. A class-a vector facing b uses slot b-1, and a class-b
                    // vector facing a uses slot a. For pair (1,3), a class-1 vector fills slot 2
                    // and a class-3 vector fills slot 1.
                    if (nsv < n1) {
                        weights[b-1] += weight;
                    } else {
                        weights[a] += weight;
                    }
                    nsv++;
                    line = in.readLine();
                }
                in.close();
                // Steps to the next pair: after (0,3), b becomes 4, so a moves to 1 and b to 2.
                b++;
                if (b > 3) {
                    a++;
                    b = a + 1;
                }
            }
            System.err.println("Done");
            System.out.println("svm_type c_svc\nkernel_type rbf");
            System.out.println(gamma);
            System.out.println("nr_class 4");
            int totalSV = 0;
            for (int mm = 0; mm < 4; mm++) {
                totalSV += map[mm].size();
            }
            System.out.println("total_sv " + totalSV);
            System.out.print("rho");
            for (int i = 0; i < 6; i++) {
                System.out.print(" " + rho[i]);
            }
            System.out.println();
            System.out.println("label 0 1 2 3");
            System.out.print("probA");
            for (int i = 0; i < 6; i++) {
                System.out.print(" " + probA[i]);
            }
            System.out.println();
            System.out.print("probB");
            for (int i = 0; i < 6; i++) {
                System.out.print(" " + probB[i]);
            }
            System.out.println();
            System.out.print("nr_sv");
            for (int mm = 0; mm < 4; mm++) {
                System.out.print(" " + map[mm].size());
            }
            System.out.println();
            System.out.println("SV");
            // Vectors must be written grouped by class in the same order as the nr_sv counts;
            // within a class the HashMap order is arbitrary.
            for (int mm = 0; mm < 4; mm++) {
                for (Map.Entry<String, double[]> e : map[mm].entrySet()) {
                    String token = e.getKey();
                    double[] value = e.getValue();
                    for (int j = 0; j < value.length; j++) {
                        System.out.print(value[j] + " ");
                    }
                    System.out.println(token);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }
}
