// Small replacement for ConvenientBanner (com.bigkoo.convenientbanner, not served): makes a new page Holder for each banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {

    /**
     * 每一页调用一次，返回一个新的 Holder。
     */
    H createHolder();
}
