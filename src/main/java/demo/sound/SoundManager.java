/*
 * Keeps a registry from names to sources on top of the shared mixer and controls playback by name.
 * Playing adds the source to the mixer. Looping works through a mixer listener that re-adds a
 * finished source whenever it is in the loop set. Stopping removes the source from both and
 * rewinds it, and removing a sound also closes an MP3 player's bitstream.
 */
package demo.sound;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import javazoom.jl.decoder.JavaLayerException;

public class SoundManager {


	private final Hashtable<String, Source> sounds = new Hashtable<String, Source>();

	private final Set<Source> loops;

	private static SoundManager instance_ = new SoundManager();

	private final MyMixer mixer = MyMixer.getInstance();

	private SoundManager() {
		this.loops = Collections.synchronizedSet(new HashSet<Source>());

		this.mixer.addMixerListener(new MixerListener(){
			@SuppressWarnings("synthetic-access")
			@Override
			public void playbackFinished(final String sourcename) {
				// The mixer reports the source id, so looping finds the source only if it was
				// registered under that same id. This runs on the mixer thread while that thread
				// holds the sources lock, so re-adding here re-enters the lock rather than
				// blocking.
				final Source s =SoundManager.this.sounds.get(sourcename);
				System.out.println("Playback stopped " + sourcename);
				if(SoundManager.this.loops.contains(s)) {
					SoundManager.this.mixer.addSource(s);
				}
			}
		});
 	}

	public static SoundManager getInstance() {
		return SoundManager.instance_;
	}

	public boolean addMp3Sound(final File f, final String name) {
		try {
			final DecoupledPlayer player = new DecoupledPlayer (f, name);
			this.sounds.put(name, player);
			player.start();
			System.out.println("added " + name);
			return true;
		} catch (final IOException e) {
			e.printStackTrace();
		} catch (final JavaLayerException e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean addMp3Sound(final InputStream stream, final String name) {
		try {
			final DecoupledPlayer player = new DecoupledPlayer (stream, name);
			this.sounds.put(name, player);
			player.start();
			System.out.println("added " + name);
			return true;
		} catch (final IOException e) {
			e.printStackTrace();
		} catch (final JavaLayerException e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean play(final String name) {
		return this.play(name, false);
	}

	public void play(final boolean[] bytes) {
	}

	public void stop(final String name) {
		final Source d = this.sounds.get(name);
		this.mixer.removeSource(d);
		this.loops.remove(d);
		if(d != null){
			try {
				// Rewinds so the next play begins at the start; for an unknown name d is null and
				// this step is skipped.
				d.reset();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
	}

	public float getGain(final String name) throws NoSuchPlayerException {
		try{
			// For an unknown name get returns null, and the resulting NullPointerException is
			// reported as NoSuchPlayerException.
			return this.sounds.get(name).getGain();
		} catch (final Exception e) {
			throw new NoSuchPlayerException();
		}
	}

	public void setGain(final String name, final float gain) throws NoSuchPlayerException {
		try{
			this.sounds.get(name).setGain(gain);
		} catch (final Exception e) {
			throw new NoSuchPlayerException();
		}
	}

	public void removeSound(final String name) {
		this.stop(name);
		final Source s = this.sounds.remove(name);
		if(s instanceof DecoupledPlayer) {
			final DecoupledPlayer p = (DecoupledPlayer)s;
			p.close();
		}
	}

	public boolean play(final String name, final boolean looped) {
			final Source p = this.sounds.get(name);
			if(p == null){
				return false;
			}
			if(looped) {
				// The source is marked as looping before it is handed to the mixer, so its end of
				// stream is already treated as a loop.
				this.loops.add(p);
			}
			this.mixer.addSource(p);
			return true;
	}

	public boolean removeLoop(final String name) {
		final Source s = this.sounds.get(name);
		// True only if the sound was looping; the current pass keeps playing to its end.
		return this.loops.remove(s);
	}

	public void addSource(final String name, final Source source) {
		this.sounds.put(name, source);
	}
}
