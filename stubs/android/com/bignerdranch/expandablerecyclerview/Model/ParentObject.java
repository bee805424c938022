// Stand-in for the expandable RecyclerView library's ParentObject, whose API is in no version that a
// registry here serves: a row that holds a list of child rows.
package com.bignerdranch.expandablerecyclerview.Model;

import java.util.List;

public interface ParentObject {
    List<Object> getChildObjectList();

    void setChildObjectList(List<Object> list);
}
