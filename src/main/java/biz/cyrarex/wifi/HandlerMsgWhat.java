package biz.cyrarex.wifi;

/**
 * Message codes for MainActivity's handler. They stay clear of the codes TerminalUpdate sends to
 * the same handler (0-11, 101).
 */
public class HandlerMsgWhat {

	public static final int CHECK_NEW_VERSION = 1001;

	public static final int DOWNLOAD_NEW_VERSION = 1002;

	public static final int UPDATE_CUR_PROGRESS_RECAIVED = 1003;

	public static final int USER_LOGIN_SUCCESS = 1004;

	public static final int USER_LOGINOUT_SUCCESS = 1005;
}
