/*
 * A single shared selector runs a per-entity state machine over InnerAction, keeping each entity's
 * state and target inside its EntityInfo. Priority per call: reproduce when energy is at least 8;
 * otherwise eat if the current cell holds more than 8; otherwise act on currentAction. EXPLORING
 * takes aim at a usable source or wanders to a random destination, and GOING_TO_FOOD retargets to
 * the nearest usable source and steps toward it. EATING keeps eating while the cell can feed once
 * more, else it falls back to exploring. Claims on a source are recorded with addMouth and
 * released with removeMouth.
 */
package ru.ifmo.avokin.rabbit;

import java.util.Set;
import java.util.Vector;

import ru.ifmo.avokin.base.ActionSelector;
import ru.ifmo.avokin.base.CellInfo;
import ru.ifmo.avokin.base.EntityInfo;
import ru.ifmo.avokin.base.InnerAction;
import ru.ifmo.avokin.base.LocationInfo;

import universum.bi.BeingParams;
import universum.bi.Constants;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.Location;
import universum.util.Util;

public class VileRabbitActionSelector implements ActionSelector {
    private static VileRabbitActionSelector selector = new VileRabbitActionSelector();
    /**
     * Fixed by the first getInstance call; later arguments are ignored. Used as the parameters of
     * every birth.
     */
    private static BeingParams beingParams;

    public synchronized static VileRabbitActionSelector getInstance(BeingParams beingParams) {
        if (VileRabbitActionSelector.beingParams == null) {
            VileRabbitActionSelector.beingParams = beingParams;
        }
        return selector;
    }

    private VileRabbitActionSelector() {
    }

    /**
     * True once more than 90% of cells are opened, for example 91 of 100 gives 0.91; from then on,
     * sources are accepted without the growth check.
     */
    private boolean goHome() {
        return ((1.0 * CellInfo.getOpened() / CellInfo.totalCount()) > 0.9);
    }

    private boolean canBorn(EntityInfo info) {
        return info.energy >= 8;
    }

    /**
     * Returns the location with the strictly smallest distance, the first one winning ties, or
     * null when the vector is empty. Given the reachable cells and a destination, it picks the
     * single step that gets closest.
     */
    private LocationInfo getNearest(LocationInfo thisLocation, Vector<LocationInfo> locations) {
        float min = Float.POSITIVE_INFINITY;
        LocationInfo result = null;
        for (LocationInfo location : locations) {
            float distance = thisLocation.getDistance(location);
            if (distance < min) {
                result = location;
                min = distance;
            }
        }
        return result;
    }

    /**
     * Skips sources that fail hasFoodGrowthForOnceMore unless goHome holds; returns null when no
     * source qualifies.
     */
    private LocationInfo getNearest(LocationInfo thisLocation, Set<CellInfo> locations) {
        float min = Float.POSITIVE_INFINITY;
        LocationInfo result = null;
        for (CellInfo cell : locations) {
            if (!cell.hasFoodGrowthForOnceMore() && !goHome()) {
                continue;
            }
            LocationInfo location = cell.locationInfo;
            float distance = thisLocation.getDistance(location);

            if (distance < min) {
                result = location;
                min = distance;
            }
        }

        return result;
    }

    private Event doBorn() {
        return new Event(EventKind.ACTION_BORN, beingParams);
    }

    private Event doEating() {
        // Asks to eat an amount equal to INITIAL_MASSA, which is 10.
        return new Event(EventKind.ACTION_EAT, VileRabbit.INITIAL_MASSA);
    }


    private Event getNextCellForExploring(CellInfo[][] area, EntityInfo entityInfo) {
        // A new random destination is drawn only when there is none or the entity has reached it;
        // otherwise it keeps heading to the old one.
        if (entityInfo.foodLocationDestination == null ||
                entityInfo.foodLocationDestination.equals(entityInfo.locationInfo)) {
            int x = Util.rnd(Constants.getWidth());
            int y = Util.rnd(Constants.getHeight());
            entityInfo.foodLocationDestination = new LocationInfo(x, y);
        }

        return doGoingToDest(entityInfo);
    }

    private Event doExploring(Location whereToGo) {
        return new Event(EventKind.ACTION_MOVE_TO, whereToGo);
    }

    /**
     * Takes the first qualifying cell in HashSet iteration order, which is not necessarily the
     * nearest; doGoingToFood corrects that on the next move.
     */
    private synchronized LocationInfo getFreeEnergySource(Set<CellInfo> energySources) {
        LocationInfo info = null;
        for (CellInfo cellInfo : energySources) {
            if (cellInfo.hasFoodGrowthForOnceMore() || goHome()) {
                info = cellInfo.locationInfo;
                break;
            }
        }
        return info;
    }

    /**
     * The claim is registered before the move is computed, so if doGoingToFood switches to a
     * nearer source, it releases this claim and moves it to the new cell.
     */
    private Event doTakingAim(CellInfo[][] area, LocationInfo destPoint, EntityInfo entityInfo, Set<CellInfo> energySources) {
        entityInfo.foodLocationDestination = destPoint;
        entityInfo.currentAction = InnerAction.GOING_TO_FOOD;
        area[destPoint.x][destPoint.y].addMouth(entityInfo);
        return doGoingToFood(area, entityInfo, energySources);
    }

    /**
     * Moves one reachable cell per turn toward the destination rather than jumping there directly.
     */
    private Event doGoingToDest(EntityInfo entityInfo) {
        LocationInfo nearestLocation = getNearest(entityInfo.foodLocationDestination, entityInfo.getReachableLocations());
        Location target = new Location(nearestLocation.x, nearestLocation.y);
        return new Event(EventKind.ACTION_MOVE_TO, target);
    }

    private synchronized Event doGoingToFood(CellInfo[][] area, EntityInfo entityInfo, Set<CellInfo> energySources) {
        LocationInfo nearestLocation = getNearest(entityInfo.locationInfo, energySources);
        // When a closer usable source than the current target exists, the claim moves: the mouth
        // is removed from the old cell and added to the new one.
        if (entityInfo.foodLocationDestination != null && nearestLocation != null) {
            if (!nearestLocation.equals(entityInfo.foodLocationDestination)) {
                int x = entityInfo.foodLocationDestination.x;
                int y = entityInfo.foodLocationDestination.y;
                area[x][y].removeMouth(entityInfo);
                entityInfo.foodLocationDestination = nearestLocation;
                area[nearestLocation.x][nearestLocation.y].addMouth(entityInfo);
            }
        }
        Event nextEvent;
        // On arrival, the state switches to EATING and the entity eats in this same turn instead
        // of waiting a turn.
        if (entityInfo.locationInfo.equals(entityInfo.foodLocationDestination)) {
            entityInfo.currentAction = InnerAction.EATING;
            nextEvent = doEating();
        } else {
            nextEvent = doGoingToDest(entityInfo);
        }
        return nextEvent;
    }

    private Event tryToEat(CellInfo[][] area, EntityInfo entityInfo) {
        Event result = null;
        int x = entityInfo.locationInfo.x;
        int y = entityInfo.locationInfo.y;
        // The threshold is strict: energy 9 triggers eating and 8 does not. This opportunistic
        // meal leaves currentAction unchanged.
        if (area[x][y].energy > 8) {
            result = doEating();
        }
        return result;
    }

    @Override
    public synchronized Event getNextAction(
            CellInfo[][] area,
            Vector<EntityInfo> entities,
            EntityInfo currentEntity,
            Set<CellInfo> energySources
    ) {
        Event nextEvent = null;
        if (canBorn(currentEntity)) {
            System.out.println("Want to born");
            nextEvent = doBorn();
        } else {
            nextEvent = tryToEat(area, currentEntity);
            if (nextEvent == null) {
                switch (currentEntity.currentAction) {
                    case EXPLORING:
                        System.out.println("Id: " + currentEntity.id + "EXPLORING");
                        LocationInfo dest = getFreeEnergySource(energySources);
                        if (dest != null) {
                            nextEvent = doTakingAim(area, dest, currentEntity, energySources);
                        } else {
                            nextEvent = getNextCellForExploring(area, currentEntity);
                        }
                        break;
                    case EATING:
                        System.out.println("Id: " + currentEntity.id + ", EATING");
                        // In EATING, the destination is the cell the entity stood on when it
                        // arrived, and eat events do not move it, so this is its current cell.
                        CellInfo food = area[currentEntity.foodLocationDestination.x][currentEntity.foodLocationDestination.y];
                        if (food.hasFoodStoreForOnceMore()) {
                            nextEvent = doEating();
                        } else {
                            food.removeMouth(currentEntity);
                            // Because the destination still equals the current location,
                            // getNextCellForExploring draws a fresh random destination right away.
                            currentEntity.currentAction = InnerAction.EXPLORING;
                            nextEvent = getNextCellForExploring(area, currentEntity);
                        }
                        break;
                    case GOING_TO_FOOD:
                        System.out.println("Id: " + currentEntity.id + ", GOING_TO_FOOD");
                        nextEvent = doGoingToFood(area, currentEntity, energySources);
                        break;
                }
            }
        }
        return nextEvent;
    }
}
