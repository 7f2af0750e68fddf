/*
 * Game being that writes what it observes into a class-wide grid of cells and a set of
 * energy-bearing cells, then hands the choice of action to a shared selector. The grid, the source
 * set, the entity list and the selector are static, so every rabbit's observations feed every
 * other rabbit's decisions. Each turn, makeTurn refreshes the being's EntityInfo through Converter
 * and updates the cells at its own and neighbouring points. Only then does it ask the selector, so
 * the decision always sees this turn's data.
 */
package ru.ifmo.avokin.rabbit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import ru.ifmo.avokin.base.ActionSelector;
import ru.ifmo.avokin.base.CellInfo;
import ru.ifmo.avokin.base.Converter;
import ru.ifmo.avokin.base.EntityInfo;

import universum.bi.Being;
import universum.bi.BeingInterface;
import universum.bi.BeingParams;
import universum.bi.Constants;
import universum.bi.Event;
import universum.bi.PointInfo;
import universum.bi.UserGameInfo;

public class VileRabbit implements Being {
    static final String ENTITY_NAME = "Vile Rabbit";
    static final String AUTHOR_NAME = "Pavel Sidorov";
    public static final float INITIAL_MASSA = 10;
    public static final float INITIAL_SPEED = 5;
    /**
     * Sized from the game constants when the class loads and indexed as [x][y]; the static block
     * fills every entry, so lookups never return null.
     */
    private static final CellInfo[][] area = new CellInfo[Constants.getWidth()][Constants.getHeight()];
    private static final Set<CellInfo> energySources = new HashSet<CellInfo>();
    private static final Vector<EntityInfo> entities = new Vector<EntityInfo>();
    /**
     * Reassigned by every constructor, but getInstance returns the same singleton each time, so
     * all rabbits share one selector.
     */
    private static ActionSelector actionSelector;
    /**
     * Zero means no id has been recorded yet; the first being to take a turn stores its id, and
     * only that being prints the explored fraction.
     */
    private static int firstId = 0;
    private EntityInfo entityInfo;

    static {
        for (int i = 0; i < area.length; i++) {
            for (int j = 0; j < area[i].length; j++) {
                area[i][j] = new CellInfo(i, j);
            }
        }
    }

    public VileRabbit() {
        actionSelector = getActionSelector();
    }

    protected ActionSelector getActionSelector() {
        return VileRabbitActionSelector.getInstance(getParams());
    }

    /**
     * Counts the entities at a point, not their mass: index 0 counts those whose owner equals
     * AUTHOR_NAME and index 1 counts the rest, each entity adding 1.
     */
    protected float[] getEntitiesMass(BeingInterface beingInterface, PointInfo info) {
        float[] counts = new float[2];
        Integer[] entities = info.getEntities(this, null);
        for (Integer id : entities) {
            String ownerName = beingInterface.getOwner(this, id);
            if (AUTHOR_NAME.equals(ownerName)) {
                counts[0] += 1;
            } else {
                counts[1] += 1;
            }
        }

        return counts;
    }


    /**
     * The being's own point is added after its neighbours, and every listed cell's counts, energy
     * and growth rate are overwritten with the latest readings.
     */
    protected void processNewInformation(BeingInterface beingInterface) {
        ArrayList<PointInfo> infos = new ArrayList<PointInfo>();
        infos.addAll(beingInterface.getNeighbourInfo(this));
        infos.add(beingInterface.getPointInfo(this));
        for (PointInfo info : infos) {
            int ax = info.getLocation().getX();
            int ay = info.getLocation().getY();
            CellInfo cellInfo = area[ax][ay];
            float[] massa = getEntitiesMass(beingInterface, info);
            cellInfo.ourMass = massa[0];
            cellInfo.enemyMass = massa[1];
            cellInfo.open();

            cellInfo.energy = info.getCount(this);
            cellInfo.growthRate = info.getGrowthRate(this);
            // if cell is energy source
            if ((cellInfo.energy > 0) && (!energySources.contains(cellInfo))) {
                System.out.println("Energy source growtrate > 0");
                if (!energySources.contains(cellInfo)) {
                    System.out.println("Energy source added");
                    energySources.add(cellInfo);
                }
            }
        }
    }

    @Override
    public synchronized Event makeTurn(BeingInterface beingInterface) {
        if (firstId == 0) {
            firstId = beingInterface.getId(this);
        }

        if (firstId == beingInterface.getId(this)) {
            int opened = CellInfo.getOpened();
            System.out.println("Opened: " + 1.0 * opened / CellInfo.totalCount());
        }

        // Created on the first turn with this being's id, then reused and refreshed in place on
        // every later turn.
        if (entityInfo == null) {
            entityInfo = new EntityInfo(beingInterface.getId(this));
        }
        Converter.BeingInterfaceToEntityInfo(beingInterface, this, entityInfo);
        processNewInformation(beingInterface);
        return actionSelector.getNextAction(area, entities, entityInfo, energySources);
    }

    @Override
    public synchronized void processEvent(BeingInterface beingInterface, Event event) {
    }

    @Override
    public void reinit(UserGameInfo gameInfo) {
    }


    @Override
    public String getName() {
        return ENTITY_NAME;
    }

    @Override
    public String getOwnerName() {
        return AUTHOR_NAME;
    }

    @Override
    public BeingParams getParams() {
        return new BeingParams(INITIAL_MASSA, INITIAL_SPEED);
    }
}
