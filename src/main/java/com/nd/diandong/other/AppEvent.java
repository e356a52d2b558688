/*
 * Holds one event row, used in two ways. insert reads the event type, count, start time and end
 * time. update reads only values, where and whereArgs. Whoever builds the event must fill the
 * fields that the intended call reads.
 */
package com.nd.diandong.other;

import android.content.ContentValues;

/**
 * appinfo 表的一条事件; 更新时用 values, where 和 whereArgs
 */
public class AppEvent {
	/**
	 * Package-private row id. AdvPrefs.queryEvents fills it and AdvPrefs.delete uses it to find
	 * the row; it stays 0 until then.
	 */
	long id;
	private int eventType;
	private int count;
	private long startTime;
	private long endTime;
	private ContentValues values;
	private String where;
	private String[] whereArgs;

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public ContentValues getValues() {
		return values;
	}

	public void setValues(ContentValues values) {
		this.values = values;
	}

	public String getWhere() {
		return where;
	}

	public void setWhere(String where) {
		this.where = where;
	}

	public String[] getWhereArgs() {
		return whereArgs;
	}

	public void setWhereArgs(String[] whereArgs) {
		this.whereArgs = whereArgs;
	}
}
