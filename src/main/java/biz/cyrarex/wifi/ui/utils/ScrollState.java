/*
 * Names three scroll states: stopped, scrolling up and scrolling down.
 */
package biz.cyrarex.wifi.ui.utils;

public enum ScrollState {
    STOP, UP, DOWN
}
