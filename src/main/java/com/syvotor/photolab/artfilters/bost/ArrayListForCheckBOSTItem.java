/*
 * Data holder for one item entry: a thumbnail id, a second drawable id, a Boolean type flag and a
 * string ID. ImageAdepterForBOSTItem reads only the thumbnail and flag.
 */
package com.syvotor.photolab.artfilters.bost;

import java.util.ArrayList;

public class ArrayListForCheckBOSTItem extends  ArrayList {
    Integer drawableThumb,drawableOrignal;
    /**
     * Null until set, and the item adapter unboxes it, so it must be set before the entry is
     * displayed.
     */
    Boolean type;
    String ID;

    public Integer getDrawableThumb() {
        return drawableThumb;
    }

    public void setDrawableThumb(Integer drawableThumb) {
        this.drawableThumb = drawableThumb;
    }

    public Boolean getType() {
        return type;
    }

    public void setType(Boolean type) {
        this.type = type;
    }

    public Integer getDrawableOrignal() {
        return drawableOrignal;
    }

    public void setDrawableOrignal(Integer drawableOrignal) {
        this.drawableOrignal = drawableOrignal;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
