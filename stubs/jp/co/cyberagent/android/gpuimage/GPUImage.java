// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage), not served here. The library renders with
// OpenGL, which Robolectric lacks; this one applies the filter and the rotation on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class GPUImage {

    public enum ScaleType { CENTER_INSIDE, CENTER_CROP }

    Bitmap image;
    GPUImageToneCurveFilter filter;
    Rotation rotation = Rotation.NORMAL;

    public Bitmap getBitmapWithFilterApplied() {
        if (image == null) {
            return null;
        }
        Bitmap result = filter == null ? image.copy(Bitmap.Config.ARGB_8888, true) : filter.apply(image);
        if (rotation == Rotation.NORMAL) {
            return result;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation.degrees());
        return Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
    }

    public void deleteImage() {
        image = null;
    }
}
