/*
 * Draws a map screen's JSON-described UI layout in numbered groups, with warning sprites for each
 * registered rail. The constructor parses the layout and sends a click on the sprite named "pause"
 * to the owning screen's pause. It then makes the layout the input processor. A frame is drawn by
 * renderOne, renderTwo and renderThree, and each of them begins and ends the shared sprite batch.
 * renderTwo turns blending off and renderThree turns it back on.
 */
package com.privelia.forsaken.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.privelia.forsaken.engine.Rail;
import com.privelia.forsaken.ui.core.tool.FastUiLayout;
import com.privelia.forsaken.ui.core.tool.SimpleAssetManager;
import com.privelia.forsaken.ui.core.tool.UiSprite;
import com.privelia.forsaken.ui.core.tool.UiSpriteListen;

import java.util.ArrayList;

public class MapRender {
	private ArrayList<Rail> rails = new ArrayList<Rail>();
	private PolygonSpriteBatch batch = new PolygonSpriteBatch();
	private SpriteBatch spriteBatch = new SpriteBatch(100);

	private Camera camera;
	private SimpleAssetManager manager;
	private FastUiLayout jsonUiParse;
	private Screen screen;

	public MapRender(Screen screen, Camera camera,
			SimpleAssetManager manager, String jsonfile) {
		this.camera = camera;
		this.manager = manager;
		jsonUiParse = new FastUiLayout(
				jsonfile, camera,
				manager);
		jsonUiParse.parse();
		this.screen = screen;
		jsonUiParse.setListen(new UiSpriteListen() {
			@Override
			public void clickedJsonSprite(UiSprite sprite) {
				if (sprite.getName().equals("pause")) {
					MapRender.this.screen.pause();
				}
			}
		});
		Gdx.input.setInputProcessor(jsonUiParse);
	}

	public FastUiLayout getLayout() {
		return jsonUiParse;
	}

	/**
	 * The warning sprites are built from the "stage" regions when the rail is registered, so they
	 * exist before any render call.
	 */
	public void registerRail(Rail rail) {
		rails.add(rail);
		rail.buildWarnSprites(manager.getRegion("stage", "arrow_warn"),
				manager.getRegion("stage", "arrow_warn_red"));
	}

	/**
	 * Group 0 and the rail warnings share one batch pass, and the warnings are drawn over that
	 * group.
	 */
	public void renderOne(float deltaTime) {
		spriteBatch.setProjectionMatrix(camera.combined);
		spriteBatch.begin();
		jsonUiParse.renderGroup(spriteBatch, 0);
		for (int i = 0; i < rails.size(); i++) {
			rails.get(i).renderWarn(spriteBatch, deltaTime);
		}
		spriteBatch.end();
	}

	public void renderTwo() {
		batch.setProjectionMatrix(camera.combined);
		// Group 1 is drawn opaque. renderThree turns blending back on for spriteBatch.
		spriteBatch.disableBlending();
		spriteBatch.setProjectionMatrix(camera.combined);
		spriteBatch.begin();
		jsonUiParse.renderGroup(spriteBatch, 1);

		spriteBatch.end();
	}

	public void renderThree() {
		spriteBatch.setProjectionMatrix(camera.combined);
		spriteBatch.enableBlending();
		spriteBatch.begin();
		// Group 3 is drawn before group 2, so group 2 ends up on top.
		jsonUiParse.renderGroup(spriteBatch, 3);
		jsonUiParse.renderGroup(spriteBatch, 2);
		spriteBatch.end();
	}

	/**
	 * Takes an earlier map's place: its layout in the multiplexer, and releases it.
	 */
	public void replace(MapRender old, InputMultiplexer multiplexer) {
		// The old layout stops receiving input before its batches are released.
		multiplexer.removeProcessor(old.getLayout());
		multiplexer.addProcessor(getLayout());
		old.dispose();
	}

	/**
	 * Releases only the two batches; the layout and the asset manager are not touched here.
	 */
	public void dispose() {
		batch.dispose();
		spriteBatch.dispose();
	}
}
