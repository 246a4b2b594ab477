// Stand-in for com.qq.e.ads.rewardvideo.ServerSideVerificationOptions of the GDT (Tencent) ad SDK: only the members this app calls.
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {
}
