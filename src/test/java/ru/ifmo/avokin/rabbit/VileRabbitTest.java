/*
 * Runs one rabbit from (0, 0) through a hundred Game turns among twenty-five food cells. The cells
 * sit at x and y of 2, 6, 10, 14, 18, each with energy 5 and regrowing 1 a turn. The test checks
 * that the rabbit bred and that more than one rabbit is alive at the end.
 */
package ru.ifmo.avokin.rabbit;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import universum.Game;

class VileRabbitTest {
    @Test
    void rabbitsEatAndBreed() throws Exception {
        Game game = new Game();
        for (int x = 2; x < 20; x += 4) {
            for (int y = 2; y < 20; y += 4) {
                game.setCell(x, y, 5, 1);
            }
        }
        game.add(new VileRabbit(), 0, 0, 5);
        for (int turn = 0; turn < 100; turn++) {
            game.turn();
        }
        assertTrue(game.born(VileRabbit.ENTITY_NAME) > 0);
        assertTrue(game.alive(VileRabbit.ENTITY_NAME) > 1);
    }
}
