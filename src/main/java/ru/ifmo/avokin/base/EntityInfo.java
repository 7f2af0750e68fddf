/*
 * Mutable per-being record of position, energy, state, targets and reachable cells; Converter
 * refreshes position, energy and the reachable list in place.
 */
package ru.ifmo.avokin.base;

import java.util.Vector;

public class EntityInfo {
    public LocationInfo locationInfo;

    public int id;
    public int environmentId;
    public float energy;
    public EntityState entityState;
    public LocationInfo destination;
    public CellInfo feedingCell;
    public InnerAction currentAction = InnerAction.EXPLORING;
    public LocationInfo foodLocationDestination;
    private float massa;


    private Vector<LocationInfo> reachableLocations;

    public Vector<LocationInfo> getReachableLocations() {
        return reachableLocations;
    }

    /**
     * This constructor leaves entityState null and massa zero, so canBorn holds for any
     * non-negative energy.
     */
    public EntityInfo(int id) {
        this.id = id;
        reachableLocations = new Vector<LocationInfo>();
        locationInfo = new LocationInfo(0, 0);
    }

    public EntityInfo(int id, int environmentId, float massa) {
        this.id = id;
        this.environmentId = environmentId;
        this.reachableLocations = new Vector<>();
        this.locationInfo = new LocationInfo(0, 0);
        this.entityState = EntityState.UNKNOWN;
        this.massa = massa;
    }

    public boolean canBorn() {
        // Ready to reproduce at 80% of mass, e.g. mass 10 needs energy of at least 8.
        return energy >= 0.8f * massa;
    }
}
