/*
 * Decodes MP3 frames one at a time, on demand, and hands each frame's samples to the mixer as a
 * Source. Both constructors decode eight frames up front so that input which fails to decode is
 * rejected, then reset so that playback starts at the first frame. At end of stream getNextSample
 * rewinds and returns null, which the mixer takes as finished. Identity is the source name, so
 * equals and hashCode treat players with the same name as one entry in the mixer's set.
 */
package demo.sound;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;

/**
 * Decodes an MP3 file or stream frame by frame as a mixer {@link Source}.
 */
public class DecoupledPlayer extends Thread implements Source{

	private Bitstream bitstream;

	private BufferedInputStream is;

	private Decoder decoder;

	private final String name;

	/**
	 * Non-null only for players built from a file; reset uses it to reopen the file, while
	 * stream-backed players rewind to the mark instead.
	 */
	private File file;

	private float gain;

	/**
	 * Creates a new <code>Player</code> instance.
	 *
	 * @param file
	 *            The MP3 file to read from.
	 * @param name
	 *            The id of this source.
	 * @throws JavaLayerException
	 *             Is thrown if bitstream could not be decoded.
	 * @throws FileNotFoundException
	 *             if no such file exist.
	 *
	 */
	protected DecoupledPlayer(final File file, final String name) throws JavaLayerException, FileNotFoundException {
		this.file = file;
		final FileInputStream stream = new FileInputStream(file);
		this.is = new BufferedInputStream(stream);

		this.is.mark(10);
		this.bitstream = new Bitstream(this.is);
		this.decoder = new Decoder();
		//read 8 frames
		try {
			// On a decode failure the bitstream is closed before the exception propagates.
			for(int i = 0; i < 8; i++)
				decodeFrame();
		} catch (final JavaLayerException e) {
			this.close();
			throw e;
		}
		try {
			// Discards the eight probe frames; for a file this closes and reopens the stream.
			this.reset();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		this.name = name;
		this.gain = 0.7f;
	}

	protected DecoupledPlayer(final InputStream stream, final String name) throws JavaLayerException,
	FileNotFoundException {
		this.is = new BufferedInputStream(stream);

		// keep the whole stream, so that reset can go back to its start
		this.is.mark(Integer.MAX_VALUE);
		this.bitstream = new Bitstream(this.is);
		this.decoder = new Decoder();
		//read 8 frames
		for(int i = 0; i < 8; i++)
			decodeFrame();
		try {
			this.reset();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		this.name = name;
		this.gain = 0.7f;
	}

	public void play() {
		MyMixer.getInstance().addSource(this);
	}

	@Override
	public int hashCode() {
		return this.name.hashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		if((obj instanceof DecoupledPlayer) && this.name.equals(((DecoupledPlayer)obj).getSourceId()))
			return true;
		return false;
	}

	/**
	 * closes the bitstream, ignoring any error.
	 */
	protected synchronized void close() {
		try {
			this.bitstream.close();
		} catch (final Exception e) {
		}
	}

	protected SampleBuffer decodeFrame() throws JavaLayerException {
		try {
			final Header h = this.bitstream.readFrame();
			if (h == null)
				return null;
			final SampleBuffer output = (SampleBuffer)this.decoder.decodeFrame(h, this.bitstream);
			// closeFrame must follow each decoded frame before readFrame can move on to the next
			// one.
			this.bitstream.closeFrame();
			return output;
		} catch (final RuntimeException ex) {
			throw new JavaLayerException("Exception decoding audio frame", ex);
		}
	}

	@Override
	public void run() {
		// Only waits on its own monitor; the catch sets the interrupt flag again, which ends the
		// loop.
		while (!this.isInterrupted()) {
			synchronized (this) {
				try {
					this.wait();
					System.out.println("playing sound " + this.name);
				} catch (final InterruptedException e) {
					e.printStackTrace();
					this.interrupt();
				}
			}
		}
	}

	@Override
	public short[] getNextSample() {
		SampleBuffer ret = null;
		try {
			ret = this.decodeFrame();
		} catch (final JavaLayerException e) {
			// A decode error yields null without rewinding, so the mixer drops the source in the
			// middle of the stream.
			return null;
		}

		if (ret == null) {
			// end of stream
			try {
				// Rewinds before signalling the end, so a looped or replayed source starts again
				// from the first frame.
				this.reset();
			} catch (final FileNotFoundException e) {
				e.printStackTrace();
			} catch (final IOException e) {
				e.printStackTrace();
			}
			return null;

		} else {
			return ret.getBuffer();
		}
	}

	@Override
	public void reset() throws IOException, FileNotFoundException {
		if (this.file == null) {
			this.is.reset();
		} else {
			this.is.close();
			this.is = new BufferedInputStream(new FileInputStream(this.file));
		}
		// A fresh Bitstream and Decoder are needed because both hold state from the previous pass
		// through the stream.
		this.bitstream = new Bitstream(this.is);
		this.decoder = new Decoder();
	}

	@Override
	public float getGain() {
		return this.gain;
	}

	@Override
	public void setGain(final float gain) {
		this.gain = gain;
	}

	@Override
	public final String getSourceId() {
		return this.name;
	}
}
