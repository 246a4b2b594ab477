// Stand-in for com.baidu.mobads.sdk.api.MobadsPermissionSettings of the Baidu ad SDK: only the members this app calls.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
}
