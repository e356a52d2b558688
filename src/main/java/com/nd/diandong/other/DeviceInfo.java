/*
 * Immutable value, set once by the constructor and handed to AppContextHolder.init; the key string
 * is stored as given and its length is not checked.
 */
package com.nd.diandong.other;

/**
 * 设备标识和通信用的 16 字节 AES 密钥
 */
public class DeviceInfo {
	private final String did;
	private final String deviceId;
	private final String key;

	public DeviceInfo(String did, String deviceId, String key) {
		this.did = did;
		this.deviceId = deviceId;
		this.key = key;
	}

	public String getDid() {
		return did;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getKey() {
		return key;
	}
}
