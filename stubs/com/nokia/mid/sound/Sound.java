package com.nokia.mid.sound;

/**
 * Stand-in for a phone's tone player (the device's Sound API, served by no registry): it keeps
 * the tone it is given and, in place of sounding it, prints one line each time it plays.
 */
public class Sound {
  public static final int FORMAT_TONE = 1;
  public static final int SOUND_STOPPED = 0;

  private byte[] data;

  public Sound(byte[] data, int type) {
    init(data, type);
    }

  public void init(byte[] data, int type) {
    this.data = data;
    }

  public int getState() {
    return SOUND_STOPPED;
    }

  public void play(int loop) {
    System.out.println("Sound: tone played");
    }
}
