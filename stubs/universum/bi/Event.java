// Stand-in for the game engine's API: an action a being returns, or a notice the engine gives it.
package universum.bi;

public record Event(EventKind kind, Object param) {
}
