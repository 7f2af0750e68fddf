/*
 * Drives the herbivore through Game in three cases: it attacks a being of another owner on its own
 * cell; a claimed food cell is freed when its claimant dies, so a newcomer can eat there; and a
 * lone herbivore breeds over a hundred turns.
 */
package ru.ifmo.avokin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import ru.ifmo.avokin.rabbit.VileRabbit;

import universum.Game;
import universum.bi.Event;
import universum.bi.EventKind;

/**
 * The herbivores share their map in static fields, so the cases run in name order, each on cells
 * of its own.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
class TravoyadnayaSkatinaTest {
    private final Game game = new Game();

    @Test
    void attacksAnEnemyOnItsCell() {
        // Overriding getOwnerName makes Game's getOwner return this name for the rabbit's id.
        VileRabbit enemy = new VileRabbit() {
            @Override
            public String getOwnerName() {
                return "Someone else";
            }
        };
        TravoyadnayaSkatina herbivore = new TravoyadnayaSkatina();
        game.add(enemy, 5, 5, 5);
        game.add(herbivore, 5, 5, 6);
        // The expected event carries the id that Game gave the rabbit. Event is a record, so
        // equality compares both its kind and its param.
        assertEquals(new Event(EventKind.ACTION_ATTACK, game.getId(enemy)), herbivore.makeTurn(game));
    }

    @Test
    void dyingReleasesTheClaimedCell() {
        // No turn runs in this case, so the cell keeps energy 1 and only makeTurn is exercised.
        game.setCell(10, 10, 1, 1);
        TravoyadnayaSkatina first = new TravoyadnayaSkatina();
        game.add(first, 10, 10, 1);
        assertEquals(EventKind.ACTION_EAT, first.makeTurn(game).kind());
        // The BEING_DEAD notice with a null param is sent by hand, as Game's dieIfExhausted would
        // send it. The second herbivore must then still be given ACTION_EAT on (10, 10).
        first.processEvent(game, new Event(EventKind.BEING_DEAD, null));

        TravoyadnayaSkatina second = new TravoyadnayaSkatina();
        game.add(second, 10, 10, 1);
        assertEquals(EventKind.ACTION_EAT, second.makeTurn(game).kind());
    }

    @Test
    void playsAndBreeds() throws Exception {
        // x and y each run 1, 6, 11, 16, giving sixteen cells with energy 15 that regrow 1.5 a
        // turn, capped at 20 by Game.
        for (int x = 1; x < 20; x += 5) {
            for (int y = 1; y < 20; y += 5) {
                game.setCell(x, y, 15, 1.5f);
            }
        }
        // (16, 16) is one of those food cells.
        game.add(new TravoyadnayaSkatina(), 16, 16, 6);
        for (int turn = 0; turn < 100; turn++) {
            game.turn();
        }
        // born counts the children Game made from ACTION_BORN, and alive must exceed 1 after the
        // hundred turns.
        assertTrue(game.born(TravoyadnayaSkatina.ENTITY_NAME) > 0);
        assertTrue(game.alive(TravoyadnayaSkatina.ENTITY_NAME) > 1);
    }
}
