/*
 * Drives the detail screen of a face-to-face course. It loads the course detail and the user's
 * order status for one course id, renders the name, schedule, venue, teacher, price and action
 * button, and routes the action button to login, study, payment or a new order. The constructor
 * builds reusable text spans, starts both requests and makes the empty layout retry them when
 * clicked. The two request callbacks share a counter, so the empty layout's visibility is decided
 * only after both have finished. mResult is set only by a successful detail response, and every
 * later render, action and share step reads it.
 */
package com.qualatec.twschool.presenter.mode_course_detail;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.GN100Image;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.bean.OrderStatusResult;
import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.bean.mode_course_detail.Face2FaceCourseDetailResult;
import com.qualatec.twschool.ui.mode_course_detail.ICourseDetailFace2FaceView;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.widget.IconTextSpan;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailFace2FacePresenter implements ICourseDetailFace2FacePresenter {

    private static final String TAG = CourseDetailFace2FacePresenter.class.getSimpleName();
    private ICourseDetailFace2FaceView mView;
    /**
     * Badge drawn over the first character of the course name; it is created once, in initData.
     */
    private IconTextSpan mFace2FaceIconTextSpan;
    /**
     * Single builder reused by every handleTextViewShow call, so each call must clear it before
     * building a new price text.
     */
    private SpannableStringBuilder mSSB;
    /**
     * Orange color applied, together with the 18dp size below, to the amount part of a price line.
     */
    private ForegroundColorSpan mFontColorFD8100;
    private AbsoluteSizeSpan mFontSize18;
    /**
     * Parsed course detail: null until a detail response succeeds, and read by fillUI, makeSure
     * and showShare.
     */
    private Face2FaceCourseDetailResult.ResultBean mResult;
    private String courseId;// 课程id
    /**
     * Order id from the most recent successful order-status response; when non-empty, makeSure
     * offers to continue paying that order.
     */
    private String orderSn;
    /**
     * 已结束的请求数<br>
     */
    private int isRequestDataSuccess = 0;
    /**
     * 全部请求结束时的请求数<br>
     */
    private final int SUCCESS_REQUEST_COUNT = 2;

    /**
     * initData runs before requestData so the spans used by fillUI are ready when a response
     * arrives; the empty layout's click listener replays both requests.
     */
    public CourseDetailFace2FacePresenter(ICourseDetailFace2FaceView view, String courseId) {
        mView = view;
        this.courseId = courseId;
        initData();
        requestData();
        mView.getCourseDetailEmpty().setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    /**
     * Builds the spans once: the face-to-face badge, colored main_07b971 and labeled from the
     * face_to_face string, plus the orange color and the 18dp (density-independent) size used for
     * prices.
     */
    private void initData() {
        mFace2FaceIconTextSpan = new IconTextSpan(AppContext.getInstance(), R.color.main_07b971, AppContext.getInstance().getResources().getString(R.string.face_to_face));
        mFontColorFD8100 = new ForegroundColorSpan(Color.parseColor("#FD8100"));
        mFontSize18 = new AbsoluteSizeSpan(18, true);
        mSSB = new SpannableStringBuilder();
    }

    /**
     * 显示课程名
     */
    private void showCourseName() {
        // Each badge in this list covers one leading character, so the name gets a single leading
        // space to hold the single badge.
        List<Object> iconTextSpans = new ArrayList<>();
        iconTextSpans.add(mFace2FaceIconTextSpan);

        // With courseName "Math", the text becomes " Math" and the badge spans index 0 to 1, the
        // added space, leaving the name's own characters unspanned.
        String courseName = " " + mResult.courseName;
        SpannableString ss = new SpannableString(courseName);
        // Badge i covers character i, so a second badge would need a second leading space or it
        // would land on the name's first letter.
        for (int i = 0; i < iconTextSpans.size(); i++) {
            Object iconTextSpan = iconTextSpans.get(i);
            ss.setSpan(iconTextSpan, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mView.getCourseNameView().setText(ss);
    }

    /**
     * Fills header, then footer, then body; if fillHeader throws, the catch around fillUI in
     * requestData skips the remaining steps.
     */
    private void fillUI() {
        fillHeader();
        fillFooter();
        fillBody();
    }

    private void fillHeader() {
        showCourseName();
        StringBuffer courseNumBuf = new StringBuffer();
        // Builds the schedule line; for example, planNum 12 gives courseDate followed by " 共12次课".
        courseNumBuf.append(mResult.courseDate).append(" " + "共" + mResult.planNum + "次" + "课");
        mView.getCourseStatusView().setText(courseNumBuf.toString());
        mView.getCourseAddressView().setText(mResult.schoolName);
        mView.getCourseSeatView().setText(mResult.roomName);
        // Only the first teacher is shown; an empty or null teacherInfo makes this line throw, and
        // the catch around fillUI then leaves the footer and body unfilled.
        GN100Image.updateCycleAvatarImageView(mResult.teacherInfo.get(0).thumbMed, mView.getTeacherAvatarView());
        mView.getTeacherNameView().setText(mResult.teacherInfo.get(0).realName);
    }

    /**
     * Shows a single orange price with an empty prefix and hides the original-price view.
     */
    private void showPrice() {
        handleTextViewShow(mView.getCoursePriceView(), mFontColorFD8100, mFontSize18, "", " ¥" + mResult.price);
        mView.getCoursePrimaryPriceView().setVisibility(View.GONE);
    }

    private void showAllPrice() {
        // 已开课，显示插班价和原价
        handleTextViewShow(mView.getCoursePriceView(), mFontColorFD8100, mFontSize18, "插班价：", " ¥" + mResult.currentPrice);
        // setFlags replaces all paint flags with anti-aliasing plus strike-through, so the
        // original price is drawn crossed out.
        mView.getCoursePrimaryPriceView().setText("原价：¥" + mResult.price);
        mView.getCoursePrimaryPriceView().getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);// 中间线
        mView.getCoursePrimaryPriceView().setVisibility(View.VISIBLE);
    }

    /**
     * For courses the user already owns, both price views are removed from the layout.
     */
    private void hideAllPrice() {
        mView.getCoursePrimaryPriceView().setVisibility(View.GONE);
        mView.getCoursePriceView().setVisibility(View.GONE);
    }

    /**
     * Maps mResult.status to the action button's label, enabled state and selected state, and
     * picks the price display; the button is enabled for apply, started and owned courses, and
     * selected only for apply and started ones.
     */
    private void fillFooter() {
        String makeSureText = "";
        boolean makeSureViewChangeable = false; // 默认不可改变
        boolean isApplyStatus = false; //是否是支付状态
        if (CourseDetailStatus.COURSE_DETAIL_STATUS_APPLY.status.equals(mResult.status)) {
            // 报名
            makeSureText = CourseDetailStatus.COURSE_DETAIL_STATUS_APPLY.content;
            showPrice();
            makeSureViewChangeable = true;
            isApplyStatus = true;
        } else if (CourseDetailStatus.COURSE_DETAIL_STATUS_BEGINNING.status.equals(mResult.status)) {
            // 插班
            makeSureText = CourseDetailStatus.COURSE_DETAIL_STATUS_APPLY.content;
            showAllPrice();
            makeSureViewChangeable = true;
            isApplyStatus = true;
        } else if (CourseDetailStatus.COURSE_DETAIL_STATUS_END.status.equals(mResult.status)) {
            // Ended and full courses keep the button disabled and unselected and leave the price
            // views as they were.
            makeSureText = CourseDetailStatus.COURSE_DETAIL_STATUS_END.content;
        } else if (CourseDetailStatus.COURSE_DETAIL_STATUS_MINE.status.equals(mResult.status)) {
            // 已报名的课程
            makeSureText = CourseDetailStatus.COURSE_DETAIL_STATUS_MINE.content;
            makeSureViewChangeable = true;
            hideAllPrice();
        } else if (CourseDetailStatus.COURSE_DETAIL_STATUS_FULL.status.equals(mResult.status)) {
            makeSureText = CourseDetailStatus.COURSE_DETAIL_STATUS_FULL.content;
        }
        // A status that matches no branch leaves an empty label on a disabled, unselected button.
        mView.getMakeSureView().setText(makeSureText);
        mView.getMakeSureView().setEnabled(makeSureViewChangeable);
        mView.getMakeSureView().setSelected(isApplyStatus);
    }

    /**
     * Passes the whole detail to the view's setNewData to fill the body.
     */
    private void fillBody() {
        mView.setNewData(mResult);
    }

    /**
     * Writes frontContent unstyled and backContent in the given color and size, then sets the
     * first ¥ sign to 13dp. For frontContent "插班价：" (4 chars) and backContent " ¥99", the color
     * and 18dp spans cover indices 4 to 8, and the ¥ at index 5 also gets the 13dp span.
     */
    private void handleTextViewShow(TextView pTextView, ForegroundColorSpan pFontStyleSpan, AbsoluteSizeSpan pFrontTextSizeSpan, String frontContent, String backContent) {
        // The builder is shared across calls, so it is emptied first; otherwise the new price
        // would be appended to the previous text.
        mSSB.clear();
        mSSB.append(frontContent);
        mSSB.append(backContent);
        // Spans start after the prefix so only the amount is styled; mSSB.length() is read after
        // both appends, so the spans reach the end of the text.
        mSSB.setSpan(pFontStyleSpan, frontContent.length(), mSSB.length(), Spanned.SPAN_MARK_MARK);
        mSSB.setSpan(pFrontTextSizeSpan, frontContent.length(), mSSB.length(), Spanned.SPAN_MARK_MARK);
        // indexOf finds only the first ¥, so any later ¥ keeps the 18dp size.
        if (mSSB.toString().contains("¥")) {
            int chinaYuanIndex = mSSB.toString().indexOf("¥");
            AbsoluteSizeSpan chinaYuanTextSizeSpan = new AbsoluteSizeSpan(13, true);
            mSSB.setSpan(chinaYuanTextSizeSpan, chinaYuanIndex, chinaYuanIndex + 1, Spanned.SPAN_MARK_MARK);
            pTextView.setText(mSSB);
        }
        pTextView.setText(mSSB);
    }

    /**
     * Resets the shared counter and sends the detail and order-status requests; each onFinish
     * increments the counter, and whichever finishes second decides whether the empty layout stays
     * visible.
     */
    @Override
    public void requestData() {
        isRequestDataSuccess = 0;
        TwNetApi.getFace2FaceCourseDetail(courseId, new TextHttpCallback() {

            // Shows the loading state in the empty layout while the detail is fetched.
            @Override
            public void onStart() {
                //查询课程详情
                mView.getCourseDetailEmpty().showLoading();
            }

            @Override
            public void onFinish() {
                // Once both requests have finished, the empty layout stays visible only if no
                // detail was stored.
                isRequestDataSuccess++;
                if (SUCCESS_REQUEST_COUNT == isRequestDataSuccess) {
                    mView.getCourseDetailEmpty().setVisibility(mResult == null ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                Face2FaceCourseDetailResult courseList = StringUtil.jsonToObject(responseString, Face2FaceCourseDetailResult.class);
                // A null parse, a non-OK response or a missing result all go to onFailure with a
                // null throwable, so each bad response shows the network-error state.
                if (courseList != null && courseList.OK() && courseList.result != null) {
                    mResult = courseList.result;
                    // fillUI runs inside a catch, so a malformed detail such as an empty teacher
                    // list stops rendering without crashing; mResult is already stored, so the
                    // empty layout is still hidden afterwards.
                    try {
                        fillUI();
                    } catch (Exception ignored) {
                    }
                } else {
                    onFailure(statusCode, responseString, null);
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                super.onFailure(statusCode, responseString, throwable);
                // Switches the empty layout to its network-error state; clicking it then calls
                // requestData again.
                mView.getCourseDetailEmpty().showNetworkError();
            }
        });

        // Order status for the logged-in user and this course, with type 1; courseId must be
        // numeric, or Integer.parseInt throws NumberFormatException before this second request is
        // sent.
        TwNetApi.getorderStatus(UserManager.getInstance().getLoginUid(), Integer.parseInt(courseId), 1, new TextHttpCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Uses the same counter as the detail callback, so whichever request finishes
                // second makes the visibility decision.
                isRequestDataSuccess++;
                if (SUCCESS_REQUEST_COUNT == isRequestDataSuccess) {
                    mView.getCourseDetailEmpty().setVisibility(mResult == null ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                OrderStatusResult orderStatusResult = StringUtil.jsonToObject(responseString, OrderStatusResult.class);
                // Only a successful response updates orderSn; a failure leaves the previous value
                // in place.
                if (orderStatusResult != null && orderStatusResult.OK() && orderStatusResult.result != null) {
                    orderSn = orderStatusResult.result.orderId;
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                super.onFailure(statusCode, responseString, throwable);
                // An order-status failure also shows the network error, even when the detail
                // loaded.
                mView.getCourseDetailEmpty().showNetworkError();
            }
        });
    }

    /**
     * Tab positions double as RecyclerView adapter positions: the tab is highlighted and the list
     * is scrolled so that item sits at the top with offset 0. The cast requires a
     * LinearLayoutManager, and the back-to-top button is hidden on the course-info tab and shown
     * on the others.
     */
    @Override
    public void switchCourseTab(int postion) {
        mView.getFabTopView().setVisibility(CourseInfoTabType.COURSE_INFO_TAB_TYPE.index == postion ? View.GONE : View.VISIBLE);
        mView.showCourseTab(postion);
        // 滚动recyclerView到相应位置
        ((LinearLayoutManager) mView.getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(postion, 0);
    }

    /**
     * Handles the action button: guests go to login, owners go to the course's study page, and
     * everyone else gets a fresh order-status check that decides between continuing an unpaid
     * order, replacing it, or starting a new order.
     */
    @Override
    public void makeSure() {
        if (!UserManager.getInstance().isLogin()) {
            UIHelper.showLoginActivity(mView.getActivity());
            return;
        }

        // Owned courses open the study screen directly, passing mResult.courseId for both id
        // arguments.
        if (mResult != null && CourseDetailStatus.COURSE_DETAIL_STATUS_MINE.status.equals(mResult.status)) {
            UIHelper.showStudyCourseFace(mView.getActivity(), mResult.courseId, mResult.courseId);
            return;
        }


        // Queries the order status again instead of reusing orderSn from requestData, behind a
        // wait dialog that onFinish hides; no failure handler is overridden here.
        TwNetApi.getorderStatus(UserManager.getInstance().getLoginUid(), Integer.parseInt(courseId), 1, new TextHttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                DialogUtil.showWaitDialog(mView.getActivity(), false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtil.hideWaitDialog();
            }

            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                OrderStatusResult orderStatusResult = StringUtil.jsonToObject(responseString, OrderStatusResult.class);
                if (orderStatusResult != null && orderStatusResult.OK() && orderStatusResult.result != null) {
                    orderSn = orderStatusResult.result.orderId;
                    // mResult must already be loaded at this point; only apply and started
                    // statuses continue, and any other status ends without feedback.
                    if (mResult.status.equals(CourseDetailStatus.COURSE_DETAIL_STATUS_APPLY.status) || mResult.status.equals(CourseDetailStatus.COURSE_DETAIL_STATUS_BEGINNING.status)) {
                        // 表示该课程可以进行下一步报名、支付操作
                        if (!TextUtils.isEmpty(orderSn)) {
                            // A non-empty orderSn means an order already exists: the positive
                            // button pays that order, and the negative one cancels it and then
                            // starts a new order.
                            DialogUtil.showConfirmDialog(false, mView.getActivity(), "", "你已经有未支付订单，是重新生成订单 还是继续支付？", "继续支付", "重新生成", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 继续支付已有订单
                                    UIHelper.goToFace2FacePayOrderActivity(mView.getActivity(), orderSn, "" + mResult.courseId);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 取消订单再进行其余操作
                                    handleCancelOrder();
                                }
                            });
                        } else {
                            // 表示没有订单，直接执行报名操作
                            UIHelper.goToFace2FaceOrderInfoActivity(mView.getActivity(), mResult.courseId);
                        }
                    }
                }
            }

        });

    }

    /**
     * Cancels the order for this course with type 1; only an OK response opens the new-order
     * screen, and anything else, including an unparsable body, shows the cancel-failed toast.
     */
    private void handleCancelOrder() {
        TwNetApi.cancelOrder(Integer.parseInt(courseId), 1, new TextHttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                DialogUtil.showWaitDialog(mView.getActivity(), false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtil.hideWaitDialog();
            }

            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                Result result = StringUtil.jsonToObject(responseString, Result.class);
                if (result != null && result.OK()) {
                    UIHelper.goToFace2FaceOrderInfoActivity(mView.getActivity(), mResult.courseId);
                } else {
                    onFailure(statusCode, responseString, null);
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                super.onFailure(statusCode, responseString, throwable);
                ToastUtil.showErrorInfoTip("订单取消失败");
            }
        });
    }

    /**
     * Does nothing until the detail has loaded, because the share URL, title and text all come
     * from mResult.
     */
    @Override
    public void showShare() {
        if (mResult == null) {
            return;
        }
        DialogUtil.showShareDialog2("", mResult.shareUrl, mResult.courseName, mResult.shareContent, mView.getActivity());
    }
}
