/**
 * Creates an instance of a generic nested class and prints OK.
 */
public class Test {

    public static void main(String[] args) {
        new X<Integer>();
        System.out.println("OK");
    }

    static class X<Y> {

        Y[] ys;

        public void x() {
            Class c = int.class;
        }
    }
}
