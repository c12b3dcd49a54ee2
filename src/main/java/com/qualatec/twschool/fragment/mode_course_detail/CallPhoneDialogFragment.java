/*
 * Lists phone numbers in a dialog and opens the dialer with the tapped number already filled in.
 * setData trims the numbers, drops blank ones and copies the result into the fragment's arguments.
 * onCreateDialog reads the list back from those arguments, so a fragment the system recreates
 * still shows the same numbers. An empty list gives a message with only an OK button.
 */
package com.qualatec.twschool.fragment.mode_course_detail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.qualatec.twschool.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 拨打电话对话框: 列出校区的联系电话, 点击其中一个后打开拨号盘(ACTION_DIAL, 不直接拨出).
 */
public class CallPhoneDialogFragment extends DialogFragment {

    private static final String KEY_PHONE_LIST = "phone_list";

    private ArrayList<String> mPhoneList = new ArrayList<>();

    /**
     * 设置要显示的电话号码, 需在show之前调用. 空号码会被过滤掉.
     */
    public void setData(List<String> phoneList) {
        // Each call builds a new list, so repeated calls replace the numbers rather than append;
        // e.g. [" 010-1 ", "", null, "  "] becomes ["010-1"].
        mPhoneList = new ArrayList<>();
        if (phoneList != null) {
            for (String phone : phoneList) {
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(phone.trim())) {
                    mPhoneList.add(phone.trim());
                }
            }
        }
        // 放到arguments里, 界面重建后号码仍在
        if (!isStateSaved()) {
            Bundle args = getArguments() != null ? getArguments() : new Bundle();
            args.putStringArrayList(KEY_PHONE_LIST, mPhoneList);
            setArguments(args);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments take priority because after recreation the field starts again as an empty
        // list.
        if (getArguments() != null && getArguments().getStringArrayList(KEY_PHONE_LIST) != null) {
            mPhoneList = getArguments().getStringArrayList(KEY_PHONE_LIST);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("拨打电话");
        if (mPhoneList == null || mPhoneList.isEmpty()) {
            builder.setMessage("暂无联系电话");
            builder.setPositiveButton("确定", null);
        } else {
            // The listener captures this array, so the tapped index which maps straight to the
            // number shown at that row.
            final String[] phones = mPhoneList.toArray(new String[mPhoneList.size()]);
            builder.setItems(phones, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callPhone(phones[which]);
                    // Dismissing while allowing state loss avoids an exception if the tap lands
                    // after the state has been saved.
                    dismissAllowingStateLoss();
                }
            });
            builder.setNegativeButton("取消", null);
        }
        return builder.create();
    }

    /**
     * 打开拨号盘并填好号码
     */
    private void callPhone(String phone) {
        // A detached fragment has no Activity to start the dialer from.
        if (getActivity() == null) {
            return;
        }
        // ACTION_DIAL only opens the dialer with the number; the user still presses call, and no
        // call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast("无法打开拨号界面");
        }
    }
}
