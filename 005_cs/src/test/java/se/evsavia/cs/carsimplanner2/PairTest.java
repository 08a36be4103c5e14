package se.evsavia.cs.carsimplanner2;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** Plan keeps the colliding trajectory pairs in a set and looks them up with new pairs. */
class PairTest {

    @Test
    void newPairOfTheSameMembersInTheSameOrderIsFound() {
        Trajectory a = new Trajectory(), b = new Trajectory(), c = new Trajectory();
        Set<Pair> collidePairs = new HashSet<Pair>();
        collidePairs.add(new Pair(a, b));

        assertTrue(collidePairs.contains(new Pair(a, b)));
        assertFalse(collidePairs.contains(new Pair(b, a)));
        assertFalse(collidePairs.contains(new Pair(a, c)));
    }
}
