/*
 * Runs one story-mode level. The constructor loads fonts, sprites and sounds, then createEngine
 * builds a Level, a map renderer and one RollEngine per rail, all registered with a shared
 * EngineBridge. While gs is gaming, each render call advances the frog, bridge, engines,
 * animations and score. Every frame then draws the map, balls, weapon backgrounds, frog and HUD,
 * followed by any pause, game-over or pass overlay. Touches pass through an InputMultiplexer where
 * the aiming and shooting handler goes before the map layout. The overlay screens call back
 * through the EngineListen methods to continue, restart, advance or leave.
 */
package com.game.comm.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector3;
import com.game.comm.score.GameStatistics;
import com.game.comm.score.ScoreManage;
import com.game.comm.trigger.BallBlastTrigger;
import com.game.comm.zuma.ZumaGame;
import com.privelia.forsaken.ball.Ball;
import com.privelia.forsaken.engine.EngineBridge;
import com.privelia.forsaken.engine.EngineListen;
import com.privelia.forsaken.engine.Rail;
import com.privelia.forsaken.engine.RollEngine;
import com.privelia.forsaken.engine.RollEngine.EngineState;
import com.privelia.forsaken.frog.Frog;
import com.privelia.forsaken.level.Level;
import com.privelia.forsaken.map.MapRender;
import com.privelia.forsaken.sound.GameSound;
import com.privelia.forsaken.ui.core.tool.AnimationManager;
import com.privelia.forsaken.ui.core.tool.CameraCenter;
import com.privelia.forsaken.ui.core.tool.Progress;
import com.privelia.forsaken.ui.core.tool.SimpleAssetManager;
import com.privelia.forsaken.ui.core.tool.SpriteFont;
import com.privelia.forsaken.ui.core.tool.Tool;
import com.privelia.forsaken.ui.core.tool.UiSprite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GameScreenStory implements Screen, EngineListen {
    public static final String RETURN_MENU = "re_menu";
    /**
     * Static, so it is reassigned from the FinishFont asset by every constructor and is also
     * handed to ScoreManage.
     */
    public static BitmapFont font;
    /**
     * Both fonts come from the same LevelScore asset: this one shows the level id and scoreFont
     * shows the running total.
     */
    SpriteFont levelFont;
    SpriteFont scoreFont;
    private ScreenListen listen;
    private SimpleAssetManager assetManager;
    private SimpleAssetManager animationAssetManager;
    private UiSprite pauseSprite;
    private Progress progress;
    private EngineBridge bridge = new EngineBridge();
    private GamePauseScreen pauseScreen;
    private GameOverScreen overScreen;
    /**
     * Screen phase. Only gaming lets render advance the simulation; the other three values choose
     * which overlay is drawn over the frozen scene.
     */
    public GAME_STATE gs = GAME_STATE.gaming;
    /**
     * Millisecond time of the last A-key speed change, compared in render.
     */
    private long keyTimeTest;
    private Frog frog;
    private SpriteBatch batch;
    /**
     * Six ball batches of capacity 100. Render passes each batch's index to every
     * RollEngine.render, and frog.render gets the whole array. Their projection is set once, in
     * the constructor.
     */
    private SpriteBatch[] ballBatch = new SpriteBatch[6];
    private InputMultiplexer multiplexer;
    private GameSound gSound;
    private MapRender mapRender;
    private Level lev;
    private BallBlastTrigger ballTrigger;
    private int levelTime;
    private int levelNum;
    private GameSprite starRating;
    private Sprite starSprite;
    private Sprite starBlackSprite;
    /**
     * Stage of the level this screen was built for. levelNext compares the next level's stage
     * against it to decide between rebuilding here and asking the listener to reload.
     */
    private int loadedStage = 0;
    /**
     * First processor in the multiplexer. Screen touches are unprojected through camera into world
     * space before aiming or hit-testing the pause button.
     */
    private final InputProcessor launcherInputProcessor = new InputAdapter() {
        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            Vector3 vec3 = new Vector3();
            vec3.set(screenX, screenY, 0);
            camera.unproject(vec3);
            frog.changeDegress(vec3);

            // Only switches to the pressed look; the pause itself waits for the release.
            if (Tool.hitSprite(vec3, pauseSprite.getBoundingRectangle())) {
                pauseSprite.changeState();
            }
            return super.touchDown(screenX, screenY, pointer, button);
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            Vector3 vec3 = new Vector3();
            vec3.set(screenX, screenY, 0);
            camera.unproject(vec3);
            // The pressed look is reset on every release, whether or not the finger is still on
            // the button.
            pauseSprite.defaultState();
            if (Tool.hitSprite(vec3, pauseSprite.getBoundingRectangle())) {
                // A release on the pause button returns true, so the map layout processor never
                // sees it and no ball is shot.
                handPause();
                ZumaGame.SOUND_POOL.playSound(18);
                return true;
            } else {
                // Any other release fires. super returns false, so the map layout processor also
                // gets the touch.
                frog.shootBall();
                return super.touchUp(screenX, screenY, pointer, button);
            }
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            Vector3 vec3 = new Vector3();
            vec3.set(screenX, screenY, 0);
            camera.unproject(vec3);
            // Dragging keeps the frog aimed at the finger without shooting.
            frog.changeDegress(vec3);
            return super.touchDragged(screenX, screenY, pointer);
        }
    };
    private Camera camera;
    /**
     * Background sprites drawn under the frog's weapon circles, rebuilt by createWeapon.
     */
    private List<Sprite> moveWeapon = new ArrayList<Sprite>();

    /**
     * lv is the level id. Everything createEngine reads (camera, fonts, progress, gSound,
     * ballTrigger, multiplexer) is set up before it is called. mapRender's layout can only join
     * the multiplexer afterwards, because createEngine creates mapRender.
     */
    public GameScreenStory(ScreenListen screenListen, SimpleAssetManager manager, SimpleAssetManager animationAssets, int lv) {
        listen = screenListen;
        animationAssetManager = animationAssets;
        camera = CameraCenter.getInstance().getCamera800();
        loadedStage = Level.levidToStage(lv);
        for (int i = 0; i < 6; i++) {
            ballBatch[i] = new SpriteBatch(100);
            ballBatch[i].setProjectionMatrix(camera.combined);
        }
        multiplexer = new InputMultiplexer();
        assetManager = manager;
        levelFont = animationAssetManager.getSpriteFont("LevelScore");
        scoreFont = animationAssetManager.getSpriteFont("LevelScore");
        batch = new SpriteBatch(100);
        progress = new Progress(manager.getRegion("stage", "progress2"), manager.getRegion("stage", "progress1"));
        pauseSprite = new UiSprite(manager.getRegion("stage", "pause1"));
        UiSprite clickSprite = new UiSprite(manager.getRegion("stage", "pause2"));
        pauseSprite.setClickSprite(clickSprite);
        // The normal and pressed sprites share a position, so swapping between them does not shift
        // the button.
        pauseSprite.setPosition(756, 437);
        clickSprite.setPosition(756, 437);
        progress.setPosition(319, 449);
        font = manager.getFont("FinishFont");
        gSound = new MyGameSound();
        ballTrigger = new BallBlastTrigger(animationAssetManager);
        levelNum = lv;
        createEngine(lv);
        // Static field, so every Ball plays its sounds through this screen's sound object.
        Ball.mGameSound = gSound;

        // Music loop 1 is stopped here; show starts loop 0.
        ZumaGame.SOUND_POOL.stopMusicLoop(1);
        multiplexer.addProcessor(launcherInputProcessor);
        multiplexer.addProcessor(mapRender.getLayout());

        ScoreManage.inst().initFont(font);
        scoreFont.setPosition(620, 443);
        levelFont.setPosition(102, 443);
        Sprite starRegion = assetManager.getRegion("stage", "star1");
        Sprite starBlackRegion = assetManager.getRegion("stage", "star2");
        starSprite = new Sprite(starRegion);
        starSprite.setRegion(starRegion);
        starBlackSprite = new Sprite(starBlackRegion);
        starBlackSprite.setRegion(starBlackRegion);

    }

    /**
     * Builds or rebuilds the level. It runs from the constructor, and from levelNext when the next
     * level is in the same stage. Ball variety grows with the id: up to 33 uses 4, 34 to 66 uses
     * 5, and higher ids use 6, so level 50 gets 5.
     */
    public void createEngine(int lv) {
        if (lv <= 33) {
            Ball.CURRENT_LEV_BALLS_NUMBER = 4;
        } else if (lv <= 66) {
            Ball.CURRENT_LEV_BALLS_NUMBER = 5;
        } else {
            Ball.CURRENT_LEV_BALLS_NUMBER = 6;
        }
        lev = new Level(lv);
        levelFont.setNumber(lev.getId(), false);
        frog = lev.getFrog();
        frog.setCamera(camera);
        frog.setResManager(animationAssetManager, lv);
        frog.setBridge(bridge);
        frog.setGameSound(gSound);
        // Old engines are dropped before the new ones register, so the bridge holds only this
        // level's rails.
        bridge.clearEngine();
        ArrayList<Rail> rails = lev.getRails(lv);
        MapRender oldRender = mapRender;
        mapRender = new MapRender(this, camera, assetManager, lev.getMapFile());
        // A rebuild swaps the new map's layout in for the old one, which is released.
        if (oldRender != null) {
            mapRender.replace(oldRender, multiplexer);
        }
        // The top bar entry is added before parse so it is built together with the map file's own
        // entries.
        mapRender.getLayout().addParseString("group:2,x:0.0,y:426.0,un:top1,name:top1,bd:0,source:stage,sx:-1.0,sy:118.0");
        mapRender.getLayout().stopSprites.add("top2");
        mapRender.getLayout().parse();
        // One engine per rail. Each engine reports state changes to this screen, and its rail is
        // also handed to the map renderer.
        for (Rail rail : rails) {
            RollEngine engine = new RollEngine(rail, frog, gSound, ballTrigger, bridge, lev.getEngineParam(lv),
                    assetManager.getRegion("stage", "starmove"));
            engine.stateListen(this);
            bridge.registerEngine(engine);
            mapRender.registerRail(rail);
            engine.initBalls();
        }
        // Must follow engine registration because it walks the bridge's engine list. Must also
        // precede setSumProgress, which reads levelTime.
        changeSpeedAndTimeForLevel(lv);

        progress.setSumProgress(levelTime);
        gSound.playPathHint();

        // Statistics restart, and the level's gold from the zero-based table is added as coins.
        GameStatistics.reBegin();
        GameStatistics.addCoin(Level.getLevelGold(levelNum - 1));
        scoreFont.setNumber(0, false);
        gSound.playBg();
        AnimationManager.inst().clear();
        // Weapon backgrounds are rebuilt from the circles returned by the new frog animation.
        createWeapon(frog.initFrogAnimation());
    }

    /**
     * Level tables are zero-based, so level 1 reads index 0 for both the rail speed and the time
     * limit.
     */
    private void changeSpeedAndTimeForLevel(int level) {
        for (RollEngine rle : bridge.getEngineList()) {
            rle.getRail().changeNormalSpeed(Level.getLevelSpeed(level - 1, "Stroy"));
        }
        levelTime = Level.getLevelTime(level - 1, "story");
    }

    public void setScreen(GameOverScreen os, GamePauseScreen ps, GamePassScreen pass) {
        this.overScreen = os;
        this.pauseScreen = ps;
        this.passScreen = pass;
        // This must be called before the first render or pause, because those use starRating and
        // the overlay screens.
        starRating = new GameSprite(starSprite, starBlackSprite, lev.getId(), "Stroy");
        starRating.setGameXY(126, 449);
        pauseScreen.setMode("Stroy");
    }

    @Override
    public void render(float delta) {

        // Holding A switches the rails to the speed of level 99
        if (Gdx.input.isKeyPressed(Input.Keys.A)) {
            // Date times are in milliseconds, so while A is held the speed is reapplied at most
            // about once per millisecond. From level 99 on, nothing changes.
            if (new Date().getTime() - keyTimeTest > 1) {
                if (levelNum < 99) {
                    keyTimeTest = new Date().getTime();
                    for (RollEngine rle : bridge.getEngineList()) {
                        rle.getRail().changeNormalSpeed(Level.getLevelSpeed(98, "Stroy"));
                    }
                }
            }
        }
        ArrayList<RollEngine> engineList = bridge.getEngineList();
        // The simulation only advances in gaming. In the other phases the scene below is still
        // drawn, frozen.
        if (gs == GAME_STATE.gaming) {
            // In the over, title and init states the progress bar updates without elapsed time, so
            // the level timer only runs during live play.
            if ((bridge.getEngineState() == EngineState.OverState)
                    || (bridge.getEngineState() == EngineState.TitleState)
                    || (bridge.getEngineState() == EngineState.InitState)) {
                progress.update();
            } else {
                progress.update(delta);
            }
            // Once the timer runs out, every engine is told to stop releasing new balls.
            if (progress.isFinish()) {
                for (RollEngine re : engineList) {
                    re.setNotOutBall();
                }
            }
            frog.update(delta);
            bridge.update(delta);
            for (int i = 0; i < engineList.size(); i++) {
                RollEngine re = engineList.get(i);
                re.update(delta);
            }
            AnimationManager.allUpdate(delta);
            ScoreManage.inst().update(delta);
            scoreFont.update(GameStatistics.getSumScore());
            // The end screens wait until ScoreManage reports all score animations finished.
            // Setting gs first leaves gaming, so show runs only once.
            if ((bridge.getEngineState() == EngineState.GameOverState) && ScoreManage.inst().allFinish()
                    && gs != GAME_STATE.gameover) {
                gs = GAME_STATE.gameover;
                overScreen.setLevel(levelNum);
                overScreen.show();
            }
            if ((bridge.getEngineState() == EngineState.GamePassState) && ScoreManage.inst().allFinish()
                    && gs != GAME_STATE.pass) {
                gs = GAME_STATE.pass;
                passScreen.setLevel(levelNum);
                passScreen.show();
            }
        }

        camera.update();
        batch.setProjectionMatrix(camera.combined);
        mapRender.renderOne(delta);
        // Balls are drawn in two passes over all six batches. The map's second layer is drawn
        // between the passes, so it covers pass-1 balls and is covered by pass-2 balls.
        for (int k = 1; k <= 2; k++) {
            for (int i = 0; i < 6; i++) {
                ballBatch[i].begin();

                for (int j = 0; j < engineList.size(); j++) {
                    RollEngine re = engineList.get(j);
                    re.render(ballBatch[i], k, i, delta);
                }

                ballBatch[i].end();
            }
            if (k == 1) {
                mapRender.renderTwo();
            }
        }
        // Back-to-front from here: the map's third layer, then the weapon backgrounds, the frog
        // and the HUD.
        mapRender.renderThree();
        batch.begin();
        for (int i = 0; i < moveWeapon.size(); i++) {
            moveWeapon.get(i).draw(batch);
        }
        batch.end();
        frog.render(ballBatch, delta);
        batch.begin();
        batch.enableBlending();
        progress.render(batch);
        pauseSprite.draw(batch);
        AnimationManager.allRender(batch);
        levelFont.render(batch);
        scoreFont.render(batch);
        ScoreManage.inst().render(batch);
        starRating.render(batch);
        batch.end();

        // The overlay is drawn last so it sits on top of the frozen game.
        if (gs == GAME_STATE.pause) {
            pauseScreen.render(delta);
        } else if (gs == GAME_STATE.gameover) {
            overScreen.render(delta);
        } else if (gs == GAME_STATE.pass) {
            passScreen.render(delta);
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(multiplexer);
        if (ZumaGame.actionResolver != null)
            ZumaGame.actionResolver.hideAd();
        ZumaGame.SOUND_POOL.playMusicLoop(0);
    }

    @Override
    public void hide() {

    }

    /**
     * System pause. Only a running game switches to the pause overlay, so an open end screen stays
     * in place.
     */
    @Override
    public void pause() {
        if (gs == GAME_STATE.gaming) {
            gs = GAME_STATE.pause;
            pauseScreen.show();
        }
    }

    /**
     * Pause-button path; it switches to pause from any phase.
     */
    public void handPause() {
        gs = GAME_STATE.pause;
        pauseScreen.show();
    }

    @Override

    public void resume() {
        ZumaGame.SOUND_POOL.playMusicLoop(0);
    }

    @Override

    public void dispose() {
        // Releases the engines, batches, map, game-over screen and ballTrigger.
        for (RollEngine engine : bridge.getEngineList()) {
            engine.dispose();
        }
        batch.dispose();
        for (SpriteBatch b : ballBatch) {
            b.dispose();
        }
        mapRender.dispose();
        overScreen.dispose();
        ballTrigger.dispose();
    }

    @Override

    public void gameover() {

        // Hands the game-over screen to the listener as the active screen.
        listen.NewScreen(overScreen);

    }

    @Override

    public void contine() {
        // Back to live play. show reinstalls this screen's input and restarts music loop 0.
        gs = GAME_STATE.gaming;
        show();

    }

    @Override

    public void restart() {
        // Replays the current level in place. Engines restart on their existing rails instead of
        // being rebuilt by createEngine, and the timer, frog shot, statistics and weapon
        // backgrounds are reset. The bridge enters TitleState last, so progress holds still until
        // play starts.
        gs = GAME_STATE.gaming;
        show();
        ArrayList<RollEngine> engineList = bridge.getEngineList();
        for (RollEngine rollEngine : engineList) {
            rollEngine.restart();
        }

        progress.setSumProgress(levelTime);
        frog.nextShoot();
        AnimationManager.allClear();

        GameStatistics.reBegin();
        GameStatistics.addCoin(Level.getLevelGold(levelNum - 1));
        gSound.playPathHint();
        createWeapon(frog.initFrogAnimation());
        bridge.changeToState(EngineState.TitleState);

    }

    @Override

    public void levelSelect() {
        ZumaGame.SOUND_POOL.stopMusicLoop(0);
        listen.ScreenClickEvent(RETURN_MENU);

    }

    @Override
    public void levelNext() {
        // Past level 99 the increment is undone and nothing else happens. If the next level lies
        // in another stage, the listener is asked to reload story mode at the new number;
        // otherwise this screen rebuilds itself in place.
        levelNum++;
        if (levelNum > 99) {
            levelNum--;
        } else {
            if (loadedStage != Level.levidToStage(levelNum)) {
                listen.reloadStage("story", levelNum);
            } else {
                createEngine(levelNum);
                gs = GAME_STATE.gaming;
                show();
            }
        }
    }

    /**
     * Clears the list first, so rebuilds do not pile up. Each sprite's corner goes 75 left of and
     * 75 below its circle's centre: a circle at (400, 240) gives (325, 165).
     */
    public void createWeapon(List<Circle> circles) {
        moveWeapon.clear();
        for (int i = 0; i < circles.size(); i++) {
            Sprite sprite = assetManager.getRegion("stage", "weaponbg");
            sprite.setPosition(circles.get(i).x - 75, circles.get(i).y - 75);
            moveWeapon.add(sprite);
        }
    }

    /**
     * Phases selected by gs: gaming runs the level, and the other three each show their overlay.
     */
    public static enum GAME_STATE {
        gameover, pause, gaming, pass
    }

    /**
     * Set by setScreen alongside the other overlays and shown when the bridge reaches
     * GamePassState.
     */
    private GamePassScreen passScreen;
}
