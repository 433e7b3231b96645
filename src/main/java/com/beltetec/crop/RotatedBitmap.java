/*
 * Pairs a Bitmap with a rotation in degrees and builds the Matrix that draws the bitmap turned
 * about its centre, placed inside the rotated bounds.
 */
package com.beltetec.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

class RotatedBitmap {

    private int rotation;
    private Bitmap bitmap;

    public RotatedBitmap(Bitmap bitmap,int rotation){

        this.bitmap = bitmap;
        // Only the constructor reduces the angle modulo 360; setRotation stores its argument as
        // given.
        this.rotation = rotation % 360;
    }

    public void setRotation(int rotation){
        this.rotation = rotation;
    }

    public int getRotation(){
        return rotation;
    }
    public Bitmap getBitmap(){
        return bitmap;
    }
    public void setBitmap(Bitmap bitmap){
        this.bitmap = bitmap;
    }

    public Matrix getMatrix(){
        Matrix mMatrix = new Matrix();
        // 根据原图的中心位置旋转
        if (bitmap != null && rotation != 0) {
            // The centre moves to the origin, the rotation is applied, then the result is shifted
            // to the centre of the rotated bounds. For a 100x50 bitmap at 90 degrees that is a
            // shift of (-50,-25), the rotation, then a shift of (+25,+50).
            mMatrix.preTranslate(-(bitmap.getWidth() / 2),-(bitmap.getHeight() / 2));
            mMatrix.postRotate(rotation);
            mMatrix.postTranslate(getRotatedWidth() / 2,getRotatedHeight() / 2);
        }
        return mMatrix ;
    }

    public boolean isSideways(){
        // Counts whole quarter turns: 90 and 270 give 1 and 3, so sideways; 180 gives 2, not
        // sideways; 45 gives 0, not sideways.
        return ((rotation / 90) % 2) != 0;
    }

    public int getRotatedHeight(){
        return bitmap == null ? 0 : (isSideways() ? bitmap.getWidth() : bitmap.getHeight());
    }
    public int getRotatedWidth(){
        return bitmap == null ? 0 : (isSideways() ? bitmap.getHeight() : bitmap.getWidth());
    }

    public void recycle() {
        if (bitmap != null){
            bitmap.recycle();
            bitmap = null;
        }
    }

}
