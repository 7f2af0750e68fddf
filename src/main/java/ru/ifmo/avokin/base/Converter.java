/*
 * Copies a being's position, energy and reachable locations from the game interface into an
 * existing EntityInfo, overwriting its earlier values in place.
 */
package ru.ifmo.avokin.base;

import java.util.List;

import universum.bi.Being;
import universum.bi.BeingInterface;
import universum.bi.Location;

public class Converter {
    public static void BeingInterfaceToEntityInfo(BeingInterface beingInterface, Being being, EntityInfo entityInfo) {
        Location location = beingInterface.getLocation(being);
        entityInfo.locationInfo.x = location.getX();
        entityInfo.locationInfo.y = location.getY();
        entityInfo.energy = beingInterface.getEnergy(being);
        List<Location> reachableLocations = beingInterface.getReachableLocations(being);
        // Clear first so the list holds only the reachable cells from this call, not ones left
        // from earlier calls.
        entityInfo.getReachableLocations().clear();
        for (Location reachableLocation : reachableLocations) {

            entityInfo.getReachableLocations().add(LocationInfo.getLocationInfo(reachableLocation));
        }

    }

}
