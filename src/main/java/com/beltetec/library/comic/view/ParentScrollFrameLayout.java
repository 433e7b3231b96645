/*
 * Keeps a stack of cover cards in one frame. Each ChildFrameLayout child goes into two lists as it
 * is added: one stays in layout order, and the other is rotated so it holds the current front,
 * left and right cards. applyPositions turns the rotated order into scale, horizontal offset and
 * drawing order, and it runs after every layout pass, setRound and setScale. A mostly horizontal
 * drag is taken away from the children and reported as a fraction of the width while it moves. A
 * long enough release rotates the cards and reports the new front card with its layout index.
 */
package com.beltetec.library.comic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页顶部的封面卡片: 子 ChildFrameLayout 依次为 前/左/右 三张. 左右两张缩小 (scale) 并向两边
 * 偏移 round 像素; 左右滑动把旁边的卡片换到前面, 并通知 OnFrontViewChangeListener.
 */
public class ParentScrollFrameLayout extends FrameLayout {

    public interface OnFrontViewChangeListener {
        /** 拖动中, 拖动距离 / 宽度 (向左为负) */
        void onFrontViewScroll(float offset);

        /** 换卡片后, 前面的卡片和它在布局中的序号 */
        void onFrontViewChanged(ChildFrameLayout frontView, int index);
    }

    /** 当前顺序: 0 前, 1 左, 2 右 */
    private final List<ChildFrameLayout> cards = new ArrayList<>();
    /** 布局中的顺序 */
    private final List<ChildFrameLayout> layoutCards = new ArrayList<>();
    private OnFrontViewChangeListener onFrontViewChangeListener;
    private int round = 0;
    private float scale = 1f;
    /**
     * System minimum distance before a move counts as a drag; a release needs three times this
     * distance to switch cards.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Set once a move passes the slop and is mostly horizontal; while it is true, the rest of the
     * gesture goes to onTouchEvent instead of the children.
     */
    private boolean dragging;

    public ParentScrollFrameLayout(Context context) {
        this(context, null);
    }

    public ParentScrollFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only ChildFrameLayout children become cards, and both lists begin in the same order. So
        // the order in which children are added sets the starting front, left and right cards.
        if (child instanceof ChildFrameLayout) {
            cards.add((ChildFrameLayout) child);
            layoutCards.add((ChildFrameLayout) child);
        }
    }

    public void setRound(int round) {
        this.round = round;
        applyPositions();
    }

    public void setScale(float scale) {
        this.scale = scale;
        applyPositions();
    }

    public void setOnFrontViewChangeListener(OnFrontViewChangeListener listener) {
        this.onFrontViewChangeListener = listener;
    }

    /**
     * @param position 0 前, 1 左, 2 右
     */
    public ChildFrameLayout getFrontLayout(int position) {
        // Positions out of range return null, and so does any position before enough cards have
        // been added.
        return position >= 0 && position < cards.size() ? cards.get(position) : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Applied again on every layout pass so that the transforms and drawing order match the
        // current card order.
        applyPositions();
    }

    private void applyPositions() {
        for (int i = cards.size() - 1; i >= 0; i--) {
            ChildFrameLayout card = cards.get(i);
            // The front card keeps full size and every other card uses scale; for example, scale
            // 0.8 shrinks the left and right cards to 80%.
            float s = i == 0 ? 1f : scale;
            card.setScaleX(s);
            card.setScaleY(s);
            // Index 1 moves left by round pixels and every higher index moves right; for example,
            // round 60 puts the left card at -60 and the right card at +60.
            card.setTranslationX(i == 0 ? 0 : (i == 1 ? -round : round));
        }
        // bringToFront requests a new layout, and onLayout calls this method. The check stops a
        // layout pass from asking for another one when the front card is already the last child.
        if (!cards.isEmpty() && getChildAt(getChildCount() - 1) != cards.get(0)) {
            cards.get(0).bringToFront();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A move becomes a drag only when its horizontal travel passes the slop and is
                // larger than its vertical travel, so mostly vertical moves are not intercepted.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                }
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent, which measures moves from
        // the down point recorded here.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Consuming the down event keeps the gesture in this view when no child took it,
                // so later moves arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (onFrontViewChangeListener != null && getWidth() > 0) {
                    // Signed travel divided by width; for example, 270 px to the left on a 1080 px
                    // view gives -0.25. Nothing is sent before the view has a width.
                    onFrontViewChangeListener.onFrontViewScroll((ev.getX() - downX) / getWidth());
                }
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                // Switching needs more than three slops of horizontal travel; for example, a 24 px
                // slop needs more than 72 px. A shorter release only clears dragging.
                if (Math.abs(dx) > touchSlop * 3) {
                    showNext(dx < 0);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * @param fromRight true: 右边的卡片到前面 (向左滑), false: 左边的卡片到前面
     */
    private void showNext(boolean fromRight) {
        // A rotation needs a front, a left and a right card, so with fewer than three cards a
        // swipe does nothing.
        if (cards.size() < 3) {
            return;
        }
        ChildFrameLayout front = cards.get(0);
        ChildFrameLayout left = cards.get(1);
        ChildFrameLayout right = cards.get(2);
        cards.clear();
        // A left swipe makes right the front, the old front the left and the old left the right. A
        // right swipe makes left the front, right the left and the old front the right.
        if (fromRight) {
            cards.add(right);
            cards.add(front);
            cards.add(left);
        } else {
            cards.add(left);
            cards.add(right);
            cards.add(front);
        }
        applyPositions();
        if (onFrontViewChangeListener != null) {
            // The index comes from layoutCards, which is never rotated, so it tells which original
            // child is now in front.
            onFrontViewChangeListener.onFrontViewChanged(cards.get(0), layoutCards.indexOf(cards.get(0)));
        }
    }
}
