// Stand-in for the iFlytek auto-update result: the kind of update and the version offered.
package com.iflytek.autoupdate;

public class UpdateInfo {

    private UpdateType updateType;
    private String version;

    UpdateInfo(UpdateType updateType, String version) {
        this.updateType = updateType;
        this.version = version;
    }

    /**
     * Whether an update is offered.
     */
    public UpdateType getUpdateType() {
        return updateType;
    }

    String getVersion() {
        return version;
    }
}
