import com.nokia.mid.sound.Sound;

public class GameSound {
	/**
	 * FISH is a static field, set when the class is initialised, so it is ready here even though
	 * it is declared below.
	 */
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
		  // The tone plays once and only from the stopped state, so a request made while it is
		  // still sounding is dropped. The action value is not used.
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
   * Two hex digits make one byte, for example "4A" gives 74. An odd trailing digit is dropped, an
   * empty string gives null, and a non-hex digit throws NumberFormatException.
   */
  private static byte[] convertHexStringToBytes(String paramString) {
    if(paramString.length() > 0) {
      int i = paramString.length() / 2;
      byte[] arrayOfByte = new byte[i];
      int j = 0;
      int k = 0;
      int m = 0;

      String str1 = "";
      String str2 = "";

      int n = 0;
      int i1 = 0;
      int i2=1;
      while(i2 <= i) {
        char c1 = paramString.charAt(k);
        char c2 = paramString.charAt(k + 1);

        Character char1 = new Character(c1);
        Character char2 = new Character(c2);

        str1=char1.toString(); n = Integer.parseInt(str1, 16);
        str2=char2.toString(); i1 = Integer.parseInt(str2, 16);

        m = (n * 16) + i1;
        arrayOfByte[j] =  (byte)m;
        k+=2;
        j++;
        i2++;
        }
        return arrayOfByte;
      }

    return null;
 }

}
