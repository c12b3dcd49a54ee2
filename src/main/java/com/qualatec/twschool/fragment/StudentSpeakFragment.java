/*
 * Shows a horizontal row of students with status 1 or 2, and lets the teacher agree to or stop
 * each one over the web socket. Status 1 is set on an ask signal and drawn with the up_hand
 * drawable. Status 2 is set on agree or asking and drawn with the speak drawable. MyObserver takes
 * results from the raise-hand observable and routes them by ct and c to speakListAddData,
 * cancelSpeak or stopSpeak, which edit speakStatusList and then call updateUI to redraw
 * QuickAdapter. Tapping an avatar opens speakDialog, whose button sends agree or stop messages
 * through MyWebSocketManager. Entries are matched by uid together with a token compared on its
 * first five characters.
 */
package com.qualatec.twschool.fragment;

import android.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.qualatec.twschool.MyWebSocketManager;
import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.GN100Image;
import com.qualatec.twschool.base.CommonFragment;
import com.qualatec.twschool.bean.mode_play_video.SpeakStatusEnty;
import com.qualatec.twschool.bean.mode_play_video.WebSocketEnty.ResultEntity;
import com.qualatec.twschool.observable.OnStudentRaiseHandObservable;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class StudentSpeakFragment extends CommonFragment {


    private final String TAG = StudentSpeakFragment.class.getCanonicalName();

    @Bind(R.id.student_speak_list)
    RecyclerView recyclerView;
    /**
     * Kept so that onDestroy can remove this same instance from the observable singleton.
     */
    private MyObserver myObserver;
    private QuickAdapter quickAdapter;

    /**
     * Created lazily by speakDialog and reused for every student, so dismissDialog closes it
     * whichever student it shows.
     */
    private AlertDialog mspeakCardDialog;
    /**
     * List handed to QuickAdapter in its constructor; every add, remove or status change here is
     * followed by updateUI so the row redraws.
     */
    private ArrayList<SpeakStatusEnty> speakStatusList = new ArrayList();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_speak;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
    }

    @Override
    public void initData() {
        super.initData();
        myObserver = new MyObserver();
        // Paired with deleteObserver in onDestroy; without that, the singleton would keep calling
        // into this fragment.
        OnStudentRaiseHandObservable.getInstance().addObserver(myObserver);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // On this first call updateUI creates and attaches QuickAdapter.
        updateUI();
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener(){
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the avatar, registered as a child click target in convert, opens the
                // dialog, passing that entry's uid, status, name and token.
                if(view.getId()==R.id.head_img) {
                    List<SpeakStatusEnty> mList = adapter.getData();
                    SpeakStatusEnty status = mList.get(position);
                    speakDialog(status.getUid(), status.getStatus(),status.getName(),status.getUser_to_token());
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Removes the entry whose uid equals the target uid ut and whose token equals the first five
     * characters of uft, then redraws and closes the dialog. Nothing happens when uft is empty or
     * no entry matches, so a repeated stop changes nothing.
     */
    private void stopSpeak(ResultEntity result) {
        SpeakStatusEnty speakStatusEnty = null;
        for (SpeakStatusEnty enty : speakStatusList) {
            if (enty.getUid() == result.getUt()&&!TextUtils.isEmpty(result.getUft())&&enty.getUser_to_token().equals(result.getUft().substring(0, 5))) {
                speakStatusEnty = enty;
                break;
            }
        }
        if (speakStatusEnty != null) {
            speakStatusList.remove(speakStatusEnty);
            updateUI();
            dismissDialog();
        }
    }
    /**
     * Removes the requester named by uf. With a non-empty uff, the match needs the uid and the
     * first five characters of uff. With an empty uff the uid alone is enough, but the loop stops
     * without removing anything if that first uid match has status 2. Example: uf 7, empty uff,
     * entries [uid 7 status 2, uid 7 status 1] leaves both entries.
     */
    private void cancelSpeak(ResultEntity result){
        for(int i=0;i<speakStatusList.size();i++){
            if (!TextUtils.isEmpty(result.getUff())) {
                if(speakStatusList.get(i).getUid() == result.getUf()&&!TextUtils.isEmpty(result.getUff())&&speakStatusList.get(i).getUser_to_token().equals(result.getUff().substring(0, 5))) {
                    // Breaking right after the removal means the loop never skips the element that
                    // shifts into index i.
                    speakStatusList.remove(speakStatusList.get(i));
                    updateUI();
                    dismissDialog();
                    break;
                }
            }else{
                if(speakStatusList.get(i).getUid()==result.getUf()){
                    if(speakStatusList.get(i).getStatus()==2) {
                        break;
                    }
                    speakStatusList.remove(speakStatusList.get(i));
                    updateUI();
                    dismissDialog();
                    break;
                }
            }
        }
    }
    private void dismissDialog(){
        if(mspeakCardDialog!=null) mspeakCardDialog.dismiss();
    }
    /**
     * Status 2 finds the entry for target ut whose token equals the first five characters of uft,
     * promotes it and re-sorts it to the front; if none matches, it appends a new status-2 entry
     * from the ut fields. Any other status records a raised hand from the uf fields, and returns
     * early if that uid and token are already listed, so a repeated ask adds nothing.
     */
    private void speakListAddData(ResultEntity result, int status) {
        SpeakStatusEnty statusEnty;
        if (status == 2) {
            for (SpeakStatusEnty enty : speakStatusList) {

                if (enty.getUid() == result.getUt()&&!TextUtils.isEmpty(result.getUft())&&enty.getUser_to_token().equals(result.getUft().substring(0, 5))) {

                    enty.setStatus(2);
                    sortList();
                    updateUI();
                    return;
                }
            }
                // A newly agreed student who was not yet listed is appended at the end, without
                // calling sortList.
                statusEnty = new SpeakStatusEnty();
                statusEnty.setHead_img(result.getUt_t());
                statusEnty.setStatus(2);
                statusEnty.setUid(result.getUt());
                statusEnty.setName(result.getUt_n());
                // Tokens are stored cut to at most five characters so they compare equal to the
                // substring(0, 5) keys; a two-character token such as ab is stored whole.
                statusEnty.setUser_to_token(result.getUft().length() >= 5 ? result.getUft().substring(0, 5) : result.getUft());
                speakStatusList.add(statusEnty);
        } else {
            for (SpeakStatusEnty enty : speakStatusList) {
                if (enty.getUid() == result.getUf()&&!TextUtils.isEmpty(result.getUff())&&enty.getUser_to_token().equals(result.getUff().substring(0, 5))){
                    return;
                }
            }
                statusEnty = new SpeakStatusEnty();
                statusEnty.setHead_img(result.getUf_t());
                statusEnty.setStatus(1);
                statusEnty.setUid(result.getUf());
                statusEnty.setName(result.getUf_n());
                statusEnty.setUser_to_token(result.getUff().length() >= 5 ? result.getUff().substring(0, 5) : result.getUff());
                speakStatusList.add(statusEnty);
        }
        updateUI();
    }

    /**
     * The first call creates and attaches the adapter, so recyclerView must already be bound;
     * later calls only redraw from the current list.
     */
    private void updateUI() {
        if (quickAdapter == null) {
            quickAdapter = new QuickAdapter();
            quickAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
            recyclerView.setAdapter(quickAdapter);
        } else {
            quickAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Casts every update to ResultEntity and dispatches on ct, mt and c. Ct 1002 carries the
     * student ask and cancel signals, and ct 1004 carries refuse, agree, stop and asking. A result
     * that matches no branch is only logged.
     */
    private class MyObserver implements Observer {

        @Override
        public void update(Observable observable, Object data) {

            ResultEntity result = (ResultEntity) data;

            TLog.log(TAG, "Observer c : " + result.getC() + " ; name_f \uff1a" + result.getUf_n() + " : name_t : " + result.getUt_n());

            if (result.getCt() == 1002 && result.getMt().equals("signal") && result.getC().equals("ask")) {
                speakListAddData(result, 1);
            } else if (result.getCt() == 1002 && result.getMt().equals("signal") && result.getC().equals("cancel")) {
                TLog.log(TAG, "\u5b66\u751f\u53d6\u6d88\u4e3e\u624b\u53d1\u8a00");
                cancelSpeak(result);
            } else if (result.getCt() == 1004 && result.getMt().equals("signal") && result.getC().equals("refuse")) {
                TLog.log(TAG, "\u5b66\u751f\u53d6\u6d88\u4e3e\u624b\u53d1\u8a00");
                cancelSpeak(result);
            } else if (result.getCt() == 1004 && result.getMt().equals("signal") && result.getC().equals("agree")) {
                TLog.log(TAG, "\u8001\u5e08\u540c\u610f\u4e3e\u624b\u53d1\u8a00");
                speakListAddData(result, 2);
            } else if (result.getCt() == 1004 && result.getMt().equals("signal") && result.getC().equals("refuse")) {
                stopSpeak(result);
            } else if (result.getCt() == 1004 && result.getMt().equals("signal") && result.getC().equals("stop")) {
                stopSpeak(result);
            } else if (result.getCt() == 1004 && result.getMt().equals("signal") && result.getC().equals("asking")) {
                speakListAddData(result,2);
            }
        }
    }

    /**
     * Draws one avatar per entry of speakStatusList, the list passed to the base adapter.
     */
    public class QuickAdapter extends BaseQuickAdapter<SpeakStatusEnty, BaseViewHolder> {

        public QuickAdapter() {
            super(R.layout.list_item_student_speak_list, speakStatusList);
        }

        @Override
        protected void convert(BaseViewHolder helper, SpeakStatusEnty item) {
            // Registers head_img as a child click target so the item touch listener in initData
            // receives taps on it.
            helper.addOnClickListener(R.id.head_img);
            // Status 1 shows the up_hand drawable; any other value shows the speak drawable.
            helper.setBackgroundRes(R.id.iv_status, item.getStatus() == 1 ? R.drawable.up_hand : R.drawable.speak);
            // The stored head image path is appended to a fixed CDN base to form the avatar URL.
            String head_img_str="https://cdn.example/"+item.getHead_img();
            RoundImageView roundImageView=(RoundImageView)helper.convertView.findViewById(R.id.head_img);
            GN100Image.updateCycleAvatarImageView(head_img_str, roundImageView);
        }
    }

    /**
     * Builds the shared dialog once and reuses it. It returns at once if the activity is finishing
     * or a dialog is already showing, so a second tap cannot stack dialogs. Status 1 selects one
     * background, message and button text; any other status selects the other set.
     */
    private void speakDialog(final int uid, final int status,String uname,final String useToToken) {
        if (mspeakCardDialog == null) {
            mspeakCardDialog = new AlertDialog.Builder(getActivity(), R.style.theme_transparent).create();
        }
        if (getActivity().isFinishing() || mspeakCardDialog.isShowing()){
            return;
        }

        RelativeLayout view = (RelativeLayout) View.inflate(getActivity(), R.layout.dialog_student_uphand, null);
        RelativeLayout rlBg = (RelativeLayout) view.findViewById(R.id.rl_bg);
        TextView tvName=(TextView)view.findViewById(R.id.tv_name);
        ImageButton close=(ImageButton)view.findViewById(R.id.close);

        rlBg.setBackgroundResource(status == 1 ? R.drawable.student_up_hand_dialog_bg_2 : R.drawable.student_up_hand_dialog_bg_1);
        tvName.setText(Html.fromHtml(status == 1 ?"\u5b66\u751f <font color='#13b7f6'><b>"+uname+"</b></font> \u6b63\u5728\u4e3e\u624b\u7533\u8bf7\u53d1\u8a00\uff0c\u662f\u5426\u5141\u8bb8\u53d1\u8a00\uff1f":"\u5b66\u751f <font color='#13b7f6'><b>"+uname+"</b></font> \u6b63\u5728\u53d1\u8a00\uff0c\u662f\u5426\u7ed3\u675f\u53d1\u8a00\uff1f"));
        Button ok = (Button) view.findViewById(R.id.ok);

        ok.setText(status == 1 ? "\u5141\u8bb8\u53d1\u8a00" : "\u7ed3\u675f\u53d1\u8a00");

        // Content is set after show() because an AlertDialog installs its own layout when first
        // shown, which would replace a view set earlier.
        mspeakCardDialog.show();
        // Clearing these flags lets the dialog window take focus and work with the soft keyboard.
        mspeakCardDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mspeakCardDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mspeakCardDialog.setContentView(view);
        mspeakCardDialog.setCancelable(false);
        mspeakCardDialog.setCanceledOnTouchOutside(false);
        mspeakCardDialog.getWindow().getWindowManager();
        WindowManager.LayoutParams lp = mspeakCardDialog.getWindow().getAttributes();
        lp.width = getActivity().getResources().getDimensionPixelOffset(R.dimen.x720);
        lp.height = getActivity().getResources().getDimensionPixelOffset(R.dimen.y550);
        mspeakCardDialog.getWindow().setAttributes(lp);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before agreeing, the first status-2 entry is sent a stop message and removed
                // locally; the tapped student's own entry is not changed here.
                if (status == 1) {
                    for (int i = 0; i < speakStatusList.size(); i++) {
                        if (speakStatusList.get(i).getStatus() == 2) {
                            MyWebSocketManager.getInstance(getActivity()).sendMessage("signal", "stop", 1004, speakStatusList.get(i).getUid(),speakStatusList.get(i).getUser_to_token());
                            // Remove then break, so the index loop never steps past a shifted
                            // element.
                            speakStatusList.remove(i);
                            updateUI();
                            break;
                        }
                    }
                    MyWebSocketManager.getInstance(getActivity()).sendMessage("signal", "agree", 1004, uid,useToToken);
                } else {
                    // For other statuses a stop is sent for the tapped student; the list entry is
                    // not removed here.
                    MyWebSocketManager.getInstance(getActivity()).sendMessage("signal", "stop", 1004, uid,useToToken);
                }
                mspeakCardDialog.dismiss();
            }
        });
         close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mspeakCardDialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the observable singleton no longer calls into this fragment after it is
        // destroyed.
        if (myObserver != null)
            OnStudentRaiseHandObservable.getInstance().deleteObserver(myObserver);
    }

    /**
     * Sorts by status in descending order, so status-2 entries come before status-1 ones.
     * Collections.sort is stable, so equal statuses keep their arrival order. Example: statuses
     * [1, 2, 1] become [2, 1, 1].
     */
    private void sortList() {
        Collections.sort(speakStatusList, new Comparator<SpeakStatusEnty>() {
            @Override
            public int compare(SpeakStatusEnty lhs, SpeakStatusEnty rhs) {
                int lhsStatus=lhs.getStatus();
                int rhsStaus=rhs.getStatus();
                if(lhsStatus<rhsStaus){
                    return 1;
                }else if(lhsStatus==rhsStaus){
                    return 0;
                }else{
                    return -1;
                }
            }
        });
    }
    /**
     * Sends a stop message for the first status-2 entry only, and does not remove that entry from
     * speakStatusList.
     */
    public void stopStudentSpek(){
            for (int i = 0; i < speakStatusList.size(); i++) {
                if (speakStatusList.get(i).getStatus() == 2) {
                    MyWebSocketManager.getInstance(getActivity()).sendMessage("signal", "stop", 1004, speakStatusList.get(i).getUid(),speakStatusList.get(i).getUser_to_token());
                    break;
                }
            }


    }
}
