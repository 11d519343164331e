/*
 * Drives the SoundManager singleton and reads what reaches the sound card back from
 * target/sound.raw, from the file's length before the test, polling until the expected samples
 * appear. Constant sources give fixed samples for a set number of calls, which lets the tests
 * check gain mixing, looping, removal and unknown names; two tests play a tone file.
 */
package demo.sound;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.Test;

/**
 * Sound through SoundManager and MyMixer into the sound card stand-in, which writes the
 * mixed PCM as Java Sound hands it to the device (16 bit, little-endian) to target/sound.raw.
 */
public class SoundManagerTest {

	private final SoundManager sm = SoundManager.getInstance();
	private final File out = new File("target/sound.raw");

	// a source that gives a constant sample for some buffers, then ends (null); the mixer
	// reports its end by its id, which SoundManager takes for the name it was added under
	private static class Constant implements Source {
		private final short[] buf = new short[BUF_SIZE];
		private final String id;
		private final int length;
		private float gain = 1;
		int calls;

		Constant(String id, int sample, int length) {
			this.id = id;
			Arrays.fill(buf, (short) sample);
			this.length = length;
		}

		public short[] getNextSample() {
			// With length 3, calls 1 and 2 give the buffer, call 3 gives null and call 4 starts
			// again; Integer.MAX_VALUE in effect never ends within a test.
			return ++calls % length == 0 ? null : buf;
		}

		public float getGain() {
			return gain;
		}

		public void setGain(float f) {
			gain = f;
		}

		public void reset() {
		}

		public String getSourceId() {
			return id;
		}
	}

	// the samples written to the sound card after offset, waiting until the test holds
	private short[] samplesAfter(long offset, java.util.function.Predicate<short[]> until) throws Exception {
		short[] s = new short[0];
		// At most 50 polls 100 ms apart, about five seconds; the file is read again on each, and
		// the last read is returned whether or not the test held.
		for (int i = 0; i < 50 && !until.test(s); i++) {
			Thread.sleep(100);
			try (RandomAccessFile f = new RandomAccessFile(out, "r")) {
				// Rounded down to an even count so a half-written sample is left out: 7 new bytes
				// give 6, that is 3 samples.
				final byte[] b = new byte[(int) (f.length() - offset) & ~1];
				f.seek(offset);
				f.readFully(b);
				s = new short[b.length / 2];
				ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(s);
			}
		}
		return s;
	}

	@Test
	public void mp3ReachesTheSoundCard() throws Exception {
		final long offset = out.length();
		assertTrue(sm.addMp3Sound(new File("src/test/resources/tone.mp3"), "tone"));
		assertTrue(sm.play("tone"));
		// the 440 Hz tone of amplitude 8000, at the player's gain of 0.7
		final short[] s = samplesAfter(offset, x -> peak(x) > 4000);
		// 8000 × 0.7 = 5600 lies within these bounds.
		assertTrue(peak(s) > 4000 && peak(s) < 6000);
		sm.removeSound("tone");
	}

	private static int peak(short[] s) {
		int max = 0;
		for (short v : s)
			max = Math.max(max, Math.abs(v));
		return max;
	}

	@Test
	public void sourcesAreMixedWithTheirGain() throws Exception {
		final long offset = out.length();
		final Constant a = new Constant("a", 1000, Integer.MAX_VALUE), b = new Constant("b", 2000, Integer.MAX_VALUE);
		a.setGain(0.5f);
		b.setGain(0.25f);
		sm.addSource("a", a);
		sm.addSource("b", b);
		sm.play("a");
		sm.play("b");
		// 0.5 × 1000 + 0.25 × 2000 = 1000, so a middle sample of 1000 means both are mixed at
		// their gains.
		final short[] s = samplesAfter(offset, x -> Arrays.binarySearch(x, (short) 1000) >= 0 && x[x.length / 2] == 1000);
		sm.stop("a");
		sm.stop("b");
		assertEquals(1000, s[s.length / 2]);
	}

	@Test
	public void loopedSourceIsAddedAgainWhenItEnds() throws Exception {
		final Constant once = new Constant("once", 0, 3), looped = new Constant("looped", 0, 3);
		sm.addSource("once", once);
		sm.addSource("looped", looped);
		sm.play("once");
		sm.play("looped", true);
		Thread.sleep(1000);
		sm.stop("looped");
		// once is read until its null on call 3 and never again, while looped is past its null on
		// call 6, so it was added again at least twice.
		assertEquals(3, once.calls);
		assertTrue(looped.calls > 6);
	}

	@Test
	public void unknownNameIsNotPlayedAndTheMixerGoesOn() throws Exception {
		assertFalse(sm.play("no such sound"));
		final long offset = out.length();
		sm.addSource("c", new Constant("c", 1000, Integer.MAX_VALUE));
		sm.play("c");
		final short[] s = samplesAfter(offset, x -> peak(x) == 1000);
		sm.removeSound("c");
		assertEquals(1000, peak(s));
	}

	@Test
	public void removedLoopStopsForGood() throws Exception {
		final Constant looped = new Constant("gone", 0, 3);
		sm.addSource("gone", looped);
		sm.play("gone", true);
		Thread.sleep(300);
		sm.removeSound("gone");
		final int calls = looped.calls;
		Thread.sleep(300);
		// The count read right after removal must not grow in the next 300 ms.
		assertEquals(calls, looped.calls);
	}

	@Test
	public void streamStartsLikeTheFileAndAgainAfterItsEnd() throws Exception {
		final String tone = "src/test/resources/tone.mp3";
		final DecoupledPlayer stream = new DecoupledPlayer(new FileInputStream(tone), "stream");
		// Copied, so later reads cannot change the buffer compared at the end.
		final short[] first = stream.getNextSample().clone();
		assertArrayEquals(new DecoupledPlayer(new File(tone), "file").getNextSample(), first);
		while (stream.getNextSample() != null)
			;
		// After the null that ends the stream, the next read starts over with the first buffer.
		assertArrayEquals(first, stream.getNextSample());
	}

	@Test(expected = NoSuchPlayerException.class)
	public void unknownNameHasNoGain() throws Exception {
		sm.getGain("no such sound");
	}
}
