/*
 * Plays two short tones from fixed byte tables in the device tone format, one for each kind of
 * game event. Each play method plays for any action value, since its switch has only a default
 * branch. Playback starts once, and only when that sound is stopped, so calls made during playback
 * have no effect.
 */
import com.nokia.mid.sound.Sound;

public class GameSound {
	Sound sound_fish = new Sound(FISH, Sound.FORMAT_TONE);
	Sound sound_rock;

  public GameSound() {

    sound_fish.init(FISH, Sound.FORMAT_TONE);

    sound_rock  = new Sound(ROCK, Sound.FORMAT_TONE);
    sound_rock.init(ROCK, Sound.FORMAT_TONE);

    }

  public void fish(int action) {

	  switch(action) {
	  default:
		  if(sound_fish.getState() == Sound.SOUND_STOPPED)
			  sound_fish.play(1);
	  }
    }

  public void rock(int action) {

	  switch(action) {
  
	  default:
		  if(sound_rock.getState() == Sound.SOUND_STOPPED) {
	        sound_rock.play(1);
			  }
	  }
  }


  private static final byte FISH[] = {
	2, 74, 58, 89, 65, -67, -83, -107, -55, -92, 12, 2, 10, -119, 83, 84, 73, -118,
	4, 0, 82, 48, 1, 72, 0};

  private static final byte ROCK[] = {
	2, 74, 58, 89, 65, -67, -83, -107, -55, -92, 12, 2, 10, -119, 83, 84, 73, -118,
	4, 0, 82, 48, 1, 72, 0};
  
  /**
   * Parses pairs of hex digits into bytes, e.g. "4A" gives 4*16+10 = 74; an empty string returns
   * null and an odd final digit is ignored.
   */
  private static byte[] convertHexStringToBytes(String hex) {
    if(hex.length() > 0) {
      int count = hex.length() / 2;
      byte[] bytes = new byte[count];
      int index = 0;
      int pos = 0;
      int value = 0;

      int high = 0;
      int low = 0;
      while(index < count) {
        char c1 = hex.charAt(pos);
        char c2 = hex.charAt(pos + 1);

        high = Integer.parseInt(String.valueOf(c1), 16);
        low = Integer.parseInt(String.valueOf(c2), 16);

        value = (high * 16) + low;
        bytes[index] =  (byte)value;
        pos+=2;
        index++;
        }
        return bytes;
      }

    return null;
 }

}
