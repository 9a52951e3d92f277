/*
 * Gathers device and install details (IMEI, model, resolution, network, operator, versions,
 * channel code, MAC, phone number), turns each into a name-value pair, copies the values into
 * plain fields and saves the object with xUtils DbUtils. setParams builds the ten pairs and keeps
 * a reference to each in its own field. setFieldsAndSaveToDb reads those fields, so setParams must
 * have run before it. send posts a caller-supplied list of pairs to a URL.
 */
package biz.cyrarex.wifi.bean;

import android.content.Context;

import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.utils.PhoneUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 终端参数
 * 
 */
public class TerminalData
{
	private int id;

	private String imei;

	private String deviceName;

	private String resolution;

	private String operators;

	private String network;

	private String marketVersion;

	private String androidVersion;

	private String channelCode;

	private String mac;

	private String telphone;
	
	private BasicNameValuePair imeiPair;

	private BasicNameValuePair deviceNamePair;

	private BasicNameValuePair resolutionPair;

	private BasicNameValuePair operatorPair;

	private BasicNameValuePair networkTypePair;

	private BasicNameValuePair versionCodePair;

	private BasicNameValuePair deviceVersion;

	private BasicNameValuePair channelCodePair;

	private BasicNameValuePair macPair;

	private BasicNameValuePair telphonePair;
	
	
	/**
	 * List cached by setFieldsAndSaveToDb; it stays null until that method first runs.
	 */
	private List<NameValuePair> basicNameValuePairs;

	
	/**
	 * 获取终端参数集合
	 */
	private List<NameValuePair> getPairs(Context context)
	{
		return setParams(context);
	}

	/** 获取Android版本 */
	public String getAndroidVersion()
	{
		return androidVersion;
	}

	public String getChannelCode()
	{
		return channelCode;
	}

	public String getDeviceName()
	{
		return deviceName;
	}

	public int getId()
	{
		return id;
	}

	/** 获取IMEI */
	public String getImei()
	{
		return imei;
	}

	/** 获取MAC地址 */
	public String getMac()
	{
		return mac;
	}

	public String getMarketVersion()
	{
		return marketVersion;
	}

	/** 获取网络类型 */
	public String getNetwork()
	{
		return network;
	}

	/** 获取运营商 */
	public String getOperators()
	{
		return operators;
	}

	/** 获取手机设备分辨率 */
	public String getResolution()
	{
		return resolution;
	}

	public String getSavedImei(Context context)
	{
		// Reads the IMEI from MyApplication.tmpMap, the same map setParams reads, then logs and
		// returns it; the result is null if nothing was stored under "imei".
		String imei = (String) MyApplication.tmpMap.get("imei");
		LogUtils.d(imei + "iiiiiii");
		return imei;
	}

	/** 获取Telphone */
	public String getTelphone()
	{
		return telphone;
	}

	/**
	 * POST请求发送终端参数
	 */
	public void send(StringBuffer sb, List<NameValuePair> basicNameValuePairs, RequestCallBack<String> callBack)
	{
		// The pairs are added as query-string parameters, not as a form body, even though the
		// method is POST. The caller's StringBuffer supplies the full URL, and callBack receives
		// the string response.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(basicNameValuePairs);
		new HttpUtils().send(HttpMethod.POST, sb.toString(), params, callBack);
	}

	public void setAndroidVersion(String androidVersion)
	{
		this.androidVersion = androidVersion;
	}

	public void setChannelCode(String channelCode)
	{
		this.channelCode = channelCode;
	}

	public void setDeviceName(String deviceName)
	{
		this.deviceName = deviceName;
	}

	/**
	 * 保存设置属性值 并保存到本地数据库
	 * @param context
	 */
	public void setFieldsAndSaveToDb(Context context)
	{
		// Only the first call builds the pairs. A later call reuses the pair fields from that
		// time, so values such as network type are not read again and the saved row repeats the
		// earlier snapshot, unless setParams is called directly in between.
		if (basicNameValuePairs == null)
		{
			basicNameValuePairs = getPairs(context);
		}
		// Each pair field must be non-null here, which holds once setParams has run, either just
		// above or earlier.
		imei = imeiPair.getValue();
		deviceName = deviceNamePair.getValue();
		resolution = resolutionPair.getValue();
		network = networkTypePair.getValue();
		operators = operatorPair.getValue();
		marketVersion = versionCodePair.getValue();
		androidVersion = deviceVersion.getValue();
		channelCode = channelCodePair.getValue();
		mac = macPair.getValue();
		telphone = telphonePair.getValue();
		// Writes this object through a new DbUtils built from the given context.
		DbUtils.create(context).saveOrUpdate(this);
	}

	/**
	 * 设置ID
	 */
	public void setId(int id)
	{
		this.id = id;
	}

	/** 设置IMEI */
	public void setImei(String imei)
	{
		this.imei = imei;
	}

	/** 设置MAC地址 */
	public void setMac(String mac)
	{
		this.mac = mac;
	}

	public void setMarketVersion(String marketVersion)
	{
		this.marketVersion = marketVersion;
	}

	/** 设置网络类型 */
	public void setNetwork(String network)
	{
		this.network = network;
	}

	/** 设置运营商 */
	public void setOperators(String operators)
	{
		this.operators = operators;
	}

	/**
	 * 设定Params
	 */
	public List<NameValuePair> setParams(Context context)
	{
		// This local list shadows the cached field. The method returns a new list on each call and
		// overwrites all ten pair fields, which setFieldsAndSaveToDb later reads.
		List<NameValuePair> basicNameValuePairs = new ArrayList<>();
		imeiPair = new BasicNameValuePair("imei", (String) MyApplication.tmpMap.get("imei"));
		deviceNamePair = new BasicNameValuePair("deviceName", PhoneUtils.getOsModel(context));
		resolutionPair = new BasicNameValuePair("resolution", PhoneUtils.getResolution(context));
		networkTypePair = new BasicNameValuePair("network", PhoneUtils.getNetworkType(context));
		operatorPair = new BasicNameValuePair("operators", PhoneUtils.getOperator(context));
		versionCodePair = new BasicNameValuePair("marketVersion", PhoneUtils.getVersionCode(context));
		deviceVersion = new BasicNameValuePair("androidVersion", PhoneUtils.getDeviceVersion());
		macPair = new BasicNameValuePair("mac", PhoneUtils.getBTMac(context));
		telphonePair = new BasicNameValuePair("telphone", PhoneUtils.getPhoneNum(context));
		// The channel code comes from the GlobalParams constant, not from the device.
		channelCodePair = new BasicNameValuePair("channelCode", GlobalParams.CHANNEL_CODE);
		// The order in the list differs from the build order: operators comes before network, and
		// channelCode comes before mac and telphone.
		basicNameValuePairs.add(imeiPair);
		basicNameValuePairs.add(deviceNamePair);
		basicNameValuePairs.add(resolutionPair);
		basicNameValuePairs.add(operatorPair);
		basicNameValuePairs.add(networkTypePair);
		basicNameValuePairs.add(versionCodePair);
		basicNameValuePairs.add(deviceVersion);
		basicNameValuePairs.add(channelCodePair);
		basicNameValuePairs.add(macPair);
		basicNameValuePairs.add(telphonePair);
		return basicNameValuePairs;
	}

	/** 设置设备分辨率 */
	public void setResolution(String resolution)
	{
		this.resolution = resolution;
	}

	public void setTelphone(String telphone)
	{
		this.telphone = telphone;
	}

}
