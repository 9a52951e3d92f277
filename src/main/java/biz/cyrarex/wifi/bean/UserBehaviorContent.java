/*
 * Pairs an integer type code with an operation string that describes one user action, with plain
 * getters and setters.
 */
package biz.cyrarex.wifi.bean;

public class UserBehaviorContent {
	
	private int type;
	
	private String operation;

	public String getOperation() {
		return operation;
	}

	public int getType() {
		return type;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public void setType(int type) {
		this.type = type;
	}

}
