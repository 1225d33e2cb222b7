/**
 * A herring falling on the game screen: its position, its frame in fish.png (0-1 a herring, 2-3 a
 * red herring) and its colour.
 */
public class Fish {
  private int x, y;
  private int form;
  private int type;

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

  public int getForm() {
    return form;
    }

  public void setForm(int form) {
    this.form = form;
    }

  public void setType(int type) {
    this.type = type;
    }
}
