/*
 * Empty marker type; ApplicationImpl creates one lazily and then reuses it.
 */
package biz.cyrarex.wifi.engine.interf;

public interface IMClient {

}
