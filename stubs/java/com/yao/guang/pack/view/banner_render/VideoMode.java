// Stand-in for com.yao.guang.pack.view.banner_render.VideoMode of the ad SDK (com.yao.guang): how a banner plays its video; only the members this app calls.
package com.yao.guang.pack.view.banner_render;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VideoMode {
}
