/*
 * Factory that gives each new ImageHolder the same total picture count for its page counter.
 */
package com.qualatec.twschool.widget.show_picture;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

public class ImageHolderCreator implements CBViewHolderCreator<ImageHolder> {

    private int picNum;

    ImageHolderCreator(int picNum) {
        this.picNum= picNum;
    }
    @Override
    public ImageHolder createHolder() {
        return new ImageHolder(picNum);
    }
}
