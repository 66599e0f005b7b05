package com.wm.pushsdk.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Push state: the settings, the vendor ids, the player and the kept notices. */
public class Constant {
    /**
     * Plain public statics shared by the push code. WMPushFileUtils.setConfig fills the settings,
     * and each keeps "" until it runs. The copy-on-write lists let readers iterate while another
     * thread adds.
     */
    public static String APP_ID = "";
    public static String APP_KEY = "";
    public static String RegID = "";
    public static String HwToken = "";
    public static String GAME_ID = "";
    public static String DEPT = "";
    public static String pushuser = "";
    public static String routeName = "";
    public static String type = "";
    /** The key that the push protocol's transform uses, shared with the push server. */
    public static String pack = "";
    /** The last notices that arrived, newest last. */
    public static List<String> onObtainNoticeList = new CopyOnWriteArrayList<String>();
    /** The last clicked notice, until the page takes it. */
    public static List<String> onClickNoticeList = new CopyOnWriteArrayList<String>();
}
