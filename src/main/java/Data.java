/*
 * Holds shared game constants and static helpers for random numbers, gradient fills and shadowed
 * text; the private constructor keeps the class from being instantiated.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class Data {

  public static final int Y_OFFSET = 3;
  public static final int X_LEFT_LIMIT = 30;

  public static final int REC_MAX = 6;

  public static final int CANVAS_REFRESH_RATE = 100;
  
  public static final int FISH_CREATION_RATE = 1000;
  public static final int FISH_FALLING_SPEED = 3;

  public static final int N_SPEED = 4;

  // object
  public static final int N_EMPTY = 0;
  public static final int N_CAUGHT = 1;
  public static final int N_F_SINK = 2;
  public static final int N_R_SINK = 3;

  // events caused the object
  public static final int Y_PTS = 1;
  public static final int R_PTS = 5;
  public static final int ROCK_PTS = (-2);

  // game state
  public static final int G_INTRO = 0;
  public static final int G_PLAYING = 1;
  public static final int G_SUMMARY = 2;
  public static final int G_OVER = 3;

  public static final int T_LIMIT = 30;
  public static final int MIN_PTS = 26;
  public static final int T_LIMIT_SUMMARY = 3;
  public static final int T_LIMIT_OVER = 2;

  /**
   * Command labels as RedHerring indexes them: 0 exit, 1 stop, 2 help, 3 return.
   */
  public final static String softkeyLabel[] = {
    "Exit", "Stop", "Help", "Return", };

  private static Random rnd = new Random();

  private Data() {}

  /**
   * Returns a value from 0 to |a|-1, or 0 when a is 0, which avoids a division by zero. The
   * remainder is taken before abs, so negative draws fold in: random(6) with nextInt -17 gives -17
   * % 6 = -5, then 5.
   */
  public static int random(int a) {
    int r;

    if (a == 0) return 0;
    r = rnd.nextInt();
    r = r % a;
    r = Math.abs(r);
    return r;
  }

  /**
   * Draws one horizontal line per row, and each channel moves from startC at the top toward endC
   * at the bottom.
   */
  public static void drawGrad(Graphics g,int startC, int endC, int width, int height) {

      int i;
      int r,gc,b;
      int endR,endG;
      int endB;

      // Splits each 0xRRGGBB colour into channels, e.g. 0x0080FF gives r 0, g 128, b 255.
      r =     (startC>>16)&0xff;
      gc =    (startC>> 8)&0xff;
      b =     startC& 0xff;

      endR = (endC>>16)&0xff;
      endG = (endC>>8)&0xff;
      endB = endC&0xff;

      for (i =0 ; i<height; i++) {
      g.setColor(calcmod(r, endR, i, height),
                        calcmod(gc, endG,i, height),
                        calcmod(b, endB,i, height));
      g.drawLine(0, i,width, i);
      }
  }


  /**
   * Linear blend of a toward b: with a 128, b 0 and 100 steps, step 50 gives (128*50 + 0*50)/100 =
   * 64. Zero steps returns a, and the result is clamped to 0..255.
   */
  private static  int calcmod (int a, int b, int step, int steps) {
      int val;
      if (steps == 0 ) return a;

      val = (a*(steps-step)+b*step)/steps;
      if (val < 0) val = 0;
      if (val > 255) val = 255;
      return val;
  }

  /**
   * Draws black copies one pixel right and one pixel down, then the string in color on top, so the
   * shadow shows to the lower right.
   */
  public static void drawShadowString(
      Graphics g, String s, int x, int y, int color) {
    g.setColor(0);
    g.drawString(s, x+1, y, 0);
    g.drawString(s, x, y+1, 0);
    g.setColor(color);
    g.drawString(s, x, y, 0);
   }

}
