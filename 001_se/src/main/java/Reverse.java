/*
 * Rewrites the two-class LIBSVM model in args[0] with its two labels swapped and prints the result
 * to standard output. Header lines are copied with rho and probB negated and with the label and
 * nr_sv pairs swapped. Every support vector coefficient is negated, and the second class's vectors
 * are written before the first's so they match the swapped nr_sv.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

public class Reverse {

    public static void main(String[] args) {
        try {
            BufferedReader in = new BufferedReader(new FileReader(args[0]));
            String line = in.readLine();
            int n1 = -1, n2 = -1;
            while (!line.equals("SV")) {
                if (line.startsWith("rho")) {
                    System.out.println("rho " + (-Double.parseDouble(line.substring(4))));
                } else if (line.startsWith("probA")) {
                    System.out.println("probA " + Double.parseDouble(line.substring(6)));
                } else if (line.startsWith("probB")) {
                    // Negating probB while keeping probA gives the complementary sigmoid
                    // probability, which matches the negated decision values: A(-f) + (-B) = -(Af
                    // + B).
                    System.out.println("probB " + (-Double.parseDouble(line.substring(6))));
                } else if (line.startsWith("label")) {
                    String[] parts = line.split(" ");
                    System.out.println("label " + parts[2] + " " + parts[1]);
                } else if (line.startsWith("nr_sv")) {
                    String[] parts = line.split(" ");
                    n1 = Integer.parseInt(parts[1]);
                    n2 = Integer.parseInt(parts[2]);
                    System.out.println("nr_sv " + n2 + " " + n1);
                } else {
                    System.out.println(line);
                }
                line = in.readLine();
            }
            System.out.println(line);
            ArrayList<String> list = new ArrayList<String>();
            line = in.readLine();
            while (line != null) {
                String[] parts2 = line.split(" ", 2);
                if (parts2.length != 2) {throw new RuntimeException("tokens");}
                double weight = -Double.parseDouble(parts2[0]);
                list.add(weight + " " + parts2[1]);
                line = in.readLine();
            }
            // Entries from index n1 onward belong to the original second class, which now comes
            // first.
            for (int i = n1; i < list.size(); i++) {
                System.out.println(list.get(i));
            }
            for (int i = 0; i < n1; i++) {
                System.out.println(list.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }
}
