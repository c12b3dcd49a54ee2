/*
 * Supplies the carousel with a new HomepageWillPlanHolder on each createHolder call, so each page
 * keeps its own views.
 */
package com.qualatec.twschool.banner.holder_creater;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.qualatec.twschool.banner.holder.HomepageWillPlanHolder;

public class HomepageWillPlanHolderCreater implements CBViewHolderCreator<HomepageWillPlanHolder> {
    @Override
    public HomepageWillPlanHolder createHolder() {
        return new HomepageWillPlanHolder();
    }
}
