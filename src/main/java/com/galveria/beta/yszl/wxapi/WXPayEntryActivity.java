/*
 * Empty subclass of WXEntryBaseActivity that inherits all behaviour and adds no members.
 */
package com.galveria.beta.yszl.wxapi;

import com.galveria.sdks.wechat.WXEntryBaseActivity;

public class WXPayEntryActivity extends WXEntryBaseActivity {
}
