package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK: a message to share, with its thumbnail as image bytes.
 */
public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
