// Stand-in for the game engine's API: the field's size, fixed before any being class loads.
package universum.bi;

public class Constants {
    private static final int WIDTH = 20;
    private static final int HEIGHT = 20;

    public static int getWidth() {
        return WIDTH;
    }

    public static int getHeight() {
        return HEIGHT;
    }
}
