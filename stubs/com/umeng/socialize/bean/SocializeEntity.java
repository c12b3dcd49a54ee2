// Stand-in for the UMeng SDK (not served): the share session handed back with a share result.
package com.umeng.socialize.bean;

public class SocializeEntity {

    private final String mDescriptor;

    public SocializeEntity(String descriptor) {
        mDescriptor = descriptor;
    }

    public String getDescriptor() {
        return mDescriptor;
    }
}
