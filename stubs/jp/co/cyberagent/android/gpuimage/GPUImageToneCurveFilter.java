// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage), not served here: reads a Photoshop .acv
// curve file (composite, red, green, blue) and maps every pixel through the curves on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter {
    // composite, red, green, blue: output level for each input level
    private final int[][] curves = new int[4][];

    public GPUImageToneCurveFilter() {
        for (int c = 0; c < 4; c++) {
            curves[c] = curve(new int[]{0, 255}, new int[]{0, 255});
        }
    }

    public void setFromCurveFileInputStream(InputStream input) throws IOException {
        DataInputStream in = new DataInputStream(input);
        in.readShort(); // version
        int count = in.readShort();
        for (int c = 0; c < count; c++) {
            int points = in.readShort();
            int[] x = new int[points];
            int[] y = new int[points];
            for (int p = 0; p < points; p++) {
                y[p] = in.readShort();
                x[p] = in.readShort();
            }
            if (c < 4) {
                curves[c] = curve(x, y);
            }
        }
    }

    // Straight lines between the points; flat before the first and after the last
    private static int[] curve(int[] x, int[] y) {
        int[] levels = new int[256];
        for (int i = 0; i < 256; i++) {
            int p = 0;
            while (p < x.length - 1 && x[p + 1] < i) {
                p++;
            }
            int level;
            if (i <= x[0]) {
                level = y[0];
            } else if (p == x.length - 1) {
                level = y[p];
            } else {
                level = y[p] + (y[p + 1] - y[p]) * (i - x[p]) / (x[p + 1] - x[p]);
            }
            levels[i] = Math.max(0, Math.min(255, level));
        }
        return levels;
    }

    Bitmap apply(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] all = curves[0];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = Color.argb(Color.alpha(c), all[curves[1][Color.red(c)]],
                    all[curves[2][Color.green(c)]], all[curves[3][Color.blue(c)]]);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }
}
