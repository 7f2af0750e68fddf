// Stand-in for the game engine's API (no registry serves it): what a being is to the engine.
package universum.bi;

public interface Being {
    Event makeTurn(BeingInterface beingInterface);

    void processEvent(BeingInterface beingInterface, Event event);

    void reinit(UserGameInfo gameInfo);

    String getName();

    String getOwnerName();

    BeingParams getParams();
}
