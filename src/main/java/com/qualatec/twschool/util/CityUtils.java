/*
 * Loads the province, city and district pick lists from the bundled raw city resource. The first
 * query in the process parses the whole file into a static map from parent code to children, kept
 * in file order. Later queries only look up that map. Each init call starts its own thread, copies
 * the matching entries into a fresh list and posts it to the handler with what 1, 2 or 3. Results
 * therefore arrive on the handler's thread and not necessarily in call order, and callers pass a
 * code from an earlier result to go down one level.
 */
package com.qualatec.twschool.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qualatec.twschool.R;
import com.qualatec.twschool.bean.MyRegion;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地省市区库（res/raw/city）。数据格式：每行"编码,名称,上级编码"，省的上级编码为 0，
 * # 开头的行和空行忽略。
 * <p>
 * 查询在后台线程进行，结果以 ArrayList&lt;MyRegion&gt; 通过 handler 发回：
 * what 1 省列表，what 2 某省的市列表，what 3 某市的区县列表。
 * 市下面没有区县时，what 3 的列表只有一项 id "0"、名称"完成"，表示选择结束。
 */
public class CityUtils {

    /**
     * These are the what values of posted messages; the receiver uses them to tell which level a
     * list belongs to.
     */
    public static final int WHAT_PROVINCE = 1;
    public static final int WHAT_CITY = 2;
    public static final int WHAT_DISTRICT = 3;

    /** 没有下一级时发回的结束项 */
    public static final String FINISH_ID = "0";
    public static final String FINISH_NAME = "完成";

    /**
     * Provinces are stored under this parent key, and initProvince looks it up.
     */
    private static final String ROOT = "0";

    /** 上级编码 -> 下级列表（保持文件中的顺序），整个进程只解析一次 */
    private static Map<String, List<MyRegion>> sChildren;

    private Context context;
    private Handler handler;

    /**
     * Only the application context is kept, so worker threads that outlive the activity do not
     * hold on to the activity itself.
     */
    public CityUtils(Activity activity, Handler handler) {
        this.context = activity.getApplicationContext();
        this.handler = handler;
    }

    public void initProvince() {
        query(ROOT, WHAT_PROVINCE);
    }

    public void initCities(String provinceCode) {
        query(provinceCode, WHAT_CITY);
    }

    public void initDistricts(String cityCode) {
        query(cityCode, WHAT_DISTRICT);
    }

    /**
     * Entries are copied into new MyRegion objects, so the receiver never gets the cached lists. A
     * null, empty or unknown parent code yields an empty list. At the district level an empty
     * result becomes the single finish item instead.
     */
    private void query(final String parentCode, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<MyRegion> list = new ArrayList<MyRegion>();
                List<MyRegion> children = getChildren(context, parentCode);
                if (children != null) {
                    for (MyRegion region : children) {
                        list.add(new MyRegion(region.getId(), region.getName()));
                    }
                }
                if (what == WHAT_DISTRICT && list.isEmpty()) {
                    list.add(new MyRegion(FINISH_ID, FINISH_NAME));
                }
                Message msg = handler.obtainMessage(what, list);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * This is synchronized so that concurrent first queries parse the file once and every caller
     * sees a fully built map. A null or empty code returns null before lookup, and an unknown code
     * also gets null from the map.
     */
    private static synchronized List<MyRegion> getChildren(Context context, String parentCode) {
        if (sChildren == null) {
            sChildren = load(context);
        }
        if (TextUtils.isEmpty(parentCode)) {
            return null;
        }
        return sChildren.get(parentCode);
    }

    /**
     * Lines are grouped by their third field. For example, "A1,Name,0" appends (A1, Name) to the
     * list under "0". Lines with fewer than three fields are passed to TLog.error and skipped,
     * fields after the third are ignored, and a repeated code is appended again. If reading fails
     * part-way, the lines read so far are returned and stay cached for the rest of the process.
     */
    private static Map<String, List<MyRegion>> load(Context context) {
        Map<String, List<MyRegion>> children = new LinkedHashMap<String, List<MyRegion>>();
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(R.raw.city);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split(",");
                if (parts.length < 3) {
                    TLog.error("CityUtils", "bad line in raw/city: " + line);
                    continue;
                }
                String code = parts[0].trim();
                String name = parts[1].trim();
                String parent = parts[2].trim();
                List<MyRegion> list = children.get(parent);
                if (list == null) {
                    list = new ArrayList<MyRegion>();
                    children.put(parent, list);
                }
                list.add(new MyRegion(code, name));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return children;
    }
}
