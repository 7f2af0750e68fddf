package ru.ifmo.avokin.base;

import java.util.Vector;

import universum.bi.Constants;

/**
 * Shared record for one field cell; the mouth list is guarded by this object's lock.
 * Cell counters are shared by every being; opened is a static count of cells moved from CLOSED to
 * OPENED.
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
    private CellStatus status = CellStatus.CLOSED;

    /**
     * Counts cells turned from CLOSED to OPENED across all instances; it is static and never
     * reset.
     */
    private static int opened;
    private Vector<EntityInfo> mouths = new Vector<>();

    public CellInfo() {
    }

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

    public synchronized int getMouthsCount() {
        return mouths.size();
    }

    /**
     * True while the growth rate exceeds a tenth of the claimants per four. For example, 4 mouths
     * need a growth rate above 0.1.
     */
    public synchronized boolean hasFoodGrowthForOnceMore() {
        return growthRate > (1.0 * mouths.size() / 4.0 * 10) * 0.1F;
    }

    public synchronized boolean hasFoodStoreForOnceMore() {
        return energy > 1;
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
            synchronized (CellInfo.class) {
                opened++;
            }
        }
    }

    /**
     * Number of cells on the whole field, e.g. 20 by 30 gives 600.
     * Total cells on the board, used as the denominator of the explored fraction.
     */
    public static int totalCount() {
        return Constants.getWidth() * Constants.getHeight();
    }

    public CellInfo(int x, int y) {
        this.locationInfo = new LocationInfo(x, y);
    }
}
