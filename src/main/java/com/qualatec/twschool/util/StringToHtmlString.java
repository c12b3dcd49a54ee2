/*
 * Escapes plain text in one pass, appending an HTML entity or <br> to a StringBuilder for special
 * characters and passing every other character through unchanged; null yields an empty string.
 */
package com.qualatec.twschool.util;

/**
 * 把聊天输入的纯文本转成 HTML 文本，接收方用 Html.fromHtml 还原显示。
 * 转义 &amp; &lt; &gt; 和引号，换行变成 &lt;br&gt;，连续空格保留为 &amp;nbsp;。
 */
public class StringToHtmlString {

    public static String stringToHtmlString(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length() + 16);
        // True only right after a space; any other character, a newline included, resets it, so "a
        // b" becomes "a &nbsp;&nbsp;b".
        boolean lastWasSpace = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ' ') {
                // 第一个空格原样保留，后面紧跟的空格写成 &nbsp;，否则 fromHtml 会把它们合并成一个
                sb.append(lastWasSpace ? "&nbsp;" : " ");
                lastWasSpace = true;
                continue;
            }
            lastWasSpace = false;
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                // Carriage returns are dropped, so a "\r\n" line end produces a single <br>.
                case '\r':
                    break;
                case '\n':
                    sb.append("<br>");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }
}
