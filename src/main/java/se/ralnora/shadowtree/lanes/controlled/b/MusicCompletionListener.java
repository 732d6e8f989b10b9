package se.ralnora.shadowtree.lanes.controlled.b;

import com.badlogic.gdx.audio.Music;

final class MusicCompletionListener implements Music.OnCompletionListener
{
	final SoundManager manager;
	
	MusicCompletionListener(SoundManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public final void a()
	{
		manager.music.d();
		manager.music.c();
		manager.music = null;
		manager.assets.b(manager.currentTrack);
		manager.playMusic();
	}
}
