/*
 * Renders a list of live-class chat messages into a RecyclerView, with one inflated row layout
 * reused for every message kind. Each binding first branches on the message code: code 1040
 * becomes a single-line flower-gift notice, and every other message becomes an avatar, name, level
 * badge and a text–image–text body. The sender checks against the logged-in user and the
 * presenter's teacher id decide the name color and whether the body is shown. VIP tags on the
 * sender pick the bubble background, the red name and the grass avatar mark. Other students'
 * bodies can be masked as a group through setContentVisibal, which rebinds every row.
 */
package com.qualatec.twschool.adapter;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.GN100Image;
import com.qualatec.twschool.bean.mode_play_video.GiftStudent2TeacherParam;
import com.qualatec.twschool.bean.mode_play_video.WebSocketEnty;
import com.qualatec.twschool.ui.mode_play_video.PlayVideoFrameActivity;
import com.qualatec.twschool.util.MyEmotionUtil;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.widget.RoundImageView;

import java.util.HashMap;
import java.util.List;

/**
 * Rows differ only in visibility and styling, so each binding must set every view it uses, because
 * a recycled holder keeps whatever the previous message left on it.
 */
public class PlayVideoGroupChatAdapter extends RecyclerView.Adapter{
    /**
     * When false, bodies from students other than the current user are replaced by a cover; the
     * user's and the teacher's own messages stay readable.
     */
    private boolean mIsVisibal = true;
    private PlayVideoFrameActivity mPlayVideoActivity;
    private static final String TAG = "PlayVideoGroupChatAdapter";
    // 表情util
    private MyEmotionUtil myEmotionUtil;

    private OnRecyclerViewListener onRecyclerViewListener;
    /**
     * Filled once in the constructor; keys are level titles compared with the sender's getUf_lt()
     * value, and values are drawable ids for the badge.
     */
    private HashMap<String, Integer> levelData;
    /**
     * Kept as the caller's list reference, so the caller must mutate it and then call a notify
     * method for changes to appear.
     */
    private List<WebSocketEnty.ResultEntity> list;
    /**
     * Message type whose text body is blanked along with "good" messages.
     */
    private final String SIGNAL = "signal";

    /**
     * The emotion helper is prepared once here so every later bind can call handler() on it.
     */
    public PlayVideoGroupChatAdapter(PlayVideoFrameActivity mPlayVideoActivity, List<WebSocketEnty.ResultEntity> data, boolean isVisibal) {
        list = data;
        this.mPlayVideoActivity = mPlayVideoActivity;
        mIsVisibal = isVisibal;
        myEmotionUtil = new MyEmotionUtil(mPlayVideoActivity, null, null);
        myEmotionUtil.initStaticFaces();
        myEmotionUtil.initEmotionString();

        initLevelImagData();
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    /**
     * 设置其他学生的消息内容是否可见
     * @param isV
     */
    public void setContentVisibal(boolean isV) {
        // Rebinds only on an actual change, so repeating the same value costs no redraw.
        if (mIsVisibal != isV) {
            mIsVisibal = isV;
            notifyDataSetChanged();
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Bubble-VIP senders return 0 and all others return 1; the layout is the same for both,
        // but separate types keep the two groups in separate recycle pools.
        WebSocketEnty.ResultEntity info = list.get(position);
        if (isVIP_Bubble(info)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the XML root's layout params are not applied, so WRAP_CONTENT params
        // are set by hand on the next lines.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.receive_group_message, null);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParam);

        return new GroupChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder records the bound position so its click callbacks can report it.
        GroupChatViewHolder villageNewsViewHolder = (GroupChatViewHolder) holder;
        villageNewsViewHolder.position = position;
        WebSocketEnty.ResultEntity resultEntityInfo = list.get(position);
        // Fresh span objects are made on each bind because a span instance can be attached to only
        // one place in a text.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mPlayVideoActivity.getResources().getColor(R.color.group_chat_name_color_specil));
        ForegroundColorSpan atSomebodyColorSp = new ForegroundColorSpan(mPlayVideoActivity.getResources().getColor(R.color.group_chat_atsome_color_specil));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(mPlayVideoActivity.getResources().getColor(R.color.white));
        ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(mPlayVideoActivity.getResources().getColor(R.color.red));
        String content = resultEntityInfo.getC();

        // Gift messages carry a JSON body that Gson maps to GiftStudent2TeacherParam; any parse or
        // lookup failure is caught and only printed.
        if (resultEntityInfo.getCt() == 1040) {
            // 送鲜花消息

            try {
                GiftStudent2TeacherParam giftModel = new Gson().fromJson(content, GiftStudent2TeacherParam.class);
                String studentName = "";
                if (isMyselfByUid(resultEntityInfo.getUf())) {
                    studentName = mPlayVideoActivity.getString(R.string.me);
                } else {
                    studentName = resultEntityInfo.getUf_n();
                }
                String teacherName = resultEntityInfo.getUt_n();

                // Example: studentName "Li" and number 3 give "Li送给老师3朵"; the red span covers 0..2
                // and the highlight covers 4..6, the two characters after the name and "送给",
                // provided the emotion handler keeps the text layout unchanged.
                String contentStr = studentName + "送给老师" + giftModel.getNumber() + "朵";

                SpannableStringBuilder builder = myEmotionUtil.handler(villageNewsViewHolder.tv_sigal_content, "" + Html.fromHtml(contentStr));


                // The span end is exclusive, so exactly the sender's name turns red.
                builder.setSpan(foregroundColorSpan3, 0, studentName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 高亮"老师"两个字
                builder.setSpan(foregroundColorSpan, studentName.length() + 2, studentName.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                villageNewsViewHolder.tv_sigal_content.setText(builder);



                // Only the notice text and gift icon stay visible; every regular-message view is
                // hidden so a recycled chat row does not show through.
                villageNewsViewHolder.tv_sigal_content.setVisibility(View.VISIBLE);
                villageNewsViewHolder.iv_chat_gift.setVisibility(View.VISIBLE);

                villageNewsViewHolder.rl_avater.setVisibility(View.GONE);
                villageNewsViewHolder.content1.setVisibility(View.GONE);
                villageNewsViewHolder.content2.setVisibility(View.GONE);
                villageNewsViewHolder.content_img.setVisibility(View.GONE);
                villageNewsViewHolder.avater_grass.setVisibility(View.GONE);
                villageNewsViewHolder.v_content.setVisibility(View.GONE);
                villageNewsViewHolder.cover.setVisibility(View.GONE);
                villageNewsViewHolder.iv_title.setVisibility(View.GONE);
                villageNewsViewHolder.tv_name.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {

            // Undoes the gift layout for rows that were last bound as gifts, and restores the
            // regular views.
            villageNewsViewHolder.tv_sigal_content.setVisibility(View.GONE);
            villageNewsViewHolder.iv_chat_gift.setVisibility(View.GONE);

            villageNewsViewHolder.rl_avater.setVisibility(View.VISIBLE);
            villageNewsViewHolder.content1.setVisibility(View.VISIBLE);
            villageNewsViewHolder.content2.setVisibility(View.GONE);
            villageNewsViewHolder.content_img.setVisibility(View.GONE);
            villageNewsViewHolder.iv_title.setVisibility(View.VISIBLE);
            villageNewsViewHolder.tv_name.setVisibility(View.VISIBLE);

            String userName = null;
            // The current user is shown with the "me" string plus " : ", while other senders get
            // their bare name.
            if (isMyselfByUid(resultEntityInfo.getUf())) {
                userName = mPlayVideoActivity.getString(R.string.me) + " : ";
            } else {
                userName = resultEntityInfo.getUf_n();
            }
            //头像
            String headImageUrl = "";
            try{
                // The avatar address is a fixed base joined with the sender's getUf_t() value; the
                // loader call is wrapped separately so a bad image does not stop the rest of the
                // binding.
                headImageUrl = "https://files.school.example/" + resultEntityInfo.getUf_t();
            }catch (Exception e)
            {
                e.printStackTrace();
            }

            // 加载头像
            try{
                GN100Image.updateCycleAvatarImageView(headImageUrl, villageNewsViewHolder.avater);
            }catch (Exception e)
            {
                e.printStackTrace();
            }


            // 气泡背景
            if (isVIP_Bubble(resultEntityInfo)) {
                // Non-bubble rows get an explicit null background, clearing a bubble left by a
                // recycled row.
                villageNewsViewHolder.rl_content.setBackgroundResource(R.drawable.group_chat_pop_bg);
            } else {
                villageNewsViewHolder.rl_content.setBackgroundResource(R.drawable.null_bg);
            }

            // 书生等级
            try {
                villageNewsViewHolder.iv_title.setVisibility(View.VISIBLE);
                // An unknown level title makes get() return null, and unboxing that to an int
                // throws, so the catch hides the badge instead.
                villageNewsViewHolder.iv_title.setImageResource(levelData.get(resultEntityInfo.getUf_lt()));
            } catch (Exception e) {
                e.printStackTrace();
                villageNewsViewHolder.iv_title.setVisibility(View.GONE);
            }

            // 名字
            villageNewsViewHolder.tv_name.setText(userName);
            // Priority: red-card VIP wins, then the teacher color, then a fixed hex color for
            // everyone else.
            if (isVIP_RedCard(resultEntityInfo)) {
                villageNewsViewHolder.tv_name.setTextColor(mPlayVideoActivity.getResources().getColor(R.color.red));
            } else {
                if (isTeacherByUid(resultEntityInfo.getUf())) {
                    //判断是否是老师发送
                    villageNewsViewHolder.tv_name.setTextColor(mPlayVideoActivity.getResources().getColor(R.color.group_chat_name_color_specil));
                } else {
                    villageNewsViewHolder.tv_name.setTextColor(Color.parseColor("#ababab"));
                }
            }

            // The body is shown in full when bodies are globally visible, or the sender is the
            // current user, or the sender is the teacher.
            if (mIsVisibal || isMyselfByUid(resultEntityInfo.getUf()) || isTeacherByUid(resultEntityInfo.getUf()) ) {
                villageNewsViewHolder.v_content.setVisibility(View.GONE);
                villageNewsViewHolder.cover.setVisibility(View.GONE);
                villageNewsViewHolder.content1.setSingleLine(false);
                villageNewsViewHolder.content2.setSingleLine(false);
                // Empty bodies and "good" or signal messages are reduced to "", which later hides
                // both text views.
                if (null == content || "".equals(content) || resultEntityInfo.getMt().equals("good") || resultEntityInfo.getMt().equals(SIGNAL)) {
                    content = "";
                } else {
                    villageNewsViewHolder.content1.setTextColor(mPlayVideoActivity.getResources().getColor(R.color.text_white));
                    villageNewsViewHolder.content2.setTextColor(mPlayVideoActivity.getResources().getColor(R.color.text_white));
                }

                try {
                    /* 替换信息，到分割为文字、图片、文字 */
                    String onlyText1 = "";
                    String onlyImg = "";
                    String onlyText2 = "";

                    // The %hr% marker becomes an HTML separator line, which Html.fromHtml turns
                    // into line breaks around dashes.
                    String contentTemp = content.replace("%hr%", "<br>------------------------<br>");
                    /* 分割内容，上、下 */
                    int leftBrackets = contentTemp.indexOf("<img src=\"");
                    // The closing quote is searched from the opening tag onward; when no tag
                    // exists both searches fail and the whole text stays in the first part.
                    int rightBrackets = contentTemp.indexOf("\"/>", leftBrackets);
                    if (leftBrackets != -1 && rightBrackets != -1) {
                        //图文
                        onlyText1 = contentTemp.substring(0, leftBrackets);
                        onlyImg = contentTemp.substring(leftBrackets + ("<img src=\"").length(), rightBrackets);
                        onlyText2 = contentTemp.substring(rightBrackets + ("\"/>").length(), contentTemp.length());
                    } else {
                        //无图
                        onlyText1 = contentTemp;
                    }

                    if (!TextUtils.isEmpty(onlyText1)) {
                        villageNewsViewHolder.content1.setVisibility(View.VISIBLE);
                        /*  1 带标记的转换 */
                        SpannableStringBuilder builder = null;
                        // From API 24 the flag-taking fromHtml overload is used, and older
                        // versions use the single-argument form; "" + converts the Spanned to a
                        // plain String before emotion handling.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            builder = myEmotionUtil.handler(villageNewsViewHolder.content1, "" + Html.fromHtml(onlyText1, Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            builder = myEmotionUtil.handler(villageNewsViewHolder.content1, "" + Html.fromHtml(onlyText1));
                        }

                        /*      截取@ 名字 ：          换颜色    */
                        String text1 = builder.toString();
                        // Colors from the first "@" through the first ":" inclusive; for "@Tom:
                        // hi" start is 0, end is 4, and the span covers 0..5, that is "@Tom:".
                        int start = text1.indexOf("@");
                        int end = text1.indexOf(":");
                        if(-1 != start && -1 != end)
                        {
                            builder.setSpan(atSomebodyColorSp, start, end+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        villageNewsViewHolder.content1.setText(builder);
                    } else {
                        villageNewsViewHolder.content1.setVisibility(View.GONE);
                    }

                    /*2 中间单独处理图片*/
                    if (!TextUtils.isEmpty(onlyImg)) {
                        // The middle image is loaded from its extracted src, and tapping it opens
                        // a network image preview.
                        villageNewsViewHolder.content_img.setVisibility(View.VISIBLE);
                        GN100Image.updateImageView(onlyImg, villageNewsViewHolder.content_img);

                        // A final copy is required because the anonymous listener captures it.
                        final String  fUrl = onlyImg;
                        villageNewsViewHolder.content_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                /*图片的网络地址，通用*/
                                UIHelper.goNetworkImagePreview(mPlayVideoActivity, fUrl);
                            }
                        });
                    } else {
                        villageNewsViewHolder.content_img.setVisibility(View.GONE);
                    }

                    /*3 下边处理文字*/
                    if (!TextUtils.isEmpty(onlyText2)) {
                        villageNewsViewHolder.content2.setVisibility(View.VISIBLE);
                        SpannableStringBuilder builder = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            builder = myEmotionUtil.handler(villageNewsViewHolder.content2, "" + Html.fromHtml(onlyText2, Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            builder = myEmotionUtil.handler(villageNewsViewHolder.content2, "" + Html.fromHtml(onlyText2));
                        }
                        // Same @-mention coloring as the first text part, applied to the text
                        // after the image.
                        String text1 = builder.toString();
                        int start = text1.indexOf("@");
                        int end = text1.indexOf(":");
                        if(-1 != start && -1 != end)
                        {
                            builder.setSpan(atSomebodyColorSp, start, end+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        villageNewsViewHolder.content2.setText(builder);
                    } else {
                        villageNewsViewHolder.content2.setVisibility(View.GONE);
                    }

                    // INVISIBLE rather than GONE keeps the grass mark's space, so avatar layout
                    // does not shift between rows.
                    if (isVIP_Grass(resultEntityInfo)) {
                        villageNewsViewHolder.avater_grass.setVisibility(View.VISIBLE);
                    } else {
                        villageNewsViewHolder.avater_grass.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                // Masked branch: the cover and placeholder are shown, the texts are emptied and
                // made single-line, so no body text of other students is displayed.
                villageNewsViewHolder.v_content.setVisibility(View.VISIBLE);
                villageNewsViewHolder.cover.setVisibility(View.VISIBLE);
                villageNewsViewHolder.content1.setSingleLine(true);
                villageNewsViewHolder.content2.setSingleLine(true);
                villageNewsViewHolder.content1.setText("");
                villageNewsViewHolder.content2.setText("");
                villageNewsViewHolder.avater_grass.setVisibility(isVIP_Grass(resultEntityInfo) ? View.VISIBLE : View.INVISIBLE);
                // Text colors are still set here so the row is correct if later rebound with
                // visible content.
                if (isTeacherByUid(resultEntityInfo.getUf())) {
                    //判断是否是老师发送
                    villageNewsViewHolder.content1.setTextColor(mPlayVideoActivity.getResources().getColor(R.color.group_chat_name_color_specil));
                    villageNewsViewHolder.content2.setTextColor(mPlayVideoActivity.getResources().getColor(R.color.group_chat_name_color_specil));
                } else {
                    villageNewsViewHolder.content1.setTextColor(mPlayVideoActivity.getResources().getColor(R.color.white));
                    villageNewsViewHolder.content2.setTextColor(mPlayVideoActivity.getResources().getColor(R.color.white));
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        int size = 0;
        try {
            if (null != list) {
                size = list.size();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return size;

    }

    /**
     * Looks up every child view once per inflated row; the position field is overwritten on each
     * bind.
     */
    class GroupChatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView content1;
        // 内容图片展示
        public ImageView content_img;
        public TextView content2;
        public LinearLayout ll_content;
        public RoundImageView avater;
        public ImageView avater_grass;
        public TextView tv_sigal_content, tv_name;
        public ImageView iv_chat_gift,iv_title;
        public View cover;
        public TextView v_content;
        public RelativeLayout rl_avater,rl_content;

        // 点击事件
        public int position;


        public GroupChatViewHolder(View itemView) {
            super(itemView);
            content1 = (TextView) itemView.findViewById(R.id.content1);
            // 内容图片展示
            content_img = (ImageView) itemView.findViewById(R.id.content_img);

            content2 = (TextView) itemView.findViewById(R.id.content2);
            ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);

            rl_content = (RelativeLayout)  itemView.findViewById(R.id.chat_content_rl);
            v_content  = (TextView) itemView.findViewById(R.id.v_content);
            cover = (View) itemView.findViewById(R.id.cover);

            rl_avater =(RelativeLayout) itemView.findViewById(R.id.rl_avater_layout);
            avater = (RoundImageView) itemView.findViewById(R.id.chat_head_portrait);
            avater_grass = (ImageView) itemView.findViewById(R.id.chat_head_grass);
            tv_sigal_content = (TextView) itemView.findViewById(R.id.tv_sigal_content);
            iv_chat_gift = (ImageView) itemView.findViewById(R.id.iv_chat_gift);
            iv_title = (ImageView) itemView.findViewById(R.id.iv_title);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);

        }

        @Override
        public void onClick(View v) {
            // Forwards to the registered listener with the position stored at bind time; nothing
            // happens when no listener is set.
            if (null != onRecyclerViewListener) {
                onRecyclerViewListener.onItemClick(itemView, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (null != onRecyclerViewListener) {
                // Returns the listener's answer, so the listener decides whether the long press is
                // consumed; without a listener it returns false.
                return onRecyclerViewListener.onItemLongClick(itemView, position);
            }
            return false;
        }
    }


    /**
     * Callback for row taps and long presses; pos is the adapter position recorded when the row
     * was bound.
     */
    public interface OnRecyclerViewListener {
        void onItemClick(View view, int pos);
        boolean onItemLongClick(View view, int pos);
    }

    /**
     * 是否是老师
     * @return
     */
    private boolean isTeacherByUid(int Uid) {
        // Compares the presenter's teacher id text, ignoring case, with the decimal form of the
        // uid; any exception while reading it yields false.
        boolean result = false;
        try {
            /* 判断是否是老师发送 */
            result = mPlayVideoActivity.mPlayVideoPresenter.getTeacherId().equalsIgnoreCase(""+Uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 是否是自己
     * @return
     */
    private boolean isMyselfByUid(int Uid) {
        // Equality with the logged-in user's uid; if reading the user throws, the result is false.
        boolean result = false;
        try{
            int uid = UserManager.getInstance().getLoginUser().uid;
            if(uid == Uid)
            {
                result = true;
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    private boolean isVIP_RedCard(WebSocketEnty.ResultEntity info) {
        boolean result = false;
        try {

            // True when any VIP tag equals "red" ignoring case, so {"RED","grass"} matches; a null
            // tag array gives false, and an exception during the scan also gives false.
            String[] vip = info.getUf_vip();
            if (null != vip) {
                for (String type : vip) {
                    if (type.equalsIgnoreCase("red")) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean isVIP_Grass(WebSocketEnty.ResultEntity info) {
        boolean result = false;
        try {

            // Same scan as the red-card check, matching "grass".
            String[] vip = info.getUf_vip();
            if (null != vip) {
                for (String type : vip) {
                    if (type.equalsIgnoreCase("grass")) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean isVIP_Bubble(WebSocketEnty.ResultEntity info) {
        boolean result = false;
        try {

            // Same scan, matching "bubble"; the result also drives the row's view type.
            String[] vip = info.getUf_vip();
            if (null != vip) {
                for (String type : vip) {
                    if (type.equalsIgnoreCase("bubble")) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void initLevelImagData(){
        // Holds 22 entries: three tiers for each of seven titles, plus a fourth tier for the last
        // one; a key must match getUf_lt() exactly, including the tier digit.
        levelData = new HashMap<>();
        levelData.put("书生1",R.drawable.scholar_level_1);
        levelData.put("书生2",R.drawable.scholar_level_2);
        levelData.put("书生3",R.drawable.scholar_level_3);
        levelData.put("举人1",R.drawable.juren_level_1);
        levelData.put("举人2",R.drawable.juren_level_2);
        levelData.put("举人3",R.drawable.juren_level_3);
        levelData.put("进士1",R.drawable.jinshi_level_1);
        levelData.put("进士2",R.drawable.jinshi_level_2);
        levelData.put("进士3",R.drawable.jinshi_level_3);
        levelData.put("榜眼1",R.drawable.bangyan__level_1);
        levelData.put("榜眼2",R.drawable.bangyan__level_2);
        levelData.put("榜眼3",R.drawable.bangyan__level_3);
        levelData.put("探花1",R.drawable.tanhua_level_1);
        levelData.put("探花2",R.drawable.tanhua_level_2);
        levelData.put("探花3",R.drawable.tanhua_level_3);
        levelData.put("秀才1",R.drawable.xiucai_level_1);
        levelData.put("秀才2",R.drawable.xiucai_level_2);
        levelData.put("秀才3",R.drawable.xiucai_level_3);
        levelData.put("状元1",R.drawable.zhuangyuan_level_1);
        levelData.put("状元2",R.drawable.zhuangyuan_level_2);
        levelData.put("状元3",R.drawable.zhuangyuan_level_3);
        levelData.put("状元4",R.drawable.zhuangyuan_level_4);
    }
}
