/*
 * When a music track ends, this listener stops and frees it, unloads its asset, then has the
 * manager pick and start another random track.
 */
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
	public final void onCompletion(Music music)
	{
		manager.music.stop();
		manager.music.dispose();
		manager.music = null;
		manager.assets.unload(manager.currentTrack);
		manager.playMusic();
	}
}
