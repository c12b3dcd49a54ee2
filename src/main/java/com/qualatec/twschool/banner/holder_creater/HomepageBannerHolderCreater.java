/*
 * Supplies the carousel with a new HomepageBannerHolder each time it calls createHolder for a
 * page.
 */
package com.qualatec.twschool.banner.holder_creater;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.qualatec.twschool.banner.holder.HomepageBannerHolder;

public class HomepageBannerHolderCreater implements CBViewHolderCreator<HomepageBannerHolder> {
    @Override
    public HomepageBannerHolder createHolder() {
        return new HomepageBannerHolder();
    }
}
