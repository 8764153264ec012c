package com.privelia.forsaken.ui.core.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;

import java.util.ArrayList;

/**
 * An AssetManager that queues what an asset config names and, once everything is loaded, builds
 * its lookups in parse(). Config lines are whitespace-separated words; blank lines and lines
 * starting with # are skipped.
 */
public abstract class BaseAsset extends AssetManager {

	/**
	 * Builds the lookups from the loaded assets. Call it after loading has finished.
	 */
	public abstract void parse();

	/**
	 * The entries of a config file (a Gdx.files.internal path), each split into its words.
	 */
	protected ArrayList<String[]> readConfig(String cfgPath) {
		ArrayList<String[]> entries = new ArrayList<String[]>();
		for (String line : Gdx.files.internal(cfgPath).readString("UTF-8").split("\n")) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			entries.add(line.split("\\s+"));
		}
		return entries;
	}
}
