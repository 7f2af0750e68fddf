/*
 * Checks that two separately built but equal LocationInfo keys give the same CellInfo from Area,
 * while the swapped location (4, 3) gives a different one.
 */
package ru.ifmo.avokin.base;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class AreaTest {
    @Test
    void givesOneCellPerLocation() {
        Area area = new Area();
        CellInfo cell = area.get(new LocationInfo(3, 4));
        assertSame(cell, area.get(new LocationInfo(3, 4)));
        assertNotSame(cell, area.get(new LocationInfo(4, 3)));
    }
}
