/*
 * Pairs an AjaxComboConfig with the parameters for one call and holds a result stored later
 * through setResult; name, URL and parameter mapping are read straight from the config.
 */
package biz.cyrarex.wifi.net;

import java.util.Map;

public class AjaxComboRequest {

    private AjaxComboConfig config;
    private Map<String, Object> params;
    private Object result;

    public AjaxComboRequest(AjaxComboConfig config, Map<String, Object> params) {
        this.config = config;
        this.params = params;
    }

    public String getName() {
        return this.config.getName();
    }

    /**
     * Null when the config never received a mapping.
     */
    public Map<String, String> getParamMapping() {
        return this.config.getParamMappings();
    }

    public Map<String, Object> getParams() {
        return this.params;
    }

    public Object getResult() {
        return result;
    }

    public String getUrl() {
        return this.config.getUrl();
    }

    public void setResult(Object result) {
        this.result = result;
    }

}
