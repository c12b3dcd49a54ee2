/*
 * Drives the one-to-one course detail screen: it holds the chosen grade, campus, class-hour count
 * and unit price, and pushes formatted text back to the view. The constructor loads the current
 * grade, requests the price tiers for it and attaches a watcher to the class-hour field. Each
 * accepted edit of that field picks the tier whose minHour to maxHour range holds the count and
 * redraws the total. Picking a grade re-requests the tiers, and picking a reference price jumps
 * the hours to that tier's minimum. Buying checks login, grade and campus, then checks an optional
 * counselor code before the order screen opens.
 */
package com.qualatec.twschool.presenter.mode_course_detail;

import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.bean.Constants;
import com.qualatec.twschool.bean.GradeListBean;
import com.qualatec.twschool.bean.NativeSchoolInfo;
import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.bean.mode_course_detail.One2OneCourseDetailResult;
import com.qualatec.twschool.interf.ISelectGradeBack;
import com.qualatec.twschool.ui.mode_course_detail.ICourseDetailOne2OneView;
import com.qualatec.twschool.util.CommonUtil;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.widget.dialog.SelectGradeFrgmentDialog;

/**
 * 一对一课程详情的逻辑层
 *
 */

public class CourseDetailOne2OnePresenter implements ISelectGradeBack, ICourseDetailOne2OnePresenter {
    /**
     * Floor for the class-hour count: typed values below it are reset to it, and reference-price
     * picks whose tier starts lower are raised to it.
     */
    private static final int MIN_CLASS_HOUR = 30;

    private ICourseDetailOne2OneView mView;

    /**
     * One builder is shared by every handleTextViewShow call, which clears it first; the four
     * spans below are built once in initData and reattached on each call.
     */
    private SpannableStringBuilder mSSB;
    private ForegroundColorSpan mFontColor333;
    private ForegroundColorSpan mFontColorFD8100;
    private AbsoluteSizeSpan mFontSize14;
    private AbsoluteSizeSpan mFontSize18;
    //选中的年级信息
    private GradeListBean.ResultBean.ListBean mGradeInfo;
    //选中的学校信息
    private NativeSchoolInfo.SchoolInfo mSchoolInfo;

    /**
     * Latest course detail from requestData; it stays null until a response succeeds, and
     * getShareUrl and updateSelectedReferencePrice read it without a check.
     */
    private One2OneCourseDetailResult.ResultBean mResult;
    //最后一档的最小课时
    private long maxClassHour = MIN_CLASS_HOUR;

    //课时
    private long mClassHour = MIN_CLASS_HOUR;
    //参考单价
    private int mPrice = 0;
    //判断是否点击了参考价，否的话课时的改变是加减引起的
    private boolean isSelectedPrice = false;

    /**
     * Counselor code read from the view in buyCourse and handed to the order screen; it is empty
     * when the field is blank.
     */
    private String mCounselor;


    /**
     * initData runs here, so the view's widget getters must already return live views when the
     * presenter is built.
     */
    public CourseDetailOne2OnePresenter(ICourseDetailOne2OneView mView) {
        this.mView = mView;
        initData();
    }

    /**
     * 增加课时
     */
    @Override
    public void addClassHour() {
        // Only the count and the field are updated here; tier matching and the total run from the
        // class-hour field's text watcher.
        mClassHour++;
        mView.setClassHour(mClassHour);
    }

    /**
     * 减少课时
     */
    @Override
    public void minusClassHour() {
        mClassHour--;
        mView.setClassHour(mClassHour);
    }

    /**
     * 购买
     */
    @Override
    public void buyCourse() {
        // buyBeforeVertify shows its own login screen or alert when a check fails, so nothing more
        // is needed here.
        if (!buyBeforeVertify()) {
            return;
        }
        mCounselor = mView.getCounselorView().getText().toString();
        // A non-empty counselor code must pass the server check before the order screen opens; a
        // blank code skips the check.
        if (!TextUtils.isEmpty(mCounselor)) {
            TwNetApi.checkCounselor(mCounselor, new TextHttpCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogUtil.showWaitDialog(mView.getActivity(), true);
                }

                @Override
                public void onSuccess(int statusCode, String responseString) {
                    super.onSuccess(statusCode, responseString);
                    Result result = StringUtil.jsonToObject(responseString, Result.class);
                    // A missing or non-OK result goes through onFailure, so it shows the same
                    // invalid-counselor alert as a network failure.
                    if (result == null || !result.OK()) {
                        onFailure(statusCode, responseString, null);
                        return;
                    }
                    gotoOrderInfo();
                }

                @Override
                public void onFailure(int statusCode, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, responseString, throwable);
                    DialogUtil.showAlertDialog(mView.getActivity(), "咨询师编号无效");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    DialogUtil.hideWaitDialog();
                }
            });
        } else {
            gotoOrderInfo();
        }
    }

    /**
     * Depends on buyBeforeVertify having made mGradeInfo and mSchoolInfo non-null; the hour count
     * is passed as text, for example 45 becomes "45".
     */
    private void gotoOrderInfo() {
        UIHelper.goToOne2OneOrderInfoActivity(mView.getActivity(), mCounselor, mSchoolInfo.pid, mView.getCourseNameView().getText().toString(),
                mGradeInfo.getId(), "" + mClassHour, mGradeInfo.getName());
    }

    /**
     * Checks run in order (login, grade, campus), and the first one that fails ends the method
     * with false.
     */
    private boolean buyBeforeVertify() {
        if (!UserManager.getInstance().isLogin()) {
            UIHelper.showLoginActivity(mView.getActivity());
            return false;
        }
        if (mGradeInfo == null) {
            DialogUtil.showAlertDialog(mView.getActivity(), "请选择年级!");
            return false;
        }
        if (mSchoolInfo == null) {
            DialogUtil.showAlertDialog(mView.getActivity(), "请选择校区!");
            return false;
        }
        return true;

    }

    /**
     * The order matters: the grade must be loaded before requestData and handleGradeViewShow, and
     * the spans and builder must exist before the three handle…Show calls use them.
     */
    private void initData() {
        mGradeInfo = CommonUtil.getCurrentGradIdAndGradeName();
        requestData();
        mView.getAddView().setEnabled(true);
        // Minus starts disabled because the count starts at MIN_CLASS_HOUR.
        mView.getMinusView().setEnabled(false);
        mView.setClassHour(mClassHour);
        mFontColor333 = new ForegroundColorSpan(Color.parseColor("#333333"));
        mFontColorFD8100 = new ForegroundColorSpan(Color.parseColor("#FD8100"));
        mFontSize14 = new AbsoluteSizeSpan(14, true);
        mFontSize18 = new AbsoluteSizeSpan(18, true);
        mSSB = new SpannableStringBuilder();
        handleGradeViewShow(mGradeInfo.getSchoolStageName(), mGradeInfo.getName());
        handleSchoolViewShow("请选择");
        handleTotoPriceViewShow();
        mView.getClassHourView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int id;
                try {
                    // Empty or non-numeric text returns early and leaves mClassHour unchanged; for
                    // example typing "12" shows the toast, writes 30 back to the field and stores
                    // 30.
                    id = Integer.parseInt(charSequence.toString());
                } catch (NumberFormatException e) {
                    return;
                }
                if (id < MIN_CLASS_HOUR) {
                    ToastUtil.showToast("最低30课时");
                    mView.setClassHour(MIN_CLASS_HOUR);
                    id = MIN_CLASS_HOUR;
                }
                mClassHour = id;
                handleCourseHour();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    /**
     * On success the tiers are stored and handleData runs; a failure or non-OK response shows the
     * empty layout instead of the course.
     */
    private void requestData() {
        TwNetApi.getOne2OneCourseDetail(mGradeInfo.getId(), mGradeInfo.getName(), new TextHttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                DialogUtil.showWaitDialog(mView.getActivity(), false);
            }

            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                One2OneCourseDetailResult result = StringUtil.jsonToObject(responseString, One2OneCourseDetailResult.class);
                if (result == null || !result.OK()) {
                    onFailure(statusCode, responseString, null);
                    return;
                }
                mResult = result.result;
                handleData();

            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                super.onFailure(statusCode, responseString, throwable);
                mView.getEmptyLayout().showNoData("失效课程");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtil.hideWaitDialog();
            }
        });
    }

    private void handleData() {
        if (mResult == null || mResult.data == null || mResult.data.size() <= 0) {
            return;
        } else {
            // The last tier's minHour marks where the open-ended top tier starts; handleCourseHour
            // picks that tier for any count at or above it.
            maxClassHour = mResult.data.get(mResult.data.size() - 1).minHour;
            mView.setClassHour(mClassHour);
        }
    }

    /**
     * The stage is cut to its first two characters and joined with the grade name into the course
     * title; for example stage "初中部" with grade "初二" gives "初中初二一对一辅导".
     */
    private void handleGradeViewShow(String stage, String gradeName) {
        if (TextUtils.isEmpty(stage)) {
            stage = "";
        }
        // A one-character stage is kept as it is.
        if (!TextUtils.isEmpty(stage) && stage.length() >= 2) {
            stage = stage.substring(0, 2);
        }

        if (TextUtils.isEmpty(gradeName)) {
            gradeName = "请选择";
        }
        handleTextViewShow(mView.getGradeNameView(), mFontColor333, mFontSize14, AppContext.getInstance().getString(R.string.course_detail_select_grade), gradeName);
        mView.getCourseNameView().setText(stage + gradeName + "一对一辅导");

    }

    private void handleSchoolViewShow(String schoolName) {
        handleTextViewShow(mView.getSelectSchoolView(), mFontColor333, mFontSize14, AppContext.getInstance().getString(R.string.course_detail_select_school), schoolName);
    }

    /**
     * The total is unit price × hours; for example 150 × 30 shows "¥4500", and it shows "¥0" until
     * a tier sets mPrice.
     */
    private void handleTotoPriceViewShow() {
        handleTextViewShow(mView.getCoursePriceView(), mFontColorFD8100, mFontSize18, AppContext.getInstance().getString(R.string.course_detail_total_price), "¥" + (mPrice * mClassHour));

    }

    /**
     * Without loaded tiers only the total is redrawn. Otherwise every tier is cleared and the one
     * with minHour ≤ hours < maxHour is selected; for example, with tiers starting at 30, 60 and
     * 100, a count of 120 falls through to the last tier.
     */
    private void handleCourseHour() {
        if (mResult == null || mResult.data == null) {
            handleTotoPriceViewShow();
            return;
        }
        if (!isSelectedPrice) {
            for (One2OneCourseDetailResult.ResultBean.DataBean data : mResult.data) {
                data.isSelected = false;
                if (mClassHour >= data.minHour && mClassHour < data.maxHour) {
                    data.isSelected = true;
                    mPrice = data.getPrice();
                }
            }
            if (mClassHour >= maxClassHour) {
                mResult.data.get(mResult.data.size() - 1).isSelected = true;
                mPrice = mResult.data.get(mResult.data.size() - 1).getPrice();
            }
        }
        // The flag covers a single recompute, so the tier picked in updateSelectedReferencePrice
        // is kept once and later hour changes match tiers again.
        isSelectedPrice = false;
        handleTotoPriceViewShow();
        mView.setNewData(mResult.data);
    }

    /**
     * Builds "label + value" with the given colour and size on the value only; when the text holds
     * "¥", that one character is shrunk to 13dp.
     */
    private void handleTextViewShow(TextView textView, ForegroundColorSpan foregroundColorSpan, AbsoluteSizeSpan sizeSpan, String content, String type) {
        mSSB.clear();
        mSSB.append(content);
        mSSB.append(type);
        mSSB.setSpan(foregroundColorSpan, content.length(), mSSB.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mSSB.setSpan(sizeSpan, content.length(), mSSB.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (mSSB.toString().contains("¥")) {
            int pos = mSSB.toString().indexOf("¥");
            AbsoluteSizeSpan sizeSpanYuan = new AbsoluteSizeSpan(13, true);
            mSSB.setSpan(sizeSpanYuan, pos, pos + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(mSSB);
        }
        textView.setText(mSSB);
    }

    /**
     * 显示选择年级弹窗
     */
    @Override
    public void showSelectedGradeDialog() {
        SelectGradeFrgmentDialog dialog = new SelectGradeFrgmentDialog();
        dialog.show(mView.getFM(), "");
        // Grade picks from the dialog come back through onSelectGradeBackListener.
        dialog.setOnSelectGradeBackListener(this);
    }

    @Override
    public void updateSelectedSchool(NativeSchoolInfo.SchoolInfo schoolInfo) {
        // schoolInfo must be non-null, since its name is read straight away.
        mSchoolInfo = schoolInfo;
        handleSchoolViewShow(schoolInfo.schoolName);
    }


    @Override
    public void onSelectGradeBackListener(GradeListBean.ResultBean.ListBean gradeListBean) {
        // A null grade or one without a name is ignored. Otherwise the name is written to the
        // shared Constants.GRADE_INFO and the tiers are fetched again for the new grade.
        if (gradeListBean == null || TextUtils.isEmpty(gradeListBean.getName())) {
            return;
        }
        mGradeInfo = gradeListBean;
        Constants.GRADE_INFO.setName(mGradeInfo.getName());
        handleGradeViewShow(gradeListBean.getSchoolStageName(), gradeListBean.getName());
        requestData();
    }

    @Override
    public String getShareUrl() {
        // Valid only after requestData has succeeded, because mResult is null before then.
        return mResult.shareUrl;
    }

    @Override
    public void updateSelectedReferencePrice(int pos) {
        isSelectedPrice = true;
        int i = 0;
        for (One2OneCourseDetailResult.ResultBean.DataBean data : mResult.data) {
            data.isSelected = false;
            if (i == pos) {
                data.isSelected = true;
                mPrice = data.getPrice();
                mClassHour = data.minHour < MIN_CLASS_HOUR ? MIN_CLASS_HOUR : data.minHour;
            }
            i++;
        }
        mView.setClassHour(mClassHour);
    }
}
