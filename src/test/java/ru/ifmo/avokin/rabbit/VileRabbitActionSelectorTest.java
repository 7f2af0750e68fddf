/*
 * Exercises the rabbit's action selector without Game. It uses a field-sized grid of CellInfo, a
 * set of food sources and rabbits whose reachable cells are the 3 x 3 block around them. The cases
 * cover breeding before eating, eating a rich cell, exploring, aiming at a source and claiming it,
 * eating until the cell is empty, and moving a claim to a nearer source. Each case builds its own
 * grid, since JUnit makes a new instance per test.
 */
package ru.ifmo.avokin.rabbit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import ru.ifmo.avokin.base.CellInfo;
import ru.ifmo.avokin.base.EntityInfo;
import ru.ifmo.avokin.base.InnerAction;
import ru.ifmo.avokin.base.LocationInfo;

import universum.bi.BeingParams;
import universum.bi.Constants;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.Location;

class VileRabbitActionSelectorTest {
    /**
     * By the record's field order these params are mass 10 and speed 5.
     */
    private final VileRabbitActionSelector selector = VileRabbitActionSelector.getInstance(new BeingParams(10, 5));
    private final CellInfo[][] area = new CellInfo[Constants.getWidth()][Constants.getHeight()];
    private final Set<CellInfo> sources = new HashSet<CellInfo>();

    /**
     * Every slot gets a CellInfo built with its own coordinates; the cases later set energy or
     * growth on single cells.
     */
    VileRabbitActionSelectorTest() {
        for (int x = 0; x < area.length; x++) {
            for (int y = 0; y < area[x].length; y++) {
                area[x][y] = new CellInfo(x, y);
            }
        }
    }

    private EntityInfo rabbitAt(int x, int y, float energy) {
        EntityInfo rabbit = new EntityInfo(1);
        rabbit.energy = energy;
        moveTo(rabbit, x, y);
        return rabbit;
    }

    /**
     * The list is cleared first because the same EntityInfo keeps its list across moves. The nine
     * cells include the rabbit's own and are not wrapped, but the cases stay far enough from the
     * edges for that not to matter.
     */
    private void moveTo(EntityInfo rabbit, int x, int y) {
        rabbit.locationInfo = new LocationInfo(x, y);
        rabbit.getReachableLocations().clear();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                rabbit.getReachableLocations().add(new LocationInfo(x + dx, y + dy));
            }
        }
    }

    private CellInfo source(int x, int y) {
        // Only the cells added here are in the set passed as sources; the energy of each is left
        // for the case to set.
        area[x][y].growthRate = 1;
        sources.add(area[x][y]);
        return area[x][y];
    }

    private Event next(EntityInfo rabbit) {
        // An empty Vector passes no other beings, so the choice rests on the area, the sources and
        // the rabbit alone.
        return selector.getNextAction(area, new Vector<EntityInfo>(), rabbit, sources);
    }

    @Test
    void bornFirstThenEatsARichCellThenExplores() {
        area[5][5].energy = 20;
        // On the same cell of energy 20, a rabbit with energy 8 (mass 10) breeds, while one with
        // energy 5 eats.
        assertEquals(EventKind.ACTION_BORN, next(rabbitAt(5, 5, 8)).kind());
        assertEquals(EventKind.ACTION_EAT, next(rabbitAt(5, 5, 5)).kind());

        // With the cell down to 8 and no sources, the rabbit moves instead, in EXPLORING mode and
        // with a destination recorded.
        area[5][5].energy = 8;
        EntityInfo rabbit = rabbitAt(5, 5, 5);
        assertEquals(EventKind.ACTION_MOVE_TO, next(rabbit).kind());
        assertNotNull(rabbit.foodLocationDestination);
        assertEquals(InnerAction.EXPLORING, rabbit.currentAction);
    }

    @Test
    void takesAimGoesThereAndEats() {
        CellInfo food = source(5, 5);
        EntityInfo rabbit = rabbitAt(3, 5, 5);

        // From (3, 5), the first step toward the source at (5, 5) is (4, 5), and the rabbit joins
        // that cell's mouths before arriving.
        Event event = next(rabbit);
        assertEquals(InnerAction.GOING_TO_FOOD, rabbit.currentAction);
        assertTrue(food.getMouths().contains(rabbit));
        assertEquals(new Event(EventKind.ACTION_MOVE_TO, new Location(4, 5)), event);

        // moveTo puts the rabbit on the source, as Game would after performing the move.
        moveTo(rabbit, 5, 5);
        assertEquals(EventKind.ACTION_EAT, next(rabbit).kind());
        assertEquals(InnerAction.EATING, rabbit.currentAction);

        // It keeps eating at cell energy 2. At 0 it turns to exploring and drops its place in the
        // cell's mouths.
        food.energy = 2;
        assertEquals(EventKind.ACTION_EAT, next(rabbit).kind());
        food.energy = 0;
        assertEquals(EventKind.ACTION_MOVE_TO, next(rabbit).kind());
        assertEquals(InnerAction.EXPLORING, rabbit.currentAction);
        assertFalse(food.getMouths().contains(rabbit));
    }

    @Test
    void movesItsClaimToANearerSource() {
        // The first call claims (10, 10), the only source, which is 7 steps away. Adding (4, 4), 1
        // step away, makes the next call move the claim there.
        CellInfo far = source(10, 10);
        EntityInfo rabbit = rabbitAt(3, 3, 5);
        next(rabbit);
        assertTrue(far.getMouths().contains(rabbit));

        CellInfo near = source(4, 4);
        next(rabbit);
        assertFalse(far.getMouths().contains(rabbit));
        assertTrue(near.getMouths().contains(rabbit));
        assertEquals(near.locationInfo, rabbit.foodLocationDestination);
    }
}
