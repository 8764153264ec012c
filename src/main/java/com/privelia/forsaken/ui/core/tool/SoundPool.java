package com.privelia.forsaken.ui.core.tool;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.IntMap;

/**
 * The game's sounds and music loops by index, read from a config such as data/audio/sound.cfg:
 * <pre>
 * sound &lt;index&gt; &lt;path&gt;   the Sound that playSound(index) plays
 * music &lt;index&gt; &lt;path&gt;   the Music that playMusicLoop(index) loops
 * </pre>
 * Paths are Gdx.files.internal paths. Settings keeps openSound and openMusic in step with the
 * player's choice; while one is off, the matching calls play nothing.
 */
public class SoundPool extends BaseAsset {
	static boolean openSound = true;
	static boolean openMusic = true;

	private IntMap<String> soundPaths = new IntMap<String>();
	private IntMap<String> musicPaths = new IntMap<String>();
	private IntMap<Sound> sounds = new IntMap<Sound>();
	private IntMap<Music> musics = new IntMap<Music>();

	public SoundPool(String cfgPath) {
		for (String[] entry : readConfig(cfgPath)) {
			int index = Integer.parseInt(entry[1]);
			if (entry[0].equals("sound")) {
				soundPaths.put(index, entry[2]);
				load(entry[2], Sound.class);
			} else if (entry[0].equals("music")) {
				musicPaths.put(index, entry[2]);
				load(entry[2], Music.class);
			}
		}
	}

	@Override
	public void parse() {
		for (IntMap.Entry<String> e : soundPaths) {
			sounds.put(e.key, get(e.value, Sound.class));
		}
		for (IntMap.Entry<String> e : musicPaths) {
			musics.put(e.key, get(e.value, Music.class));
		}
	}

	public void playSound(int index) {
		if (openSound) {
			sounds.get(index).play();
		}
	}

	/**
	 * Loops music index from its start, unless it is already playing.
	 */
	public void playMusicLoop(int index) {
		if (openMusic) {
			Music music = musics.get(index);
			music.setLooping(true);
			music.play();
		}
	}

	public void stopMusicLoop(int index) {
		musics.get(index).stop();
	}
}
