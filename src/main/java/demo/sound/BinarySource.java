/*
 * Generates random on/off samples as a mixer source and writes the same value to both channels.
 * The gain is only stored here, for the mixer to apply.
 */
package demo.sound;

import java.io.IOException;
import java.util.Random;

public class BinarySource implements Source{

	/**
	 * This one array is reused: each call overwrites it and returns it again.
	 */
	private final short[] buf = new short[BUF_SIZE];

	private final Random random = new Random();

	public static short ONE = -1;

	public static short ZERO = 0;

	float gain = 1.0f;

	@Override
	public float getGain() {
		return this.gain;
	}

	@Override
	public short[] getNextSample() {
		// random bits, same value on both channels
		for(int i = 0; i < buf.length-1; i+=2){
			buf[i+1]= buf[i] = random.nextBoolean() ? ONE : ZERO;
		}

		return buf;
	}

	@Override
	public String getSourceId() {
		return "ChipMusic 1.0";
	}

	@Override
	public void reset() throws IOException {
		// do nothing
	}

	@Override
	public void setGain(final float gain) {
		this.gain = gain;
	}
}
