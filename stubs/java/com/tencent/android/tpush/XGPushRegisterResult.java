// Stand-in for Tencent XG push (com.tencent.android.tpush), written for this project: the result
// type of XGPushBaseReceiver.onRegisterResult. The app names the type only and reads nothing from
// it, and the stand-in never delivers a register result to the receiver (registerPush answers
// through its XGIOperateCallback).
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
