/*
 * Integer codes shared with the game: payType values for an order JSON and the type argument of
 * ISDKImpl.statistic. The tests' orders use 1 to reach WeChat and 2 to reach Alipay.
 */
package com.galveria.game.sdkcommon;

public class SDKConst {
    // payType of an order
    public static final int PAY_TYPE_WECHAT = 1;
    public static final int PAY_TYPE_ALIPAY = 2;

    // statistic types
    public static final int ACC_REGISTER = 1;
    public static final int ACC_LOGIN = 2;
    public static final int PAY_SUCCESS = 3;
    public static final int PASS_LEVEL = 4;
    public static final int BEHAVIOR = 5;
    public static final int USER_SET = 6;
    public static final int USER_SET_ONCE = 7;
}
