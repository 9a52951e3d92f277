package biz.cyrarex.wifi.bean;

/**
 * One condition of a download query: column, operator and value, as WhereBuilder takes them.
 */
public class ParameterAppDownloadBean {

	private String columnName;
	private String operator;
	private Object value;

	public ParameterAppDownloadBean(String columnName, String operator, Object value) {
		this.columnName = columnName;
		this.operator = operator;
		this.value = value;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getOperator() {
		return operator;
	}

	public Object getValue() {
		return value;
	}
}
