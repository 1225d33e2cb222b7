/**
 * A rock falling on the game screen.
 */
public class Rock {
  private int x, y;

  public int getX() {
    return x;
    }

  public int getY() {
    return y;
    }

  public void setX(int x) {
    this.x = x;
    }

  public void setY(int y) {
    this.y = y;
    }
}
