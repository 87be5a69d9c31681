package app.receiver;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ResourceUtil {
    /**
     * Decodes a drawable resource; nSampleSize above 1 shrinks it by that factor.
     */
    public static Bitmap decodeBitmap(int resId, int nSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, nSampleSize);
        return BitmapFactory.decodeResource(AppHelper.sGetApp().getResources(), resId, options);
    }
}
