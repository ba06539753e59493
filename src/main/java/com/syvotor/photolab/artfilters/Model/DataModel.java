/*
 * Mirrors a catalogue reply with an error flag and a list of effect entries. Both getters may
 * return null.
 */
package com.syvotor.photolab.artfilters.Model;

import java.util.List;

// Reply of the catalogue's getalldata/<category>
public class DataModel {
    private Boolean error;
    private List<Datum> data;

    public Boolean getError() {
        return error;
    }

    public List<Datum> getData() {
        return data;
    }
}
