/*
 * Draws one frame of an image sheet cut into sx columns by sy rows, with frames numbered row by
 * row from 0.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Spritex {
  private MIDlet owner;
  private int sx, sy;
  private int form;
  private Image img;
  private String name;

  public static final int FLIP_NORMAL = 1;
  
  public Spritex(MIDlet owner, String filename) {
    this.owner = owner;
    name = filename;
    sx = sy = 1;
    form = 0;
    
    try {
      img = Image.createImage(name);
    } catch (java.io.IOException e) {
      img = null;
      }
    }

  public void setSplit(int vx, int vy) {
    sx = vx; sy = vy;
    }
  
  public void setForm(int value) {
    // Wraps value into 0..sx*sy-1: with 4 by 2 frames, -1 becomes 7 and 9 becomes 1.
    int max = sx * sy;
    while(value < 0) value += max;
    while(value >= max) value -= max;
    form = value;
 }
  
  public int getForm() {
    return form;
  }
  
  public void drawImage(Graphics g, int x, int y) {

    if(img != null) {
      int imgW = img.getWidth()/sx;
      int imgH = img.getHeight()/sy;
      // For a 64x32 sheet split 4 by 2, frames are 16x16 and frame 5 sits at (16, 16). Clipping to
      // the frame and drawing the sheet shifted back by that offset shows only that frame, and the
      // old clip is restored afterwards.
      int xp = (form%sx)*imgW;
      int yp = (form/sx)*imgH;
      
      int clipX = g.getClipX(); int clipY = g.getClipY();
      int clipW = g.getClipWidth(); int clipH = g.getClipHeight();
      g.setClip(x, y, imgW, imgH);
      g.drawImage(img, x-xp, y-yp, Graphics.LEFT | Graphics.TOP);
      g.setClip(clipX, clipY, clipW, clipH);

      }
    }

  public int getWidth() {
    int r = 0;
    if(img != null) r = img.getWidth()/sx;
    return r;
    }
  
  public int getHeight() {
    int r = 0;
    if(img != null) r = img.getHeight()/sy;
    return r;
    }
}
