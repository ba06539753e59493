// Stand-in for GalleryFinal (cn.finalteam.galleryfinal, not served here): the picker's options. The
// stand-in picker only picks (no camera, edit, crop or rotate), so the builder keeps none of them.
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    public static class Builder {
        public Builder setEnableCamera(boolean enable) { return this; }
        public Builder setEnableEdit(boolean enable) { return this; }
        public Builder setEnableCrop(boolean enable) { return this; }
        public Builder setEnableRotate(boolean enable) { return this; }
        public Builder setEnablePreview(boolean enable) { return this; }
        public Builder setCropReplaceSource(boolean replace) { return this; }
        public Builder setRotateReplaceSource(boolean replace) { return this; }
        public Builder setForceCrop(boolean force) { return this; }

        public FunctionConfig build() {
            return new FunctionConfig();
        }
    }
}
