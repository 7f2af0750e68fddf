/*
 * Checks that a herbivore, once its fellows have seen the whole field in one turn, eats on the
 * food cell at energy 2 and returns no action at energy 4.
 */
package ru.ifmo.avokin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import universum.Game;
import universum.bi.EventKind;

class TravoyadnayaSkatinaSurvivalTest {
    private final Game game = new Game();

    private TravoyadnayaSkatina herbivoreAt(int x, int y, float energy) {
        TravoyadnayaSkatina herbivore = new TravoyadnayaSkatina();
        game.add(herbivore, x, y, energy);
        return herbivore;
    }

    @Test
    void survivesOnceTheFieldIsOpened() throws Exception {
        game.setCell(2, 2, 1, 0.5f);
        // each sees the 3 x 3 cells around it, so one turn opens the whole field
        for (int x = 1; x < 20; x += 3) {
            for (int y = 1; y < 20; y += 3) {
                herbivoreAt(x, y, 6);
            }
        }
        game.turn();

        // makeTurn is called directly, so Game performs none of these events. Each call uses a
        // fresh herbivore on (2, 2), and the first result goes unchecked.
        herbivoreAt(2, 2, 2).makeTurn(game);
        assertEquals(EventKind.ACTION_EAT, herbivoreAt(2, 2, 2).makeTurn(game).kind());
        assertNull(herbivoreAt(2, 2, 4).makeTurn(game));
    }
}
