package com.game.comm;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.game.comm.screen.MainScreen;
import com.game.comm.zuma.ZumaGame;
import com.privelia.forsaken.ui.core.tool.ActionResolver;

import java.nio.IntBuffer;

/**
 * Test harness: a headless libGDX with a mocked GL, an 800x480 screen and an Input that keeps the
 * processor the game sets, so screens build and are driven as on a desktop.
 */
public final class HeadlessGame {

	private static InputProcessor processor;

	private HeadlessGame() {
	}

	public static synchronized void boot() {
		if (Gdx.app != null) {
			return;
		}
		new HeadlessApplication(new ApplicationAdapter() {
		});
		GL20 gl = mock(GL20.class);
		// A shader or program id of 0 means failure to ShaderProgram.
		doReturn(1).when(gl).glCreateShader(anyInt());
		doReturn(1).when(gl).glCreateProgram();
		doAnswer(call -> {
			call.getArgument(2, IntBuffer.class).put(0, 1);
			return null;
		}).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		doAnswer(call -> {
			if (call.getArgument(1, Integer.class) == GL20.GL_LINK_STATUS) {
				call.getArgument(2, IntBuffer.class).put(0, 1);
			}
			return null;
		}).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		Gdx.gl = Gdx.gl20 = gl;
		Graphics graphics = spy(Gdx.graphics);
		doReturn(800).when(graphics).getWidth();
		doReturn(480).when(graphics).getHeight();
		doReturn(1 / 60f).when(graphics).getDeltaTime();
		Gdx.graphics = graphics;
		Input input = mock(Input.class);
		doAnswer(call -> processor = call.getArgument(0)).when(input).setInputProcessor(any());
		doAnswer(call -> processor).when(input).getInputProcessor();
		Gdx.input = input;
	}

	/** Builds the game as a start does and renders frames until the main menu shows. */
	public static ZumaGame start(ActionResolver resolver) {
		boot();
		ZumaGame game = ZumaGame.getInstance(false, resolver);
		game.create();
		for (int i = 0; i < 2000 && !(game.getScreen() instanceof MainScreen); i++) {
			game.render();
		}
		return game;
	}

	/** Renders n frames of the current screen. */
	public static void frames(ZumaGame game, int n) {
		for (int i = 0; i < n; i++) {
			game.render();
		}
	}

	/** A press and release at screen pixel (x, y), y down, through the processor the game set. */
	public static void tap(int x, int y) {
		InputProcessor in = Gdx.input.getInputProcessor();
		in.touchDown(x, y, 0, 0);
		Gdx.input.getInputProcessor().touchUp(x, y, 0, 0);
	}
}
