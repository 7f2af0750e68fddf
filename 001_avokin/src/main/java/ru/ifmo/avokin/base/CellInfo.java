package ru.ifmo.avokin.base;

import universum.bi.Constants;

/**
 * Cell counters are shared by every being; opened is a static count of cells moved from CLOSED to
 * OPENED.
 */
public class CellInfo {
    private static int opened = 0;
    public LocationInfo locationInfo;
    public float energy;
    public float growthRate;
    public float enemyMass;
    public float ourMass;
    public int maxPossibleOurCount;

    public CellInfo() {
    }

    public CellInfo(int x, int y) {
        locationInfo = new LocationInfo(x, y);
    }

    public static int getOpened() {
        return opened;
    }

    public CellStatus getStatus() {
        return status;
    }

    private CellStatus status = CellStatus.CLOSED;
    private int mouthsCount;

    public synchronized void addMouth() {
        mouthsCount++;
    }

    public synchronized void removeMouth() {
        mouthsCount--;
    }

    public synchronized int getMonthsCount() { 
        return mouthsCount;
    }

    /**
     * True while the growth rate exceeds a tenth of the claimants per four. For example, 4 mouths
     * need a growth rate above 0.1.
     */
    public synchronized boolean hasFoodGrowthForOnceMore() {
        float coef = 1;
        if ((1.0 * opened / totalCount() > 0.95)) {
            float fullCoef = 4;
        }
        return growthRate > (1.0 * mouthsCount / 4.0 * 10) * 0.1F;
    }

    public synchronized boolean hasFoodStoreForOnceMore() {
        return energy > 1;
    }

    /**
     * Only the first call counts, so repeated sightings of a cell do not inflate the opened total.
     */
    public synchronized void open() {
        if (status == CellStatus.CLOSED) {
            status = CellStatus.OPENED;
            opened++;
        }
    }

    /**
     * Total cells on the board, used as the denominator of the explored fraction.
     */
    public static int totalCount() {
        return Constants.getWidth() * Constants.getHeight();
    }
}
