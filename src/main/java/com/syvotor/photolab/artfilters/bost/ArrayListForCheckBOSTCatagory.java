/*
 * Data holder for one category entry: a thumbnail drawable resource id, a Boolean type flag and a
 * string ID. ImageAdepterForBOSTCatagory reads the flag and thumbnail when it draws each grid
 * cell.
 */
package com.syvotor.photolab.artfilters.bost;

import java.util.ArrayList;

public class ArrayListForCheckBOSTCatagory extends ArrayList {
    Integer drawableThumb;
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

    public String getID() {
        return this.ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
