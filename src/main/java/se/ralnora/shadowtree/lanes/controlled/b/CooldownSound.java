/*
 * Rate-limits a sound bank: play starts the chosen sound only once the timer has reached the
 * interval, then resets the timer to zero, while update adds each delta until the timer catches
 * up.
 */
package se.ralnora.shadowtree.lanes.controlled.b;

/**
 * A SoundBank using a cooldown option
 */
public final class CooldownSound extends SoundBank
{
	/**
	 * Timer
	 */
	private float timer = 0;
	
	/**
	 * Play interval
	 */
	private final float interval;
	
	/**
	 * Volume scale
	 */
	private final float volumeScale;
	
	public CooldownSound(float playInterval, String...names)
	{
		super(names);
		volumeScale = 1;
		
		interval = playInterval;
		// Starting full lets the first play sound at once, and an interval of 0 never blocks.
		timer = playInterval;
	}
	
	@Override
	protected final void play(float volume, int index)
	{
		if (timer >= interval)
		{
			stop();
			
			if (sounds == null || sounds[index] == null)
			{
				return;
			}
			
			sounds[index].play(volume * volumeScale);
			timer = 0;
		}
		else
		{
			return;
		}
	}
	
	@Override
	protected final void update(float delta)
	{
		if (timer < interval)
		{
			timer += delta;
		}
	}
}
