/*
 * Holds one device entry's display data: image resource ID, name, gid, hardware DID and whether a
 * remove control is shown. Only the constructors set the fields, and the getters read them.
 */
package io.ixvabex.shield.bean;

public class DeviceItem {

    private int deviceImageResId;
    private String deviceName;
    private String gid;
    private String hardwareDid;
    private boolean showRemove;

    public DeviceItem(int deviceImageResId, String deviceName, String gid, boolean showRemove) {

        // Delegates with an empty hardware DID, so callers that have none still get a non-null
        // value.
        this(deviceImageResId, deviceName, gid, "", showRemove);
    }

    public DeviceItem(int deviceImageResId, String deviceName, String gid, String hardwareDid, boolean showRemove) {
        this.deviceImageResId = deviceImageResId;
        this.deviceName = deviceName;
        this.gid = gid;
        // Null becomes "", so getHardwareDid never returns null; deviceName and gid get no such
        // check and are stored as passed.
        this.hardwareDid = hardwareDid != null ? hardwareDid : "";
        this.showRemove = showRemove;
    }

    public int getDeviceImageResId() {
        return deviceImageResId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getGid() {
        return gid;
    }

    public String getHardwareDid() {
        return hardwareDid;
    }

    public boolean isShowRemove() {
        return showRemove;
    }
}
