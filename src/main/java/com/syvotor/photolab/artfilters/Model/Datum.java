/*
 * One effect entry, holding an image string and an effect id, readable only through getters.
 */
package com.syvotor.photolab.artfilters.Model;

public class Datum {
    private String image;
    private String effectId;

    public String getImage() {
        return image;
    }

    public String getEffectId() {
        return effectId;
    }
}
