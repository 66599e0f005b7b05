package com.galtenor.lbsdk.life;

/**
 * One lifecycle report: the activity instance (its hash code), its process, its class name and
 * the status code (1 created ... 6 destroyed).
 */
public class ActivityStatus {
    int hashCode;
    int pid;
    String name;
    int status;

    /**
     * Leaves name null and every number 0.
     */
    ActivityStatus() {
    }

    ActivityStatus(int hashCode, int pid, String name, int status) {
        this.hashCode = hashCode;
        this.pid = pid;
        this.name = name;
        this.status = status;
    }

    @Override
    public String toString() {
        return name + "[hash=" + hashCode + ", pid=" + pid + ", status=" + status + "]";
    }
}
