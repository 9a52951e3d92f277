package biz.cyrarex.wifi.web.dto;

import java.util.Map;

/**
 * The "must-have apps" push: titleInfo is the JSON of its title (PushMessageBack), results maps
 * each section title to the JSON array of its apps.
 */
public class ApkPushResponse {

	private String titleInfo;

	private Map<String, String> results;

	public String getTitleInfo() {
		return titleInfo;
	}

	public void setTitleInfo(String titleInfo) {
		this.titleInfo = titleInfo;
	}

	public Map<String, String> getResults() {
		return results;
	}

	public void setResults(Map<String, String> results) {
		this.results = results;
	}
}
