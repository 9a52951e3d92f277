/*
 * A field-less type whose single constructor takes an int code and a String message.
 */
package biz.cyrarex.wifi.bean;

public class CommandInfo {

    public CommandInfo(int code, String message) {
    }

}
