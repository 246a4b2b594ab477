/*
 * Shows the GDT SDK's open-or-install app dialog and reports each outcome through EventReporter5.
 * showDialog stores the SDK's return code in the static dialogResult, and the click callback reads
 * it later. A click with index 1 goes to onOpenOrInstall and any other index goes to onCancel, and
 * both pick INSTALL when dialogResult is 1 and OPEN otherwise. Every report carries a result code
 * and a status: -100 right after showing, 0 for the confirm button and 1 for cancel. All dialogs
 * share one static dialogResult, so a second showDialog changes the value an earlier dialog's
 * callback reads.
 */
package unnamed;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.yao.guang.adsource.gdtsource.apk.GdtApkType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广点通打开或安装应用弹窗帮助类
 */
public class GdtAppDialogHelper {

    /**
     * Starts at -100, which none of the switch cases match, until showDialog stores a real return
     * code.
     */
    private static int dialogResult;

    static {
        dialogResult = -100;
    }

    /**
     * Builds a two-field JSON object and dispatches it under a fixed event name. If JSON building
     * throws, the stack trace is printed and nothing is dispatched.
     */
    private static void reportResult(int result, int status) {
        final long id = System.currentTimeMillis();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(TextCodec.decode(""), result);
            jsonObject.put(TextCodec.decode(""), status);
            EventReporter5.getInstance(AppSdkFacade.getApplicationContext()).dispatchEvent(TextCodec.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long end = System.currentTimeMillis();
        long time = end - id;
        if (time > 1752558873318L) {
            System.out.println(time + "");
        }
    }

    private static void performOpenOrInstall(GdtApkModel model) {
        final long id = System.currentTimeMillis();
        // For example, a stored result of 1 sets INSTALL and reports (1, 0), while a stored 0 or 2
        // sets OPEN and reports (2, 0).
        if (dialogResult == 1) {
            model.setStatus(GdtApkType.Type.INSTALL);
            reportResult(1, 0);
        } else {
            model.setStatus(GdtApkType.Type.OPEN);
            reportResult(2, 0);
        }
        long end = System.currentTimeMillis();
        long time = end - id;
        if (time > 1752558873318L) {
            System.out.println(time + "");
        }
    }

    public static void onOpenOrInstall(GdtApkModel model) {
        final long id = System.currentTimeMillis();
        performOpenOrInstall(model);
        long end = System.currentTimeMillis();
        long time = end - id;
        if (time > 1752558873318L) {
            System.out.println(time + "");
        }
    }

    private static void performCancel(GdtApkModel model) {
        final long id = System.currentTimeMillis();
        // Unlike the confirm path, cancel updates the model's download status rather than its
        // status, with the same INSTALL/OPEN choice.
        if (dialogResult == 1) {
            model.setDownloadStatus(GdtApkType.Type.INSTALL);
            reportResult(1, 1);
        } else {
            model.setDownloadStatus(GdtApkType.Type.OPEN);
            reportResult(2, 1);
        }
        long end = System.currentTimeMillis();
        long time = end - id;
        if (time > 1752558873318L) {
            System.out.println(time + "");
        }
    }

    public static void onCancel(GdtApkModel model) {
        final long id = System.currentTimeMillis();
        performCancel(model);
        long end = System.currentTimeMillis();
        long time = end - id;
        if (time > 1752558873318L) {
            System.out.println(time + "");
        }
    }

    /**
     * 展示广点通打开或安装应用弹窗
     *
     * @param model 接收弹窗结果的对象
     */
    public static void showDialog(final GdtApkModel model) {
        final long id = System.currentTimeMillis();
        int result = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(new GDTAppDialogClickListener() {
            @Override
            public void onButtonClick(int index) {
                final long id2 = System.currentTimeMillis();
                // Index 1 is treated as the confirm button; every other index counts as cancel.
                if (index == 1) {
                    GdtAppDialogHelper.onOpenOrInstall(model);
                } else {
                    GdtAppDialogHelper.onCancel(model);
                }
                long end2 = System.currentTimeMillis();
                long time2 = end2 - id2;
                if (time2 > 1752558873318L) {
                    System.out.println(time2 + "");
                }
            }
        });
        dialogResult = result;
        // A result of 0 also marks the model NO_APP, while 1 and 2 only report. Any other value is
        // stored but not reported.
        switch (result) {
            case 0:
                model.setDownloadStatus(GdtApkType.Type.NO_APP);
                reportResult(0, -100);
                break;
            case 1:
                reportResult(1, -100);
                break;
            case 2:
                reportResult(2, -100);
                break;
        }
        long end = System.currentTimeMillis();
        long time = end - id;
        if (time > 1752558873318L) {
            System.out.println(time + "");
        }
    }
}
