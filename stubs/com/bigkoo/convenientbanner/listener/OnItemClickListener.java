// Small replacement for ConvenientBanner (com.bigkoo.convenientbanner, not served): banner page click callback.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    /**
     * position 为被点中页在 setPages 数据列表中的下标。
     */
    void onItemClick(int position);
}
