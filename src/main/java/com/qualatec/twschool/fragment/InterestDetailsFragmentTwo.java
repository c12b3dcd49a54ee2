/*
 * Lets the user pick a first-level subject from a horizontal row, then a second-level entry from a
 * four-column grid below it, plus a city. The user then confirms, which saves the choice in
 * AppContext. setData must supply the menu tree before initView runs. initView restores the saved
 * ids, marks the matching items and calls setPosition, which builds both adapters. Both inner
 * adapters read and change the fragment's fields: firstLastTag decides which row item is
 * highlighted, and a grid click rewrites the isSelecter flags across the whole tree and sets
 * currentSecond and currentInterest for btnOk to save. btnOk then either just finishes the
 * activity or first opens the main activity, depending on setIsOpenAddressActivity.
 */
package com.qualatec.twschool.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.adapter.ScaleInAnimatorAdapter;
import com.qualatec.twschool.base.CommonFragment;
import com.qualatec.twschool.bean.Level2Menu;
import com.qualatec.twschool.bean.NewInterestClassResult;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.UIHelper;

import java.util.List;

public class InterestDetailsFragmentTwo extends CommonFragment {

    @Bind(R.id.rv_interest_second)
    RecyclerView rvInterestSecond;
    @Bind(R.id.rv_interest_thirdly)
    RecyclerView rvInterestThirdly;
    @Bind(R.id.tv_class_name)
    TextView tv_class_name;
    @Bind(R.id.btn_ok)
    Button btn_ok;
    @Bind(R.id.tv_select_city)
    TextView tv_select_city;
    private InterestSecondAdapter interestSecondAdapter;
    private InterestThirdAdapter interestThirdAdapter;
    /**
     * Menu tree whose isSelecter flags are changed in place by initView and the grid's click
     * handler.
     */
    private NewInterestClassResult.ResultBean data;
    private ScaleInAnimatorAdapter secondScaleInAnimatorAdapter;
    private ScaleInAnimatorAdapter thirdScaleInAnimatorAdapter;
    /**
     * currentInterest and currentSecond are set only by a click in the grid and stay null until
     * then, so btnOk saves just the address if nothing was tapped.
     */
    private Level2Menu currentInterest;
    private NewInterestClassResult.ResultBean.Level1Menu currentSecond;
    /**
     * Index of the first-level item whose children fill the grid and which gets the hover
     * background in InterestSecondAdapter.
     */
    private int firstLastTag = 0;
    private boolean isOpen;//是选择新兴趣还是改变兴趣
    private float screenWidth;
    private static final float SELECT_SIZE = 34;//选中科目字体大小
    private static final float NO_SELECT_SIZE = 30;//未选中字体大小
    /**
     * Drawable suffix is position % 4 + 1, so position 5 uses background 02, cycling through 01 to
     * 04.
     */
    private int imageContent=4;//循环使用的背景图张数
    public int currentAddressId=0;//当前地址id
    public String currentAddressName="全国";//当前地址名称
    private int lastOneId=-1;//一级科目id
    private int lastTwoId=-1;//二级科目id
    @Override
    public void initView(View view) {
        super.initView(view);
        // data itself must already be set, and only a non-empty list builds the two menus.
        if(data.getData()!=null&&data.getData().size()>0){
            readCache();//读取缓存数据

            // Stays 0 when no cached first-level id matches, so the first item is shown.
            int select = 0;//找到当前选中的view
            for(int i = 0;i<data.getData().size();i++){
                NewInterestClassResult.ResultBean.Level1Menu level1Menu=data.getData().get(i);//一级科目
                // Only the first matching first-level item is marked, and its child is searched
                // only under it; if no child id matches, the parent is still marked.
                if(level1Menu.getId()==lastOneId){//判断当前选中一级人的id是否和缓存的一级科目id相同
                    level1Menu.isSelecter=true;//设置选中
                    for(int j = 0;j<level1Menu.getData().size();j++){//遍历一级科目下的二级科目
                        Level2Menu level2Menu=level1Menu.getData().get(j);//二级科目
                        if(level2Menu.getId()==lastTwoId){//判断当前二级科目是否和缓存的二级科目id相同
                            level2Menu.isSelecter=true;//设置选中
                            break;
                        }
                    }
                    select=i;
                    break;
                }
            }
            // setPosition also rebuilds the grid from this item's children.
            setPosition(select);//设置当前选中的一级科目

        }
        btn_ok.setOnClickListener(this);
        // The cache holds "first,second" as written by btnOk; replacing the comma gives "初中·初一"
        // for display.
        String interestName= AppContext.get("INTEREST_NAME_CACHE","初中,初一");//科目名称初中，初一
        if(TextUtils.isEmpty(interestName)){
            btn_ok.setEnabled(false);
            tv_class_name.setText("未选择年级");
            tv_class_name.setTextColor(Color.parseColor("#999999"));
        }else{
            btn_ok.setEnabled(true);
            tv_class_name.setTextColor(Color.parseColor("#666666"));
            String interst = interestName.replace(",","·");
            tv_class_name.setText(interst);
        }

        // Same keys btnOk writes, with 0 and "全国" when nothing is stored.
        currentAddressName= AppContext.get("ADDRESS_NAME","全国");
        currentAddressId= AppContext.get("ADDRESS_ID",0);

        tv_select_city.setText(currentAddressName);
        tv_select_city.setOnClickListener(this);

    }

    private void readCache() {
        // Values are stored as getId()+"" strings, so parseInt reads them back; a non-numeric
        // value would throw NumberFormatException.
        lastOneId = Integer.parseInt(AppContext.get("INTEREST_CLASS_ID","8"));//一级科目默认id为8
        lastTwoId= Integer.parseInt(AppContext.get("INTEREST_GRADE_ID","36"));//二级科目默认id为36
    }

    @Override
    public void initData() {
        super.initData();
        // Read by InterestSecondAdapter to size each row item.
        screenWidth = TDevice.getScreenWidth();
    }

    public void setIsOpenAddressActivity(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public void setData(NewInterestClassResult.ResultBean data) {
        this.data = data;
    }

    /**
     * Builds new adapters for both lists each call, so any earlier click listener or animator
     * state is dropped.
     */
    public void setPosition(int position) {
        firstLastTag = position;//当前选中的view
        initSecondMenuView();
        initThirdMenuView(0);//根据选中的一级科目生成对应的三级科目
    }

    //生成三级科目
    private void initThirdMenuView(int twoPosition) {
        rvInterestThirdly.setLayoutManager(new GridLayoutManager(getContext(), 4));
        interestThirdAdapter = new InterestThirdAdapter();
        // Passing -1 leaves the adapter without data, so getItemCount returns 0 and the grid is
        // empty.
        if (twoPosition != -1) {
            interestThirdAdapter.setData(data.getData().get(firstLastTag));//将选中的一级科目包含的二级科目传入adapter
        }
        thirdScaleInAnimatorAdapter = new ScaleInAnimatorAdapter(interestThirdAdapter, rvInterestThirdly);
        rvInterestThirdly.setAdapter(thirdScaleInAnimatorAdapter);
    }

    private void initSecondMenuView() {
        // One span laid out horizontally gives a single row that scrolls sideways.
        rvInterestSecond.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        interestSecondAdapter = new InterestSecondAdapter();
        interestSecondAdapter.setData(data.getData());//将科目数据传入adapter
        secondScaleInAnimatorAdapter = new ScaleInAnimatorAdapter(interestSecondAdapter, rvInterestSecond);
        rvInterestSecond.setAdapter(secondScaleInAnimatorAdapter);
        // The holder constructor only attaches a click handler when a listener is already set, so
        // this must happen before any holder is created.
        interestSecondAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, NewInterestClassResult.ResultBean.Level1Menu menu) {
                // Clicking the current item does nothing; switching only swaps the grid contents
                // and highlight, and leaves the isSelecter flags unchanged until a grid item is
                // picked.
                if (firstLastTag != position) {
                    interestThirdAdapter.setData(menu);
                    // Resetting the animator makes the new grid items animate in again.
                    thirdScaleInAnimatorAdapter.getViewAnimator().reset();
                    thirdScaleInAnimatorAdapter.notifyDataSetChanged();
                    interestSecondAdapter.notifyDataSetChanged();
                    firstLastTag = position;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok://ok
                btnOk();
                break;
            case R.id.tv_select_city://选择城市
                selectCity();
                break;
        }
    }

    //选择城市
    private void selectCity() {
        // A result with request code 2 is handled in onActivityResult.
        UIHelper.goIndividualityActivity(getActivity(),currentAddressName,currentAddressId);
    }

    //OK选择完毕
    private void btnOk() {
        // The ids and names are saved only when both levels were picked by a click in the grid;
        // the names are joined with a comma, which initView turns into a dot.
        if (currentInterest != null) {//当前选中的二级科目
            if (currentSecond != null) {//当前选中的一级科目
                AppContext.set("INTEREST_CLASS_ID", currentSecond.getId() + "");//保存当前一级科目id
                AppContext.set("INTEREST_GRADE_ID", currentInterest.getId() + "");//保存当前二级科目id
                AppContext.set("INTEREST_OLD_ID", currentSecond.getOldId() + "");
                AppContext.set("INTEREST_NAME_CACHE", currentSecond.getName() + "," + currentInterest.getName());//保存当前科目名称
            }
        }
        // The address is saved whether or not a subject was picked.
        AppContext.set("ADDRESS_NAME",currentAddressName);
        AppContext.set("ADDRESS_ID",currentAddressId);
        // When false, the main activity is started before this activity closes.
        if (isOpen) {//不是第一次启动
            getActivity().finish();
        } else {//第一次启动
            UIHelper.goMainActivity(getContext(),"","");
            getActivity().finish();
        }
    }


    public interface OnItemClickListener {
        public void onItemClickListener(int position, NewInterestClassResult.ResultBean.Level1Menu menu);
    }

    /**
     * Adapter for the horizontal row of first-level subjects; setData and setOnItemClickListener
     * must both run before the list lays out.
     */
    public class InterestSecondAdapter extends RecyclerView.Adapter<InterestSecondAdapter.InterestSecondViewHolder> {

        private List<NewInterestClassResult.ResultBean.Level1Menu> oneStage;//一级科目列表

        public void setData(List<NewInterestClassResult.ResultBean.Level1Menu> data) {
            this.oneStage = data;
        }

        private OnItemClickListener listener;

        @Override
        public InterestSecondViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_interest_two, parent, false);
            return new InterestSecondViewHolder(inflate);
        }

        public class InterestSecondViewHolder extends RecyclerView.ViewHolder {

            private final TextView title;
            private final View content;
            private final ImageView indicator;

            public InterestSecondViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                content = itemView;
                indicator = (ImageView) itemView.findViewById(R.id.roundness_indicator);
                if (listener != null) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getLayoutPosition gives the position as currently shown, used both
                            // as the index reported and to fetch the menu.
                            listener.onItemClickListener(getLayoutPosition(), oneStage.get(getLayoutPosition()));
                        }
                    });
                }
            }
        }

        @Override
        public void onBindViewHolder(InterestSecondViewHolder holder, int position) {
            ViewGroup.LayoutParams layoutParams = null;//定义一个布局参数
            // With a 1080 px screen, 5 items get 1080/3.5 = 308 px each, so about 3.5 show at
            // once; 2 items get 540 px each. With no items, this method is never called, so the
            // division cannot be by zero.
            if(oneStage.size()>3){//科目大于3，固定宽度显示
                layoutParams =  new LinearLayout.LayoutParams(
                        (int) (screenWidth / 3.5),//宽度为屏幕宽度的1/3.5
                        ViewGroup.LayoutParams.WRAP_CONTENT);//高度自适应
            }else{//不大于3，按照科目数量等分屏幕宽度
                layoutParams =  new LinearLayout.LayoutParams(
                        (int) (screenWidth / oneStage.size()),//宽度为屏幕宽度按科目数量等分
                        ViewGroup.LayoutParams.WRAP_CONTENT);//高度自适应
            }

            holder.content.setLayoutParams(layoutParams);
            NewInterestClassResult.ResultBean.Level1Menu oneStageData = oneStage.get(position);
            // The background name adds "_hover" only for firstLastTag; getIdentifier returns 0 for
            // a missing drawable, which clears the background.
            if (oneStageData != null) {
                //设置背景选中图还是未选中图片
                if (firstLastTag == position) {
                    //选中状态
                    int redId = getContext().getResources().getIdentifier("interest_select_cir0" + ((position%imageContent)+1) + "_hover", "drawable", getContext().getPackageName());
                    holder.title.setBackgroundResource(redId);
                } else {
                    //未选中状态
                    int redId = getContext().getResources().getIdentifier("interest_select_cir0" + ((position%imageContent)+1), "drawable", getContext().getPackageName());
                    holder.title.setBackgroundResource(redId);
                }
                // The dot shows the confirmed selection from isSelecter, which can differ from the
                // highlighted item.
                if (oneStageData.isSelecter) {//设置圆点选中状态
                    holder.indicator.setVisibility(View.VISIBLE);
                } else {
                    holder.indicator.setVisibility(View.INVISIBLE);
                }
                //设置二行显示
                String name=oneStageData.getName();
                // Names longer than two characters break after the second one, so "ABCD" shows as
                // "AB" over "CD".
                if(name.length()>2){
                    StringBuffer buffer=new StringBuffer(name);
                    buffer.insert(2,"\n");
                    name=buffer.toString();
                }
                holder.title.setText(name);
            }
        }

        @Override
        public int getItemCount() {
            // oneStage must be set first, or this throws.
            return oneStage.size();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Grid adapter listing the second-level entries of one first-level subject.
     */
    public class InterestThirdAdapter extends RecyclerView.Adapter<InterestThirdAdapter.InterestThirdViewHolder> {

        private NewInterestClassResult.ResultBean.Level1Menu twoStage;


        public void setData(NewInterestClassResult.ResultBean.Level1Menu data) {
            this.twoStage = data;
        }

        private OnItemClickListener listener;

        @Override
        public InterestThirdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_interest_three, parent, false);
            return new InterestThirdViewHolder(inflate);
        }

        public class InterestThirdViewHolder extends RecyclerView.ViewHolder {
            private final TextView title;

            public InterestThirdViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                // All flags in the whole tree are cleared first, so at most one first-level and
                // one second-level item end up marked.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < data.getData().size(); i++) {
                            NewInterestClassResult.ResultBean.Level1Menu level1Menu = data.getData().get(i);
                            for (int j = 0; j < level1Menu.getData().size(); j++) {
                                level1Menu.getData().get(j).isSelecter = false;
                            }
                            level1Menu.isSelecter = false;
                        }
                        for (int i = 0; i < twoStage.getData().size(); i++) {
                            Level2Menu level2Menu = twoStage.getData().get(i);
                            level2Menu.isSelecter = false;
                            if (i == getLayoutPosition()) {
                                level2Menu.isSelecter = true;
                            }
                        }
                        // The parent of the tapped entry gets the dot in the row, even if it
                        // differs from the one that was marked before.
                        twoStage.isSelecter = true;
                        currentSecond = twoStage;
                        currentInterest = twoStage.getData().get(getLayoutPosition());
                        // Both lists are refreshed so the grid selection and the row's dot match
                        // the new flags.
                        notifyDataSetChanged();
                        interestSecondAdapter.notifyDataSetChanged();
                        tv_class_name.setTextColor(Color.parseColor("#666666"));
                        tv_class_name.setText(twoStage.getName()+"·"+twoStage.getData().get(getLayoutPosition()).getName());
                        btn_ok.setEnabled(true);
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(InterestThirdViewHolder holder, int position) {
            // This local data hides the fragment's data field within this method.
            Level2Menu data = twoStage.getData().get(position);
            if (data != null) {
                holder.title.setSelected(data.isSelecter);
                String name=data.getName();
                // Names longer than four characters break after the fourth, so "ABCDEF" shows as
                // "ABCD" over "EF".
                if(name.length()>4){
                    StringBuffer buffer=new StringBuffer(name);
                    buffer.insert(4,"\n");
                    name=buffer.toString();
                }
                holder.title.setText(name);
            }
        }

        @Override
        public int getItemCount() {
            // With no data set, the grid shows nothing.
            if (twoStage != null) {
                return twoStage.getData().size();
            }
            return 0;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_interest_details_two;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 2 updates the address; the change is saved only when
        // btnOk runs.
        if(requestCode==2&&resultCode==Activity.RESULT_OK){
            currentAddressName=data.getStringExtra("ADDRESS");
            currentAddressId=data.getIntExtra("ADDRESS_ID",0);
            tv_select_city.setText(currentAddressName);
        }
    }

    /**
     * 这里不需要设置科目，只需要更新地址
     */
    public void upAddress() {
        // Reloads only the stored address and leaves the subject selection untouched.
        currentAddressId=AppContext.get("ADDRESS_ID",0);
        currentAddressName=AppContext.get("ADDRESS_NAME","全国");
        tv_select_city.setText(currentAddressName);
    }
}
