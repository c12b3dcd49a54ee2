// Small replacement for ConvenientBanner (com.bigkoo.convenientbanner, not served): builds and fills the view of one banner page.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {

    /**
     * 创建一页的视图，每个 Holder 只调用一次。
     */
    View createView(Context context);

    /**
     * 把第 position 页的数据 data 填到 createView 创建的视图上。
     */
    void UpdateUI(Context context, int position, T data);
}
