/*
 * Loads a plan's teacher notes and a student's notes through TwNetApi and routes each result to
 * the matching view state: loading, filled list, no data or request error. Deletion asks for
 * confirmation first, then sends the request and, once the server reports success, removes the
 * item from the view. The delete response handler is shared, so each request's own callback points
 * mCurrentDeleteItem at its item before passing the response on.
 */
package com.qualatec.twschool.presenter.mode_note;

import android.content.DialogInterface;

import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.bean.mode_note.PlayerNoteListResult;
import com.qualatec.twschool.ui.mode_note.IPlayerNoteView;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TLog;

import org.apache.http.Header;

public class PlayerNotePresenter implements IPlayerNotePresenter {
    private static final String TAG = PlayerNotePresenter.class.getCanonicalName();

    private IPlayerNoteView mPlayerNoteView;
    /**
     * The delete response removes whatever item this holds, set to the request's item as the response arrives.
     */
    private PlayerNoteListResult.ResultEntity.ItemsEntity mCurrentDeleteItem;
    private PlayerNoteListResult.ResultEntity.ItemsEntity mCurrentUpdateItem;
    /**
     * A failure shows the error state whatever the cause, while a parse failure, a non-OK result
     * or an empty or null list all show the no-data state.
     */
    private TextHttpCallback mRequestTeacherNoteHandler = new TextHttpCallback() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            mPlayerNoteView.showTeacherNoteRequestError();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.analytics(TAG, responseString);
            PlayerNoteListResult result = StringUtil.jsonToObject(responseString, PlayerNoteListResult.class);
            if (result != null && result.OK()) {
                if (result.result.items != null && !result.result.items.isEmpty()) {
                    mPlayerNoteView.fillTeacherNoteData(result.result.items);
                } else {
                    mPlayerNoteView.showTeacherNoteNoData();
                }
            } else {
                mPlayerNoteView.showTeacherNoteNoData();
            }
        }
    };
    /**
     * Same handling as the teacher handler, aimed at the student list's states.
     */
    private TextHttpCallback mRequestStudentNoteHandler = new TextHttpCallback() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            mPlayerNoteView.showStudentNoteRequestError();

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.analytics(TAG, responseString);
            PlayerNoteListResult result = StringUtil.jsonToObject(responseString, PlayerNoteListResult.class);
            if (result != null && result.OK()) {
                if (result.result.items != null && !result.result.items.isEmpty()) {
                    mPlayerNoteView.fillStudentNoteData(result.result.items);
                } else {
                    mPlayerNoteView.showStudentNoteNoData();
                }
            } else {
                mPlayerNoteView.showStudentNoteNoData();
            }
        }
    };
    /**
     * Shared by all delete requests; both paths hide the wait prompt, and a non-OK result or a
     * network failure shows the failure text without touching the list.
     */
    private TextHttpCallback mDeleteItemHandler = new TextHttpCallback() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            mPlayerNoteView.hideWaitPrompt();
            Result result = StringUtil.jsonToObject(responseString, Result.class);
            if (result != null && result.OK()) {
                mPlayerNoteView.showSuccessInfoPrompt("删除成功");
                // Removes the item the request was sent for, set just before this handler runs.
                mPlayerNoteView.deleteItem(mCurrentDeleteItem);
            } else {
                mPlayerNoteView.showSuccessInfoPrompt("删除失败");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            mPlayerNoteView.hideWaitPrompt();
            mPlayerNoteView.showSuccessInfoPrompt("删除失败");
        }
    };

    public PlayerNotePresenter(IPlayerNoteView playerNotePresenter) {
        mPlayerNoteView = playerNotePresenter;
    }

    @Override
    public void requestStudentData(String planId, String studentId) {
        // The loading state is shown before the request so the response handler can replace it
        // with data, no data or an error.
        mPlayerNoteView.showStudentNoteRequestData();
        TwNetApi.getStudentNoteList(planId, studentId, mRequestStudentNoteHandler);
    }

    @Override
    public void requestTeacherData(String planId) {
        mPlayerNoteView.showTeacherNoteRequestData();
        // Teacher notes need only the plan id; the student request also takes the student id.
        TwNetApi.getTeacherNoteList(planId, mRequestTeacherNoteHandler);
    }

    @Override
    public void deleteItem(final PlayerNoteListResult.ResultEntity.ItemsEntity item) {
        // A null item is ignored, so no dialog appears.
        if (item == null) {
            return;
        }
        // Set when the dialog opens, even if the user then cancels; the success callback below
        // sets it again before the shared handler reads it.
        mCurrentDeleteItem = item;

        DialogUtil.showConfirmDialog(mPlayerNoteView.getContext(), null, "确认删除", "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPlayerNoteView.showWaitPrompt("正在删除...");
                // Sent only after the user confirms. The request and its response both use the
                // captured item.
                TwNetApi.deleteNote(item.planId, item.videoStatus, item.id, new TextHttpCallback() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // E.g. with deletes of A and B both pending, whichever response arrives
                        // first points the field at its own item, so the list never loses the
                        // other one.
                        mCurrentDeleteItem = item;
                        mDeleteItemHandler.onSuccess(statusCode, headers, responseString);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Failure needs no item, so it is forwarded unchanged.
                        mDeleteItemHandler.onFailure(statusCode, headers, responseString, throwable);
                    }
                });
            }
        });

    }
}
