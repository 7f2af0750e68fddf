package ru.ifmo.avokin.base;

/**
 * The selector's state machine: EXPLORING picks a target source, GOING_TO_FOOD moves toward it,
 * EATING stays on it while it holds food.
 */
public enum InnerAction {
    EATING,
    GOING_TO_FOOD,
    EXPLORING
}
