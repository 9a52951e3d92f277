/*
 * Two-value connection status: online or offline, with nothing in between.
 */
package biz.cyrarex.wifi.engine.interf;

public enum OnlineStatus {
	online, offline;
}
