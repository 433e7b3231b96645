/*
 * Scales a bitmap by one uniform factor and can recycle the source.
 */
package com.beltetec.lock.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtil {
    // Scales by the larger ratio so the result covers scaleW x scaleH
    public static Bitmap scaleBitmap(Bitmap srcBitmap,int scaleW,int scaleH,boolean isRecycleSrc) {
        Bitmap emptyBitmap = null;
        // Returns null for a null source or a target side below 1.
        if(srcBitmap != null && scaleW >= 1 && scaleH >= 1){
            try {
                int oldW = srcBitmap.getWidth();
                int oldH = srcBitmap.getHeight();
                float s_w = (1f * scaleW) / oldW ;
                float s_h =  (1f * scaleH) / oldH;
                LockLog.info("LockBitmapUtil","s_w:"+s_w+";s_h:"+s_h);
                // Example: a 100x200 source scaled to 300x300 gives s_w 3 and s_h 1.5; the scale
                // is 3, so the result is 300x600.
                float scale = Math.max(s_h, s_w);
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                emptyBitmap = Bitmap.createBitmap(srcBitmap, 0, 0,
                        oldW, oldH, matrix, true);
            }finally {
                // Runs even if createBitmap throws. It recycles only on request, and only when the
                // result is a different object from the source.
                if(isRecycleSrc && emptyBitmap != srcBitmap && !srcBitmap.isRecycled()){
                    srcBitmap.recycle();
                }
            }
        }
        return emptyBitmap;
    }
}
