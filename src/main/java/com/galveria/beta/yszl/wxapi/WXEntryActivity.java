/*
 * Empty subclass that takes all its WeChat entry behaviour from WXEntryBaseActivity.
 */
package com.galveria.beta.yszl.wxapi;

import com.galveria.sdks.wechat.WXEntryBaseActivity;

public class WXEntryActivity extends WXEntryBaseActivity {
}
