package com.syvotor.photolab.artfilters.Model;

import java.util.List;

// Reply of the catalogue's getalldata/<category>
public class DataModel {
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
