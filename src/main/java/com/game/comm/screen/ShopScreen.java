/*
 * Shows an upgrade shop of 12 props, laid out on 2 pages of 3 rows by 2 columns, where each click
 * buys the next of 5 levels for gold. The constructor parses the background layout and the gold
 * font. layout() then builds the paging pane of ShopSprite items and the input chain, and
 * layoutOpen() copies the saved prop levels from Settings onto the items. A purchase checks and
 * deducts gold in Settings, saves the new level, refreshes every item and the gold display, and
 * pushes the levels to PropYield. render draws the layout first and the items on top; back and
 * get-gold clicks are reported to the ScreenListen.
 */
package com.game.comm.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.game.comm.zuma.ZumaGame;
import com.privelia.forsaken.prop.PropYield;
import com.privelia.forsaken.ui.core.tool.CameraCenter;
import com.privelia.forsaken.ui.core.tool.FastUiLayout;
import com.privelia.forsaken.ui.core.tool.LayoutInterface;
import com.privelia.forsaken.ui.core.tool.PageCameraItem;
import com.privelia.forsaken.ui.core.tool.PageCameraPne;
import com.privelia.forsaken.ui.core.tool.PageListen;
import com.privelia.forsaken.ui.core.tool.Settings;
import com.privelia.forsaken.ui.core.tool.SimpleAssetManager;
import com.privelia.forsaken.ui.core.tool.SpriteFont;
import com.privelia.forsaken.ui.core.tool.UiSprite;
import com.privelia.forsaken.ui.core.tool.UiSpriteListen;

import java.util.ArrayList;

public class ShopScreen implements Screen, UiSpriteListen {
    /**
     * Event name sent to the listener when the back action is clicked, so the caller can return to
     * the menu.
     */
    public static final String MENU_CLICK = "over_menu";
    public static final int MENU_ITEM_BEGIN = 1;
    /**
     * Columns per page; with 2 pages and 3 rows the grid holds 2 × 3 × 2 = 12 items, one per
     * moneyTable row and one per level entry read in layoutOpen.
     */
    private static final int col = 2;
    // 两页.
    private static final int page_count = 2;
    // 每页行数.
    private static final int row = 3;
    // 每个道具各等级的金币价格.
    static int[][] moneyTable = { { 20000, 20000, 20000, 20000, 20000 },
            { 15000, 15000, 15000, 15000, 15000 },
            { 1500, 1500, 1500, 1500, 1500 },
            { 1000, 1000, 1000, 1000, 1000 },
            { 1500, 1500, 1500, 1500, 1500 },
            { 1000, 1000, 1000, 1000, 1000 },
            { 1000, 1000, 1000, 1000, 1000 },
            { 2000, 2000, 2000, 2000, 2000 },
            { 1500, 1500, 1500, 1500, 1500 },
            { 2000, 2000, 2000, 2000, 2000 },
            { 1000, 1000, 1000, 1000, 1000 },
            { 3000, 3000, 3000, 3000, 3000 }
    };
    /**
     * 商品分页面板.
     */
    private PageCameraPne pageCameraPne;
    /**
     * 商品间的 横向和纵向距离 .
     */
    private int rowgap = 16;
    private int colgap = 16;
    Vector3 newVector3 = new Vector3();
    boolean backclick = false;
    float time_flag = 0.0f;
    float flySumTime = 0.8f;
    /**
     * 返回回调.
     */
    private ScreenListen listen;
    private SpriteBatch batch;

    private SpriteBatch bBatch;
    private InputMultiplexer inputMultiplexer;
    private SimpleAssetManager assetManager;
    private Camera camera;
    /**
     * Fixed values written into the layout's gold and jewel labels by initUi; the live gold amount
     * is drawn separately by the gold font from Settings.
     */
    private int goldNum = 1;
    private int jewelNum = 2;
    private FastUiLayout uiParse;
    /**
     * Shows the Settings gold total; it is refreshed on show, after each purchase and through
     * refreshUI.
     */
    private SpriteFont gold = null;

    public ShopScreen(ScreenListen listen, SimpleAssetManager assetManager,
            SimpleAssetManager assetManager2) {
        this.listen = listen;
        batch = new SpriteBatch();
        bBatch = new SpriteBatch();
        inputMultiplexer = new InputMultiplexer();
        this.assetManager = assetManager;
        camera = CameraCenter.getInstance().getCamera800();
        // Builds the layout from the .lt file against the shared camera; the layout interface must
        // be set before the parse() call below.
        uiParse = new FastUiLayout("data/screen/lt/shop_screen.lt", camera,
                assetManager);

        // 金币和宝石.
        uiParse.setLayoutInterface(new LayoutInterface() {

            @Override
            public void initUi() {
                // Each label is optional: a missing sprite is skipped rather than written.
                UiSprite temp = uiParse.getSprites("gold_lable");
                if (temp != null) {
                    temp.setText(String.valueOf(goldNum));
                }
                temp = uiParse.getSprites("jewel_lable");
                if (temp != null) {
                    temp.setText(String.valueOf(jewelNum));
                }
            }
        });
        // The layout interface is registered before parse() so it is in place when parsing runs;
        // the listener is attached afterwards so clicks reach clickedJsonSprite.
        uiParse.parse();
        uiParse.setListen(this);
        this.listen = listen;
        gold = assetManager.getSpriteFont("ShopNumberFont");
        // The position is in the layout batch's coordinates, since render draws this font between
        // uiParse.begin and end.
        gold.setSize(15, 15);
        gold.setPosition(420, 69);

    }

    /**
     * 刷新界面上显示的金币数.
     * 
     * @param sumGold
     */
    public void refreshUI(int sumGold) {
        // Only the displayed number changes; Settings is not touched, so the caller passes the
        // total it already holds.
        gold.setNumber(sumGold, false);
    }

    /**
     * Builds the item pane and the input chain; it must run before show or render, which both use
     * pageCameraPne and the multiplexer filled here.
     */
    public void layout() {
        pageCameraPne = new PageCameraPne(page_count, row, col,
                new PageListen() {
                    // 点中某个商品.
                    @Override
                    public void clickItem(PageCameraItem pageCameraItem) {
                        // Every item in the pane is a ShopSprite added in the loop below, so the
                        // cast holds; ids run 1 to 12 and index moneyTable and the level array at
                        // id - 1.
                        ShopSprite shopSprite = (ShopSprite) pageCameraItem;
                        int id = shopSprite.getId();

                        int[] data = Settings.inst().getPropLevel();
                        int level = data[id - 1];

                        /*
                         * 现有等级+1表示要购买的等级.
                         * 如果可以购买,直接设置成已拥有的等级并 重新调用layoutOpen.
                         */
                        if (level < 0) {
                            level = 0;
                        }
                        // A stored negative level counts as 0, and 5 is the cap, so a click on a
                        // full item does nothing. level becomes the level being bought, priced at
                        // column level - 1: owning level 2 buys level 3 at moneyTable[id - 1][2].
                        if (level < 5) {
                            ++level;
                        } else {
                            return;
                        }

                        // Failing this check leaves gold and level untouched and opens the offers
                        // instead. Example: id 3 at level 0 needs 1500 gold for level 1.
                        if (Settings.inst().getSumGold() >= moneyTable[id - 1][level - 1]) {
                            Settings.inst().subGold(
                                    moneyTable[id - 1][level - 1]);

                            // 解锁成就.
                            ZumaGame.actionResolver.unlockAchievementBuyProp(true);
                            ZumaGame.SOUND_POOL.playSound(20);
                        } else {
                            // 如果钱不够了，就显示优惠.
                            ZumaGame.actionResolver.showOffers();
                            return;
                        }
                        // The level is saved only after payment; layoutOpen then reloads every
                        // item's level so the bought item's bars and next price update, and
                        // PropYield gets the full new level array.
                        Settings.inst().setPropLevel(id - 1, level);
                        ZumaGame.SOUND_POOL.playSound(18);
                        layoutOpen();
                        ShopScreen.this.gold.setNumber(
                                Settings.inst().getSumGold(), false);

                        int[] datas = Settings.inst().getPropLevel();
                        PropYield.updateProp(datas);

                        // 记录本次花费的金币.
                        if (id < 5 && level < 5) {
                            shopSprite.iUseGold = moneyTable[id - 1][level - 1];
                        }
                    }

                    @Override
                    public void clickBack() {
                        // Hands navigation to the owner through MENU_CLICK.
                        listen.ScreenClickEvent(MENU_CLICK);
                        ZumaGame.SOUND_POOL.playSound(18);
                    }

                    @Override
                    public void clickDown() {

                    }

                });
        // inputProcessor: the layout first, so its get-gold button sees its taps.
        inputMultiplexer.addProcessor(uiParse);
        // The pane comes second, so it receives the events that the layout does not consume.
        inputMultiplexer.addProcessor(pageCameraPne);

        // 背景.
        pageCameraPne.initBackRegion(
                assetManager.getRegion("stage", "back1"),
                assetManager.getRegion("stage", "back2"));
        // 翻页图标.
        pageCameraPne.initPageSprite(
                assetManager.getRegion("LevelScreen", "page2"),
                assetManager.getRegion("LevelScreen", "page1"));
        pageCameraPne
                .setPageFont(assetManager.getSpriteCharFont("ShopNumberFont"));
        pageCameraPne.setPageY(25);

        // 标题、描述和价格的字体.
        ShopSprite.font = assetManager.getFont("Arial32Font");
        ShopSprite.font2 = assetManager.getFont("Arial32Font");
        ShopSprite.usegoldfont = assetManager.getFont("Arial32Font");
        // The brown colour is set through font only.
        ShopSprite.font.setColor(0.172f, 0.117f, 0, 1);

        // Row index - 1 gives the title and detail for item number index.
        String[][] shopText = { { "All props", "All props to enhance 10%." },
                { "All props Life", "All props life to enhance 10%." },
                { "Deceleration", "Deceleration to enhance 10%." },
                { "Pause", "Pause to enhance 10%." },
                { "Back", "Back to enhance 10%." },
                { "Color Ball", "Color Ball to enhance 10%." },
                { "Arrow", "Arrow to enhance 10%." },
                { "Lightning", "Lightning to enhance 10%." },
                { "Bomb Ball", "Bomb Ball to enhance 10%." },
                { "Ball Lightning", "Ball Lightning to enhance 10%." },
                { "Aim", "Aim to enhance 10%." },
                { "Gold", "Gold to enhance 10%." },
                { "Gold", "Gold to enhance 10%." } };
        // 添加多少页,每页多少行,每行多少列。
        int index = 1;
        // Walks pages, then rows, then columns, so index numbers the items 1 to 12 page by page,
        // left to right; layoutOpen repeats the same order.
        for (int i = 0; i < page_count; i++) {
            for (int j = 0; j < row; j++) {
                for (int j2 = 0; j2 < col; j2++) {
                    ShopSprite tempSprite = new ShopSprite(index);
                    tempSprite.frame = assetManager.getRegion("ShopScreen",
                            "item");
                    tempSprite.button = assetManager.getRegion("ShopScreen",
                            "button");
                    tempSprite.progress = assetManager.getRegion("ShopScreen",
                            "progress_light");
                    // The icon region name is built from the item number, e.g. shop7 for the first
                    // item of page 2.
                    tempSprite.icon = assetManager.getRegion("ShopScreen",
                            "shop" + index);

                    // The pane places the sprite on page i, row j, column j2 using the two gaps;
                    // its position is read back just below.
                    pageCameraPne.add(tempSprite, i, j, j2, rowgap, colgap);
                    tempSprite.valid = true;
                    // Called after the constructor's setId(0), while the public id field was
                    // already set by the constructor.
                    tempSprite.setId(index);
                    tempSprite.title = shopText[index - 1][0];
                    tempSprite.detail = shopText[index - 1][1];
                    index++;
                    // setXY subtracts 12, so this leaves the sprite 18 units above where the pane
                    // put it.
                    tempSprite.setXY(tempSprite.getX(), tempSprite.getY() + 30);
                }
            }
        }
        pageCameraPne.showdig = false;
        // Applies the saved levels once all 12 items exist.
        layoutOpen();
    }

    /**
     * 根据已购买的道具等级设置每个商品的显示数据.
     */
    public void layoutOpen() {
        int[] levelData = Settings.inst().getPropLevel();
        ArrayList<PageCameraItem> items = pageCameraPne.getItems();
        int index = 1;
        for (int i = 0; i < page_count; i++) {
            for (int j = 0; j < row; j++) {
                for (int j2 = 0; j2 < col; j2++) {
                    // Items and levels are paired by position, so both must hold at least 12
                    // entries and keep the order of the build loop.
                    int open = levelData[index - 1];
                    items.get(index - 1).setData(open);
                    index++;
                }
            }
        }
    }

    @Override
    public void render(float delta) {
        // Pane state is advanced before either draw pass.
        pageCameraPne.update(delta);
        // 底层ui层用uiParse,商品用batch渲染.
        uiParse.begin(delta);
        uiParse.render2();
        gold.render(uiParse.getSpriteBatch());
        uiParse.end();
        batch.setProjectionMatrix(pageCameraPne.camera.combined);
        batch.begin();
        pageCameraPne.render(batch);
        batch.end();

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {
        // 设置输入.
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Levels and gold are reread from Settings each time the screen is shown.
        layoutOpen();
        gold.setNumber(Settings.inst().getSumGold(), false);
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

        // 销毁对象.
        bBatch.dispose();
        batch.dispose();
    }

    @Override
    public void clickedJsonSprite(UiSprite uiSprite) {
        // Only the get_gold1 sprite is handled; its click is forwarded as show_shop_buy.
        if (uiSprite.getName().equals("get_gold1")) {
            System.out.println("hel: getgold.");
            listen.ScreenClickEvent("show_shop_buy");

            ZumaGame.SOUND_POOL.playSound(18);

        }
    }
}
