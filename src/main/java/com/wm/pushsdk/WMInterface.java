package com.wm.pushsdk;

public class WMInterface {
    /** Hears each notice as JSON: {"title","desc","ext":{...}}. */
    public interface OnNoticeListener {
        /**
         * Called once per notice with the JSON text, unparsed.
         */
        void onNotice(String json);
    }
}
