package demo.sound;

/**
 * get notified on audioplayback events.
 */
public interface MixerListener {

	/**
	 * Called when the playback of a particular audio source has finished.
	 *
	 * @param sourcename the id of the finished source
	 */
	void playbackFinished(String sourcename);

}
