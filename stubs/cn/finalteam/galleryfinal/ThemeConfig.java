// Stand-in for GalleryFinal (cn.finalteam.galleryfinal, not served here): the picker's colours. The
// stand-in picker keeps the platform's look, so the builder takes them and keeps none.
package cn.finalteam.galleryfinal;

import android.graphics.drawable.Drawable;

public class ThemeConfig {

    public static class Builder {
        public Builder setEditPhotoBgTexture(Drawable drawable) { return this; }
        public Builder setPreviewBg(Drawable drawable) { return this; }
        public Builder setTitleBarTextColor(int color) { return this; }
        public Builder setCropControlColor(int color) { return this; }
        public Builder setTitleBarBgColor(int color) { return this; }
        public Builder setIconFolderArrow(int icon) { return this; }
        public Builder setCheckSelectedColor(int color) { return this; }

        public ThemeConfig build() {
            return new ThemeConfig();
        }
    }
}
