/*
 * Registers one MP3 file as the sound "test" and starts it on the shared mixer.
 */
package demo.sound;

import java.io.File;

public class SoundTest {

	public static void main(String[] args) throws InterruptedException {
		SoundManager sm = SoundManager.getInstance();
		sm.addMp3Sound(new File("/Users/demo/music/japanese_guitar_player.mp3"),"test");
		sm.play("test");
	}
}
