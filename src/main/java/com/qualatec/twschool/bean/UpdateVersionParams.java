/*
 * Update-check request wrapper carrying the app's version code.
 */
package com.qualatec.twschool.bean;

import com.qualatec.twschool.util.TDevice;

/**
 * 更新版本
 */
public class UpdateVersionParams extends BaseParamsYunke {
    public static class Params{
        /**
         * Read from the device helper each time a Params is built.
         */
        public int version = TDevice.getVersionCode();
    }

    public UpdateVersionParams(Params params) {
        this.params = params;
    }
}
