/* Stand-in for Huawei push (HMS and AppGallery Connect), a vendor push service that no registry serves. */
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
