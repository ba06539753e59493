package com.syvotor.photolab.artfilters.Utils;

// One name/value pair of a form post
public class param {
    /**
     * Package-private; geturl.post reads them to build the form.
     */
    String name;
    String value;

    public param(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
