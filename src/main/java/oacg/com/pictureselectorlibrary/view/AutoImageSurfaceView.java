/*
 * Draws a resource image scaled to the view's height and tiles it horizontally on a SurfaceView,
 * shifting it by a few pixels each frame so it seems to scroll without end. initAttributes reads
 * the frame delay, the pixel step and the image. surfaceCreated starts a thread that runs run,
 * surfaceChanged reloads the scaled bitmap, and surfaceDestroyed clears running so the loop ends,
 * then frees the bitmap. The drawing thread and the surface callbacks share bitmap under the
 * view's own lock. loadBitmap also sets imageWidth, which scroll and the tiling loops use as the
 * wrap length.
 */
package oacg.com.pictureselectorlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import oacg.com.pictureselectorlibrary.R;

public class AutoImageSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable
{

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
	 * Wraps position into 0 to imageWidth-1 for steps smaller than one image width; with
	 * imageWidth 300, position 0 and offset -1 it becomes -1 and then 299.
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

 	public AutoImageSurfaceView(Context context) {
        this(context,null);
    }

    public AutoImageSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AutoImageSurfaceView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
		initAttributes(context,attrs);
    }
	public void initAttributes(Context context, AttributeSet attrs){
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoScrollImageView,0,0);

		try {
			//默认50毫秒
			speedTime = ta.getInt(R.styleable.AutoScrollImageView_scroll_speed_time, 50);
			//默认-1像素
			speedOffset = ta.getInt(R.styleable.AutoScrollImageView_scroll_speed_offset, -1);
			imageResId = ta.getResourceId(R.styleable.AutoScrollImageView_scroll_src,0);
		} finally {
			ta.recycle();
		}

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		holder = this.getHolder();
		holder.addCallback(this);
	}

	// 滚动速度
	private int speedOffset = -1;
	// 滚动频率
	private int speedTime = 50;
	// 当前位置
	private int position = 0;
	private Integer imageResId = null;
	private Paint paint;
	private boolean running = false;
	private int imageWidth = 0;
	private Bitmap bitmap = null;
	SurfaceHolder holder;


	/**
	 * Scales the decoded image uniformly so its height matches the view's: a 400x200 image in a
	 * 600-pixel-tall view gets scale 3 and imageWidth 1200. Returns null when there is no id or
	 * decoding fails, leaving imageWidth as it was.
	 */
	private Bitmap loadBitmap(){
		Bitmap bitmap = null;
		if (imageResId == null){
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
	public void surfaceCreated(SurfaceHolder holder) {
		running = true;
		// run draws only while imageWidth is above 0, so resetting it holds off drawing until
		// loadBitmap measures the image again.
		imageWidth =0;
		new Thread(this).start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		// Locked on the view so the drawing thread never tiles a bitmap while it is being recycled
		// and replaced.
		synchronized (this) {
		if(this.bitmap!=null&&!this.bitmap.isRecycled()){
			this.bitmap.recycle();
		}
		this.bitmap = loadBitmap();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		imageWidth =0;
		running = false;
		synchronized (this) {
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}
		}
	}


	@Override
	public void run() {
		// Each pass locks the canvas, tiles the bitmap, advances position by speedOffset, posts
		// the frame and sleeps speedTime milliseconds; the defaults move the image 1 pixel
		// leftwards every 50 ms. An interrupt ends the loop.
		while (running && holder != null) {
			Canvas canvas = holder.lockCanvas();
			int canvasWidth = getWidth();
			synchronized (this) {
			if(bitmap == null){
				bitmap = loadBitmap();
			}
			if (canvas != null && bitmap != null&&imageWidth>0) {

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
				if(speedOffset!=0){
					scroll(speedOffset);
				}
				holder.unlockCanvasAndPost(canvas);
			}
			}
			try
			{
				Thread.sleep(speedTime);
			} catch (InterruptedException e)
			{
				break;
			}
		}
	}

}
