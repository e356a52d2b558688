/*
 * Keeps one shared record of the current app start (start time, open count, brightness, network
 * type and connect time, orientation) and turns changes in it into AppEvent rows stored through
 * AdvPrefs. Save methods insert a row for the current start or connection, and update methods
 * rewrite that same row, found by its start time and event type, so a save must come before its
 * update for the update to match. sendAppInfo reads the stored rows, signs each line with a SHA
 * digest, deflates, AES-encrypts and posts them, then deletes what was sent. Each method catches
 * and logs its own exceptions.
 */
package com.nd.diandong.other;

import android.content.ContentValues;
import android.content.res.Configuration;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntity;

public class AppInfoInstance {
	static final String TAG = "AppInfoInstance";
	public static final int STATE_ACTIVE = 1;
	public static final int STATE_INACTIVE = 0;

	/**
	 * Start of the current app run; it is the stime key of the open-count (6) and brightness (4)
	 * rows, so it must be set before those are saved or updated.
	 */
	private long startTime;
	/**
	 * Raised by one on each updateAppLastTime and written into the type 6 row.
	 */
	private int openCount;
	/**
	 * 0 when offline, 2 on mobile, 3 on wifi; it also serves as the event type of the current
	 * connection row.
	 */
	private int networkType;
	/**
	 * Start time of the current connection row, used as its stime key; reset to 0 when the device
	 * goes offline.
	 */
	private long internetTime;
	/**
	 * Last brightness written, compared so an unchanged reading causes no update.
	 */
	private int backgroundLight;
	/**
	 * Number of times the current connection has been seen by updateInternetTime; it restarts at 1
	 * on a new connection.
	 */
	private int internetCount;
	/**
	 * No Configuration orientation constant is -1, so the first saveScreenInfo call always stores
	 * a row.
	 */
	private int orientation = -1;

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getInternetCount() {
		return internetCount;
	}

	public void setInternetCount(int internetCount) {
		this.internetCount = internetCount;
	}

	public int getNetworkType() {
		return networkType;
	}

	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}

	public long getInternetTime() {
		return internetTime;
	}

	public void setInternetTime(long internetTime) {
		this.internetTime = internetTime;
	}

	public int getBackgroundLight() {
		return backgroundLight;
	}

	public void setBackgroundLight(int backgroundLight) {
		this.backgroundLight = backgroundLight;
	}

	public int getOpenCount() {
		return openCount;
	}

	public void setOpenCount(int openCount) {
		this.openCount = openCount;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * Every method reads and writes the record through getInstance() rather than this, so calling
	 * them on another instance still changes INSTANCE.
	 */
	public static AppInfoInstance INSTANCE = new AppInfoInstance();

	public static AppInfoInstance getInstance() {
		return AppInfoInstance.INSTANCE;
	}

	/**
	 * 应用打开
	 * 
	 */
	public void saveOpenApp() {
		try {
			AppContextHolder appContext = AppContextHolder.getInstance();
			NetworkMonitor nm = NetworkMonitor.getInstance();
			// When online and enabled the open is posted at once and nothing is stored; otherwise
			// a type 5 row with count 1 waits for the next sendAppInfo.
			if (nm.isConnected(appContext.getContext()) && appContext.isEnabled()) {
				sendOpenNum();
			} else {
				AppEvent ae = new AppEvent();
				ae.setEventType(5);
				ae.setCount(1);
				ae.setStartTime(getInstance().getStartTime());
				AdvPrefs advPrefs = AdvPrefs.getInstance();
				advPrefs.insert(ae);
			}
		} catch (Exception e) {
			AppLog.error(TAG, "saveOpenApp Exception:", e);
		}

	}

	/**
	 * 在应用打开时记录次数
	 * 
	 */
	public void saveOpenAppTime() {
		// Inserts the type 6 row that updateAppLastTime later finds by the same start time; its
		// count is the open count at the time of the call.
		try {
			AppEvent ae = new AppEvent();
			ae.setEventType(6);
			ae.setStartTime(getInstance().getStartTime());
			ae.setCount(getInstance().getOpenCount());
			AdvPrefs advPrefs = AdvPrefs.getInstance();
			advPrefs.insert(ae);
		} catch (Exception e) {
			AppLog.error(TAG, "openAppTime Exception:", e);
		}
	}

	public void updateLastTime() {
		updateAppLastTime();
	}

	/**
	 * 更新打开次数
	 */
	public void updateAppLastTime() {
		try {
			AdvPrefs advPrefs = AdvPrefs.getInstance();
			AppInfoInstance jo = getInstance();
			// The count is raised in memory before the write, so it still advances if the update
			// throws. Example: count 2 becomes 3, and the row with stime equal to startTime and
			// eventtype 6 gets count 3 and the current lasttime.
			jo.setOpenCount(jo.getOpenCount() + 1);
			ContentValues values = new ContentValues();
			values.put("lasttime", System.currentTimeMillis());
			values.put("count", jo.getOpenCount());
			AppEvent ae = new AppEvent();
			ae.setValues(values);
			ae.setWhere("stime=? and eventtype=?");
			// Where arguments are strings, so the long start time is turned into text to match the
			// stored stime.
			ae.setWhereArgs(new String[] { jo.getStartTime() + "", "6" });
			advPrefs.update(ae);
		} catch (Exception e) {
			AppLog.error(TAG, "updateAppLastTime:", e);
		}
	}

	/**
	 * 保存打开时的屏幕背光
	 * 
	 */
	public void saveBackgroundLight() {
		try {
			int currLight = DeviceUtils.getScreenBrightness();
			// A reading of -1 is skipped, so neither the field nor any row changes.
			if (currLight != -1) {
				AppInfoInstance appinfo = getInstance();
				appinfo.setBackgroundLight(currLight);
				AppEvent ae = new AppEvent();
				ae.setEventType(4);
				ae.setStartTime(appinfo.getStartTime());
				ae.setCount(currLight);
				AdvPrefs advPrefs = AdvPrefs.getInstance();
				advPrefs.insert(ae);
			}
		} catch (Exception e) {
			AppLog.error(TAG, "saveBackgroundLight:", e);
		}
	}

	/**
	 * 保存屏幕背光
	 * 
	 */
	public void updateAppBackground() {
		try {
			AppInfoInstance appinfo = getInstance();
			int currLight = DeviceUtils.getScreenBrightness();

			// Example: stored 120 and reading 120 causes no write; reading 150 sets the field to
			// 150 and the (startTime, 4) row count to 150.
			if (currLight != -1 && currLight != appinfo.getBackgroundLight()) {
				AdvPrefs advPrefs = AdvPrefs.getInstance();
				appinfo.setBackgroundLight(currLight);
				ContentValues values = new ContentValues();
				values.put("count", currLight);
				AppEvent ae = new AppEvent();
				ae.setValues(values);

				ae.setWhere("stime=? and eventtype=?");
				ae.setWhereArgs(new String[] { appinfo.getStartTime() + "", "4" });
				advPrefs.update(ae);
			}
		} catch (Exception e) {
			AppLog.error(TAG, "updateAppBackground Exception:", e);
		}
	}

	/**
	 * 保存联网时间
	 * 
	 */
	public void saveInternetTime() {
		try {
			AppContextHolder appContext = AppContextHolder.getInstance();
			NetworkMonitor nm = NetworkMonitor.getInstance();
			// If connected but neither wifi nor mobile, setEventType is not called and networkType
			// keeps its old value.
			if (nm.isConnected(appContext.getContext())) {

				AppEvent ae = new AppEvent();
				if (nm.isWifi(appContext.getContext())) {
					ae.setEventType(3);
					getInstance().setNetworkType(3);
				} else if (nm.isMobile(appContext.getContext())) {
					ae.setEventType(2);
					getInstance().setNetworkType(2);
				}

				// Start and end are both the current time, so the row records a connection moment,
				// with whatever internetCount holds.
				getInstance().setInternetTime(System.currentTimeMillis());
				ae.setStartTime(getInstance().getInternetTime());
				ae.setEndTime(System.currentTimeMillis());
				ae.setCount(getInstance().getInternetCount());
				AdvPrefs advPrefs = AdvPrefs.getInstance();
				advPrefs.insert(ae);
			}

		} catch (Exception e) {
			AppLog.error(TAG, "saveInternetTime:", e);
		}
	}

	/**
	 * 连上网络时保存
	 * 
	 */
	public void updateInternetTime() {
		try {
			AppContextHolder appContext = AppContextHolder.getInstance();
			NetworkMonitor nm = NetworkMonitor.getInstance();
			// Stays true for a new connection kind and for a connection that is neither wifi nor
			// mobile; set false only when the kind matches the one already tracked.
			boolean isInsertNew = true;
			if (nm.isConnected(appContext.getContext())) {
				if (nm.isWifi(appContext.getContext())) {
					// Example: on wifi with networkType 2, the type becomes 3, internetTime
					// becomes now and the count 1, and a new row is inserted. A second call on
					// wifi finds type 3 and takes the update branch instead.
					if (3 != getInstance().getNetworkType()) {
						getInstance().setNetworkType(3);
						getInstance().setInternetTime(System.currentTimeMillis());
						getInstance().setInternetCount(1);
					} else {
						isInsertNew = false;
					}
				} else if (nm.isMobile(appContext.getContext())) {
					if (2 != getInstance().getNetworkType()) {
						getInstance().setNetworkType(2);
						getInstance().setInternetTime(System.currentTimeMillis());
						getInstance().setInternetCount(1);
					} else {
						isInsertNew = false;
					}
				}
				if (isInsertNew) {
					AppEvent ae = new AppEvent();
					ae.setEventType(getInstance().getNetworkType());
					ae.setStartTime(getInstance().getInternetTime());
					ae.setEndTime(System.currentTimeMillis());
					ae.setCount(getInstance().getInternetCount());
					AdvPrefs advPrefs = AdvPrefs.getInstance();
					advPrefs.insert(ae);
				} else {
					AdvPrefs advPrefs = AdvPrefs.getInstance();
					AppInfoInstance jo = getInstance();
					// Example: count 1 becomes 2, and the row keyed by internetTime and type 3
					// gets count 2 and a new lasttime.
					jo.setInternetCount(jo.getInternetCount() + 1);
					ContentValues values = new ContentValues();
					values.put("lasttime", System.currentTimeMillis());
					values.put("count", jo.getInternetCount());
					AppEvent ae = new AppEvent();
					ae.setValues(values);
					String whr = "stime=? and eventtype=?";
					String[] whrvs = new String[] { jo.getInternetTime() + "", jo.getNetworkType() + "" };
					ae.setWhere(whr);
					ae.setWhereArgs(whrvs);
					// The row is rewritten through updateByTable on the appinfo table, with the
					// same values and where clause.
					advPrefs.updateByTable("appinfo", values, whr, whrvs);
				}
			} else {
				// Clearing the state makes the next connection, even of the same kind, count as
				// new and insert a fresh row.
				if (getInstance().getNetworkType() != 0) {
					getInstance().setNetworkType(0);
					getInstance().setInternetCount(0);
					getInstance().setInternetTime(0);
				}
			}

		} catch (Exception e) {
			AppLog.error(TAG, "updateInternetTime:", e);
		}
	}

	/**
	 * 保存屏幕显示状态
	 * 
	 */
	public void saveScreenInfo() {
		try {
			AppContextHolder appContext = AppContextHolder.getInstance();
			int or = appContext.getContext().getResources().getConfiguration().orientation;
			// Only a change of orientation stores a row; the field is updated at once, so repeat
			// calls with the same orientation do nothing.
			if (or != getInstance().getOrientation()) {
				AppEvent ae = new AppEvent();
				ae.setEventType(7);
				ae.setStartTime(System.currentTimeMillis());
				ae.setEndTime(0);
				getInstance().setOrientation(or);
				// Portrait is stored as count 1 and landscape as 0; any other orientation leaves
				// the count unset. End time is always 0.
				if (or == Configuration.ORIENTATION_PORTRAIT) {
					ae.setCount(1);
				} else if (or == Configuration.ORIENTATION_LANDSCAPE) {
					ae.setCount(0);
				}
				AdvPrefs advPrefs = AdvPrefs.getInstance();
				advPrefs.insert(ae);
			}
		} catch (Exception e) {
			AppLog.error(TAG, "saveScreeInfo Exception:", e);
		}
	}

	/**
	 * 上报应用启动退出，联网时长，后台灯光亮度屏幕显示状态数据
	 */
	public void sendAppInfo() {
		try {
			AppContextHolder appContext = AppContextHolder.getInstance();
			NetworkMonitor nm = NetworkMonitor.getInstance();
			// Same guard as saveOpenApp: when offline or not enabled, rows stay stored for a later
			// call.
			if (nm.isConnected(appContext.getContext()) && appContext.isEnabled()) {
				AdvPrefs advPrefs = AdvPrefs.getInstance();
				List<AppEvent> events = advPrefs.queryEvents();

				StringBuilder sb = new StringBuilder();
				StringBuilder sbtest = null;
				// Each known row becomes one line: secret, type and start in seconds, with count
				// and end added for types 6, 2 and 3 and count for 4 and 7. Example: a type 4 row
				// starting at 5000 ms with count 120 gives secret, 4, 5, 120, then the SHA digest
				// of those fields. Rows of other types write no line but stay in events.
				for (AppEvent ae : events) {
					sbtest = new StringBuilder();
					if (ae.getEventType() == 6
							|| ae.getEventType() == 2
							|| ae.getEventType() == 3) {
						// The Java literal is two characters, a backslash and an f, not a form
						// feed.
						String split = "\\f";
						sbtest.append(appContext.getAppSecret()).append(split).append(ae.getEventType()).append(split)
								.append(ae.getStartTime() / 1000).append(split).append(ae.getCount()).append(split)
								.append(ae.getEndTime() / 1000);
						String code = FileUtils.digest3("SHA", sbtest.toString());
						sb.append(sbtest.toString()).append(split).append(code).append("\n");
					} else if (ae.getEventType() == 5) {
						String split = "\\f";
						sbtest.append(appContext.getAppSecret()).append(split).append(ae.getEventType()).append(split)
								.append(ae.getStartTime() / 1000);
						String code = FileUtils.digest3("SHA", sbtest.toString());
						sb.append(sbtest.toString()).append(split).append(code).append("\n");
					} else if (ae.getEventType() == 4) {
						String split = "\\f";
						sbtest.append(appContext.getAppSecret()).append(split).append(ae.getEventType()).append(split)
								.append(ae.getStartTime() / 1000).append(split).append(ae.getCount());
						String code = FileUtils.digest3("SHA", sbtest.toString());
						sb.append(sbtest.toString()).append(split).append(code).append("\n");
					} else if (ae.getEventType() == 7) {
						String split = "\\f";
						sbtest.append(appContext.getAppSecret()).append(split).append(ae.getEventType()).append(split)
								.append(ae.getStartTime() / 1000).append(split).append(ae.getCount());
						String code = FileUtils.digest3("SHA", sbtest.toString());
						sb.append(sbtest.toString()).append(split).append(code).append("\n");
					}
				}
				// With no lines there is no post and no delete.
				if ("".equals(sb.toString()))
					return;
				// The device key's bytes, in the platform default charset, form the AES key.
				SecretKeySpec sks = new SecretKeySpec(appContext.getDeviceInfo().getKey().getBytes(), "AES");

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				OutputStream os = new DeflaterOutputStream(baos);
				PrintWriter pw = new PrintWriter(new OutputStreamWriter(os));
				pw.print(sb.toString());
				// Closing the writer flushes it and finishes the deflater, so the buffer holds
				// complete compressed data before it is read.
				pw.close();
				os.close();

				// The MD5 and length of the encrypted body go in the query string next to the body
				// itself.
				byte[] dataToSend = AesUtils.encrypt(baos.toByteArray(), sks);
				String md5 = AesUtils.md5(dataToSend);
				StringBuilder urlBuilder = new StringBuilder();
				urlBuilder.append(AdvConfig.SERVER_URL).append("?md5=").append(md5).append("&len=")
						.append(dataToSend.length).append("&t=6&did=")
						.append(appContext.getDeviceInfo().getDeviceId()).append("&appsec=")
						.append(appContext.getAppSecret()).append("&sv=").append(91);
				HttpClientHolder httpClient = HttpClientHolder.getInstance();
				HttpEntity entity = httpClient.post(urlBuilder.toString(), dataToSend);
				// Rows are deleted only after a response, so a failed or thrown post keeps them
				// for the next call. Only the events read at the start are deleted, not rows added
				// during the send, and not the rows that later calls still update in place: this
				// start's open count (6) and brightness (4), and the current connection's row. Those
				// are sent again with their new counts.
				if (entity != null) {
					AppInfoInstance jo = getInstance();
					for (Iterator<AppEvent> it = events.iterator(); it.hasNext();) {
						AppEvent ae = it.next();
						if ((ae.getEventType() == 6 || ae.getEventType() == 4) && ae.getStartTime() == jo.getStartTime()
								|| ae.getEventType() == jo.getNetworkType() && ae.getStartTime() == jo.getInternetTime())
							it.remove();
					}
					// Deletes the rows still in the list, including any of unhandled types that
					// wrote no line.
					advPrefs.delete(events);
					// The response body is not read; its stream is only closed.
					entity.getContent().close();
				}
			}
		} catch (Exception e) {
			AppLog.error(TAG, "sendAppInfo===", e);
		}
	}

	/**
	 * 统计发送应用打开次数
	 */
	public void sendOpenNum() {
		// Builds the same line as a type 5 row in sendAppInfo from the current start time and
		// posts it directly. No row is stored on this path, and any exception is only logged.
		try {
			StringBuilder sb = new StringBuilder();
			AppContextHolder appContext = AppContextHolder.getInstance();
			StringBuilder sbtest = new StringBuilder();
			AppInfoInstance jo = AppInfoInstance.getInstance();
			String split = "\\f";
			sb.append(appContext.getAppSecret()).append(split).append(5).append(split)
					.append(jo.getStartTime() / 1000);
			String code = FileUtils.digest3("SHA", sb.toString());
			sbtest.append(sb.toString()).append(split).append(code).append("\n");
			// Key, compression, encryption and query string follow the same steps as sendAppInfo,
			// with the same t and sv values.
			SecretKeySpec sks = new SecretKeySpec(appContext.getDeviceInfo().getKey().getBytes(), "AES");

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			OutputStream os = new DeflaterOutputStream(baos);
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(os));
			pw.print(sbtest.toString());
			pw.close();
			os.close();

			byte[] dataToSend = AesUtils.encrypt(baos.toByteArray(), sks);
			String md5 = AesUtils.md5(dataToSend);
			StringBuilder urlBuilder = new StringBuilder();
			urlBuilder.append(AdvConfig.SERVER_URL).append("?md5=").append(md5).append("&len=").append(dataToSend.length)
					.append("&t=6&did=").append(appContext.getDeviceInfo().getDeviceId())
					.append("&appsec=").append(appContext.getAppSecret()).append("&sv=").append(91);
			HttpClientHolder httpClient = HttpClientHolder.getInstance();
			HttpEntity entity = httpClient.post(urlBuilder.toString(), dataToSend);

			if (entity != null) {
				entity.getContent().close();
			}

		} catch (Exception e) {
			AppLog.error(TAG, "sendOpenNum Exception:", e);
		}
	}
}
