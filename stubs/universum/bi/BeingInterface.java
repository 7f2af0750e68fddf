// Stand-in for the game engine's API: what a being asks the engine about itself and what it sees.
package universum.bi;

import java.util.List;

public interface BeingInterface {
    int getId(Being being);

    /**
     * The owner's name of the being with the given id.
     */
    String getOwner(Being being, int id);

    Location getLocation(Being being);

    float getEnergy(Being being);

    List<Location> getReachableLocations(Being being);

    /**
     * The being's own cell.
     */
    PointInfo getPointInfo(Being being);

    /**
     * The cells around the being.
     */
    List<PointInfo> getNeighbourInfo(Being being);
}
