// Stand-in for Tencent XG push (com.tencent.android.tpush), written for this project: the result
// callback of XGPushManager.registerPush, called on the main thread.
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    /** data is the device token (a String); flag is 0. */
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
