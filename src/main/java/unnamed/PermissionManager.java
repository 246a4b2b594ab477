/*
 * Asks for storage-related runtime permissions, picking the permission names by platform level,
 * and limits repeat prompts with times kept in a preference store. One shared instance loads two
 * saved times when built. requestPermission runs onGranted at once when access is already present.
 * Otherwise, if the second saved time is under a day old, it runs onDenied and shows a dialog that
 * leads to system settings. If not, it saves the time, shows a tip through the helper and asks via
 * PermissionUtils. Both result callbacks cancel that tip before running the caller's callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.yao.guang.standard.PermissionTipDialog;

import java.util.List;

/**
 * 权限管理器
 * 负责应用权限的检查、请求和引导设置
 * 支持Android版本适配和权限请求频率控制
 */
public class PermissionManager {
    
    /** 单例实例 */
    private static PermissionManager instance;
    
    /** 权限请求提示管理器 */
    private PermissionTipHelper requestTracker;
    
    /** 存储与日志使用的标签 */
    private static final String tag = ByteStreamCipher.decodeString("");
    
    /** 一天的毫秒数 */
    private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    
    /** 构造时读取的第一个时间戳 */
    private long lastRequestTime;
    
    /** 构造时读取的第二个时间戳，一天内存在则不再请求权限 */
    private long lastSettingsTime;

    /**
     * 私有构造函数
     * 初始化已保存的时间戳
     */
    private PermissionManager() {
        // Both times are read only here; afterwards the fields change only through saveTimestamp.
        // The request path treats 0 as never set.
        PrefStore preferenceManager = new PrefStore(AppSdkFacade.getApplicationContext(), ByteStreamCipher.decodeString(""));
        lastRequestTime = preferenceManager.getLong(ByteStreamCipher.decodeString(""));
        lastSettingsTime = preferenceManager.getLong(ByteStreamCipher.decodeString(""));
        requestTracker = new PermissionTipHelper();
    }

    /**
     * 获取单例实例
     * 使用双重检查锁定创建实例
     * 
     * @return 权限管理器实例
     */
    public static PermissionManager getInstance() {
        // Once the instance exists the lock is skipped; the second check inside the lock keeps two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 请求权限
     * 根据Android版本检查并请求相应权限
     * 支持自定义提示文本和回调处理
     * 
     * @param activity Activity实例
     * @param tipText 权限提示文本
     * @param onGranted 权限授予回调
     * @param onDenied 权限拒绝回调
     */
    public void requestPermission(final Activity activity, String tipText, final Runnable onGranted, final Runnable onDenied) {
        // The two-permission branch needs both the device and the app's target level at 33 or
        // higher; otherwise the single-permission path below is used.
        if (Build.VERSION.SDK_INT >= 33 && activity.getApplicationInfo().targetSdkVersion >= 33) {
            // Access counts as present if either decoded permission returns 0 (PERMISSION_GRANTED)
            // or the app holds all-files access, in which case onGranted runs with no prompt.
            if (
                    !(ContextCompat.checkSelfPermission(activity, ByteStreamCipher.decodeString("")) == 0 ||
                    ContextCompat.checkSelfPermission(activity, ByteStreamCipher.decodeString("")) == 0 || Environment.isExternalStorageManager())) {
                // A null or empty tip falls back to a decoded default text.
                if (TextUtils.isEmpty(tipText)) {
                    tipText = ByteStreamCipher.decodeString("");
                }

                long timeSinceLastSettings = System.currentTimeMillis() - lastSettingsTime;
                // Example: set three hours ago gives 10,800,000 ms, below 86,400,000, so no system
                // prompt is made; onDenied runs first and the settings dialog is shown after. A
                // stored 0 always goes to the request branch.
                if (lastSettingsTime != 0 && timeSinceLastSettings < ONE_DAY_MILLIS) {
                    AppLogger.error(tag, ByteStreamCipher.decodeString(""));
                    onDenied.run();
                    this.showPermissionTip(activity, tipText);
                } else {
                    // saveTimestamp also refreshes the matching in-memory field, so later calls
                    // compare against this time without reloading the store.
                    this.saveTimestamp(ByteStreamCipher.decodeString(""));
                    this.markRequested(tipText);
                    // Final copies are needed because the anonymous callbacks capture them, and
                    // tipText itself was reassigned above.
                    final String pt = tipText;
                    final long requestStartTime = System.currentTimeMillis();

                    PermissionUtils.permission(new String[]{ByteStreamCipher.decodeString(""), ByteStreamCipher.decodeString("")})
                            .rationale(new PermissionUtils.OnRationaleListener() {
                                @Override
                                public void rationale(UtilsTransActivity activity, ShouldRequest shouldRequest) {
                                    // The rationale step always goes on with the request rather
                                    // than stopping.
                                    shouldRequest.again(true);
                                }
                            })
                            .callback(new PermissionUtils.FullCallback() {
                                @Override
                                public void onGranted(List<String> permissionsGranted) {
                                    // The tip shown by markRequested is cancelled on either
                                    // outcome before the caller's callback runs.
                                    resetRequestTracker();
                                    onGranted.run();
                                }

                                @Override
                                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                    resetRequestTracker();
                                    boolean hasForeverDenied = permissionsDeniedForever != null && permissionsDeniedForever.size() > 0;
                                    boolean hasDenied = permissionsDenied != null && permissionsDenied.size() > 0;

                                    // A denial within 500 ms of the request, with entries in both
                                    // lists, is taken as the system refusing without showing a
                                    // prompt, so the settings dialog is shown; onDenied runs
                                    // either way.
                                    if (hasForeverDenied && hasDenied && System.currentTimeMillis() - requestStartTime < 500) {
                                        PermissionManager.this.showPermissionTip(activity, pt);
                                    }

                                    onDenied.run();
                                }
                            }).theme(ScreenUtils::setFullScreen).request();
                }
            } else {
                onGranted.run();
            }
        } else if (ContextCompat.checkSelfPermission(activity, ByteStreamCipher.decodeString("")) == 0) {
            onGranted.run();
        } else {
            if (TextUtils.isEmpty(tipText)) {
                tipText = ByteStreamCipher.decodeString("");
            }

            // Same once-a-day limit as the branch above, checked against the same field.
            if (this.lastSettingsTime != 0L &&
                    System.currentTimeMillis() - this.lastSettingsTime < (long) PermissionManager.ONE_DAY_MILLIS) {
                AppLogger.error(PermissionManager.tag, ByteStreamCipher.decodeString(""));
                onDenied.run();
                this.showPermissionTip(activity, tipText);
            } else {
                this.saveTimestamp(ByteStreamCipher.decodeString(""));
                this.markRequested(tipText);
                final String pt = tipText;
                final long requestStartTime = System.currentTimeMillis();

                // The names come from a PermissionConstants group, so one decoded group name can
                // expand to several permissions.
                PermissionUtils.permission(PermissionConstants.getPermissions(ByteStreamCipher.decodeString("")))
                        .rationale(new PermissionUtils.OnRationaleListener() {
                            @Override
                            public void rationale(UtilsTransActivity activity, ShouldRequest shouldRequest) {
                                shouldRequest.again(true);
                            }
                        })
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                resetRequestTracker();
                                onGranted.run();
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                resetRequestTracker();
                                boolean hasForeverDenied = permissionsDeniedForever != null && permissionsDeniedForever.size() > 0;
                                boolean hasDenied = permissionsDenied != null && permissionsDenied.size() > 0;

                                // Same 500 ms rule as the branch above.
                                if (hasForeverDenied && hasDenied && System.currentTimeMillis() - requestStartTime < 500) {
                                    PermissionManager.this.showPermissionTip(activity, pt);
                                }

                                onDenied.run();
                            }
                        })
                        .theme(ScreenUtils::setFullScreen)
                        .request();
            }
        }
    }

    /**
     * 显示权限设置提示对话框
     * 引导用户手动开启权限
     * 
     * @param activity Activity实例
     * @param tipText 提示文本
     */
    private void showPermissionTip(final Activity activity, String tipText) {
        // The dialog gets a decoded title, the given text, a confirm action and a cancel action
        // that does nothing.
        PermissionTipDialog permissionTipDialog = new PermissionTipDialog(activity);
        
        /**
         * 确认回调
         * 提示后打开与本应用包名相关的系统页面
         */
        Runnable permissionSettingsCallback = new Runnable() {
            @Override
            public void run() {
                // Confirm shows a long toast, then opens an intent for a decoded action whose data
                // URI carries this app's package name.
                ToastUtils.showLong(ByteStreamCipher.decodeString(""));
                Intent intent = new Intent(ByteStreamCipher.decodeString(""));
                Uri uri = Uri.fromParts(ByteStreamCipher.decodeString(""), activity.getPackageName(), null);
                intent.setData(uri);
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(268435456);
                activity.startActivity(intent);
            }
        };
        
        /**
         * 取消回调
         * 不做任何处理
         */
        Runnable cancelCallback = new Runnable() {
            @Override
            public void run() {
            }
        };
        
        permissionTipDialog.show(ByteStreamCipher.decodeString(""), tipText, permissionSettingsCallback, cancelCallback);
    }

    /**
     * 读取指定键的时间戳
     * 
     * @param timestampType 时间戳类型
     * @return 时间戳值
     */
    public long readTimestamp(String timestampType) {
        // Reads the store on every call instead of using the cached fields, so it sees values
        // written after construction.
        PrefStore pm = new PrefStore(AppSdkFacade.getApplicationContext(), ByteStreamCipher.decodeString(""));
        return pm.getLong(timestampType);
    }

    /**
     * 以当前时间保存指定键的时间戳
     * 
     * @param timestampType 时间戳类型
     */
    public void saveTimestamp(String timestampType) {
        // One clock read serves both the stored value and the cached field, so they stay equal.
        long currentTime = System.currentTimeMillis();
        PrefStore pm = new PrefStore(AppSdkFacade.getApplicationContext(), ByteStreamCipher.decodeString(""));
        pm.putLong(timestampType, currentTime);

        // Only two decoded keys update a cached field; any other key is stored but leaves both
        // fields as they are.
        if (ByteStreamCipher.decodeString("").equals(timestampType)) {
            lastRequestTime = currentTime;
        } else if (ByteStreamCipher.decodeString("").equals(timestampType)) {
            lastSettingsTime = currentTime;
        }
    }

    /**
     * 重置权限请求跟踪器
     */
    public void resetRequestTracker() {
        // Called from both result callbacks so the tip never stays after the user answers.
        requestTracker.cancelTip();
    }

    /**
     * 标记权限已请求
     * 
     * @param tipText 提示文本
     */
    public void markRequested(String tipText) {
        // Called just before the system request so the tip is visible while it is shown.
        requestTracker.showTip(tipText);
    }

    /**
     * 按系统版本提交对应的请求类型
     * 
     * @param context 应用上下文
     */
    public void requestStorageAccess(Context context) {
        // Below API 23, which has no runtime permissions, it logs and posts request type 1; from
        // 23 on it posts type 2.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AppLogger.error(tag, ByteStreamCipher.decodeString(""));
            ConfigManager.getInstance().postDelayedRequest(1);
        } else {
            ConfigManager.getInstance().postDelayedRequest(2);
        }
    }
}
