package se.evsavia.cs.pt.ant;

/**
 * NANT8-maskinens startklass.
 */
public class nant8 {
	public static void main(String[] args) {
		// Exactly one argument is accepted: the program name without .nant8.
		if (args.length != 1) {
			System.err.println("Du måste ange namn på filen med maskinkod...");
			System.exit(1);
		}

		// Skapa en ny datormaskin objekt och skicka filnamnet till konstruktorn...
		Nant8Interpreter nant8 = new Nant8Interpreter(args[0]);

		// Kör maskinen...
		nant8.run();
	}
}
