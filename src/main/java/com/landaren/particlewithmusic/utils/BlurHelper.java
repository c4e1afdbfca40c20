/*
 * Blurs a bitmap and returns the result, using RenderScript's built-in blur on API 17 and above
 * and a stack blur in plain Java below that. The Java path runs a horizontal pass that stores
 * per-channel results in r, g and b. A vertical pass over those arrays then writes the final
 * colour back into the pixel array, keeping each pixel's alpha. Both passes reuse the same
 * circular window and the vmin lookup table.
 */
package com.landaren.particlewithmusic.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurHelper {
    @SuppressLint({"NewApi"})
    public static Bitmap blurWithRenderScript(Bitmap sentBitmap, int radius, Context context) {
        RenderScript rs;
        Bitmap bitmap = Bitmap.createBitmap(sentBitmap.getWidth(), sentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs = RenderScript.create(context), Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, sentBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, bitmap);
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(bitmap);
        rs.destroy();
        return bitmap;
    }

    /**
     * Because the work is delegated to blurWithRenderScript on API 17 and above, canReuseInBitmap
     * only matters below that. When it is true the input is blurred in place; otherwise a mutable
     * copy is blurred. A radius below 1 returns null.
     */
    public static Bitmap blurWithSDLibrary(Bitmap sentBitmap, int radius, boolean canReuseInBitmap, Context context) {
        Bitmap bitmap;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return blurWithRenderScript(sentBitmap, radius, context);
        }
        if (canReuseInBitmap) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        }
        if (radius < 1) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[(w * h)];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        // Window width; for radius 2, div is 5 and the window weights run 1, 2, 3, 2, 1.
        int div = (radius + radius) + 1;
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int[] vmin = new int[Math.max(w, h)];
        // divsum is radius + 1, and divsum2 equals the sum of the triangular weights, so dv
        // divides a weighted sum by it. For radius 2, divsum2 is 9 and dv has 2304 entries, which
        // covers the largest possible sum of 255 × 9 = 2295.
        int divsum = (div + 1) >> 1;
        int divsum2 = divsum * divsum;
        int[] dv = new int[(divsum2 * 256)];
        for (int i = 0; i < dv.length; i++) {
            dv[i] = i / divsum2;
        }
        // Circular buffer holding the channels of the div pixels currently in the window.
        int[][] stack = new int[div][3];
        int r1 = radius + 1;
        int yi = 0;
        int yw = 0;
        int rsum = 0;
        int gsum = 0;
        int bsum = 0;
        int routsum = 0;
        int goutsum = 0;
        int boutsum = 0;
        // The in-sums hold the right half of the window and the out-sums the left half with the
        // centre, while each plain sum is the weighted total.
        int rinsum = 0;
        int ginsum = 0;
        int binsum = 0;
        int y = 0;
        while (y < h) {
            // Each row starts with empty sums, as its window is filled afresh below.
            rsum = gsum = bsum = routsum = goutsum = boutsum = rinsum = ginsum = binsum = 0;
            int i2 = -radius;
            while (i2 <= radius) {
                // Positions left of the row or past its end are clamped to the edge pixel, so the
                // border colour is repeated; the masks then pull out red, green and blue.
                int p = pix[yi + Math.min(wm, Math.max(i2, 0))];
                int[] sir = stack[i2 + radius];
                sir[0] = (16711680 & p) >> 16;
                sir[1] = (65280 & p) >> 8;
                sir[2] = p & 255;
                int rbs = r1 - Math.abs(i2);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (i2 > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                i2++;
            }
            int stackpointer = radius;
            int i3 = 0;
            // Each step stores the averaged channels for the current pixel, then slides the window
            // one pixel right. Subtracting the out-sum lowers every left weight by one, and the
            // leaving pixel is dropped. The entering pixel replaces it in the same slot and is
            // added to the in-sum, which is then added to the sum. Finally the new centre moves
            // from the in-sum to the out-sum.
            while (i3 < w) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] sir2 = stack[((stackpointer - radius) + div) % div];
                routsum -= sir2[0];
                goutsum -= sir2[1];
                boutsum -= sir2[2];
                // The entering column index depends only on the column, so it is computed during
                // the first row, clamped to the last column, and reused for every later row.
                if (y == 0) {
                    vmin[i3] = Math.min(i3 + radius + 1, wm);
                }
                int p2 = pix[vmin[i3] + yw];
                sir2[0] = (16711680 & p2) >> 16;
                sir2[1] = (65280 & p2) >> 8;
                sir2[2] = p2 & 255;
                rinsum += sir2[0];
                ginsum += sir2[1];
                binsum += sir2[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % div;
                int[] sir3 = stack[stackpointer % div];
                routsum += sir3[0];
                goutsum += sir3[1];
                boutsum += sir3[2];
                rinsum -= sir3[0];
                ginsum -= sir3[1];
                binsum -= sir3[2];
                i3++;
                yi++;
            }
            y++;
            yw += w;
        }
        for (int x = 0; x < w; x++) {
            int rsum2 = 0;
            int gsum2 = 0;
            int bsum2 = 0;
            int routsum2 = 0;
            int goutsum2 = 0;
            int boutsum2 = 0;
            int rinsum2 = 0;
            int binsum2 = 0;
            int ginsum2 = 0;
            // yp starts radius rows above the top, and Math.max clamps those rows to row 0. yp
            // stops advancing once i reaches hm, so short images repeat their last row.
            int yp = (-radius) * w;
            for (int i = -radius; i <= radius; i++) {
                int yi1 = Math.max(0, yp) + x;
                int[] sir4 = stack[i + radius];
                sir4[0] = r[yi1];
                sir4[1] = g[yi1];
                sir4[2] = b[yi1];
                int rbs = r1 - Math.abs(i);
                rsum2 += r[yi1] * rbs;
                gsum2 += g[yi1] * rbs;
                bsum2 += b[yi1] * rbs;
                if (i > 0) {
                    rinsum2 += sir4[0];
                    ginsum2 += sir4[1];
                    binsum2 += sir4[2];
                } else {
                    routsum2 += sir4[0];
                    goutsum2 += sir4[1];
                    boutsum2 += sir4[2];
                }
                if (i < hm) {
                    yp += w;
                }
            }
            int stackpointer2 = radius;
            int yi2 = x;
            int y2 = 0;
            while (y2 < h) {
                // Keeps the original alpha byte and packs the blurred red, green and blue.
                pix[yi2] = (pix[yi2] & 0xff000000) | (dv[rsum2] << 16) | (dv[gsum2] << 8) | dv[bsum2];
                rsum2 -= routsum2;
                gsum2 -= goutsum2;
                bsum2 -= boutsum2;
                int[] sir5 = stack[((stackpointer2 - radius) + div) % div];
                routsum2 -= sir5[0];
                goutsum2 -= sir5[1];
                boutsum2 -= sir5[2];
                // On the first column vmin is refilled with row offsets, replacing the column
                // indices from the horizontal pass.
                if (x == 0) {
                    vmin[y2] = Math.min(y2 + r1, hm) * w;
                }
                int p3 = vmin[y2] + x;
                sir5[0] = r[p3];
                sir5[1] = g[p3];
                sir5[2] = b[p3];
                rinsum2 += sir5[0];
                ginsum2 += sir5[1];
                binsum2 += sir5[2];
                rsum2 += rinsum2;
                gsum2 += ginsum2;
                bsum2 += binsum2;
                stackpointer2 = (stackpointer2 + 1) % div;
                int[] sir6 = stack[stackpointer2];
                routsum2 += sir6[0];
                goutsum2 += sir6[1];
                boutsum2 += sir6[2];
                rinsum2 -= sir6[0];
                ginsum2 -= sir6[1];
                binsum2 -= sir6[2];
                y2++;
                yi2 += w;
            }
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
