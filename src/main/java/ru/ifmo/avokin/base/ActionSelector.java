/*
 * Contract that picks a being's next game event from shared map knowledge and known energy
 * sources.
 */
package ru.ifmo.avokin.base;

import java.util.Set;
import java.util.Vector;

import universum.bi.Event;

public interface ActionSelector {
    Event getNextAction(CellInfo[][] area, Vector<EntityInfo> entities, EntityInfo currentEntity, Set<CellInfo> energySources);
}
