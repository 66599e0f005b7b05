/* Stand-in for Xiaomi push (MiPush), a vendor push service that no registry serves. */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
