// Stand-in for the WeChat SDK's WXAPIFactory (billing). WeChat is not installed here: the API says
// so, registers nothing and sends no payment request, so no WeChat payment is ever made.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
