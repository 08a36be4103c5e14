package se.evsavia.cs.pt.die;

import java.util.Random;

public class Die {
    
    /* Slumptalsgeneratorn som genererar värdena mellan 1 och antalet sidor. */
    protected Random rng;
    
    /* Variabel som håller det senast slumpade värdet, eller 0 om en slumpning 
    inte har gjorts. Värdet är mellan 1 och antalet sidor. */
    protected int value;
    
    /* Antal sidor på tärningen. */
    protected int nbrOfSides;
    
    /**
     * Skapa en ny tärning med sex sidor.
     */
    public Die() {
        this(6);
    }
    
    /**
     * Skapa en ny tärning med angivet antal sidor.
     *
     * @param nbrOfSides Hur många sidor tärningen har.
     *
     * @throws IllegalArgumentException Om man försöker skapa en tärning med
     * noll eller färre antal sidor.
     */
    public Die(int nbrOfSides) {
        // Random.nextInt needs a positive bound, so a die with zero or fewer sides could never be
        // rolled.
        if(nbrOfSides <= 0)
            throw new IllegalArgumentException(
                "Du försökte skapa en tärning utan sidor!");
        
        this.nbrOfSides = nbrOfSides;
        
        // Each die has its own generator, so dice do not share a random sequence.
        rng = new Random();
    }
    
    /**
     * Slumpa fram ett tärningsvärde mellan 1 och antalet sidor. Värdet 
     * gäller fram till nästa anrop av denna metod.
     */
    public void roll() {
        // nextInt(n) returns 0 to n-1, and the +1 moves this to 1 to n. For six sides that is 1 to
        // 6, so value is never 0 after the first roll.
        value = rng.nextInt(nbrOfSides) + 1;
    }
    
    /**
     * Hämta tärningens aktuella värde, det som senast slumpades fram med 
     * hjälp av {@link #roll}.
     * 
     * @return Ett tal mellan 1 och tärningens antal sidor.
     * 
     * @throws NotRolledException Om tärningen aldrig har kastats.
     */
    public int getNbrOfSpots() {
        // Zero marks "never rolled", because roll never produces it.
        if(value == 0)
            throw new NotRolledException("Tärningen aldrig kastad");
        
        return value;
    }
    
    /**
     * Hämta antalet sidor som tärningen har.
     * 
     * @return Antalet sidor på tärningen.
     */
    public int getNbrOfSides() {
        return nbrOfSides;
    }
    
    /**
     * Kastas när metoden {@link #getNbrOfSpots()} anropas innan tärningen 
     * har kastats.
     */
    final class NotRolledException extends RuntimeException {
        NotRolledException(String message) {
            super(message);
        }
    }
}
