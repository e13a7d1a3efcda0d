/*
 * Shared constants: two result codes, the photo size, and order status codes. The status codes are
 * three-digit strings, so they must be compared with equals.
 */
package com.selvalio;

public class AppConstant {

    public static final int RESULT_CODE_SET_VALUE = 128;
    public static final int RESULT_CODE_NO_VALUE = 256;

    //拍照图片的大小
    public static final int PICTURE_SIZE_WIDTH = 960;
    public static final int PICTURE_SIZE_HEIGHT = 1280;

    /**
     * The private constructor keeps the class from being instantiated; it is only used through its
     * static fields.
     */
    private AppConstant() {

    }

    //医生列表中也有单独预约和加急预约两个订单状态，用作医生自身参考作用
    /*** 单独预约已创建 */
    public static final String STATUS_WAITFOR_CREATEMH = "001";
    /*** 加急预约去选医 */
    public static final String STATUS_WAITFOR_SEL_DOC = "005";
    /*** 加急预约已抢未回执 */
    public static final String STATUS_WAITFOR_RECEIVE = "008";
    /*** 超时未去/未回执而放弃 */
    public static final String STATUS_ORDER_OVER_TIME = "012";
    /*** 单独预约已就诊/加急预约已回执 */
    public static final String STATUS_ORDER_VISITED = "013";
    /*** 单独预约已拒绝/加急预约已拒绝*/
    public static final String STATUS_ORDER_REJECT = "014";
    /*** 单方或双方确认过号， 订单取消 */
    public static final String STATUS_ORDER_CANCEL = "022";
    /*** 加急预约去选医，其他医抢了单 */
    public static final String STATUS_ORDER_OTHERRECEIVED = "023";
    //预约的进诊状态
    /*** 已点击预约接钮但还未收到系统回执 */
    public static final String STATUS_WAITFOR_TREAT = "018";

}
