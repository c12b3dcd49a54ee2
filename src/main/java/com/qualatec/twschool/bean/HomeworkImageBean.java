/*
 * Plain holder for one image in homework answers and wrong-question lists: its width and height
 * plus big and small thumbnails.
 */
package com.qualatec.twschool.bean;

/**
 * 作业的答案解析和错题中的图片
 */
public class HomeworkImageBean {


    /**
     * src_mallWidth : 1000
     * src_mallHeight : 1332
     * thumb_big
     * thumb_small
     */

    private String src_mallWidth;
    /**
     * Width and height stay strings, so layout code has to parse them; "1000" and "1332" give a
     * height about 1.33 times the width.
     */
    private String src_mallHeight;
    private String thumb_big;
    private String thumb_small;

    public String getSrc_mallWidth() {
        return src_mallWidth;
    }

    public void setSrc_mallWidth(String src_mallWidth) {
        this.src_mallWidth = src_mallWidth;
    }

    public String getSrc_mallHeight() {
        return src_mallHeight;
    }

    public void setSrc_mallHeight(String src_mallHeight) {
        this.src_mallHeight = src_mallHeight;
    }

    public String getThumb_big() {
        return thumb_big;
    }

    public void setThumb_big(String thumb_big) {
        this.thumb_big = thumb_big;
    }

    public String getThumb_small() {
        return thumb_small;
    }

    public void setThumb_small(String thumb_small) {
        this.thumb_small = thumb_small;
    }
}
