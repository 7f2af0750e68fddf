/*
 * Cell state; CellInfo.open moves a cell from CLOSED to OPENED once.
 */
package ru.ifmo.avokin.base;

public enum CellStatus {
    OPENED,
    CLOSED
}
