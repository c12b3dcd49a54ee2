/*
 * Converts chat emotions between three forms: bracketed names in message text, emoji characters
 * typed through an input method, and small bitmaps drawn from those characters for display. One
 * fixed table of name and emoji pairs drives two lookup maps, the panel's item list and the
 * bitmaps. handler, handlerSend, deleteBrokenEmotion and InitView build the maps on first use, but
 * the panel only shows names that initStaticFaces placed in staticFacesList before InitView ran.
 * Bitmaps are drawn once per name and pixel size, and insertion and deletion in the EditText treat
 * a whole "[name]" as one unit.
 */
package com.qualatec.twschool.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天表情。
 * <p>
 * 消息里的表情写成"[名称]"，例如"[微笑]"，发送和接收都用这种文本形式；显示时 handler 把认识的"[名称]"
 * 换成对应表情的图片（ImageSpan，按 TextView 的字号绘制）。
 * 输入法自带的 emoji（四字节字符）在 handlerSend 里转成对应的"[名称]"，不认识的去掉，服务器只收到普通文字。
 * <p>
 * 用法：initStaticFaces() 生成表情名称列表 staticFacesList，initEmotionString() 建立名称与表情的对应表，
 * InitView() 把表情面板放进 GridView（点表情插入到输入框，最后一格为删除键）。
 */
public class MyEmotionUtil {

    /** 表情名称 -> 表情字符，顺序即面板中的顺序 */
    private static final String[][] FACES = {
            {"微笑", "\uD83D\uDE42"}, {"大笑", "\uD83D\uDE04"}, {"哈哈", "\uD83D\uDE02"},
            {"害羞", "\uD83D\uDE0A"}, {"色", "\uD83D\uDE0D"}, {"调皮", "\uD83D\uDE1C"},
            {"酷", "\uD83D\uDE0E"}, {"得意", "\uD83D\uDE0F"}, {"发呆", "\uD83D\uDE33"},
            {"思考", "\uD83E\uDD14"}, {"疑问", "\uD83D\uDE15"}, {"流泪", "\uD83D\uDE22"},
            {"大哭", "\uD83D\uDE2D"}, {"生气", "\uD83D\uDE20"}, {"发怒", "\uD83D\uDE21"},
            {"惊讶", "\uD83D\uDE2E"}, {"困", "\uD83D\uDE2A"}, {"睡觉", "\uD83D\uDE34"},
            {"鼓掌", "\uD83D\uDC4F"}, {"强", "\uD83D\uDC4D"}, {"弱", "\uD83D\uDC4E"},
            {"OK", "\uD83D\uDC4C"}, {"加油", "\uD83D\uDCAA"}, {"爱心", "\uD83D\uDC97"},
            {"玫瑰", "\uD83C\uDF39"}, {"礼物", "\uD83C\uDF81"}, {"再见", "\uD83D\uDC4B"},
    };

    /** 面板最后一格：删除 */
    private static final String DELETE_KEY = "\u232B";
    /** "[名称]"，名称 1 到 4 个字符 */
    private static final Pattern EMOTION_PATTERN = Pattern.compile("\\[([^\\[\\]]{1,4})\\]");
    /**
     * This is the longest name the pattern accepts; deleteBrokenEmotion leaves any open fragment
     * of this length or more in place.
     */
    private static final int MAX_NAME_LENGTH = 4;

    /** 表情名称列表（面板数据） */
    public List<String> staticFacesList = new ArrayList<String>();

    private Activity activity;
    private GridView gridView;
    private EditText editText;

    /** 名称 -> 表情字符 */
    private Map<String, String> nameToEmoji = new HashMap<String, String>();
    /** 表情字符 -> 名称 */
    private Map<String, String> emojiToName = new HashMap<String, String>();
    /** 已绘制的表情图片，键为 名称@像素大小 */
    private Map<String, Bitmap> bitmapCache = new LinkedHashMap<String, Bitmap>();

    /**
     * gridView may be null, in which case InitView does nothing. editText must be set for panel
     * clicks to do anything.
     */
    public MyEmotionUtil(Activity activity, GridView gridView, EditText editText) {
        this.activity = activity;
        this.gridView = gridView;
        this.editText = editText;
    }

    /**
     * 生成表情名称列表。
     */
    public void initStaticFaces() {
        // The list is cleared first so repeated calls do not duplicate entries.
        staticFacesList.clear();
        for (String[] face : FACES) {
            staticFacesList.add(face[0]);
        }
    }

    /**
     * 建立表情名称与表情字符的对应表。
     */
    public void initEmotionString() {
        // Both maps are cleared and rebuilt from the same table together, so they stay in step.
        nameToEmoji.clear();
        emojiToName.clear();
        for (String[] face : FACES) {
            nameToEmoji.put(face[0], face[1]);
            emojiToName.put(face[1], face[0]);
        }
    }

    /**
     * 把表情面板放进 GridView：点表情在光标处插入"[名称]"，点最后一格删除光标前的一个表情或一个字。
     */
    public void InitView() {
        if (gridView == null) {
            return;
        }
        if (nameToEmoji.isEmpty()) {
            initEmotionString();
        }
        // The list is copied when InitView runs, so later changes to staticFacesList do not reach
        // the panel. If the list is still empty, the panel holds only the delete key. Clicks do
        // nothing while the input box is missing or disabled.
        final List<String> faces = new ArrayList<String>(staticFacesList);
        faces.add(DELETE_KEY);
        gridView.setAdapter(new FaceAdapter(faces));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editText == null || !editText.isEnabled()) {
                    return;
                }
                String item = faces.get(position);
                if (DELETE_KEY.equals(item)) {
                    deleteBeforeCursor();
                } else {
                    insertEmotion(item);
                }
            }
        });
    }

    /**
     * 把文字中认识的"[名称]"换成表情图片，图片大小跟 textView 的字号一致。
     */
    public SpannableStringBuilder handler(TextView textView, String content) {
        SpannableStringBuilder sb = new SpannableStringBuilder(content == null ? "" : content);
        if (content == null || content.length() == 0) {
            return sb;
        }
        if (nameToEmoji.isEmpty()) {
            initEmotionString();
        }
        // Every match is drawn at one size, about 1.2 times the view's text size. Unknown names,
        // and bracketed text longer than four characters, stay as plain text. Each span covers the
        // whole "[name]", so the underlying text keeps the bracketed name.
        int size = getEmotionSize(textView);
        Matcher m = EMOTION_PATTERN.matcher(content);
        while (m.find()) {
            String name = m.group(1);
            if (!nameToEmoji.containsKey(name)) {
                continue;
            }
            Drawable drawable = getEmotionDrawable(name, size);
            if (drawable != null) {
                sb.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sb;
    }

    /**
     * 发送前处理：输入法输入的 emoji 换成"[名称]"，不认识的四字节字符（以及 emoji 的变体/连接符）去掉。
     */
    public String handlerSend(String content) {
        if (content == null || content.length() == 0) {
            return content;
        }
        if (emojiToName.isEmpty()) {
            initEmotionString();
        }
        StringBuilder sb = new StringBuilder(content.length());
        int i = 0;
        // The loop steps by code point, so a surrogate pair is read as one character. Only code
        // points outside the basic plane are looked up: one that matches a table emoji becomes
        // "[name]", and any other is dropped. The two code points tested below are also dropped,
        // and everything else is copied unchanged.
        while (i < content.length()) {
            int cp = content.codePointAt(i);
            int len = Character.charCount(cp);
            if (cp >= 0x10000) {
                String name = emojiToName.get(content.substring(i, i + len));
                if (name != null) {
                    sb.append('[').append(name).append(']');
                }
            } else if (cp != 0xFE0F && cp != 0x200D) {
                sb.appendCodePoint(cp);
            }
            i += len;
        }
        return sb.toString();
    }

    /**
     * 去掉末尾不完整的表情，例如输入框限长截断后留下的"[微"。
     */
    public String deleteBrokenEmotion(String content) {
        if (content == null || content.length() == 0) {
            return content;
        }
        if (nameToEmoji.isEmpty()) {
            initEmotionString();
        }
        // Only the last '[' matters, and a ']' after it means the tail is complete. For example,
        // "你好[微" gives fragment "微", which begins the name "微笑", so "你好" is returned. A fragment
        // that begins no name, or already has four characters, is kept.
        int open = content.lastIndexOf('[');
        if (open < 0 || content.indexOf(']', open) >= 0) {
            return content;
        }
        String fragment = content.substring(open + 1);
        if (fragment.length() >= MAX_NAME_LENGTH) {
            return content;
        }
        for (String name : nameToEmoji.keySet()) {
            if (name.startsWith(fragment) && name.length() > fragment.length()) {
                return content.substring(0, open);
            }
        }
        return content;
    }

    private void insertEmotion(String name) {
        String token = "[" + name + "]";
        SpannableString ss = new SpannableString(token);
        Drawable drawable = getEmotionDrawable(name, getEmotionSize(editText));
        if (drawable != null) {
            ss.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, token.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Editable editable = editText.getText();
        // The selection bounds can be -1 when there is none, so both are clamped to 0. min and max
        // put them in order because a backwards selection has its start after its end. Any
        // selected text is replaced by the token.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editable.replace(Math.min(start, end), Math.max(start, end), ss);
    }

    private void deleteBeforeCursor() {
        Editable editable = editText.getText();
        // For example, "hi[微笑]" with the cursor at 6 finds '[' at 2 and the known name "微笑", so
        // characters 2 to 6 are deleted together. Otherwise one code point is removed, so a
        // surrogate pair goes as one unit. A bracket with an unknown name loses only its ']'.
        int cursor = editText.getSelectionStart();
        if (cursor <= 0) {
            return;
        }
        String before = editable.subSequence(0, cursor).toString();
        if (before.endsWith("]")) {
            int open = before.lastIndexOf('[');
            if (open >= 0 && nameToEmoji.containsKey(before.substring(open + 1, before.length() - 1))) {
                editable.delete(open, cursor);
                return;
            }
        }
        int cp = before.codePointBefore(before.length());
        editable.delete(cursor - Character.charCount(cp), cursor);
    }

    /**
     * With no view, the size falls back to 14sp. For example, a 40 px text size gives round(48.0),
     * so images are 48 px squares.
     */
    private int getEmotionSize(TextView textView) {
        float textSize = textView != null ? textView.getTextSize()
                : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                activity.getResources().getDisplayMetrics());
        return Math.max(1, Math.round(textSize * 1.2f));
    }

    private Drawable getEmotionDrawable(String name, int size) {
        String emoji = nameToEmoji.get(name);
        if (emoji == null) {
            return null;
        }
        // The key includes the size, so the same name used at different text sizes gets separate
        // bitmaps. Each bitmap stays cached for the life of this object.
        String key = name + "@" + size;
        Bitmap bitmap = bitmapCache.get(key);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Glyphs are drawn at 85% of the square to leave a margin. The baseline centres the
            // glyph vertically: with size 48, ascent -30 and descent 8, it is 24 - (-22)/2 = 35.
            paint.setTextSize(size * 0.85f);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = size / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(emoji, size / 2f, baseline, paint);
            bitmapCache.put(key, bitmap);
        }
        // Each call wraps the shared bitmap in a new drawable. setBounds is needed because
        // ImageSpan sizes the image from the drawable's bounds.
        BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    /**
     * 表情面板的格子：表情字符居中显示，最后一格是删除键。
     */
    private class FaceAdapter extends BaseAdapter {
        private List<String> faces;

        FaceAdapter(List<String> faces) {
            this.faces = faces;
        }

        @Override
        public int getCount() {
            return faces.size();
        }

        @Override
        public Object getItem(int position) {
            return faces.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            // A recycled view is reused only when it is a TextView. New cells use 24sp text and a
            // height from PxToDp.dip2px for 44.
            if (convertView instanceof TextView) {
                tv = (TextView) convertView;
            } else {
                tv = new TextView(activity);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                int h = PxToDp.dip2px(activity, 44);
                tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
            }
            String item = faces.get(position);
            if (DELETE_KEY.equals(item)) {
                tv.setText(DELETE_KEY);
                tv.setContentDescription("删除");
            } else {
                // Cells show the emoji character rather than the name, so nameToEmoji must already
                // be filled, which InitView ensures. The name is used as the cell's content
                // description.
                tv.setText(nameToEmoji.get(item));
                tv.setContentDescription(item);
            }
            return tv;
        }
    }
}
