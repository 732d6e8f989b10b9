/*
 * Owns all sound banks and the background music as a lazily created singleton. Construction reads
 * the sound and music flags from settings, queues every bank's files in one AssetManager, blocks
 * until they are loaded and hands each Sound back to its bank by index. Game code calls playSound,
 * playBank or playPositional, and must call update each frame so cooldowns and fades advance.
 * Music is one random track at a time, replaced through the completion listener. release writes
 * the flags back and frees everything, after which getInstance builds a fresh manager.
 */
package se.ralnora.shadowtree.lanes.controlled.b;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import se.ralnora.shadowtree.lanes.GameSettings;

/**
 * Singleton SoundManager
 */
public final class SoundManager
{
	private static SoundManager instance;
	
	// SoundBanks
	// Cooldown sounds
	public static final CooldownSound honk = new CooldownSound(0.35f,
	        "sound/sfx/car3_honk.ogg",
	        "sound/sfx/car4_honk.ogg",
	        "sound/sfx/car5_honk.ogg",
	        "sound/sfx/car6_honk.ogg",
	        "sound/sfx/car7_honk.ogg",
	        "sound/sfx/car8_honk.ogg");
	
	public static final CooldownSound crashHeavy = new CooldownSound(0,
	        "sound/sfx/crash_heavy.ogg",
	        "sound/sfx/crash_heavy_3.ogg",
	        "sound/sfx/crash_heavy_short1.ogg",
	        "sound/sfx/crash_heavy_short2.ogg");
	
	public static final CooldownSound crashLight = new CooldownSound(0,
	        "sound/sfx/crash_light.ogg",
	        "sound/sfx/crash_light_2.ogg",
	        "sound/sfx/crash_heavy_medium1.ogg");
	
	public static final CooldownSound thunder = new CooldownSound(0,
	        "sound/sfx/thunder1.ogg",
	        "sound/sfx/thunder2.ogg",
	        "sound/sfx/thunder3.ogg",
	        "sound/sfx/thunder4.ogg");
	
	// Misc sounds
	public static final CooldownSound score = new CooldownSound(0,
	        "sound/sfx/score.ogg");
	public static final CooldownSound scoreSilent = new CooldownSound(0,
	        "sound/sfx/score_silent.ogg");
	
	// Stars
	public static final CooldownSound star1 = new CooldownSound(0,
	        "sound/sfx/star1.ogg");
	public static final CooldownSound star2 = new CooldownSound(0,
	        "sound/sfx/star2.ogg");
	public static final CooldownSound star3 = new CooldownSound(0,
	        "sound/sfx/star3.ogg");
	
	public static final CooldownSound click = new CooldownSound(0,
	        "sound/sfx/click.ogg");
	
	// Looping sounds
	public static final LoopingSound siren = new LoopingSound(
	        "sound/sfx/siren.ogg");
	public static final LoopingSound trainCrossing = new LoopingSound(
	        "sound/sfx/train_crossing.ogg");
	public static final LoopingSound train = new LoopingSound(
	        "sound/sfx/train.ogg");
	public static final LoopingSound traffic = new LoopingSound(
	        "sound/sfx/traffic.ogg");
	public static final LoopingSound rain = new LoopingSound(
	        "sound/sfx/rain.ogg");
	
	// All sound banks
	private static final SoundBank[] banks = new SoundBank[] { honk, crashHeavy,
	        crashLight,
	        score, scoreSilent,
	        star1, star2, star3,
	        siren, train, traffic,
	        click, trainCrossing,
	        thunder, rain };
	
	// Looping banks
	private static final LoopingSound[] loopingBanks = new LoopingSound[] {
	        siren,
	        train, traffic, trainCrossing };
	
	// Music tracks
	private static final String[] musicTracks = {
	        "sound/music/airport_lounge.ogg",
	        "sound/music/awesome_call.ogg",
	        "sound/music/george_street_shuffle.ogg",
	        "sound/music/mining_by_moonlight.ogg",
	        "sound/music/shades_of_spring.ogg" };
	
	/**
	 * Package-visible so the completion listener can dispose and clear the track; null when no
	 * track is loaded.
	 */
	Music music;
	String currentTrack;
	
	private boolean soundEnabled = true;
	private boolean musicEnabled = true;
	/**
	 * Remembers that music was asked for, so enabling sound or music later can start it.
	 */
	private boolean playRequested = false;
	
	private Music.OnCompletionListener onCompletion = new MusicCompletionListener(this);
	
	final AssetManager assets = new AssetManager();
	
	private SoundManager()
	{
		soundEnabled = GameSettings.getInstance().getPrefs().getBoolean("sound", true);
		musicEnabled = GameSettings.getInstance().getPrefs().getBoolean("music", true);
		// Load sound files from SoundBanks
		for (int i = 0; i < banks.length; ++i)
		{
			String[] names = banks[i].getSoundNames();
			for (int j = 0; j < names.length; ++j)
			{
				assets.load(names[j], Sound.class);
			}
		}
		
		// Blocks until all queued sounds are loaded, so the get calls below find them.
		assets.finishLoading();
		// Cache the loaded sounds
		for (int i = 0; i < banks.length; ++i)
		{
			String[] names = banks[i].getSoundNames();
			for (int j = 0; j < names.length; ++j)
			{
				banks[i].setSound(j, assets.get(names[j], Sound.class));
			}
		}
	}
	
	public static SoundManager getInstance()
	{
		if (instance == null)
		{
			instance = new SoundManager();
		}
		return instance;
	}
	
	public final void playMusic()
	{
		playRequested = true;
		if (musicEnabled && soundEnabled)
		{
			if (music == null)
			{
				// Math.random below 1 keeps the index within the five tracks.
				currentTrack = musicTracks[(int) (Math.random() * musicTracks.length)];
				assets.load(currentTrack, Music.class);
				assets.finishLoading();
				music = assets.get(currentTrack, Music.class);
				// Looping is off so the track ends and the listener loads another random one.
				music.setLooping(false);
				music.setOnCompletionListener(onCompletion);
			}
			
			// Also resumes a track that was paused by a disabled flag.
			music.play();
		}
	}
	
	public final void setSoundEnabled(boolean enable)
	{
		soundEnabled = enable;
		// Music follows the sound flag: it pauses when sound is off, and when sound is on it
		// resumes or starts through playMusic, which still checks the music flag.
		if (music != null)
		{
			if (!soundEnabled)
			{
				music.pause();
			}
			else
			{
				playMusic();
			}
		}
		else
		{
			if (playRequested)
			{
				playMusic();
			}
		}
		
		// stopAll halts every bank only on disable; looping banks also stop getting updates, since
		// update returns early.
		if (!enable)
		{
			stopAll();
		}
	}
	
	public final void setMusicEnabled(boolean enable)
	{
		musicEnabled = enable;
		
		if (!musicEnabled)
		{
			if (music != null)
			{
				music.pause();
			}
		}
		else
		{
			if (playRequested)
			{
				playMusic();
			}
		}
	}
	
	public final boolean isMusicEnabled()
	{
		return musicEnabled;
	}
	
	public final void playSound(CooldownSound sound)
	{
		playBank(sound, 1);
	}
	
	public final void playBank(SoundBank bank, float volume)
	{
		if (!soundEnabled || bank == null)
		{
			return;
		}
		bank.playRandom(volume);
	}
	
	public final void playBank(SoundBank bank, float volume, int index)
	{
		if (!soundEnabled || bank == null)
		{
			return;
		}
		bank.play(volume, index);
	}
	
	/**
	 * Ignores positions outside x -200..920 and y -200..1400. Inside that range, each axis gives a
	 * volume falling linearly from 1 at the centre (x 410, y 650) to 0 at x 0 or 820 and y 0 or
	 * 1300. The product of the two is passed on, and a negative result is clamped to 0 by
	 * LoopingSound.play.
	 */
	public final void playPositional(LoopingSound bank, float x, float y)
	{
		if (x < -200 || x > 920)
		{
			return;
		}
		if (y < -200 || y > 1400)
		{
			return;
		}
		
		// Example: x = 205 gives 1 - |(410 - 820) / 820| = 0.5; with y = 650, vy = 1, so the
		// volume is 0.5.
		float vx = 1 - Math.abs((x * 2 - 820) / 820);
		float vy = 1 - Math.abs((y * 2 - 1300) / 1300);
		
		playBank(bank, vx * vy);
	}
	
	public static void stopAll()
	{
		for (int i = 0; i < banks.length; ++i)
		{
			banks[i].stop();
		}
	}
	
	public final void update(float delta)
	{
		// With sound off, no bank advances, so cooldown timers and looping fades pause until sound
		// is re-enabled.
		if (!soundEnabled)
		{
			return;
		}
		
		for (int i = 0; i < banks.length; ++i)
		{
			banks[i].update(delta);
		}
	}
	
	public final boolean isSoundEnabled()
	{
		return soundEnabled;
	}
	
	public final void release()
	{
		// Persists the flags so the next construction reads them back.
		GameSettings.getInstance().getPrefs().putValue("sound", Boolean.valueOf(soundEnabled));
		GameSettings.getInstance().getPrefs().putValue("music", Boolean.valueOf(musicEnabled));
		
		if (music != null)
		{
			music.stop();
			music.dispose();
			music = null;
		}
		
		assets.clear();
		
		for (int i = 0; i < banks.length; ++i)
		{
			banks[i].dispose();
		}
		
		assets.dispose();
		
		// Clearing the instance makes the next getInstance reload every sound.
		instance = null;
	}
}
