// Stand-in for the JPush SDK's NotificationMessage (cn.jpush.android.api), which no registry serves.
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
