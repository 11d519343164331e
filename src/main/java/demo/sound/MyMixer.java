package demo.sound;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

/**
 * Sound mixer (singleton).
 *
 */
public class MyMixer extends Thread {

	/**
	 * clean byte output buffer.
	 */
	public static final byte[] cleanBBuffer = new byte[Source.BUF_SIZE * 2];

	/**
	 * clean short input buffer.
	 */
	public static final short[] cleanBuffer = new short[Source.BUF_SIZE];

	private final Mixer mixer;

	private SourceDataLine s;

	public static int BUF_SIZE = Source.BUF_SIZE;

	/**
	 * unique instance of this singleton mixer class.
	 */
	private static MyMixer instance_ = new MyMixer();

	private short[] b = new short[MyMixer.BUF_SIZE];

	private final Set<Source> sources;

	enum MixerEvents {
		STOP
	}

	private final List<MixerListener> listeners = new LinkedList<MixerListener>();

	/**
	 * get the current singleton instance of the MyMixer class.
	 *
	 * @return the mixer
	 */
	public static MyMixer getInstance() {
		return MyMixer.instance_;
	}


	/**
	 * create a new mixer
	 */
	private MyMixer() {
		// set highest possible thread priority
		this.setPriority(Thread.MAX_PRIORITY);

		final Mixer.Info[] infos = AudioSystem.getMixerInfo();
		// Always uses the first reported mixer. This throws if the system reports none.
		this.mixer = AudioSystem.getMixer(infos[0]);

		this.sources = new HashSet<Source>();
		System.out.println("Using Audio device \"" + infos[0] + "\"");
		this.mixer.addLineListener(new LineListener() {
			@Override
			public void update(final LineEvent event) {
				System.out.println(event);
			}
		});

		try {
			// Uses 44.1 kHz, 16-bit, stereo, signed, big-endian. This must match the
			// high-byte-first packing in run().
			this.s = AudioSystem.getSourceDataLine(
					new AudioFormat(44100, 16, 2, true, true),
					this.mixer.getMixerInfo());
			this.s.open();
			this.s.start();
			// The mixer thread starts only if the line opened. Otherwise the error is printed and
			// nothing plays.
			this.start();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public void mixIn(final byte[] data) {
		// add from->data to internal buffer
		synchronized (this.sources) {
			for (int i = 0; i < this.b.length; i++) {
				this.b[i] += data[i];
			}
		}

		// notify
		synchronized (this) {
			this.notify();
		}
	}

	@Override
	public void run() {
		byte[] data = new byte[this.b.length * 2];
		this.b = new short[MyMixer.BUF_SIZE];

		while (!this.isInterrupted()) {

			synchronized (this.sources) {
				// iterate over a copy, finished sources are removed and may be re-added by listeners
				for (final Source s : new ArrayList<Source>(this.sources)) {
					// get data
					final short[] tmp = s.getNextSample();
					// A null block means the source has finished. Listeners run here on the mixer
					// thread under the sources lock, and may re-add the source to loop it.
					if( tmp == null) {
						this.sources.remove(s);
						this.fireMixerListenerEvent(MixerEvents.STOP, s.getSourceId());
						continue;
					}
					// copy it and add to internal buffer
					for (int i = 0; i < tmp.length; i++)
						this.b[i] += (short) (tmp[i] * s.getGain());

					// Repacks the running sum after each source, so data ends up holding every
					// source of this round. Example: 0x1234 becomes 0x12, 0x34. Sums wrap within
					// 16 bits and are not clipped.
					for (int i = 0; i < this.b.length; i++) {
						data[2 * i] = (byte) ((this.b[i] & 0xFF00) >> 8); // high
						data[(2 * i) + 1] = (byte) (this.b[i]); // low
					}
				}
				// Clears the accumulator for the next round.
				System.arraycopy(MyMixer.cleanBuffer, 0, this.b, 0, this.b.length);
			}

			// play data
			this.s.write(data, 0, data.length);

			// clean data
			System.arraycopy(MyMixer.cleanBBuffer, 0, data, 0, data.length);

		}
	}

	/**
	 * The event kind is not passed on; every call reports a finished source.
	 */
	private void fireMixerListenerEvent(final MixerEvents stop, final String name) {
			for(final MixerListener l : this.listeners)
				l.playbackFinished(name);
	}

	public void addSource(final Source source) {
		synchronized (this.sources) {
			this.sources.add(source);
		}
	}

	public void removeSource(final Source source) {
		synchronized (this.sources) {
			this.sources.remove(source);
		}

	}

	public void addMixerListener(final MixerListener ml) {
		this.listeners.add(ml);
	}
}
