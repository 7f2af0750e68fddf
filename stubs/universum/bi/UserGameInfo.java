// Stand-in for the game engine's API: what the engine tells a being before a game; the beings read none of it.
package universum.bi;

public class UserGameInfo {
}
