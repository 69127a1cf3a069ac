/*
 * Connects a list of TransferItem to the thumbnail row of MovieMenuView: setItemList adds one
 * thumbnail per item, tagged with its list index, and a tap maps that index back to the item for
 * the TransferCallback.
 */
package com.bridetia.photovideomaker.moviemaker.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * The transition menu: a row of transition thumbnails. Choosing one hands it to the callback.
 */
public class MovieTransferView extends MovieMenuView {
    private List<TransferItem> itemList;
    private TransferCallback transferCallback;

    public MovieTransferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemList(List<TransferItem> itemList) {
        this.itemList = itemList;
        for (int i = 0; i < itemList.size(); i++) {
            addItem(itemList.get(i).iconRes, itemList.get(i).name, i);
        }
    }

    public void setTransferCallback(TransferCallback transferCallback) {
        this.transferCallback = transferCallback;
    }

    @Override
    void onItemClick(int index) {
        if (transferCallback != null) {
            // Without a callback a tap only moves the highlight, because the base class calls
            // selectItem before this method.
            transferCallback.onTransferSelected(itemList.get(index));
        }
    }

    public interface TransferCallback {
        void onTransferSelected(TransferItem item);
    }
}
