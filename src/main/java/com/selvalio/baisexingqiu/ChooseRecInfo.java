package com.selvalio.baisexingqiu;

/**
 * 选择接诊时间/地点. Opened by SureReceiveActivity.toSelectRecTime without extras. It is the same job
 * as ChooseReceiveType (pick 门诊/病房/非医疗机构, then the place and time in ChoosePlaceActivity),
 * which ReceiveStep, the screen that replaced SureReceiveActivity, opens for the same button.
 */
public class ChooseRecInfo extends ChooseReceiveType {
}
