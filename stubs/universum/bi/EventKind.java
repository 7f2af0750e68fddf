// Stand-in for the game engine's API: the kinds of Event that the beings name.
package universum.bi;

public enum EventKind {
    ACTION_MOVE_TO,
    ACTION_EAT,
    ACTION_BORN,
    ACTION_ATTACK,
    BEING_ATTACKED,
    BEING_BORN,
    BEING_DEAD,
    BEING_ENERGY_GIVEN,
    UNKNOWN
}
