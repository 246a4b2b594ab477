// Stand-in for com.yao.guang.pack.view.banner_render.VideoMode of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
package com.yao.guang.pack.view.banner_render;

public class VideoMode {
}
