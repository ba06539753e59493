// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage), not served here: the rotations GPUImageView takes.
package jp.co.cyberagent.android.gpuimage;

public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    int degrees() {
        return ordinal() * 90;
    }
}
