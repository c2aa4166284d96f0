// Stand-in for the iFlytek auto-update result kind: whether a newer version is offered.
package com.iflytek.autoupdate;

public enum UpdateType {
    NoNeed, Need
}
