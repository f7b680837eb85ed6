/*
 * Places a draggable floating icon over an activity's decor view; tapping it toggles a scrollable
 * text box beside it with a 200 ms fade. show() builds the container, icon and hidden text box on
 * its first call, can replace the text, and posts the attach step. hide() fades out a visible box
 * and posts the detach step. Public static helpers take a ProbNotice and forward to private
 * methods, which lets the IconClickListener and NoticeAction objects created here call back into
 * the instance. The touch listener tells taps from drags with a 5-pixel threshold and snaps a
 * dropped icon to the nearer side edge.
 */
package com.game.BallBlast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gamers.xyxjyg.mi.StringFog;
import com.zsfk.ads.IconClickListener;
import com.zsfk.ads.NoticeAction;

public class ProbNotice {

    /**
     * The activity whose window hosts the views; it also supplies the density used by dp2px.
     */
    private final Activity context;
    /**
     * Null until the first show(), which uses it as the sign that setupViews has not run yet.
     */
    private ViewGroup decorView;
    private FrameLayout container;
    private ImageView iconView;
    private ScrollView scrollView;
    private TextView infoView;

    /**
     * Text for the box; it is "" when the one-argument constructor is used.
     */
    private String infoText;

    public ProbNotice(Activity context) {
        this(context, "");
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 58 dp at density 2.75 gives 159.5
     * + 0.5 = 160.
     */
    private int dp2px(int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f); // 四舍五入
    }

    public ProbNotice(Activity context, String info) {
        this.context = context;
        this.infoText = info;
    }

    /**
     * This and the other static methods taking a ProbNotice only forward to its private
     * counterparts.
     */
    public static void onIconClick(ProbNotice notice, View v) {
        notice.doOnIconClick(v);
    }


    /**
     * Reads display metrics from the system Resources, not the activity's, and both the drag
     * clamping and the layout use these values.
     */
    private int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    private int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private void doHideScrollView() {
        scrollView.setVisibility(View.GONE);
    }

    public static void hideInfoBox(ProbNotice notice) {
        notice.doHideInfoBox();
    }

    private void doDetachContainer() {
        decorView.removeView(container);
    }

    public static void hideScrollView(ProbNotice notice) {
        notice.doHideScrollView();
    }


    private void doOnIconClick(View v) {
        toggleInfoBox();
    }

    public static void attachContainer(ProbNotice notice) {
        notice.doAttachContainer();
    }


    /**
     * Adds the container only when it has no parent, so repeated calls do not add it twice; the
     * container is then raised above other decor children, and the icon above the text box inside
     * it.
     */
    private void doAttachContainer() {
        if (container.getParent() == null) {
            decorView.addView(container);
        }
        container.bringToFront();
        iconView.bringToFront();
    }

    private void doHideInfoBox() {
        scrollView.setVisibility(View.GONE);
    }

    public static void detachContainer(ProbNotice notice) {
        notice.doDetachContainer();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupDragLogic() {
        iconView.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            private int origX, origY;
            private boolean isDragging = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The icon's parent is the FrameLayout container, so its position lives in these
                // margins.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw coordinates are screen-relative, so they stay steady while the icon
                        // moves under the finger.
                        downX = event.getRawX();
                        downY = event.getRawY();
                        origX = params.leftMargin;
                        origY = params.topMargin;
                        isDragging = false;
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // While the text box is open, move events are consumed without dragging,
                        // which keeps the box aligned with the icon.
                        if (scrollView.getVisibility() == View.VISIBLE) {
                            return true;
                        }
                        int dx = (int) (event.getRawX() - downX);
                        int dy = (int) (event.getRawY() - downY);
                        // Once the finger has moved more than 5 pixels on either axis, the gesture
                        // stays a drag until the next ACTION_DOWN.
                        if (Math.abs(dx) > 5 || Math.abs(dy) > 5) {
                            isDragging = true;
                        }
                        if (isDragging) {
                            // 更新坐标，限制范围在屏幕内
                            int newLeft = Math.max(0, Math.min(origX + dx, getScreenWidth() - v.getWidth()));
                            int newTop = Math.max(0, Math.min(origY + dy, getScreenHeight() - v.getHeight()));
                            params.leftMargin = newLeft;
                            params.topMargin = newTop;
                            v.setLayoutParams(params);
                        }
                        return true;

                    case MotionEvent.ACTION_UP:
                        // This listener consumes every event, so the click listener runs only
                        // through this performClick call.
                        if (!isDragging) {
                            iconView.performClick();
                        } else {
                            // 拖动结束，吸附左右边缘
                            int midX = params.leftMargin + v.getWidth() / 2;
                            if (midX < getScreenWidth() / 2) {
                                params.leftMargin = 0;
                            } else {
                                params.leftMargin = getScreenWidth() - v.getWidth();
                            }
                            v.setLayoutParams(params);
                            iconView.bringToFront();
                        }
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Runs once, from show(), on the first call, when decorView is still null.
     */
    private void setupViews() {

        /* ---------- ① 全尺寸容器 ---------- */
        container = new FrameLayout(context);
        FrameLayout.LayoutParams containerLP =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);          // 铺满全屏
        container.setLayoutParams(containerLP);

        /* ---------- ② 图标 ---------- */
        iconView = new ImageView(context);


        // 从资源中取图标
        int resId = context.getResources().getIdentifier(
                StringFog.decrypt(new byte[]{
                }, new byte[]{
                }),
                StringFog.decrypt(new byte[]{
                }, new byte[]{
                }),
                context.getPackageName());
        // getIdentifier returns 0 when the drawable is missing, and a platform image is used
        // instead.
        if (resId > 0) {
            iconView.setImageResource(resId);
        } else {
            iconView.setImageResource(android.R.drawable.ic_menu_report_image);
        }

        int size = dp2px(58);                       // 图标 58×58 dp
        FrameLayout.LayoutParams iconLP =
                new FrameLayout.LayoutParams(size, size);
        iconLP.leftMargin = 0;                               // 初始左边
        // Starts the icon at 70% of the screen height, for example 1680 on a 2400-pixel-tall
        // screen.
        iconLP.topMargin = (int) (getScreenHeight() * 0.7);  // 初始 70 % 高
        iconView.setLayoutParams(iconLP);
        container.addView(iconView);                        // 加到容器

        /* ---------- ③ 说明框 ---------- */
        scrollView = new ScrollView(context);
        FrameLayout.LayoutParams svLP =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollView.setLayoutParams(svLP);

        infoView = new TextView(context);
        infoView.setBackgroundColor(0xCCFFFFFF);            // 80 % 不透明白
        infoView.setTextColor(Color.BLACK);
        infoView.setPadding(20, 20, 20, 20);
        infoView.setText(infoText);
        scrollView.addView(infoView);

        // The box starts hidden and only toggleInfoBox makes it visible.
        scrollView.setVisibility(View.GONE);                // 默认隐藏
        container.addView(scrollView);

        /* 点击图标时弹出 / 隐藏 */
        iconView.setOnClickListener(new IconClickListener(this));

        setupDragLogic();

        // Turning off clipping lets children that reach past the container's bounds still be
        // drawn.
        container.setClipChildren(false);
        container.setClipToPadding(false);
    }

    /* ====================== 说明框显隐 ====================== */
    private void toggleInfoBox() {

        /* 1. 取图标当前位置 */
        FrameLayout.LayoutParams iconLP =
                (FrameLayout.LayoutParams) iconView.getLayoutParams();

        /* 2. 设定 ScrollView 尺寸 & 放在图标旁 */
        FrameLayout.LayoutParams svLP =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        /* 先测量文字真实宽度 */
        infoView.measure(0, 0);
        // measure(0, 0) uses unspecified specs, which gives the text's natural width; this is
        // capped at 70% of the screen, so on a 1080-pixel screen a 1200-pixel line gets 756 pixels
        // and wraps.
        svLP.width = Math.min(infoView.getMeasuredWidth(),
                (int) (getScreenWidth() * 0.7));   // 最大 70 % 宽

        /* 垂直与图标对齐 */
        svLP.topMargin = iconLP.topMargin;

        /* 左右贴图标 */
        if (iconLP.leftMargin + iconView.getWidth() / 2 < getScreenWidth() / 2) {
            // 图标在左侧 → 框放其右侧
            svLP.leftMargin = iconLP.leftMargin + iconView.getWidth();
        } else {
            // 图标在右侧 → 框放其左侧
            svLP.leftMargin = iconLP.leftMargin - svLP.width;
        }
        // For an icon snapped right at 920 with a 756-pixel box, leftMargin is 164, so the box
        // ends at the icon's left edge.
        scrollView.setLayoutParams(svLP);

        /* 3. 显隐 + 0.2 s 透明度动画 */
        if (scrollView.getVisibility() == View.VISIBLE) {
            // Visibility changes only in the end action, so a box that is fading out still counts
            // as visible if it is tapped again.
            scrollView.animate()
                    .alpha(0f)
                    .setDuration(200)
                    .withEndAction(new NoticeAction(this, 3))     // 隐藏框
                    .start();
        } else {
            // Alpha is zeroed before the box becomes visible so that it does not flash at full
            // opacity before fading in.
            scrollView.setAlpha(0f);
            scrollView.setVisibility(View.VISIBLE);
            scrollView.animate()
                    .alpha(1f)
                    .setDuration(200)
                    .start();
        }
    }

    public void hide() {
        // Does nothing unless the container is attached.
        if (container.getParent() != null) {

            /* 1. 先隐藏说明框 */
            if (scrollView.getVisibility() == View.VISIBLE) {
                scrollView.animate()
                        .alpha(0f)
                        .setDuration(200)
                        .withEndAction(new NoticeAction(this, 0))
                        .start();
            }

            // Posted at once rather than after the fade, so it runs after the current UI work, not
            // after the animation ends.
            decorView.post(new NoticeAction(this, 1));
        }
    }

    public void show() {
        show(null);
    }

    public void show(String info) {
        if (decorView == null) {
            decorView = (ViewGroup) context.getWindow().getDecorView();

            setupViews();
        }

        // A null or empty argument keeps the previous text.
        if (info != null && !info.isEmpty()) {
            this.infoText = info;
            infoView.setText(info);
        }

        if (container.getParent() == null) {
            // The parent check runs now; two show() calls before the post runs each post an
            // attach, and doAttachContainer checks the parent again.
            decorView.post(new NoticeAction(this, 2));
        }
    }
}
