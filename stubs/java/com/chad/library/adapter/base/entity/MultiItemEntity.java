// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (2.x API): a row that names its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
