/*
 * Shows the help pages. A UI layout loaded from a layout file supplies the screen furniture and
 * the back button, and a PageCameraPne holds three paged help images. Rendering draws layout group
 * 0, then the page pane through its own camera, then group 1 on top. layout must run before show
 * or render, because it creates the page pane they both use.
 */
package com.game.comm.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.game.comm.zuma.ZumaGame;
import com.privelia.forsaken.fire.Fire;
import com.privelia.forsaken.ui.core.tool.CameraCenter;
import com.privelia.forsaken.ui.core.tool.FastUiLayout;
import com.privelia.forsaken.ui.core.tool.PageCameraItem;
import com.privelia.forsaken.ui.core.tool.PageCameraPne;
import com.privelia.forsaken.ui.core.tool.PageListen;
import com.privelia.forsaken.ui.core.tool.SimpleAssetManager;
import com.privelia.forsaken.ui.core.tool.UiSprite;
import com.privelia.forsaken.ui.core.tool.UiSpriteListen;

public class HelpScreen implements Screen, UiSpriteListen {

    private PageCameraPne pageCameraPne;
    private InputMultiplexer inputMultiplexer = new InputMultiplexer();
    FastUiLayout uiLayout;
    ScreenListen listen;
    private SpriteBatch bBatch;
    private SimpleAssetManager assetManager;

    /**
     * Besides building the layout, the constructor sets the Fire class's static ball sprites and
     * resource manager from fireAssets.
     */
    public HelpScreen(ScreenListen screenListen, SimpleAssetManager assetManager, SimpleAssetManager fireAssets) {

        Camera camera = CameraCenter.getInstance().getCamera480();
        uiLayout = new FastUiLayout("data/screen/lt/help_screen.lt", camera, assetManager);
        uiLayout.parse();
        listen = screenListen;
        uiLayout.setListen(this);
        bBatch = new SpriteBatch();
        Fire.setBallSprites(fireAssets.getSprites("BFireAnimation"));

        Fire.setBallResmanager(fireAssets);
        this.assetManager = assetManager;
    }

    public void layout() {
        // The page listener ignores item clicks and the back and down callbacks.
        pageCameraPne = new PageCameraPne(3, 1, 1, new PageListen() {

            @Override
            public void clickItem(PageCameraItem item) {

            }

            @Override
            public void clickBack() {

            }

            @Override
            public void clickDown() {
            }
        });
        Sprite back1, back2;
        back1 = assetManager.getRegion("stage", "back1");
        back2 = assetManager.getRegion("stage", "back2");
        back1.setRotation(90);
        back2.setRotation(90);
        pageCameraPne.initPageSprite(assetManager.getRegion("LevelScreen", "page2"),
                assetManager.getRegion("LevelScreen", "page1"));
        pageCameraPne.setPageFont(assetManager.getSpriteCharFont("ShopNumberFont"));
        pageCameraPne.setPageY(25);

        // One item per help image, helppage0 to helppage2 from the ShopScreen atlas.
        // HelpSprite.setXY subtracts 12 from y, so this last call leaves the item 18 above the y
        // it held before.
        for (int i = 0; i < 3; i++) {

            HelpSprite tempSprite = new HelpSprite(i);

            tempSprite.frame = assetManager.getRegion("ShopScreen", "helppage" + i);
            pageCameraPne.add(tempSprite, i, 0, 0, 16, 16);
            tempSprite.valid = true;
            tempSprite.setId(i);
            tempSprite.setXY(tempSprite.getX(), tempSprite.getY() + 30);

        }

        pageCameraPne.showdig = false;

    }

    @Override
    public void render(float delta) {
        uiLayout.begin(delta);
        uiLayout.renderGroup(uiLayout.getSpriteBatch(), 0);
        uiLayout.end();

        pageCameraPne.update(delta);
        // The pane draws through its own camera, so the batch takes that projection every frame.
        bBatch.setProjectionMatrix(pageCameraPne.camera.combined);
        bBatch.begin();
        pageCameraPne.render(bBatch);
        bBatch.end();

        uiLayout.begin(delta);
        uiLayout.renderGroup(uiLayout.getSpriteBatch(), 1);

        uiLayout.end();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(inputMultiplexer);

        // uiLayout is added first, so its buttons get touches before the page pane. Each show
        // starts from an empty multiplexer, so no processor is added twice.
        inputMultiplexer.clear();
        inputMultiplexer.addProcessor(uiLayout);
        inputMultiplexer.addProcessor(pageCameraPne);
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

    @Override
    public void dispose() {
        // Only the page batch is released here.
        bBatch.dispose();
    }

    @Override
    public void clickedJsonSprite(UiSprite sprite) {
        if (sprite.getName().equals("back")) {
            listen.back();
            ZumaGame.SOUND_POOL.playSound(18);
        }
    }

}
