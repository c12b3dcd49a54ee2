/*
 * Shows the earlier correction records for one homework question. Ids from the launching intent go
 * into a network request, a successful response is parsed with Gson and handed to a
 * HomeworkHistoryAdapter, and the EmptyLayout switches between loading, error and no-data states.
 * A failed request and a response that cannot be parsed both leave a tappable error view that
 * repeats the request.
 */
package com.qualatec.twschool.ui.student_homework;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.google.gson.Gson;
import com.qualatec.twschool.R;
import com.qualatec.twschool.adapter.student_homework.HomeworkHistoryAdapter;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseActivity;
import com.qualatec.twschool.bean.student_homework.HistoryCorrectBean;
import com.qualatec.twschool.util.HomeworkUtils;
import com.qualatec.twschool.widget.EmptyLayout;

/**
 * 历史批改记录
 */
public class HistroyCorrectActivity extends BaseActivity{


    @Bind(R.id.rl_back)
    RelativeLayout rlBack;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.empty_layout)
    EmptyLayout emptyLayout;
    private HomeworkHistoryAdapter adapter;
    /**
     * The three ids are filled from intent extras in initView. A missing extra is read as 0 and
     * sent to the server as it is.
     */
    private int homeworkId;
    private int questionId;
    private int fkHomeworkStudent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_histroy_correct_homework;
    }

    @Override
    public void initView() {
        super.initView();
        homeworkId = getIntent().getIntExtra("homework_id",0);
        questionId = getIntent().getIntExtra("homework_question_id",0);
        fkHomeworkStudent = getIntent().getIntExtra("fkHomeworkStudent_id",0);
        rlBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        requestData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;

        }

    }

    private void requestData(){
        // The loading state covers the list area until one of the callback methods replaces it.
        HomeworkUtils.showNetworkLoading(emptyLayout);
        TwNetApi.getStudentHomeworkHistroyCorrect("interface/twStudentHomework/HomeworkQuestionHistoryList",homeworkId,
                questionId,fkHomeworkStudent,callback);

    }

    /**
     * One instance serves the first request and every retry, because the retry listeners call
     * requestData, which passes this same callback.
     */
    private TextHttpCallback callback = new TextHttpCallback() {
        @Override
        public void onSuccess(int statusCode, String response) {
            super.onSuccess(statusCode, response);
            // The loading view is hidden before parsing, so a parse failure has to put the error
            // view back itself.
            HomeworkUtils.hideEmptyLayout(emptyLayout);
            try{
                processData(response);
            }catch (Exception e){
                HomeworkUtils.showNetworkError(emptyLayout);
                emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeworkUtils.showNetworkLoading(emptyLayout);
                        requestData();
                    }
                });
            }


        }

        @Override
        public void onFailure(int statusCode, String errorResponse, Throwable e) {
            super.onFailure(statusCode, errorResponse, e);
            HomeworkUtils.showNetworkError(emptyLayout);
            emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeworkUtils.showNetworkLoading(emptyLayout);
                    requestData();
                }
            });

        }
    };


    /**
     * A new adapter is built on every successful response, so a retry replaces the whole list. A
     * null bean or a list with zero entries shows the no-data state and sets no adapter.
     */
    private void processData(String response){
        Gson gson = new Gson();
        HistoryCorrectBean bean = gson.fromJson(response,HistoryCorrectBean.class);
        if(bean != null && bean.result.list.size()>0){
            adapter = new HomeworkHistoryAdapter(HistroyCorrectActivity.this,bean.result.list);
            listView.setAdapter(adapter);
        }else{
            HomeworkUtils.showNoData(emptyLayout);
        }


    }


}
