package biz.cyrarex.wifi.bean;

/**
 * A points spending record; it has the fields of a points income record.
 */
public class IntegralSpendBean extends IntegralInComeBean {
}
