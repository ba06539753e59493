/*
 * One category entry, holding a name and an image string, readable only through getters.
 */
package com.syvotor.photolab.artfilters.Model.Category;

public class Datum {
    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
