// Stand-in for cn.qqtheme.framework.widget.WheelView (AndroidPicker, not served): a vertical text
// wheel with the members the app calls. Drag or fling to turn it; it stops on the nearest item,
// drawn in the focus colour between two divider lines.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the selected item at the centre and turns the wheel by a float offset, scrollY, which
 * moves change directly. On release, a quarter of the fling velocity is subtracted and the result
 * is rounded to a whole number of item heights, and OverScroller animates there over 300 ms.
 * computeScroll follows that animation; when it ends, settle turns the offset into a step count
 * from selectedIndex, resets the offset to zero and reports a changed item to the listeners that
 * are set. With cycleDisable set, clampScroll keeps the offset within the list's ends and indexAt
 * gives -1 past them; otherwise positions wrap around.
 */
public class WheelView extends View {

    /**
     * The two lines around the selected item.
     */
    public static class DividerConfig {
        private boolean visible = true;
        private boolean shadowVisible = false;
        private int color = 0xFF83CDE6;
        private int alpha = 220;
        /** part of the width left blank at each end of a line */
        private float ratio = 0f;

        public DividerConfig setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public DividerConfig setShadowVisible(boolean shadowVisible) {
            this.shadowVisible = shadowVisible;
            return this;
        }

        public DividerConfig setColor(int color) {
            this.color = color;
            return this;
        }

        public DividerConfig setAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        public DividerConfig setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }
    }

    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    public interface OnWheelListener {
        void onWheeled(boolean isUserScroll, int index, String item);
    }

    private final List<String> items = new ArrayList<>();
    private int selectedIndex;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColorNormal = 0xFFBBBBBB;
    private int textColorFocus = 0xFF0288CE;
    private float lineSpaceMultiplier = 2f;
    private int textPadding = -1;
    private int offset = 3;
    private boolean cycleDisable = false;
    private DividerConfig dividerConfig = new DividerConfig();

    private OnItemSelectListener onItemSelectListener;
    private OnWheelListener onWheelListener;

    /** pixels the wheel is turned past the selected item's resting place */
    private float scrollY;
    private float lastY;
    private boolean userScroll;
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
        dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
    }

    public void setItems(List<String> list, int index) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        scroller.forceFinished(true);
        scrollY = 0;
        selectedIndex = items.isEmpty() ? 0 : Math.max(0, Math.min(items.size() - 1, index));
        requestLayout();
        invalidate();
        notifySelected(false);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setTextColor(int normalColor, int focusColor) {
        this.textColorNormal = normalColor;
        this.textColorFocus = focusColor;
        invalidate();
    }

    /**
     * In sp.
     */
    public void setTextSize(float size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    public void setLineSpaceMultiplier(float multiplier) {
        this.lineSpaceMultiplier = Math.max(1f, multiplier);
        requestLayout();
        invalidate();
    }

    /**
     * Horizontal padding of the text in px; negative means none.
     */
    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
        requestLayout();
    }

    public void setDividerConfig(DividerConfig config) {
        this.dividerConfig = config == null ? new DividerConfig().setVisible(false) : config;
        invalidate();
    }

    /**
     * Items shown above and below the selected one.
     */
    public void setOffset(int offset) {
        this.offset = Math.max(1, offset);
        requestLayout();
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        this.onWheelListener = listener;
    }

    private float itemHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return Math.max(fm.descent - fm.ascent, textPaint.getTextSize()) * lineSpaceMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (String item : items) {
            maxWidth = Math.max(maxWidth, textPaint.measureText(item));
        }
        int padding = Math.max(0, textPadding);
        int width = (int) maxWidth + 2 * padding + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight() * (2 * offset + 1)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;

        if (dividerConfig.visible) {
            if (dividerConfig.shadowVisible) {
                dividerPaint.setColor(dividerConfig.color);
                dividerPaint.setAlpha(dividerConfig.alpha / 4);
                canvas.drawRect(0, centerY - h / 2, getWidth(), centerY + h / 2, dividerPaint);
            }
            dividerPaint.setColor(dividerConfig.color);
            dividerPaint.setAlpha(dividerConfig.alpha);
            float inset = getWidth() * dividerConfig.ratio;
            canvas.drawLine(inset, centerY - h / 2, getWidth() - inset, centerY - h / 2, dividerPaint);
            canvas.drawLine(inset, centerY + h / 2, getWidth() - inset, centerY + h / 2, dividerPaint);
        }
        if (items.isEmpty()) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2f;
        int shift = (int) Math.floor(scrollY / h);
        for (int i = -offset - 1; i <= offset + 1; i++) {
            int index = indexAt(selectedIndex + shift + i);
            if (index < 0) {
                continue;
            }
            float y = centerY + (shift + i) * h - scrollY;
            float distance = Math.abs(y - centerY);
            if (distance > centerY + h) {
                continue;
            }
            boolean focus = distance < h / 2;
            textPaint.setColor(focus ? textColorFocus : textColorNormal);
            float fade = 1f - Math.min(1f, distance / (centerY + h));
            textPaint.setAlpha(focus ? 255 : (int) (255 * Math.max(0.2f, fade)));
            canvas.drawText(items.get(index), centerX, y + baseline, textPaint);
        }
    }

    /**
     * Wraps around when cycling; otherwise -1 outside the list.
     */
    private int indexAt(int position) {
        int size = items.size();
        if (!cycleDisable) {
            return ((position % size) + size) % size;
        }
        return position >= 0 && position < size ? position : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                userScroll = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(lastY - event.getY());
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                float h = itemHeight();
                float target = scrollY - velocity / 4f;
                target = Math.round(target / h) * h;
                target = clampScroll(target);
                scroller.startScroll(0, (int) scrollY, 0, (int) (target - scrollY), 300);
                postInvalidateOnAnimation();
                return true;
        }
        return true;
    }

    private float clampScroll(float value) {
        if (!cycleDisable) {
            return value;
        }
        float h = itemHeight();
        float min = -selectedIndex * h;
        float max = (items.size() - 1 - selectedIndex) * h;
        return Math.max(min, Math.min(max, value));
    }

    private void scrollBy(float dy) {
        scrollY = clampScroll(scrollY + dy);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollY = clampScroll(scroller.getCurrY());
            invalidate();
            if (scroller.isFinished()) {
                settle();
            }
        }
    }

    /**
     * Moves the selection to the item at the centre and reports it.
     */
    private void settle() {
        float h = itemHeight();
        int steps = Math.round(scrollY / h);
        int index = indexAt(selectedIndex + steps);
        scrollY = 0;
        if (index >= 0 && index != selectedIndex) {
            selectedIndex = index;
            notifySelected(userScroll);
        }
        userScroll = false;
        invalidate();
    }

    private void notifySelected(boolean byUser) {
        if (items.isEmpty()) {
            return;
        }
        if (onItemSelectListener != null) {
            onItemSelectListener.onSelected(selectedIndex);
        }
        if (onWheelListener != null) {
            onWheelListener.onWheeled(byUser, selectedIndex, items.get(selectedIndex));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        scroller.forceFinished(true);
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        super.onDetachedFromWindow();
    }
}
