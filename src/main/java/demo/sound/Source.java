package demo.sound;

import java.io.IOException;

/**
 * simple audio source.
 *
 */
public interface Source {

	/**
	 * Holds 1152 samples per channel with two channels interleaved, giving 2304 shorts. That is
	 * one MP3 frame. getNextSample() returns null when the source has finished.
	 */
	public final static int BUF_SIZE = 1152*2;

	/**
	 * get next 2304 signed shorts from the source.
	 * @return the audio-samples.
	 */
	public short[] getNextSample();

	/**
	 * Get the current volume gain of this source.
	 * @return the gain.
	 */
	public float getGain();

	/**
	 * Set the audio volume for this source.
	 * @param f the gain for this source on range [0.f, 1.f]
	 */
	public void setGain(float f);

	/**
	 * Resets the source to the initial state. Returning the first samples again.
	 * @throws IOException if any error occours.
	 */
	public void reset() throws IOException;

	/**
	 * Get the unique ID of the Source.
	 * @return the ID.
	 */
	public String getSourceId();
}
