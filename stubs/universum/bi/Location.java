// Stand-in for the game engine's API: a cell's coordinates.
package universum.bi;

public record Location(int x, int y) {
    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
