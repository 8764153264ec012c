/*
 * Shows level items on a horizontal strip of 800×480 pages and moves between them with one
 * orthographic camera. add places items in world coordinates, with page p starting at x = p · 800.
 * render draws the items the camera can see, plus a title, a back button and a row of page dots,
 * each pinned to the view's left or right edge. Touch input drags the camera; on release it either
 * picks a page by swipe direction or hit-tests the current page's items, and update eases the
 * camera toward that page each frame.
 */
package com.privelia.forsaken.ui.core.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

/**
 * 翻页
 *
 */
public class PageCameraPne implements InputProcessor {
    private Sprite titleSprite;
    private TextureRegion backRegion;//按钮图片
    private TextureRegion backRegion2;//按钮图片
    private Rectangle backButtonRectangle = new Rectangle();
    private boolean backclick = false;
    private ArrayList<PageCameraItem> levelsSprites = new ArrayList<>();
    /**
     * Length in seconds of the ease toward a page; touchUp sets flying_time to this and update
     * counts it down to zero.
     */
    private float flySumTime = 0.8f;
    private float touchdow_x = 0;
    /**
     * World x the camera eases toward; 400 is the centre of page 1, so the start value matches the
     * camera's start position.
     */
    private float amount_x = 400;
    private float flying_time = 0;//飞的时间
    /**
     * 1-based, unlike the page argument of add; touchUp keeps it within 1..page_count.
     */
    private int cur_page = 1;//当前页
    private float pagew = 800;
    private float pageh = 480;
    public int sumRow = 0;
    public int sumCol = 0;
    private Vector3 newVector3 = new Vector3();
    private float touch_x = 0;
    private int page_count = 0;
    public boolean showdig = true;
    private TextureRegion pageselectRegion;
    private float pageY = 10f;
    private PageListen pageListen;
    public Camera camera;
    private TextureRegion[] pageSprites;
    private SpriteCharFont font;
    public void setPageFont(SpriteCharFont font) {
        this.font = font;
    }
    /**
     * Fills every dot with a copy of the unselected region; this must run before render, which
     * reads pageSprites[0] and draws each entry.
     */
    public void initPageSprite(TextureRegion select, TextureRegion unselect) {
        for (int i = 0; i < page_count; i++) {
            pageSprites[i] = new TextureRegion(unselect);
        }
        this.pageselectRegion = select;
    }
    public void show() {
    }

    public void render(SpriteBatch batch) {
        camera.update();
        if (titleSprite != null) {
            titleSprite.setPosition(camera.position.x - pagew / 2 + 150, 430);
            titleSprite.draw(batch);
        }
        for (PageCameraItem item : levelsSprites) {
            // The item decides from the camera's x and the page width whether it is in view; items
            // outside it are neither drawn nor labelled.
            if(!item.shouldShow(camera.position.x,pagew)){
                continue;
            }
            item.render(batch);
            if (showdig) {
                // Labels restart on each page: with 3 rows and 5 columns, id 16 gives 16 % 15 = 1,
                // while id 15 gives 0, which becomes 15.
                int page_number = item.idInt % (sumCol * sumRow);
                if (page_number == 0)
                    page_number = (sumCol * sumRow);

                font.renderCenterNumber(batch, cur_page + "-" + page_number, item.x, item.y - 16);
            }
        }

        if (backRegion != null && backRegion2 != null) {
            // The button rectangle is rebuilt every frame in world units, 10 px from the view's
            // right edge, so touch tests follow the scrolled camera; before the first render it is
            // still the zero rectangle.
            backButtonRectangle.x = camera.position.x + pagew / 2 - backRegion.getRegionWidth() - 10;
            backButtonRectangle.y = 10;
            backButtonRectangle.width = backRegion.getRegionWidth();
            backButtonRectangle.height = backRegion.getRegionHeight();
            if (backclick) {
                batch.draw(backRegion2, backButtonRectangle.x, backButtonRectangle.y);
            } else {
                batch.draw(backRegion, backButtonRectangle.x, backButtonRectangle.y);
            }
        }
        // Left margin that centres the dots; for example, 5 dots of 20 px give (800 − 100) / 2 =
        // 350. The selected region is then drawn over dot cur_page − 1.
        float pagex = (pagew - page_count * pageSprites[0].getRegionWidth()) / 2;
        for (int i = 0; i < page_count; i++) {
            batch.draw(pageSprites[i], camera.position.x - pagew / 2 + pagex + pageSprites[0].getRegionWidth() * i,
                    pageY);
        }
        batch.draw(pageselectRegion, camera.position.x - pagew / 2 + pagex + ((cur_page - 1) * pageSprites[0].getRegionWidth()),
                pageY);
    }

    public void update(float delta) {

        // Each frame moves the camera a growing share of the remaining distance: fraction rises
        // from 0 toward 1 over flySumTime, and once the timer passes zero the camera is put
        // exactly on amount_x.
        if (flying_time > 0) {
            flying_time -= delta;
            if (flying_time < 0) {
                flying_time = 0;
                camera.position.x = amount_x;
            } else {
                float fraction = (flySumTime - flying_time) / flySumTime;
                float remaining = amount_x - camera.position.x;
                camera.position.x += (fraction * remaining);
            }
        }
        camera.update();
    }

    public PageCameraPne(int page_count, int sumRow, int sumCol,PageListen pageListen) {
        camera = new OrthographicCamera(pagew, pageh);
        camera.position.set(pagew / 2, pageh / 2, 0);
        camera.update();
        this.page_count = page_count;
        this.sumCol = sumCol;
        this.sumRow = sumRow;
        this.pageListen = pageListen;
        pageSprites = new TextureRegion[page_count];
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Maps a screen x to 800-wide page units; for example, x 800 on a 1600-pixel-wide screen gives
     * 400.
     */
    public float xt(float x) {
        return x / (Gdx.graphics.getWidth() / pagew);
    }

    public float yt(float y) {
        return (pageh - y) / (Gdx.graphics.getHeight() / pageh);
    }

    public void flytopage(int page) {

        // Targets past the last page are clamped to it; page p centres at (p − 1) · 800 + 400, so
        // page 3 gives 2000.
        if (page >= page_count) {
            amount_x = (page_count - 1) * pagew + 400;
        }
        else
        {
            amount_x = (page - 1) * pagew + 400;
        }
    }

    /**
     * Unprojects through the camera so the test runs in world units, then truncates to int and
     * checks inclusive bounds; it reuses the newtouch field as scratch.
     */
    public boolean regionTouch(int x, int y, Rectangle rectangle) {
        newtouch.x = x;
        newtouch.y = y;
        this.camera.unproject(newtouch);
        int touchX = (int) newtouch.x;
        int touchY = (int) newtouch.y;
        return touchX >= rectangle.x && touchX <= rectangle.x + rectangle.width && touchY >= rectangle.y
                && touchY <= rectangle.y + rectangle.height;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        touch_x = xt(x);
        touchdow_x = touch_x;
        if (regionTouch(x, y, backButtonRectangle)){
            backclick = true;
        }
        // Returning false lets other input processors see the press as well.
        return false;
    }

    Vector3 newtouch = new Vector3();

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        // The camera moves opposite to the finger so the content follows it, and touch_x is
        // advanced so each drag event applies only its own step.
        float move_x = xt(x) - touch_x;
        float newx = camera.position.x - move_x;
        camera.position.x = newx;
        touch_x = xt(x);
        camera.update();
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // A press that started and ended on the back button reports clickBack and returns before
        // the page snap below.
        if (backclick) {
            if (regionTouch(x, y, backButtonRectangle)) {
                pageListen.clickBack();
                backclick = false;
                return true;
            }
        }
        backclick = false;
        int newscreenX = (int) (xt(x));
        // A move of more than 30 page units to the right goes back a page and more than 30 to the
        // left goes forward, clamped to 1..page_count; anything smaller counts as a tap on an
        // item.
        if (newscreenX - touchdow_x > 30) {
            if (cur_page <= 1) {
                cur_page = 1;
            } else
                cur_page--;
        } else if (newscreenX - touchdow_x < -30) {
            if (cur_page >= page_count) {
                cur_page = page_count;
            } else
                cur_page++;
        } else {
            PageCameraItem item = clickWhereLevel(x, y);
            if (item != null) {
                pageListen.clickItem(item);
            }
        }
        // This also runs for taps, so a short drag springs back to the current page's centre.
        flytopage(cur_page);
        flying_time = flySumTime;
        return true;
    }

    public PageCameraItem clickWhereLevel(int x, int y) {
        PageCameraItem sprite;
        // Scans only the current page's slice of the list; page 2 with 15 items per page looks at
        // indices 15–29. Items must be added page by page with a full grid per page, or get
        // throws.
        for (int i = (cur_page - 1) * (sumRow * sumCol); i < (cur_page) * (sumRow * sumCol); i++) {
            sprite = levelsSprites.get(i);
            if(sprite.valid){
                if (regionTouch(x, y, sprite.getHitItemRectangle())) {
                    Gdx.app.log("page", "" + sprite.getId());
                    return sprite;
                }
            }
        }
        return null;
    }
    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }


    /**
     * Here page is 0-based, unlike cur_page. Row 0 is the top row because y grows upward. The grid
     * is centred: 5 cols of 100 px with colgap 20 give left = (800 − 500 − 80) / 2 = 110, and col
     * 2 lands at 110 + 40 + 200 = 350.
     */
    public void add(PageCameraItem item, int page, int row, int col, float rowgap, float colgap) {
        float left = (pagew - sumCol * item.getRectangle().width - (sumCol - 1) * colgap) / 2;
        float bottom = (pageh - sumRow * item.getRectangle().height - (sumRow - 1) * rowgap) / 2;
        left += (col * colgap) + (col * item.getRectangle().width);
        bottom += (sumRow - row - 1) * rowgap + ((sumRow - row - 1) * item.getRectangle().height);
        // The page · 800 offset puts each grid under the camera centre that flytopage chooses for
        // that page.
        item.setXY(page * pagew + left, bottom);
        this.levelsSprites.add(item);
    }

    public void initBackRegion(Sprite region, Sprite region2) {
        this.backRegion = region;
        this.backRegion2 = region2;
    }

    public void initTitle(Sprite region) {
        this.titleSprite = region;
    }

    /**
     * Returns the live list, so changes made by callers affect both drawing and hit tests.
     */
    public ArrayList<PageCameraItem> getItems() {
        return levelsSprites;
    }

    public void setPageY(float y) {
        this.pageY = y;
    }
}
