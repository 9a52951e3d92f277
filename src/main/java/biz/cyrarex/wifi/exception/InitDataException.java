/*
 * Checked exception for start-up data failures; the int constructor also records which step must
 * be redone. That constructor builds a fresh ErrorHandler, sets the matching retry flag and stores
 * it with DbUtils saveOrUpdate on the application context. Database errors in that step are only
 * printed, so creating the exception never fails because of them. The other constructors store
 * nothing.
 */
package biz.cyrarex.wifi.exception;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.bean.ErrorHandler;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

public class InitDataException extends Exception{

	private static final long serialVersionUID = -5232088269410287074L;
	public static final int SAVE_PACKAGEINFO_DB_ERROR = 2;
	public static final int SEND_SAVE_TERMINALDATA_ERROR = 1;
	
	public InitDataException(){
		super();
	}
	public InitDataException(String detailMessage) {
		super(detailMessage);
	}
	public InitDataException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	public InitDataException(Throwable throwable) {
		super(throwable);
	}
	/**
	 * Codes other than 1 and 2 match no case, so the exception is created with no message and
	 * nothing is stored.
	 */
	public InitDataException(int action){
		switch(action){
			case SEND_SAVE_TERMINALDATA_ERROR:
				this.updateReSendTerminalData();
				break;
			case SAVE_PACKAGEINFO_DB_ERROR:
				this.updateReSavePackageInfo();
				break;
		}
	}
	
	private ErrorHandler getErrorHandler(){
		return new ErrorHandler();
	}
	
	/**
	 * Opens DbUtils on MyApplication.appContext for each call, so that context must be set before
	 * this exception is created with an action code.
	 */
	private void saveOrUpdateToDb(ErrorHandler errorHandler){
		try {
			DbUtils.create(MyApplication.appContext).saveOrUpdate(errorHandler);
        } catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public void updateReSavePackageInfo(){
		ErrorHandler errorHandler = getErrorHandler();
		errorHandler.setReSavePackageInfo(true);
		saveOrUpdateToDb(errorHandler);
	}
	
	public void updateReSendTerminalData(){
		ErrorHandler errorHandler = getErrorHandler();
		errorHandler.setReSendTerminalData(true);
		saveOrUpdateToDb(errorHandler);
	}
	
}
