package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK: a web page to share.
 */
public class WXWebpageObject {
    public String webpageUrl;
    public String extInfo;
}
