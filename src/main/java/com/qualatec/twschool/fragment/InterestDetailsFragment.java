/*
 * Hosts a pager with swiping turned off whose one page is an InterestDetailsFragmentTwo created
 * along with this fragment. setData passes only the first result item to that child, and
 * setIsOpenAddressActivity passes its flag straight through. Because the child exists from
 * construction, both setters can run before this fragment's view is built.
 */
package com.qualatec.twschool.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.qualatec.twschool.R;
import com.qualatec.twschool.base.CommonFragment;
import com.qualatec.twschool.bean.NewInterestClassResult;
import com.qualatec.twschool.widget.NoScrollViewPager;

public class InterestDetailsFragment extends CommonFragment implements View.OnClickListener{

    private NoScrollViewPager viewPager;
    private NewInterestClassResult data;
    private int currentPosition = 0;
    /**
     * The child is created with the field so the setters can forward data before initView, and the
     * array below is the adapter's page list.
     */
    private InterestDetailsFragmentTwo fragmentTwo = new InterestDetailsFragmentTwo();
    private Fragment[] fragments = new Fragment[]{fragmentTwo};

    public void setData(NewInterestClassResult newInterestClassResult){
        data = newInterestClassResult;
        // Only the first element is used, so the result list must contain at least one element.
        fragmentTwo.setData(data.getResult().get(0));
    }

    public void setIsOpenAddressActivity(boolean isOpenAddressActivity) {
        fragmentTwo.setIsOpenAddressActivity(isOpenAddressActivity);
    }

    @Override
    public void initView(View view) {
        viewPager = (NoScrollViewPager) view.findViewById(R.id.view_pager);
        viewPager.setOffscreenPageLimit(2);
        // With swiping disabled, the page can change only from code.
        viewPager.setScrollEnable(false);
        viewPager.setAdapter(new InterestAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(1,false);

    }

    @Override
    public void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_interest_select_details;
    }


    /**
     * Serves fixed fragment instances from the fragments array; FragmentPagerAdapter calls getItem
     * only when no fragment exists yet for that position.
     */
    private class InterestAdapter extends FragmentPagerAdapter {

        public InterestAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }

}
