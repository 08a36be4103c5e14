/*
 * Sorts strings in natural order. compare orders two strings case-insensitively while treating
 * each run of digits as one number. sortStringArray bubble-sorts a copy of its input using
 * compare. Test sorts a two-element array, prints it between asterisks and exits the JVM.
 */
package se.evsavia.cs.carsimvisualiser.corpus;

public class HelperUtilities {

   /**
    *  test method
    */
   public static void Test() {
      String[] value = { "a1", "a10", "a2", "bil b", "a3", "a13", "a100", "cx", "x", "bil",
                        "bil a", "bilbo"};
      String[] smallValue = { "cx", "xc"};
      String[] ret = HelperUtilities.sortStringArray( new String[] {"xc", "cx"});
      System.out.println("*");
      for (int i = 0 ; i < ret.length; i++ ) {
         System.out.println(ret[i]);
      }
      System.out.println("*");
      // Ends the whole JVM, not just this method.
      System.exit(0);
   }

   /**
    *  Takes an Object array of Strings as input and sorts them.
    */
   public static String[] sortStringArray(Object[] value) {

      String[] ret = new String[value.length];
      for (int i = 0; i < value.length; i++) {
         // Each element must be a String; anything else throws ClassCastException here, and a null
         // element later makes compare throw NullPointerException.
         ret[i] = (String) value[i];

      }
      // Bubble sort: each outer pass carries the largest remaining element up to index i. Swapping
      // only on a strictly positive result keeps equal elements in their input order.
      for (int i = ret.length-1; i > 0; i--) {
         for (int j = 0; j < i; j++) {
            if (HelperUtilities.compare(ret[j], ret[j+1]) > 0) {
               String temp = ret[j];
               ret[j] = ret[j+1];
               ret[j+1] = temp;
            }
         }
      }
     return ret;
   }

   /**
    *  Compares two strings case-insensitively, treating runs of digits
    *  as numbers. Returns 1, -1 or 0.
    */
   public static int compare(String value1, String value2) {
      char[] c1 = value1.toLowerCase().toCharArray();
      char[] c2 = value2.toLowerCase().toCharArray();
      int first1 = 0;
      int first2 = 0;

      while ((first1 < c1.length) && (first2 < c2.length)) {

         // When neither character is a digit they are compared by char code after lowercasing;
         // equal characters fall through so both indexes advance.
         if (!Character.isDigit(c1[first1]) && !Character.isDigit(c2[first2])) {

            if (c1[first1] > c2[first2]) {
               return 1;
            } else if (c1[first1] < c2[first2]){
               return -1;
            }
         }

         // A digit and a non-digit never compare equal, so this block and the next always return,
         // ordering by char code; digits (codes 48 to 57) come before letters such as 'a' (97), so
         // "1x" sorts before "ax".
         if ((!Character.isDigit(c1[first1])) && (Character.isDigit(c2[first2]))) {

            if (c1[first1] > c2[first2]) {
               return 1;
            } else if (c1[first1] < c2[first2]) {
               return  -1;
            }
         }

         if ((!Character.isDigit(c2[first2])) && (Character.isDigit(c1[first1]))) {

            if (c1[first1] > c2[first2]) {
               return 1;
            } else if (c1[first1] < c2[first2]) {
               return  -1;
            }
         }

         // Deal with numbers.
         if (Character.isDigit(c1[first1]) && Character.isDigit(c2[first2])) {
            // Both counters start at 1, so after the loops each holds its run length plus one, and
            // the longer run counts as the larger number: for "a10" against "a2" they are 3 and 2,
            // so the result is 1.
            int number1 = 1;
            int number2 = 1;
            while ((first1 < c1.length) && (Character.isDigit(c1[first1]))) {
               number1++;
               first1++;
            }
            while ((first2 < c2.length) && (Character.isDigit(c2[first2]))) {
               number2++;
               first2++;
            }
            if (number1 > number2) {
               return 1;
            } else if (number1 < number2) {
               return -1;
            }
            if (number1 == number2) {
               // Runs of equal length are parsed from the original strings: for "a3" against "a2",
               // first1 and number1 are both 2, so substring(1, 2) gives 3 against 2 and the
               // result is 1. A run too long for an int makes parseInt throw
               // NumberFormatException.
               if (Integer.parseInt(value1.substring(first1-number1+1, first1) )
                   > Integer.parseInt(value2.substring(first2-number2+1, first2) )) {
                  return 1;
               } else if (Integer.parseInt(value1.substring(first1-number1+1, first1))
                          < Integer.parseInt(value2.substring(first2-number2+1, first2))) {
                  return -1;
               }
            }
            // Equal numbers resume the loop with both indexes already past their digit runs.
            continue;
         }
         first1++;
         first2++;
      }
      // Reached when either string runs out, so one string that is a prefix of the other compares
      // less, e.g. "bil" before "bilbo".
      if (first1 < c1.length) {
         return 1;
      } else if (first2 < c2.length) {
         return -1;
      }
      return 0;
   }
}
