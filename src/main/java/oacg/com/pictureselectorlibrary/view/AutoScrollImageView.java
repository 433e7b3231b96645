/*
 * Draws a resource image scaled to the view's height and tiled horizontally, scrolling it on the
 * UI thread. Each onDraw advances position by speedOffset and posts redraw after speedTime
 * milliseconds, so every frame schedules the next one. startScroll and stopScroll switch that
 * chain through scrollEnabled, and setImageResource swaps the bitmap and restarts at position 0.
 * Detaching stops the chain, frees the bitmap and remembers whether scrolling was on, so
 * onAttachedToWindow can resume it; onDraw reloads the bitmap lazily when it is null.
 */
package oacg.com.pictureselectorlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import oacg.com.pictureselectorlibrary.R;

public class AutoScrollImageView extends View  {


	public int getSpeedOffset()
	{
		return speedOffset;
	}

	public void setSpeedOffset(int speedOffset)
	{
		this.speedOffset = speedOffset;
	}

	public int getSpeedTime()
	{
		return speedTime;
	}

	public void setSpeedTime(int speedTime)
	{
		this.speedTime = speedTime;
	}

	private int getCurPosition()
	{
		return position;
	}

	/**
	 * Wraps position into 0 to imageWidth-1 for steps under one image width; with imageWidth 1200
	 * and offset -1, position 0 becomes 1199.
	 */
	public void scroll(int offset)
	{
		position += offset;
		if (position < 0)
		{
			position += imageWidth;
		}
		if (position >= imageWidth)
		{
			position -= imageWidth;
		}
	}

 	public AutoScrollImageView(Context context) {
        this(context,null);
    }

    public AutoScrollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
		initAttributes(context,attrs,0,0);
    }

	/**
	 * Falls back to 50 ms, -1 pixel and scrolling on when an attribute is absent; the bitmap is
	 * not loaded here because the view has no height yet.
	 */
	private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr,int deStyleRes){
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoScrollImageView,0,0);

		try {
			//默认50毫秒
			speedTime = ta.getInt(R.styleable.AutoScrollImageView_scroll_speed_time, 50);
			//默认-1像素
			speedOffset = ta.getInt(R.styleable.AutoScrollImageView_scroll_speed_offset, -1);
			imageResId = ta.getResourceId(R.styleable.AutoScrollImageView_scroll_src,0);
			scrollEnabled  = ta.getBoolean(R.styleable.AutoScrollImageView_scroll_enable,true);

		} finally {
			ta.recycle();
		}

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setFilterBitmap(true);
		paint.setDither(true);
	}

	// 滚动速度
	private int speedOffset = -1;
	// 滚动频率
	private int speedTime = 50;
	// 当前位置
	private int position = 0;
	private Paint paint;
	private Integer imageResId = null;
	private int imageWidth = 0;
	private Bitmap bitmap = null;
	private boolean scrollEnabled = true;
	// 重新挂上窗口时是否继续滚动
	private boolean scrollOnAttach = false;
	// 下一帧
	private final Runnable redraw = new Runnable() {
		@Override
		public void run() {
			invalidate();
		}
	};


	/**
	 * If this runs before layout, loadBitmap returns null and onDraw loads the new image on its
	 * first pass.
	 */
	public void setImageResource(@NonNull Integer resId){

		imageResId = resId;
		if(isScrollEnabled()){
			// Disabling first cancels the pending redraw and makes the later startScroll post one,
			// because startScroll only acts when scrolling is off.
			stopScroll();
			Bitmap bitmap  = loadBitmap();
			if(this.bitmap!=null){
				this.bitmap.recycle();
			}
			this.bitmap = bitmap;
			position = 0;
			startScroll();
		}else{
			// With scrolling off no redraw is pending, so a single invalidate shows the new image
			// once.
			Bitmap bitmap  = loadBitmap();
			if(this.bitmap!=null){
				this.bitmap.recycle();
			}
			this.bitmap = bitmap;
			position = 0;
			//刷新
			postInvalidate();
		}
	}
	
	/**
	 * Scales the image uniformly to the view's height and records the scaled width in imageWidth:
	 * a 400x200 image in a 600-pixel view gives scale 3 and imageWidth 1200. Returns null for no
	 * id, no height or a failed decode.
	 */
	private Bitmap loadBitmap(){
		Bitmap bitmap = null;
		// Before layout the height is 0, and a 0 scale gives createBitmap no size; onDraw loads it later.
		if (imageResId == null || getHeight() == 0){
			return bitmap;
		}
		// 位图
		Bitmap source = BitmapFactory.decodeResource(getResources(), imageResId);
		if(source == null){
			return null;
		}
		int width = source.getWidth();
		int height = source.getHeight();
		//获取缩放倍数
		float scale = getHeight() * 1.0f / height;

		imageWidth = (int) (width * scale);
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		bitmap = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
		// createBitmap may hand back the source itself when no scaling is needed
		if(bitmap != source){
			source.recycle();
		}

		return bitmap;
	}


	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		int canvasWidth = getWidth();
		if(bitmap == null){
			bitmap = loadBitmap();
		}
		// The tiling loops step by imageWidth, so a width of at least one pixel is needed for them
		// to advance.
		if( bitmap  != null&&imageWidth>=1){
			int x = getCurPosition();
			//从开头开始画
			for (int left = x; left>0; ) {
				left -= imageWidth;
				canvas.drawBitmap(bitmap, left, 0, paint);
			}
			// 直到结束
			for (int left = x; left<canvasWidth; ) {
				canvas.drawBitmap(bitmap, left, 0, paint);
				left+= imageWidth;
			}

			// Advancing and scheduling here is what keeps the animation going: each frame queues
			// the next after speedTime ms, and stopScroll removes the queued one.
			if(scrollEnabled&&speedOffset!=0){
				scroll(speedOffset);
				postDelayed(redraw, speedTime);
			}
		}

	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Every attach starts the scroll from the image's left edge.
		position = 0;
		if(scrollOnAttach){
			startScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Turning scroll off stops the redraw chain after detach; a reattach turns it on again.
		scrollOnAttach = scrollEnabled;
		stopScroll();
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Acts only when scrolling is off, so repeated calls never post an extra invalidate that would
	 * start a second redraw chain.
	 */
	public void startScroll() {
		if(!scrollEnabled){
			scrollEnabled = true;
			postInvalidate();
		}
	}

	/**
	 * Clearing the flag stops onDraw from queuing further frames, and removing redraw drops the
	 * one already waiting.
	 */
	public void stopScroll() {
		scrollEnabled=false;
		removeCallbacks(redraw);
	}

	public boolean isScrollEnabled() {
		return scrollEnabled;
	}
}
