/*
 * isRejected is true only when ret is -1 and status is 60042; the message read is not used in the
 * result.
 */
package com.soltebex.xiawan.lib.http;

public final class ResponseUtils {

    public static boolean isRejected(DataObject dataList) {
        int ret = dataList.getRet();
        int status = dataList.getStatus();
        dataList.getMsg();

        return ret == -1 &&
                (status == 60042);
    }
}
