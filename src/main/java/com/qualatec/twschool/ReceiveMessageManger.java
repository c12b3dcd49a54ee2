package com.qualatec.twschool;

import android.content.ContentValues;
import android.content.Context;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.bean.ReceiveMessagBean;
import com.qualatec.twschool.provider.ContactProvider;
import com.qualatec.twschool.util.DateTimeUtil;
import com.qualatec.twschool.util.TLog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;

public class ReceiveMessageManger {

	private final String TAG = ReceiveMessageManger.class.getCanonicalName();
	private Context context;
	private volatile static ReceiveMessageManger	instance;
	private List<ReceiveMessagBean.ResultEntity> listResultEntity;
	private List<ReceiveMessagBean.ResultEntity> mReceiveMessagBean;
	public static final int MSG_TYPE = 10003;
	private final int ROLL = 100;
	private boolean isRunning = false;
	public static boolean haveNewNessage = false;
	private String userToId;
	private SmartRefreshLayout refresh;
	private String IS_FRIST_LOAD ;
	private static ExecutorService executorService;

	public static ReceiveMessageManger getInstance(Context context) {
		if (instance == null) {
			synchronized (ReceiveMessageManger.class) {
				if (instance == null) {
					instance = new ReceiveMessageManger(context);

					executorService = Executors.newFixedThreadPool(10);
				}
			}
		}
		return instance;
	}

	private	ReceiveMessageManger(Context context)
	{
		this.context =context;
		IS_FRIST_LOAD = "is_frist_load"+UserManager.getInstance().getLoginUid();
	}


	public void getConnMessage(SmartRefreshLayout refresh) {
		this.refresh = refresh;
		// Highest maxId received so far, stored per user
		int maxID = AppContext.get(UserManager.getInstance().getLoginUser().uid + "$$", 0);
		TLog.log(TAG, "maxID = " + maxID);
		TwNetApi.receiveMessage(UserManager.getInstance().getLoginUid() + "", maxID, (TextHttpCallback) mHandler);
	}

	private final TextHttpCallback mHandler = new TextHttpCallback() {

		@Override
		public void onSuccess(final int statusCode, final Header[] headers, final String responseString) {
			if(refresh != null)
			{
				refresh.finishRefresh(true);
			}
			TLog.log(TAG,"消息列表 + " + responseString);
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					updateSystemList(responseString,statusCode,headers);
				}
			});
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			TLog.log(TAG, "获取数据失败");
			if(refresh != null)
			{
				refresh.finishRefresh(false);
			}

		}

		synchronized private void updateSystemList(String responseString,int statusCode, Header[] headers) {
			try {
				ReceiveMessagBean receiveMessagBean = new Gson().fromJson(responseString, ReceiveMessagBean.class);
				if (receiveMessagBean.OK()) {
					haveNewNessage = true;
					listResultEntity = receiveMessagBean.getResult();
					sortByMaxId(listResultEntity);
					int maxIDpre = listResultEntity.get(listResultEntity.size() - 1).getMaxId();
					AppContext.set(UserManager.getInstance().getLoginUser().uid + "$$", maxIDpre);
					TLog.log(TAG, "maxID_onSuccess = " + maxIDpre);
					saveReceiveMessage(receiveMessagBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
				onFailure(statusCode, headers, responseString, e);
			}
		}

	};

	/*------------------------------------处理收到的消息数据-------------------------------------*/
	private int hasDataId(String id) {
		for (int i = 0; i < mReceiveMessagBean.size(); i++) {
			if (id.equals(mReceiveMessagBean.get(i).getId())) {
				return i;
			}
		}
		return -1;
	}

	private ReceiveMessagBean.ResultEntity updateReceiveMessagBean(ReceiveMessagBean.ResultEntity resultent) {
		if (resultent.getUserFromId() == UserManager.getInstance().getLoginUid()) {
			String id = resultent.getUserToId() + "" + resultent.getUserFromId();
			int index = hasDataId(id);

			if (index < 0 || resultent.getType() == MSG_TYPE) {

				ReceiveMessagBean.ResultEntity entity = new ReceiveMessagBean.ResultEntity();
				entity.setId(id);
				entity.setType(resultent.getType());
				entity.setMaxId(resultent.getMaxId());
				entity.setUserFromId(resultent.getUserToId());
				entity.setUserFromImage(resultent.getUserToImage());
				entity.setUserFromName(resultent.getUserToName());
				entity.setUserToId(resultent.getUserFromId());
				entity.setContent(resultent.getContent());
				entity.setInsertTime(resultent.getInsertTime());
				mReceiveMessagBean.add(entity);
				return entity;
			}

		} else {
			String id = resultent.getUserFromId() + "" + resultent.getUserToId();
			int index = hasDataId(id);
			if (index < 0 || resultent.getType() != MSG_TYPE) {
				ReceiveMessagBean.ResultEntity entity = new ReceiveMessagBean.ResultEntity();
				entity.setId(id);
				entity.setType(resultent.getType());
				entity.setMaxId(resultent.getMaxId());
				entity.setUserFromId(resultent.getUserFromId());
				entity.setUserFromImage(resultent.getUserFromImage());
				entity.setUserFromName(resultent.getUserFromName());
				entity.setUserToId(resultent.getUserToId());
				entity.setContent(resultent.getContent());
				entity.setInsertTime(resultent.getInsertTime());
				mReceiveMessagBean.add(entity);
				return entity;
			}
		}
		return null;
	}

	private void saveReceiveMessage(ReceiveMessagBean receiveMessagBean) {
		mReceiveMessagBean = new ArrayList<ReceiveMessagBean.ResultEntity>();
		List<ReceiveMessagBean.ResultEntity> resultList = receiveMessagBean.getResult();
		int setnum = 0;
		boolean isFristLoad = AppContext.get(IS_FRIST_LOAD, true);
		TLog.log(TAG, "isFristLoad =" + isFristLoad);
		for (int i = resultList.size() - 1; i >= 0; i--) {
			ReceiveMessagBean.ResultEntity resultent = resultList.get(i);
			ReceiveMessagBean.ResultEntity entity = updateReceiveMessagBean(resultent);
			// Unread counter per conversation
			int num = AppContext.get(resultent.getUserFromId() + "new_message_count" + resultent.getUserToId(), 0);
			if (!isFristLoad) {
				if (num == 0) {
					AppContext.set(resultent.getUserFromId() + "new_message_count" + resultent.getUserToId(), 1);
				} else {
					num++;
					int count = AppContext.get(resultent.getUserFromId() + "new_message_count" + resultent.getUserToId(), 0);
					if(count<=99){
						AppContext.set(resultent.getUserFromId() + "new_message_count" + resultent.getUserToId(), num);
					}else{
						AppContext.set(resultent.getUserFromId() + "new_message_count" + resultent.getUserToId(), 99);
					}

				}
				setnum = 0;
			} else {
				AppContext.set(IS_FRIST_LOAD, false);
				AppContext.set(resultent.getUserFromId() + "new_message_count" + resultent.getUserToId(), 0);
				setnum = 1;
			}
		}
		for (int t = 0; t < mReceiveMessagBean.size(); t++) {
			saveOrUpdateMessageList(mReceiveMessagBean.get(t), setnum);
		}

	}

	private void saveOrUpdateMessageList(ReceiveMessagBean.ResultEntity mmreceiveentity, int num) {
		ContentValues contentValues = new ContentValues();
		long dateTime = 0;
		try {
			dateTime = DateTimeUtil.stringToLong(mmreceiveentity.getInsertTime(), "yyyy-MM-dd HH:mm:ss");
			contentValues.put("time", dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		contentValues.put("id", mmreceiveentity.getId());
		contentValues.put("type", mmreceiveentity.getType());
		contentValues.put("status", num);
		contentValues.put("maxid", mmreceiveentity.getMaxId());
		contentValues.put("num", AppContext.get(mmreceiveentity.getUserFromId() + "new_message_count" + mmreceiveentity.getUserToId(), 0));
		contentValues.put("userFromId", mmreceiveentity.getUserToId());
		contentValues.put("userToId", mmreceiveentity.getUserFromId());
		contentValues.put("userFromName", mmreceiveentity.getUserFromName());
		contentValues.put("userFromImage", mmreceiveentity.getUserFromImage());
		contentValues.put("new_time", dateTime);
		contentValues.put("content", mmreceiveentity.getContent());
		int id = 0;
		if (mmreceiveentity.getType() != MSG_TYPE) {
			id = context.getContentResolver().update(ContactProvider.CONTACT_URI, contentValues, "maxid=? ", new String[]{mmreceiveentity.getMaxId() + ""});
		} else {
			id = context.getContentResolver().update(ContactProvider.CONTACT_URI, contentValues, "id=? and type=?", new String[]{mmreceiveentity.getId(), MSG_TYPE + ""});

		}

		// Insert when no existing row was updated
		if(id < 1) {
			context.getContentResolver().insert(ContactProvider.CONTACT_URI, contentValues);
		}
	}

	public void onDestroy() {
		TLog.log(TAG, "onDestroy()");
		isRunning = false;

	}


	private void sortByMaxId(List<ReceiveMessagBean.ResultEntity> listResultEntity) {
		Collections.sort(listResultEntity, new Comparator<ReceiveMessagBean.ResultEntity>() {
			public int compare(ReceiveMessagBean.ResultEntity resultEntity1, ReceiveMessagBean.ResultEntity resultEntity2) {
				try {
					int grade1 = resultEntity1.getMaxId();
					int grade2 = resultEntity2.getMaxId();
					if (grade1 > grade2) {
						return 1;
					} else if (grade1 == grade2) {
						return 0;
					} else {
						return -1;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return -1;
			}
		});
	}


}
