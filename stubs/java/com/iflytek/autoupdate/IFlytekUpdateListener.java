// Stand-in for the iFlytek auto-update callback: told the outcome of an update check (error code 0 = checked).
package com.iflytek.autoupdate;

public interface IFlytekUpdateListener {

    void onResult(int errorCode, UpdateInfo result);
}
