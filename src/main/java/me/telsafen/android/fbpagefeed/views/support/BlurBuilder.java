/*
 * Blurs a bitmap with the RenderScript Gaussian blur intrinsic and returns the result in a bitmap
 * made from the input. A new RenderScript context is created from the shared Utils.appContext and
 * torn down on every call, so that context must be assigned before blur runs.
 */
package me.telsafen.android.fbpagefeed.views.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import me.telsafen.common.Utils;

public class BlurBuilder {
    private static final float BITMAP_SCALE = 1;
    private static final float BLUR_RADIUS = 1f;
    public static Bitmap blur(Context context, Bitmap image) {
        Bitmap outputBitmap = Bitmap.createBitmap(image);
        final RenderScript renderScript = RenderScript.create(Utils.appContext);
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, image);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);

        //Intrinsic Gausian blur filter
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        // The intrinsic accepts radii above 0 up to 25, so 1 gives the lightest blur it can apply.
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // Native allocations, the script and the context are released here because each call makes
        // its own.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        renderScript.destroy();


        return outputBitmap;
    }
}
