// Stand-in for BRVAH 2.x (BaseRecyclerViewAdapterHelper): an item that names its row type.
// Not the library's code.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
