/*
 * Lists the two behaviour kinds, EXPLORING and SURVIVAL, as plain constants.
 */
package ru.ifmo.avokin.base;

public enum BehaviourType {
    EXPLORING,
    SURVIVAL
}
