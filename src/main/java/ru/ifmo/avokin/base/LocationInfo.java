package ru.ifmo.avokin.base;

import universum.bi.Constants;
import universum.bi.Location;

public class LocationInfo {
    public int x;
    public int y;

    public LocationInfo(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Copies only the coordinates into a new object, so later changes never affect the source
     * Location.
     */
    public static LocationInfo getLocationInfo(Location location) {
        return new LocationInfo(location.getX(), location.getY());
    }

    /**
     * Null counts as infinitely far, so a missing target always loses a nearest-cell comparison.
     */
    public float getDistance(LocationInfo locationInfo) {
        if (locationInfo == null) {
            return Float.POSITIVE_INFINITY;
        }
        // the field wraps around at its edges, so take the shorter way on each axis
        float dx = Math.abs(this.x - locationInfo.x);
        // On a width of 10, x 1 and x 9 are 2 apart, not 8.
        dx = Math.min(dx, Constants.getWidth() - dx);
        float dy = Math.abs(this.y - locationInfo.y);
        dy = Math.min(dy, Constants.getHeight() - dy);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Equal coordinates mean equal objects, and hashCode agrees, so hash-based collections match
     * them.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LocationInfo) {
            LocationInfo locationInfo = (LocationInfo) obj;
            return this.x == locationInfo.x && this.y == locationInfo.y;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 31 * x + y;
    }
}
