// Stand-in for the game engine's utilities.
package universum.util;

import java.util.Random;

public class Util {
    private static final Random random = new Random();

    /**
     * A random number from 0 to n - 1.
     */
    public static int rnd(int n) {
        return random.nextInt(n);
    }
}
