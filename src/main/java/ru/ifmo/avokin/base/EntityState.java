/*
 * Being states; the three-argument EntityInfo constructor starts at UNKNOWN.
 */
package ru.ifmo.avokin.base;

public enum EntityState {
    UNKNOWN,
    EATING_FOR_REPRODUCTION,
    EATING_FOR_EXPLORING,
    EXPLORING,
    SURVIVAL,
    ENERGY_SOURCE_SEARCH
}
