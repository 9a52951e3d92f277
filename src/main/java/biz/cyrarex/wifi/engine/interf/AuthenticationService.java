package biz.cyrarex.wifi.engine.interf;

/**
 * Has no methods. ApplicationImpl returns its services under this type.
 */
public interface AuthenticationService {

}
