/*
 * Shows a logo while the registered asset managers load, then parses them, frees its own textures
 * and reports SPLASH_SCREEN_LOAD_FINISH_STRING. Managers must be registered before rendering
 * starts; with none registered, allload stays false and the finish event is never sent.
 */
package com.game.comm.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.privelia.forsaken.ui.core.tool.BaseAsset;
import com.privelia.forsaken.ui.core.tool.CameraCenter;

import java.util.ArrayList;

public class SplashScreen implements Screen {

    /**
     * 资源加载完毕时发出的事件.
     */
    public static final String SPLASH_SCREEN_LOAD_FINISH_STRING = "splash_finish";
    private ArrayList<BaseAsset> assetManagers;
    private boolean allload;
    private ScreenListen listen;
    private TextureRegion backGround;
    private SpriteBatch batch;
    private Camera camera;
    private TextureAtlas textureAtlas;

    public SplashScreen(ScreenListen listen) {
        super();
        assetManagers = new ArrayList<BaseAsset>();
        allload = false;
        camera = CameraCenter.getInstance().getCamera480();
        this.listen = listen;
        textureAtlas = new TextureAtlas(
                Gdx.files.internal("data/screen/stagejpg.pack"));
        backGround = textureAtlas.findRegion("logopic");
        batch = new SpriteBatch();
    }

    public void register(BaseAsset assetManager) {
        assetManagers.add(assetManager);
    }

    @Override
    public void dispose() {
        if (batch != null) {
            batch.dispose();
        }
        textureAtlas.dispose();
    }

    @Override
    public void render(float delta) {
        // The loop variable's type means BaseAsset is an AssetManager. Only the first unfinished
        // manager gets an update per frame, so managers load one at a time in registration order,
        // and allload turns true only when every progress has reached 1.
        for (AssetManager assetManager : assetManagers) {
            if (assetManager.getProgress() < 1f) {
                assetManager.update();
                allload = false;
                break;
            } else {
                allload = true;
            }
        }
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        batch.draw(backGround, 0, 0);
        batch.end();
        // The batch and atlas are disposed before the event fires, so the screen must not be
        // rendered again after this frame.
        if (allload) {
            cacheAsset();
            dispose();
            listen.ScreenClickEvent(SPLASH_SCREEN_LOAD_FINISH_STRING);
        }
    }

    /**
     * 缓存资源.
     */
    public void cacheAsset() {
        // parse() runs once per manager, after all of them have finished loading.
        for (BaseAsset assetManager : assetManagers) {
            assetManager.parse();
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
