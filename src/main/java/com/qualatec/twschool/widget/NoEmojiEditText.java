package com.qualatec.twschool.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that refuses emoji. Typed or pasted emoji characters are dropped and the rest of the
 * input is kept, e.g. pasting "好\uD83D\uDE00的" leaves "好的". The emoji filter stays in place
 * when filters are set later (a maxLength from the layout, or setFilters from code).
 */
public class NoEmojiEditText extends EditText {

    private static final InputFilter EMOJI_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            boolean hasEmoji = false;
            for (int i = start; i < end; ) {
                int codePoint = Character.codePointAt(source, i);
                if (isEmoji(codePoint)) {
                    hasEmoji = true;
                    break;
                }
                i += Character.charCount(codePoint);
            }
            // null keeps the input as it is.
            if (!hasEmoji) {
                return null;
            }
            SpannableStringBuilder kept = new SpannableStringBuilder();
            for (int i = start; i < end; ) {
                int codePoint = Character.codePointAt(source, i);
                int count = Character.charCount(codePoint);
                if (!isEmoji(codePoint)) {
                    kept.append(source, i, i + count);
                }
                i += count;
            }
            return kept;
        }
    };

    public NoEmojiEditText(Context context) {
        super(context);
        setFilters(getFilters());
    }

    public NoEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(getFilters());
    }

    public NoEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFilters(getFilters());
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        if (filters == null) {
            filters = new InputFilter[0];
        }
        for (InputFilter f : filters) {
            if (f == EMOJI_FILTER) {
                super.setFilters(filters);
                return;
            }
        }
        InputFilter[] withEmoji = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, withEmoji, 0, filters.length);
        withEmoji[filters.length] = EMOJI_FILTER;
        super.setFilters(withEmoji);
    }

    /**
     * Emoji blocks, plus the joiners and modifiers that glue emoji sequences together.
     */
    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF) // 表情、符号、国旗
                || (codePoint >= 0x2600 && codePoint <= 0x27BF) // 杂项符号、装饰符号
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xE0020 && codePoint <= 0xE007F) // 标签序列
                || codePoint == 0x200D // ZWJ
                || codePoint == 0x20E3 // 键帽
                || codePoint == 0xFE0F; // 变体选择符
    }
}
