/*
 * An IMClient implementation that declares no members of its own.
 */
package biz.cyrarex.wifi.engine.impl;

import biz.cyrarex.wifi.engine.interf.IMClient;

public class IMClientImpl implements IMClient {
}
