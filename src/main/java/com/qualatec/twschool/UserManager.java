/*
 * Keeps the signed-in user's profile, level statistics and session token as string key-value
 * properties held by AppContext, and mirrors the login state in two fields of one lazily created
 * instance. The writers (saveUserInfo, updateUserInfo and the two level methods) turn a User into
 * a Properties batch, and getLoginUser rebuilds a User from the same keys, parsing numbers and
 * decoding the password. The constructor reads the stored user once to decide whether a session
 * exists. checkToken asks the server whether the token still holds; if not, updateToken logs in
 * again with the stored credentials and logs out when that fails, and logout clears the keys and
 * broadcasts an intent.
 */
package com.qualatec.twschool;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.bean.LoginResult;
import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.bean.User;
import com.qualatec.twschool.util.CommonUtil;
import com.qualatec.twschool.util.CyptoUtil;
import com.qualatec.twschool.util.DateTimeUtil;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.widget.dialog.UserSignSuccessDialog;

import java.util.Properties;

import org.apache.http.Header;

/**
 * 用户数据管理
 */
public class UserManager {

	private static final String TAG = UserManager.class.getCanonicalName();
	
	/**
	 * In-memory copy of the stored "user.id"; set by initLogin and saveUserInfo, reset to 0 by
	 * cleanLoginInfo, and read by getLoginUid and the HX account helpers.
	 */
	private int loginUid;
	/**
	 * Login flag read by isLogin; it is changed only together with loginUid, so the two agree
	 * after each of those methods.
	 */
	private boolean login;
	private static UserManager instance;

	
	
	private UserManager() {
		initLogin();
	}

	/**
	 * The first call builds the instance, which runs initLogin, so the login state is loaded from
	 * stored properties before any caller reads isLogin or getLoginUid.
	 */
	public static UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	/**
	 * 初始化登录信息
	 */
	private void initLogin() {
		// A stored uid above zero is the only test for an existing session; anything else,
		// including a missing or unparsable "user.id" read as 0, wipes the leftover user keys so a
		// partial record cannot look logged in.
		User user = getLoginUser();
		if(user != null && user.uid > 0) {
			login = true;
			loginUid = user.uid;
		} else {
			cleanLoginInfo();
		}
	}
	
	/**
	 * 保存用户登录信息
	 */
	public void saveUserInfo(final User user) {
		// The in-memory state is set before the properties batch is written, so isLogin is already
		// true while the write runs.
		this.loginUid = user.uid;
		this.login = true;
		// An anonymous Properties subclass fills itself in its initializer block and hands the
		// whole set to AppContext in one setProperties call.
		AppContext.getInstance().setProperties(new Properties(){
		{
			setProperty("user.id", String.valueOf(user.uid));
			if(user.realName != null){
				setProperty("user.realName", user.realName);  
			}
			// Both realName and name write "user.realName"; because this runs second, a non-empty
			// name wins, e.g. realName "A" and name "B" leave "B".
			if(!TextUtils.isEmpty(user.name)){
				setProperty("user.realName", user.name);   
			}
			if(!TextUtils.isEmpty(user.large)){
				setProperty("user.large", user.large);
			}
			if(!TextUtils.isEmpty(user.medium)){
				setProperty("user.medium", user.medium);
			}
			if(!TextUtils.isEmpty(user.small)){
				setProperty("user.small", user.small);
			}
			if(!TextUtils.isEmpty(user.mobile)){
				setProperty("user.mobile", user.mobile);
			}
			if(!TextUtils.isEmpty(user.username)){
				setProperty("user.username", user.username);
			}
			if(!TextUtils.isEmpty(user.password)){
				// The password is stored only in encoded form; getLoginUser runs the matching
				// CyptoUtil.decode with the same key, so changing the key here without changing it
				// there makes stored passwords unreadable.
				setProperty("user.password", CyptoUtil.encode("CRYPTO_KEY_PLACEHOLDER", user.password));
			}
			if(!TextUtils.isEmpty(user.token)){
				setProperty("user.token", user.token);
				// Records when the token was received, taken from DateTimeUtil.getNetworkTime,
				// next to the token itself.
				setProperty("user.token.time", ""+DateTimeUtil.getNetworkTime());
			}
			if(!TextUtils.isEmpty((user.homeworkCountNum))){
				setProperty("user.homeworkCountNum",user.homeworkCountNum);
			}
			// Type and teacher status are written even when zero, unlike the string fields, which
			// are skipped when empty so earlier values survive.
			setProperty("user.type", String.valueOf(user.type));
			setProperty("user.teacherStatus", String.valueOf(user.teacherStatus));
			if(user.streamInfo != null&&!TextUtils.isEmpty(user.streamInfo.server)&&!TextUtils.isEmpty(user.streamInfo.stream)){
				setProperty("stream.info.server", user.streamInfo.server);
				setProperty("stream.info.stream", user.streamInfo.stream);
			}
		}});
	}

	/**
	 * 修改用户信息
	 */
	public void updateUserInfo(final User user) {
		// Partial update that leaves loginUid and login unchanged; each key is written only when
		// the incoming value is non-empty or in range, so fields the caller did not fill keep
		// their stored values.
		AppContext.getInstance().setProperties(new Properties(){
		{
			if(!TextUtils.isEmpty(user.name)){
				setProperty("user.realName", user.name);   
			}			
			if(!TextUtils.isEmpty(user.large)){
				setProperty("user.large", user.large);
			}
			if(!TextUtils.isEmpty(user.medium)){
				setProperty("user.medium", user.medium);
			}
			if(!TextUtils.isEmpty(user.small)){
				setProperty("user.small", user.small);
			}
			// Only the types 0, 1 and 2 are accepted, matching the values getLoginUserType
			// documents; any other number leaves the stored type as it was.
			if(user.type == 0 || user.type == 1 || user.type == 2) {
				setProperty("user.type", String.valueOf(user.type));
			}
			if(user.teacherStatus == 0 || user.teacherStatus == 1) { //未认证  已认证
				setProperty("user.teacherStatus", String.valueOf(user.teacherStatus));
			}
			if(!TextUtils.isEmpty(user.username)){
				setProperty("user.username", user.username);
			}
			if(!TextUtils.isEmpty(user.password)){
				setProperty("user.password", CyptoUtil.encode("CRYPTO_KEY_PLACEHOLDER", user.password));
			}
			if(!TextUtils.isEmpty(user.token)){
				setProperty("user.token", user.token);
			}
			if(!TextUtils.isEmpty(user.country)){
				setProperty("user.country", user.country);
			}
			if(!TextUtils.isEmpty(user.countryNumber)){
				setProperty("user.countryNumber", user.countryNumber);
			}
			if(user.streamInfo != null&&!TextUtils.isEmpty(user.streamInfo.server)&&!TextUtils.isEmpty(user.streamInfo.stream)){
				setProperty("stream.info.server", user.streamInfo.server);
				setProperty("stream.info.stream", user.streamInfo.stream);
			}
		}});
	}
	
	/**
	 * 保存用户等级信息
	 */
	public void saveUserLevelInfo(final User user) {
		AppContext.getInstance().setProperties(new Properties(){
		{
			// Every numeric level field is always overwritten, so a zero in the User replaces a
			// stored value rather than keeping it.
			setProperty("user.day", String.valueOf(user.day));  
			setProperty("user.ex", String.valueOf(user.ex));
			setProperty("user.nextEx", String.valueOf(user.nextEx));
			setProperty("user.extraEx", String.valueOf(user.extraEx));
			setProperty("user.continueDay", String.valueOf(user.continueDay));
			setProperty("user.level", String.valueOf(user.level));
			if(!TextUtils.isEmpty(user.levelName)){
				setProperty("user.levelName", user.levelName);
			}
			if(!TextUtils.isEmpty(user.nextLevelName)){
				setProperty("user.nextLevelName", user.nextLevelName);
			}
			setProperty("user.levelColor", String.valueOf(user.levelColor));
			setProperty("user.levelStatus", String.valueOf(user.status));
			setProperty("user.grow", String.valueOf(user.grow));
			setProperty("user.course", String.valueOf(user.courses));
			setProperty("user.finish", String.valueOf(user.finish));
			setProperty("user.learningTime", String.valueOf(user.learningTime));
			setProperty("user.videoTimes", String.valueOf(user.videoTimes));
			setProperty("user.students", String.valueOf(user.students));
			setProperty("user.teacherCourses", String.valueOf(user.teacherCourses));
			// An empty teachingTime or score is stored as "0" so readers get a number string
			// instead of nothing.
			if(!TextUtils.isEmpty(user.teachingTime)){
				setProperty("user.teachingTime", user.teachingTime);
			} else {
				setProperty("user.teachingTime", "0");
			}
			if(!TextUtils.isEmpty(user.score)){
				setProperty("user.score", user.score);
			} else {
				setProperty("user.score", "0");
			}
		}});
	}
	
	/**
	 * 修改用户等级信息
	 */
	public void updateUserLevelInfo(final User user) {
		// Same level fields as saveUserLevelInfo but without the course, time, student and score
		// statistics, which keep their stored values.
		AppContext.getInstance().setProperties(new Properties(){
		{
			setProperty("user.day", String.valueOf(user.day));  
			setProperty("user.ex", String.valueOf(user.ex));
			setProperty("user.nextEx", String.valueOf(user.nextEx));
			setProperty("user.extraEx", String.valueOf((user.extraEx)));
			setProperty("user.continueDay", String.valueOf(user.continueDay));
			setProperty("user.level", String.valueOf(user.level));
			if(!TextUtils.isEmpty(user.levelName)){
				setProperty("user.levelName", user.levelName);
			}
			if(!TextUtils.isEmpty(user.nextLevelName)){
				setProperty("user.nextLevelName", user.nextLevelName);
			}
			setProperty("user.levelColor", String.valueOf(user.levelColor));
			setProperty("user.levelStatus", String.valueOf(user.status));
			setProperty("user.grow", String.valueOf(user.grow));
		}});
	}
	
	/**
	 * 更新token
	 */
	public void updateToken(){
		if(isLogin()){
			// Re-logs in with the stored username and decoded password; the reply replaces only
			// "user.token", and a reply without a token or any request failure ends the session
			// through logout.
			User temUser = UserManager.getInstance().getLoginUser();
			TwNetApi.login(temUser.username, temUser.password, new TextHttpCallback() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					TLog.analytics("update token", "response received");
					LoginResult result= StringUtil.jsonToObject(responseString, LoginResult.class);
					if(result != null&&result.OK()&&result.result!=null&&result.result.token!=null)
					{
						AppContext.getInstance().setProperty("user.token", result.result.token);
					}else{
						UserManager.getInstance().logout();
					}

				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					UserManager.getInstance().logout();
				}
			});
		}
	}
	
	/**
	 * 校验token
	 */
	public void checkToken(){
		if(isLogin()){
			// Only a parsed reply that is not OK, or one that cannot be parsed, triggers
			// updateToken; a network failure is just logged and the session is kept.
			TwNetApi.checkToken(new TextHttpCallback() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					Result result =StringUtil.jsonToObject(responseString, Result.class);
					if(result==null||!result.OK()){
						UserManager.this.updateToken();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					TLog.analytics("check token", "request failed");
				}
			});
		}
	}
	
	public int getLoginUserLevel() {
		// Falls back to level 0 when the key is missing or not a number.
		return StringUtil.toInt(AppContext.getInstance().getProperty("user.level"), 0);
	}
	
	public String getLoginUserCountryNumber() {
		String countryNumber = AppContext.getInstance().getProperty("user.countryNumber");
		// With no stored country code the default is "+86", paired with the default country name
		// in getLoginUserCountryName.
		return TextUtils.isEmpty(countryNumber) ? "+86" : countryNumber;
	}
	
	public String getLoginUserCountryName() {
		String countryName = AppContext.getInstance().getProperty("user.country");
		return TextUtils.isEmpty(countryName) ? "中国" : countryName;
	}

	/**
	 * 获取用户登录信息
	 */
	public User getLoginUser() {
		// Rebuilds a fresh User from stored keys on every call, so changes to the returned object
		// are not saved unless passed back to a writer.
		User user = new User();
		
		user.uid = StringUtil.toInt(AppContext.getInstance().getProperty("user.id"), 0);  
		user.mobile = AppContext.getInstance().getProperty("user.mobile");
		user.countryNumber = AppContext.getInstance().getProperty("user.countryNumber");
		user.name = AppContext.getInstance().getProperty("user.realName"); 
		user.realName = AppContext.getInstance().getProperty("user.realName");
		user.studentName = AppContext.getInstance().getProperty("UserInfo.nickName");
		user.large = AppContext.getInstance().getProperty("user.large"); 
		user.medium = AppContext.getInstance().getProperty("user.medium"); 
		user.small = AppContext.getInstance().getProperty("user.small"); 
		user.type = StringUtil.toInt(AppContext.getInstance().getProperty("user.type")); 
		user.teacherStatus = StringUtil.toInt(AppContext.getInstance().getProperty("user.teacherStatus")); 
		user.username = AppContext.getInstance().getProperty("user.username"); 
		// A failed decode is printed and skipped, leaving the password as the new User's initial
		// value while every other field is still filled.
		try {
			user.password = CyptoUtil.decode("CRYPTO_KEY_PLACEHOLDER", AppContext.getInstance().getProperty("user.password"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		user.token= AppContext.getInstance().getProperty("user.token");
		user.day= StringUtil.toInt(AppContext.getInstance().getProperty("user.day"),0); 
		user.ex= StringUtil.toInt(AppContext.getInstance().getProperty("user.ex"),0); 
		user.nextEx= StringUtil.toInt(AppContext.getInstance().getProperty("user.nextEx"),0); 
		user.extraEx= StringUtil.toInt(AppContext.getInstance().getProperty("user.extraEx"),0);
		user.level= StringUtil.toInt(AppContext.getInstance().getProperty("user.level"),0); 
		user.levelName= AppContext.getInstance().getProperty("user.levelName"); 
		// levelColor defaults to 1 when missing, while the other numeric level fields default to
		// 0.
		user.levelColor= StringUtil.toInt(AppContext.getInstance().getProperty("user.levelColor"), 1);
		user.nextLevelName= AppContext.getInstance().getProperty("user.nextLevelName"); 
		user.status= StringUtil.toInt(AppContext.getInstance().getProperty("user.levelStatus"),0); 
		user.grow= StringUtil.toInt(AppContext.getInstance().getProperty("user.grow"),0); 
		user.courses = StringUtil.toInt(AppContext.getInstance().getProperty("user.course"), 0);
		user.finish = StringUtil.toInt(AppContext.getInstance().getProperty("user.finish"), 0); 
		user.learningTime = StringUtil.toInt(AppContext.getInstance().getProperty("user.learningTime"), 0);
		user.videoTimes = StringUtil.toInt(AppContext.getInstance().getProperty("user.videoTimes"), 0);
		user.students = StringUtil.toInt(AppContext.getInstance().getProperty("user.students"), 0);
		user.teacherCourses = StringUtil.toInt(AppContext.getInstance().getProperty("user.teacherCourses"), 0);
		user.teachingTime = AppContext.getInstance().getProperty("user.teachingTime");
		user.score = AppContext.getInstance().getProperty("user.score");
		user.streamInfoServer = AppContext.getInstance().getProperty("stream.info.server"); 
		user.streamInfoStream = AppContext.getInstance().getProperty("stream.info.stream"); 
		user.homeworkCountNum=AppContext.getInstance().getProperty("user.homeworkCountNum");
		return user;
	}

	/**
	 * 清除登录信息
	 */
	public void cleanLoginInfo() {
		// Flags are reset first so isLogin is false at once; the removal list leaves out
		// "user.username", "user.country", "user.countryNumber", "user.homeworkCountNum" and
		// "user.token.time", so getLoginUser still returns those after logout.
		this.loginUid = 0;
		this.login = false;
		AppContext.getInstance().removeProperty("user.id", "user.realName", "user.realName", "user.mobile",
				"user.large", "user.medium", "user.small", "user.password", "user.token",
				"user.type","user.teacherStatus",
				"user.day", "user.ex", "user.nextEx", "user.level", "user.levelName", "user.nextLevelName", "user.levelStatus",
				"user.grow", "user.course", "user.finish",
				"user.learningTime", "user.videoTimes", "user.students", "user.teacherCourses", "user.teachingTime", "user.score",
				"user.continueDay", "user.levelColor", "user.extraEx",
				"stream.info.server", "stream.info.stream");
				
	}

	
	/**
	 * 获取用户环信账号
	 */
	public String getHXUserId() {
		return getHXUserId(getLoginUid() + "");
	}
	
	/**
	 * 获取用户环信账号
	 */
	public String getHXUserId(String uid) {
		// The account is a prefix chosen from the domain string plus the uid; with the domain held
		// here, uid 42 gives "yunke42".
		String userIdPre = "yunke";
		String domain = "www.app.example";
		if ("dev.app.example".equals(domain)) {
			userIdPre = "dev";
		} else if("test.app.example".equals(domain)) {
			userIdPre = "test";
		}
		return userIdPre + uid;
	}
	
	/**
	 * 获取环信登录密码
	 */
	public String getHXPassword() {
		// Derived, not stored: the HX user id plus a fixed salt is hashed with md5 twice and the
		// first 8 characters are kept, so the same uid always yields the same password.
		return CommonUtil.md5(CommonUtil.md5(getHXUserId() + "HX_SALT_PLACEHOLDER")).substring(0, 8);
	}
	
	/**
	 * 获取用户账户类型
	 * @param type true:原始用户类型  false:普通用户类型
	 * @return  原始用户类型(0:未定义   1:学生  2:老师) 或者 普通用户类型(0:未定义   1:老师)
	 */
	public int getLoginUserType(boolean type) {
		if(type){
			return getLoginUser().type;
		}
		// With type false, the result is 1 only when the stored type is 1 or 2 and teacherStatus
		// is 1; every other combination ends at return 0, e.g. type 2 with teacherStatus 0 gives
		// 0.
		switch(getLoginUser().type){
			case 1:
				switch (getLoginUser().teacherStatus) {
				case 1:
					return 1;
				}
			case 2:
				switch (getLoginUser().teacherStatus) {
				case 1:
					return 1;
				}
		}
		return 0;
	}
	
	public int getLoginUid() {
		return loginUid;
	}

	public boolean isLogin() {
		return login;
	}

	/**
	 * 用户登出 清除登录信息
	 */
	public void logout() {
		// Stored data is cleared before the broadcast so any receiver of the logout action already
		// sees a logged-out state.
		cleanLoginInfo();
		//发送退出广播
		Intent intent = new Intent("com.gn100.action.LOGOUT");
		AppContext.getInstance().sendBroadcast(intent);
	}

	/**
	 * 显示用户升级提示框
	 */
	public void showUserUpgradeSuccessDialog(Activity mActivity) {
		UserSignSuccessDialog dialog = new UserSignSuccessDialog(mActivity);
		dialog.setDialogType(1);
		// Neither a touch outside nor the back key can close the dialog; it closes only through
		// its own controls.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}
}
