// Stand-in for the game engine's API: mass and speed of a being to be born.
package universum.bi;

public record BeingParams(float mass, float speed) {
}
