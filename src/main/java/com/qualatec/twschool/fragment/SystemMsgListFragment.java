/*
 * Shows the logged-in user's system messages from the contact content provider in a ListView and
 * keeps the list current. initData starts a thread pool, registers a content observer and three
 * broadcast receivers, wires item clicks, and calls fileData. fileData queries the provider off
 * the calling thread and posts the Cursor to MyHandler. MyHandler builds the CursorAdapter on the
 * first non-empty result, requeries it on later ones, and shows the empty layout when nothing
 * matches. Provider changes are debounced through MsgHandler into a new query, login broadcasts
 * query again, and logout detaches the adapter. onDestroy undoes what initData registered and
 * shuts down the pool.
 */
package com.qualatec.twschool.fragment;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.qualatec.twschool.R;
import com.qualatec.twschool.ReceiveMessageManger;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.base.CommonFragment;
import com.qualatec.twschool.provider.ContactProvider;
import com.qualatec.twschool.util.CommonUtil;
import com.qualatec.twschool.util.DateTimeUtil;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.MyImageLoader;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.widget.CircleImageView;
import com.qualatec.twschool.widget.EmptyLayout;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 系统消息
 */
public class SystemMsgListFragment extends CommonFragment implements OnRefreshListener {

    /**
     * Views are filled by SystemMsgListFragment$$ViewBinder.bind and set to null by its unbind.
     */
    @Bind(R.id.no_internet)
    LinearLayout noInternet;
    @Bind(R.id.message_list)
    ListView messageList;
    /**
     * Values of the provider's status column. getView draws status 1 gray without the unread
     * marker, and any other value dark with the marker; item clicks write HAD_READ.
     */
    public static final int NO_READ = 0;
    public static final int HAD_READ = 1;

    @Bind(R.id.empty_layout)
    EmptyLayout empty;
    /**
     * Created on the first non-empty query and reset to null by logout. While it is non-null,
     * later query results are closed and the adapter's own cursor is requeried instead.
     */
    private CursorAdapter adapter;
    /**
     * Created in initData, so fileData cannot run a query before initData has run.
     */
    private ExecutorService executorService;
    private LoginScussReceiver mReceiver;
    private LogOutScussReceiver mReceiverOut;
    private final String TAG = SystemMsgListFragment.class.getCanonicalName();
    /**
     * Built with a Handler on the creating thread's Looper, so onChange is delivered there; it
     * only schedules work on mHandlerMsg.
     */
    private MyObserver mMyObserver = new MyObserver(new Handler());
    private MyReceiver receiver;

    /**
     * The only message code MsgHandler acts on. Removing pending copies before each send keeps at
     * most one refresh scheduled.
     */
    private static final int REFRESH_UI = 100;
    /**
     * Receives query cursors on the Looper it was created on. The WeakReference lets a discarded
     * fragment be collected, and messages that arrive after that are dropped. A non-empty cursor
     * becomes the responsibility of setAdapterOrNotify; an empty one is closed here.
     */
    private static final class MyHandler extends Handler {
        private WeakReference<SystemMsgListFragment> fragmentWeakRef;

        MyHandler(SystemMsgListFragment fragment) {
            this.fragmentWeakRef = new WeakReference<SystemMsgListFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SystemMsgListFragment fragment = fragmentWeakRef.get();
            if (fragment == null) return;
            // A null obj means the query returned null; both null and zero-row results take the
            // empty branch.
            Cursor cursor = (Cursor) msg.obj;
            if (cursor != null && cursor.getCount() > 0) {
                fragment.showListView();
                fragment.setAdapterOrNotify(cursor);
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                // The existing adapter is requeried so a list filled earlier also drops the rows
                // that no longer match, for example after its last message is deleted.
                if (fragment.adapter != null) {
                    fragment.adapter.getCursor().requery();
                }
                // The check covers results that arrive after unbind has cleared the view fields.
                if (fragment.empty!=null){
                    fragment.empty.setNoDataContent("您还没有消息！");
                    // Error type 3 is passed together with the no-messages text.
                    fragment.empty.setErrorType(3);
                }
            }
        }
    }
    private MyHandler handler = new MyHandler(this);
    /**
     * Turns the debounced REFRESH_UI from MyObserver into a new query; any other message code is
     * ignored.
     */
    private static final class MsgHandler extends Handler {
        private WeakReference<SystemMsgListFragment> fragmentWeakRef;

        MsgHandler(SystemMsgListFragment fragment) {
            this.fragmentWeakRef = new WeakReference<SystemMsgListFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SystemMsgListFragment fragment = fragmentWeakRef.get();
            if (fragment == null) return;
            switch (msg.what) {
                case REFRESH_UI:
                    fragment.fileData();
                    break;
                default:
                    break;
            }
        }

    }

    private MsgHandler mHandlerMsg = new MsgHandler(this);

    @Override
    public void onClick(View v) {
        // No view ids are handled, so a click routed here does nothing.
        switch (v.getId()) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_list;
    }

    @Override public void initView(View view) {

    }
    /**
     * Pull-to-refresh runs the same fetch as startup, handing the SmartRefreshLayout to
     * getConnMessage.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        connGetUserInfo();
    }
    private void connGetUserInfo() {
        // If no user is logged in, nothing is fetched.
        if (UserManager.getInstance().isLogin()) {
            ReceiveMessageManger.getInstance(getActivity()).getConnMessage(refresh);
        }
    }
    @Bind(R.id.refresh)
    SmartRefreshLayout refresh;
    /**
     * Pending REFRESH_UI messages are removed before the pool shuts down, because fileData on a
     * shut-down executor would have its task rejected.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().getContentResolver().unregisterContentObserver(mMyObserver);
        getActivity().unregisterReceiver(mReceiver);
        getActivity().unregisterReceiver(mReceiverOut);
        getActivity().unregisterReceiver(receiver);
        mHandlerMsg.removeMessages(REFRESH_UI);
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The pool has ten threads, but queryData is synchronized, so queries still run one at a
        // time.
        executorService = Executors.newFixedThreadPool(10);
        // notifyForDescendants is true, so changes to URIs beneath CONTACT_URI also reach
        // MyObserver.
        getActivity().getContentResolver().registerContentObserver(ContactProvider.CONTACT_URI, true, mMyObserver);
        registReceiver();
        registClickEvent();
        fileData();
        MyImageLoader.getInstance().noLoadImage(messageList);
        refresh.setOnRefreshListener(this);
        connGetUserInfo();
    }
    /**
     * Runs the query on a pool thread; the result returns through MyHandler rather than to the
     * caller.
     */
    private void fileData() {
        executorService.execute(new Runnable() {

            @Override
            public void run() {
                //查询数据库给adapter赋值
                queryData();
            }
        });
    }

    /**
     * Selects every column of rows whose userFromId is the logged-in uid and whose type is not
     * 10003, in the provider's default order. Any exception, such as getContext() returning null
     * after detach, is printed and no message is sent, so the list keeps its previous contents.
     */
    private synchronized void queryData() {
        try {
            ContentResolver resolver = getContext().getContentResolver();
            Cursor cursor = resolver.query(
                    ContactProvider.CONTACT_URI,
                    null,
                    "userFromId=? and type<>?",
                    new String[]{UserManager.getInstance().getLoginUser().uid + "", String.valueOf(10003)},
                    null);

            // The Cursor is handed to MyHandler with the message and is not touched here again.
            Message message = Message.obtain();
            message.obj = cursor;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 给listview赋值
     *
     * @param cursor
     */
    private void setAdapterOrNotify(Cursor cursor) {
        // A later result is closed and the first cursor requeried, so the adapter keeps the cursor
        // it was built with until logout calls changeCursor.
        if (adapter != null) {
            cursor.close();
            adapter.getCursor().requery();
        } else {
            // getView is overridden directly, so CursorAdapter never calls newView or bindView and
            // both stay empty. Rows are read from the cursor parameter captured here, the same
            // object the adapter holds.
            adapter = new CursorAdapter(getActivity(), cursor) {

                @SuppressWarnings("deprecation")
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    ViewHolder holder;
                    View view;
                    // Rows are inflated only when the ListView has no recycled view; reused views
                    // carry their ViewHolder as the tag.
                    if (convertView == null) {
                        view = View.inflate(getActivity(), R.layout.list_system_item_message, null);
                        holder = new ViewHolder(view);
                        view.setTag(holder);
                    } else {
                        view = convertView;
                        holder = (ViewHolder) view.getTag();
                    }
                    // The shared cursor is repositioned for every row, so its position afterwards
                    // is that of the last row drawn.
                    cursor.moveToPosition(position);
                    String bodyinfo = cursor.getString(cursor.getColumnIndex("content"));
                    String userFormName = cursor.getString(cursor.getColumnIndex("userFromName"));
                    int status = cursor.getInt(cursor.getColumnIndex("status"));
                    long millis = cursor.getLong(cursor.getColumnIndex("time"));
                    if (status == 1) {
                        holder.message_body.setTextColor(getResources().getColor(R.color.main_gray));
                        holder.message_nick.setTextColor(getResources().getColor(R.color.main_gray));
                        holder.message_time.setTextColor(getResources().getColor(R.color.main_gray));
                        holder.iv_notify_show.setVisibility(View.INVISIBLE);
                    } else {
                        holder.message_body.setTextColor(getResources().getColor(R.color.text_36404a));
                        holder.message_nick.setTextColor(getResources().getColor(R.color.text_36404a));
                        holder.message_time.setTextColor(getResources().getColor(R.color.text_36404a));
                        holder.iv_notify_show.setVisibility(View.VISIBLE);
                    }
                    // content is parsed as HTML, so its tags are rendered instead of shown as
                    // text.
                    holder.message_body.setText(Html.fromHtml(bodyinfo));
                    // Every row shows the same built-in icon and the same nick, whatever sender
                    // the row names.
                    MyImageLoader.getInstance().displayImage("drawable://" + R.drawable.img_system_news, holder.head_image);
                    holder.message_nick.setText("系统消息");
                    // millis is formatted once by geTime and once as the friendly relative time,
                    // and both go to friendly_time_message_list.
                    holder.message_time.setText(DateTimeUtil.friendly_time_message_list(millis, DateTimeUtil.geTime(millis)));
                    // The scale animation runs on every getView call, including for recycled rows
                    // while scrolling.
                    CommonUtil.scaleAnimation(view);
                    return view;
                }

                @Override
                public void bindView(View view, Context context, Cursor cursor) {

                }

                @Override
                public View newView(Context context, Cursor cursor, ViewGroup parent) {
                    return null;
                }
            };

            messageList.setAdapter(adapter);
        }
    }
    /**
     * 消息的长按删除
     *
     * @param position
     */
    private void showDeleteAndAddBlackNumDialog(final int position) {
        // maxid is read before the dialog opens, because the cursor may move while it is shown.
        // Confirming deletes the logged-in user's row with that maxid; the provider change reaches
        // MyObserver, which then requeries the list.
        if (adapter == null) return;
        Cursor cursor = adapter.getCursor();
        if (cursor == null || cursor.getCount() == 0) return;
        cursor.moveToPosition(position);
        final String maxId = cursor.getString(cursor.getColumnIndex("maxid"));
        DialogUtil.showConfirmDialog(true, getActivity(), null, "确定删除该条信息", getString(R.string.make_sure),getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ContentResolver resolver = getActivity().getContentResolver();
                resolver.delete(ContactProvider.CONTACT_URI,
                        "userFromId=? and maxid=?",
                        new String[]{UserManager.getInstance().getLoginUser().uid + "", maxId});
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Caches a row's child views, filled by ButterKnife.bind, and is stored as the row's tag for
     * reuse.
     */
    static class ViewHolder {
        @Bind(R.id.message_nick)
        public TextView message_nick;
        @Bind(R.id.message_body)
        public TextView message_body;
        @Bind(R.id.message_time)
        public TextView message_time;
        @Bind(R.id.iv_notify_show)
        public ImageView iv_notify_show;
        @Bind(R.id.head_image)
        public CircleImageView head_image;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Both onChange overloads debounce the same way. For example, five inserts 200 ms apart each
     * cancel the pending REFRESH_UI, so only one query runs, about a second after the last insert.
     */
    private class MyObserver extends ContentObserver {

        public MyObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            mHandlerMsg.removeMessages(REFRESH_UI);
            mHandlerMsg.sendEmptyMessageDelayed(REFRESH_UI, 1000);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            mHandlerMsg.removeMessages(REFRESH_UI);
            mHandlerMsg.sendEmptyMessageDelayed(REFRESH_UI, 1000);
        }
    }

    /**
     * All three receivers are registered on the activity, and each is unregistered in onDestroy.
     */
    private void registReceiver() {
        //注销广播接收
        mReceiverOut = new LogOutScussReceiver();
        IntentFilter filterOut = new IntentFilter();
        filterOut.addAction("com.gn100.action.LOGOUT");
        getActivity().registerReceiver(mReceiverOut, filterOut);
        //增加登录监听
        mReceiver = new LoginScussReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.gn100.action.USER_CHANGE");
        getActivity().registerReceiver(mReceiver, filter);

        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(receiver, intentFilter);
    }

    /**
     * Detaching the list and calling changeCursor(null) closes the adapter's cursor. With adapter
     * null, the next non-empty query builds a fresh adapter.
     */
    public class LogOutScussReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            messageList.setAdapter(null);
            if (adapter != null) {
                adapter.changeCursor(null);
            }
            adapter = null;
        }
    }

    /**
     * A new query picks up the new login uid for the userFromId filter.
     */
    public class LoginScussReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            fileData();
        }
    }
    private void registClickEvent() {
        //listview的点击事件
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (adapter != null) {
                    Cursor cursor = adapter.getCursor();
                    cursor.moveToPosition(position);
                    String body = cursor.getString(cursor.getColumnIndex("content"));
                    // Quotes become single quotes, then the text target='_blank is removed. For
                    // example, <a href="u" target="_blank"> becomes <a href='u' target='_blank'>
                    // and then <a href='u' '>, which urlSkip receives.
                    body = body.replaceAll("\"", "'");
                    body = body.replaceAll("target='_blank", "");
                    CommonUtil.urlSkip(getActivity(), body);
                    if (cursor == null || cursor.getCount() == 0) return;
                    //状态改成已读
                    String maxId = cursor.getString(cursor.getColumnIndex("maxid"));
                    ContentValues values = new ContentValues();
                    values.put("status", HAD_READ);
                    int updateCount = getActivity().getContentResolver()
                            .update(
                    ContactProvider.CONTACT_URI, values, "userFromId=? and maxid=?",
                    new String[]{UserManager.getInstance().getLoginUid() + "", maxId}
                            );
                    TLog.log(TAG, "updateCount = " + updateCount + "; maxId = " + maxId);
                }
            }
        });
        //长按事件，删除
        messageList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                showDeleteAndAddBlackNumDialog(position);
                // Returning true consumes the long press, so the item-click handler does not also
                // run.
                return true;
            }
        });
    }

    /**
     * Hides the banner only for a Wi-Fi connection; another connection type leaves its visibility
     * as it was, and no active network shows it.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null) { // connected to the internet
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    // connected to wifi
                    noInternet.setVisibility(View.GONE);
                }
            } else {
                noInternet.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Only the empty layout is dismissed; the ListView's visibility is not changed.
     */
    public void showListView() {
        if (empty!=null) {
            empty.dismiss();
        }
    }
}
