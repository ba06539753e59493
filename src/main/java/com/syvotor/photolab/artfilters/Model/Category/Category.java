/*
 * Mirrors a catalogue reply with an error flag and a list of category entries. Both getters may
 * return null.
 */
package com.syvotor.photolab.artfilters.Model.Category;

import java.util.List;

// Reply of the catalogue's getcategory
public class Category {
    private Boolean error;
    private List<Datum> data;

    public Boolean getError() {
        return error;
    }

    public List<Datum> getData() {
        return data;
    }
}
