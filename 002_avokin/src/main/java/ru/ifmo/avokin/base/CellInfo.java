package ru.ifmo.avokin.base;

import java.util.Vector;

import universum.bi.Constants;

/**
 * Shared record for one field cell; the mouth list is guarded by this object's lock.
 */
public class CellInfo {
    public LocationInfo locationInfo;
    public float energy;
    public float growthRate;
    public float enemyMass;
    public float ourMass;
    public int maxPossibleOurCount;
    public boolean isGold;
    public Integer enemyId;
    private CellStatus status;

    /**
     * Counts cells turned from CLOSED to OPENED across all instances; it is static and never
     * reset.
     */
    private static int opened;
    private Vector<EntityInfo> mouths;

    public static int getOpened() {
        return opened;
    }

    public CellStatus getStatus() {
        return status;
    }

    public synchronized void addMouth(EntityInfo entityInfo) {
        mouths.add(entityInfo);
    }

    public synchronized void removeMouth(EntityInfo entityInfo) {
        mouths.remove(entityInfo);
    }

    public synchronized int getMonthsCount() {
        return mouths.size();
    }

    /**
     * Hands out the live list itself, so callers see later changes and must lock on it while
     * iterating.
     */
    public synchronized Vector<EntityInfo> getMouths() {
        return mouths;
    }

    /**
     * Only the first call on a closed cell bumps the counter, so repeated opens never count twice.
     */
    public synchronized void open() {
        if (status == CellStatus.CLOSED) {
            status = CellStatus.OPENED;
            opened++;
        }
    }

    /**
     * Number of cells on the whole field, e.g. 20 by 30 gives 600.
     */
    public static int totalCount() {
        return Constants.getWidth() * Constants.getHeight();
    }

    public CellInfo(int x, int y) {
        status = CellStatus.CLOSED;
        this.locationInfo = new LocationInfo(x, y);
        mouths = new Vector<>();
    }
}
