/*
 * All fields are plain public fields; the WeChat login test sees loginChannel set to OpenWechat
 * and token set to the auth code.
 */
package com.galveria.game.sdkcommon;

/**
 * The account a channel login hands to the game.
 */
public class SDKUser {
    public String loginChannel;
    public String channelUserID;
    public String channelUserName;
    public String channelUserAvatar;
    public String token;
    public int age;
}
