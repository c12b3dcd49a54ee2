/*
 * Packs a selection result into an Intent under the action the caller passes and sends it with
 * Context.sendBroadcast. The three overloads differ only in parameter types and extra keys, so the
 * argument types pick the payload format. A receiver must read the same keys, and renaming one
 * here leaves that value missing on the receiving side without any error.
 */
package com.qualatec.twschool.util;

import android.content.Context;
import android.content.Intent;

/**
 * 页面之间用全局广播回传选择结果。每个方法对应一种 action 的附加数据格式，
 * extra 的键与接收方（MineInfoActivity、CourseDetailOnlineActivity、ControlGiftDialog 等）读取的一致。
 */
public class SendBroadcastUtils {

    /**
     * 选择学校完成（action "get_address_school"）：学校名、地区名、地区 id 路径和学校类型。
     */
    public static void sendBroadcast(Context context, String action, String schoolName, String city,
                                     String addressId, String schoolType) {
        // The action is not checked against the payload, so a caller can pair any action with any
        // of the three formats.
        Intent intent = new Intent(action);
        intent.putExtra("school_name", schoolName);
        intent.putExtra("city", city);
        intent.putExtra("address_id", addressId);
        intent.putExtra("school_type", schoolType);
        context.sendBroadcast(intent);
    }

    /**
     * 选择班级（action "message_info"）：班级在列表中的位置、班级 id 和报名/签到状态。
     */
    public static void sendBroadcast(Context context, String action, int position, String classId, int status) {
        Intent intent = new Intent(action);
        intent.putExtra("course_select_position", position);
        intent.putExtra("course_select_id", classId);
        intent.putExtra("course_select_status", status);
        context.sendBroadcast(intent);
    }

    /**
     * 兑换礼物成功（action "receive_action_gift"）：增加的数量、剩余总积分和礼物类型（1-小红花 2-红名卡体验卡 3-气泡 4-幸运草）。
     */
    public static void sendBroadcast(Context context, String action, String giftNumbers, String allPoints,
                                     String giftType) {
        Intent intent = new Intent(action);
        intent.putExtra("gift_numbers", giftNumbers);
        intent.putExtra("gift_all_points", allPoints);
        intent.putExtra("gift_type", giftType);
        context.sendBroadcast(intent);
    }
}
