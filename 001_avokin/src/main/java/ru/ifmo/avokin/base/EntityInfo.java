package ru.ifmo.avokin.base;

import java.util.Vector;

/**
 * Per-being state kept between turns; starts in EXPLORING at location (0, 0) until the converter
 * fills it in.
 */
public class EntityInfo {
    public int id;
    public LocationInfo locationInfo;
    public float energy;
    public InnerAction currentAction = InnerAction.EXPLORING;
    public LocationInfo foodLocationDestination;
    private Vector<LocationInfo> reachableLocations;

    public EntityInfo(int id) {
        this.id = id;
        reachableLocations = new Vector<LocationInfo>();
        locationInfo = new LocationInfo(0, 0);
    }

    public Vector<LocationInfo> getReachableLocations() {
        return reachableLocations;
    }
}
