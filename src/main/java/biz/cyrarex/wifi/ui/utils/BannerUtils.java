/*
 * Parses a banner JSON reply into a BannerListEntity. The RESULT object is read only when the
 * SUCCESS flag is true, and its lists are keyed by label. On a parse error, or when SUCCESS is
 * false, an empty entity is returned instead of throwing.
 */
package biz.cyrarex.wifi.ui.utils;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.bean.BannerEntity;
import biz.cyrarex.wifi.bean.BannerListEntity;
import biz.cyrarex.wifi.utils.LoggerUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BannerUtils {

	public static BannerListEntity getBannerList(String bannerList) {
		BannerListEntity bannerListEntity = new BannerListEntity();
		try {
			JSONObject json = JSON.parseObject(bannerList);
			if (json.getBooleanValue(ConstantValue.SUCCESS)) {
				JSONObject bannerListObj = JSON.parseObject(json.getString(ConstantValue.RESULT));
				bannerListEntity.setImageBannerEntities(setBannerEntityList(bannerListObj, BannerEntity.label_1));
				bannerListEntity.setColumnBannerEntities(setBannerEntityList(bannerListObj, BannerEntity.label_2));
			}
		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtils.info(e.toString());
		}
		return bannerListEntity;
	}
	
	/**
	 * When channelCode equals label_1, only the image list is filled; any other code, including an
	 * empty one, fills the column list read under that code.
	 */
	public static BannerListEntity getBannerList(String bannerList,String channelCode) {
		BannerListEntity bannerListEntity = new BannerListEntity();
		try {
			JSONObject json = JSON.parseObject(bannerList);
			if (json.getBooleanValue(ConstantValue.SUCCESS)) {
				JSONObject bannerListObj = JSON.parseObject(json.getString(ConstantValue.RESULT));
				if(!StringUtils.isEmpty(channelCode) && channelCode.equals(BannerEntity.label_1)){
					bannerListEntity.setImageBannerEntities(setBannerEntityList(bannerListObj, channelCode));
				}else{
					bannerListEntity.setColumnBannerEntities(setBannerEntityList(bannerListObj, channelCode));
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtils.info(e.toString());
		}
		return bannerListEntity;
	}

	/**
	 * Reads the array stored under type; on a parse error it logs and returns an empty list.
	 */
	private static List<BannerEntity> setBannerEntityList(
			JSONObject bannerListObj, String type) {
		List<BannerEntity> bannerEntities = new ArrayList<BannerEntity>();
		try {
			bannerEntities = JSON.parseArray(bannerListObj.getString(type),BannerEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtils.info(e.toString());
		}
		return bannerEntities;
	}
}
