/*
 * Drives one looping sound by volume: play only ever raises the pending volume, clamped to
 * 0..maxVolume, and each update either starts the loop or sets its volume, then fades it by half
 * of delta, so full volume dies out after deltas summing to 2 unless renewed; at zero, stop ends
 * the loop.
 */
package se.ralnora.shadowtree.lanes.controlled.b;

/**
 * A SoundBank for a looping sound that fades out over time
 */
public final class LoopingSound extends SoundBank
{
	private long soundId = -1;
	private float volume = 0;
	private final float maxVolume;
	
	public LoopingSound(String name)
	{
		super(name);
		maxVolume = 1;
	}
	
	@Override
	protected final void play(float volume, int soundIndex)
	{
		if (volume < 0)
		{
			volume = 0;
		}
		if (volume > maxVolume)
		{
			volume = maxVolume;
		}
		
		if (volume > this.volume)
		{
			this.volume = volume;
		}
	}
	
	@Override
	protected final void update(float delta)
	{
		if (volume > 0 && sounds != null)
		{
			if (soundId != -1)
			{
				sounds[0].setVolume(soundId, volume);
			}
			else if (volume > 0)
			{
				soundId = sounds[0].loop(volume);
			}
			
			volume -= (0.5 * delta);
		}
		else
		{
			if (soundId != -1)
			{
				stop();
			}
		}
	}
	
	@Override
	protected final void stop()
	{
		super.stop();
		volume = 0;
		soundId = -1;
	}
}
