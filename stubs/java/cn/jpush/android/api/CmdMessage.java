// Stand-in for the JPush SDK's CmdMessage (cn.jpush.android.api), which no registry serves: a command's result.
package cn.jpush.android.api;

public class CmdMessage {
    public int cmd;
    public int errorCode;
    public String msg;
}
