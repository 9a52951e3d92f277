/*
 * Lets the database store HttpHandler.State as an INTEGER column: writing stores the state's
 * value(), and reading maps the cursor's integer through State.valueOf, or a string by constant
 * name.
 */
package biz.cyrarex.wifi.db.dao;

import android.database.Cursor;

import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.http.HttpHandler.State;

class HttpHandlerStateConverter implements ColumnConverter<State>{
	
	final AppDownloadDao dao;
	HttpHandlerStateConverter(AppDownloadDao dao){
		this.dao = dao;
	}

	@Override
	public State getFieldValue(Cursor cursor, int index) {
		 return State.valueOf(cursor.getInt(index));
	}

	@Override
	public State getFieldValue(String fieldStringValue) {
		return fieldStringValue == null?null:State.valueOf(fieldStringValue);
	}

	@Override
	public Object fieldValue2ColumnValue(State fieldValue) {
		// Expects a non-null state, since value() is called directly.
		return fieldValue.value();
	}

	@Override
	public ColumnDbType getColumnDbType() {
		return ColumnDbType.INTEGER;
	}

}
