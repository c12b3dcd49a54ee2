// Replacement for opensource.jpinyin (not served under this name): hands on to the served com.github.stuxuhai.jpinyin.PinyinHelper.
package opensource.jpinyin;

public class PinyinHelper {

    /**
     * 获取字符串对应拼音的首字母
     */
    public static String getShortPinyin(String str) {
        return com.github.stuxuhai.jpinyin.PinyinHelper.getShortPinyin(str);
    }
}
