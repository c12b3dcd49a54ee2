/*
 * Fetches the seat layout for one course, turns it into a row-major list of seat states for the
 * view, and tracks which seat the user picks. The constructor starts the request right away. On
 * success, handleData fills mData and passes it to the view with the column count. selectedSeat
 * later rewrites the selection flags in that same list and sends it again. getSelectedSeat returns
 * null until selectedSeat has matched a position.
 */
package com.qualatec.twschool.presenter.mode_course_detail;

import android.text.TextUtils;
import android.util.Pair;

import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.bean.mode_course_detail.SchoolSeatResult;
import com.qualatec.twschool.bean.mode_course_detail.SchoolSeatStatus;
import com.qualatec.twschool.ui.mode_course_detail.ISchoolSeatView;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.StringUtil;

import java.util.ArrayList;

public class SchoolSeatPresenter implements ISchoolSeatPresenter {

    private ISchoolSeatView mView;

    /**
     * One entry per seat, with rows 1..roomRow as the outer loop and columns 1..roomCol as the
     * inner one, so list index = (row - 1) * roomCol + (column - 1).
     */
    private ArrayList<SchoolSeatStatus> mData = new ArrayList<>();

    /**
     * The chosen seat as "row-column", set only by selectedSeat.
     */
    private String mSelctedSeat;

    private String courseId;
    /**
     * Column count, kept so selectedSeat can resend the grid with the same width.
     */
    private Integer mRoomCol;

    public SchoolSeatPresenter(ISchoolSeatView view, String courseId) {
        mView = view;
        this.courseId = courseId;
        initData();
    }

    private void initData() {
        requestData();
    }


    private void requestData() {
        TwNetApi.getSchoolSeatInfo(courseId, new TextHttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                // The wait dialog is shown non-cancelable here and hidden again in onFinish.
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
                SchoolSeatResult result = StringUtil.jsonToObject(responseString, SchoolSeatResult.class);
                // A body that cannot be parsed, or a result that is not OK, goes down the failure
                // path instead of reaching handleData.
                if (result == null || !result.OK()) {
                    onFailure(statusCode, responseString, null);
                    return;
                }
                SchoolSeatResult.ResultBean resultBean = result.result;

                handleData(resultBean);

            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                super.onFailure(statusCode, responseString, throwable);
            }
        });
    }

    private void handleData(SchoolSeatResult.ResultBean resultBean) {
        ArrayList<Pair<Integer, Integer>> seats = new ArrayList<>();
        // Taken seats arrive as "row-col" strings; an entry whose numbers fail to parse is logged
        // and skipped.
        for (String seat1 : resultBean.seats) {
            String[] arr = seat1.split("-");
            try {
                int row = Integer.parseInt(arr[0]);
                int col = Integer.parseInt(arr[1]);
                seats.add(new Pair<>(row, col));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
        // Without both room dimensions no grid is built and the view is not updated.
        if (TextUtils.isEmpty(resultBean.roomCol) || TextUtils.isEmpty(resultBean.roomRow)) {
            return;
        }
        //上一次选择的座位
        int[] arr = new int[2];
        // arr stays {0, 0} when there is no previous choice, and since rows and columns start at
        // 1, no seat then matches it.
        if (!TextUtils.isEmpty(resultBean.selectedPre)) {
            String[] selectedSeatStrArr = resultBean.selectedPre.split("-");
            try {
                if (selectedSeatStrArr.length == 2) {
                    arr[0] = Integer.parseInt(selectedSeatStrArr[0]);
                    arr[1] = Integer.parseInt(selectedSeatStrArr[1]);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        try {

            mRoomCol = Integer.valueOf(resultBean.roomCol);
            Integer mRoomRow = Integer.valueOf(resultBean.roomRow);
            for (int i = 1; i <= mRoomRow; i++) {
                for (int j = 1; j <= mRoomCol; j++) {
                    boolean isSelected = false;
                    // The previously chosen seat is marked selected, and the check below keeps it
                    // from also being marked used even if it appears in the taken list.
                    if (arr.length != 0 && i == arr[0] && j == arr[1]) {
                        isSelected = true;
                    }
                    boolean isUsed = false;

                    for (Pair<Integer, Integer> seat : seats) {
                        if (!isSelected && seat.first == i && seat.second == j) {
                            isUsed = true;
                        }
                    }
                    SchoolSeatStatus seatStatus = new SchoolSeatStatus(isUsed, isSelected, i, j);
                    mData.add(seatStatus);
                }
            }
            // A non-numeric roomCol or roomRow is caught below, leaving the view without data.
            mView.setNewData(mRoomCol, mData);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void selectedSeat(int position) {
        // temp counts list positions: every flag is cleared and only the entry at position is
        // selected. With roomCol 4, position 5 selects row 2, column 2 and stores "2-2". A
        // position outside the list clears every seat and leaves mSelctedSeat as it was.
        int temp = 0;
        for (SchoolSeatStatus item : mData) {
            item.isSelected = false;
            if (temp == position) {
                mSelctedSeat = item.row + "-" + item.column;
                item.isSelected = true;
            }
            temp++;
        }
        mView.setNewData(mRoomCol, mData);
    }

    @Override
    public String getSelectedSeat() {
        return mSelctedSeat;
    }
}
