/*
 * Lets GalleryFinal pause and resume every Glide request while its grid scrolls. The two flags go
 * straight to the base class, which decides when pause and resume are called.
 */
package com.syvotor.photolab.artfilters.gellery_action;

import com.bumptech.glide.Glide;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.PauseOnScrollListener;

// Pauses Glide's loads while the gallery scrolls
public class GlidePauseOnScrollListener extends PauseOnScrollListener {

    public GlidePauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void resume() {
        // Uses the context passed to GalleryFinal.init, so init must run first; HomeScreenActivity
        // does this in onCreate.
        Glide.with(GalleryFinal.getCoreConfig().getContext()).resumeRequests();
    }

    @Override
    public void pause() {
        Glide.with(GalleryFinal.getCoreConfig().getContext()).pauseRequests();
    }
}
