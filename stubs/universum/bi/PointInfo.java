// Stand-in for the game engine's API: what a being sees of one cell.
package universum.bi;

public class PointInfo {
    private final Location location;
    private final Integer[] entities;
    private final float count;
    private final float growthRate;

    public PointInfo(Location location, Integer[] entities, float count, float growthRate) {
        this.location = location;
        this.entities = entities;
        this.count = count;
        this.growthRate = growthRate;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * The ids of the beings on the cell; the second argument is not used (the callers pass null).
     */
    public Integer[] getEntities(Being being, Object unused) {
        return entities;
    }

    /**
     * The energy on the cell.
     */
    public float getCount(Being being) {
        return count;
    }

    public float getGrowthRate(Being being) {
        return growthRate;
    }
}
