/*
 * Base for groups of sounds played under one policy: the constructor sizes an empty Sound array to
 * the name list, a loader fills it through setSound by the same index, and subclasses decide in
 * play and update how indices are voiced. playRandom picks a uniform index over all names.
 */
package se.ralnora.shadowtree.lanes.controlled.b;

import com.badlogic.gdx.audio.Sound;

/**
 * Wrap your sound assets in an implementation.
 * Do you need to play sounds at specific locations? Implement the "play" method with the required behavior.
 * Random variation? Look at the methods "randomIndex" and "playRandom"
 */
public abstract class SoundBank
{
	/**
	 * Sound file path names
	 */
	private final String[] soundNames;
	
	/**
	 * Sound objects, should be cached from an AssetManager
	 */
	protected Sound[] sounds;
	
	public SoundBank(String... soundNames)
	{
		this.soundNames = soundNames;
		
		// Each slot stays null until setSound caches the loaded sound for the name at the same
		// index.
		sounds = new Sound[this.soundNames.length];
	}
	
	/**
	 * @return the sound file names for this SoundBank
	 */
	public final String[] getSoundNames()
	{
		return soundNames;
	}
	
	/**
	 * Cache a sound object for a specified sound index
	 * @param index
	 * @param sound
	 */
	public final void setSound(int index, Sound sound)
	{
		if (sounds == null)
		{
			return;
		}
		sounds[index] = sound;
	}
	
	public final void dispose()
	{
		if (sounds == null)
		{
			return;
		}
		
		for (int i = 0; i < sounds.length; ++i)
		{
			sounds[i].stop();
			sounds[i].dispose();
			sounds[i] = null;
		}
	}
	
	protected void stop()
	{
		if (sounds == null)
		{
			return;
		}
		
		// Halts every sound in the bank; cooldown plays call it first, and the manager's stopAll
		// calls it for every bank.
		for (int i = 0; i < sounds.length; ++i)
		{
			sounds[i].stop();
		}
	}
	
	/**
	 * @return a random index for this SoundBank
	 */
	public final int randomIndex()
	{
		// Math.random is below 1, so with three names 0.99 × 3 = 2.97 truncates to 2, the last
		// valid index.
		return (int) (Math.random() * soundNames.length);
	}
	
	/**
	 * Play the sound with a random index
	 * 
	 * @see randomIndex
	 * @see play(float, int)
	 */
	protected final void playRandom(float volume)
	{
		play(volume, randomIndex());
	}
	
	/**
	 * Mandatory update for a SoundBank
	 * 
	 * @param delta
	 */
	protected abstract void update(float delta);
	
	/**
	 * Tell this SoundBank to play a specific index.
	 * 
	 * @param volume
	 * @param soundIndex
	 */
	protected abstract void play(float volume, int soundIndex);
}
