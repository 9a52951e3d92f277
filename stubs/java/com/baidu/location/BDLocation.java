package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): a location fix. The
 * stand-in LocationClient never has one to give.
 */
public class BDLocation {
}
