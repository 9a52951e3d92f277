/*
 * Describes one named request within a combined call: its URL, the type its result is decoded
 * into, and an optional mapping of parameter names, with addParamMapping returning the same config
 * so mappings can be chained.
 */
package biz.cyrarex.wifi.net;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AjaxComboConfig {

    private String name;
    private String url;
    /**
     * Stays Object.class unless the three-argument constructor supplies a type.
     */
    private Type returnType = Object.class;
    /**
     * Remains null until the first addParamMapping call, so getParamMappings can return null.
     */
    private Map<String, String> paramMappings = null;

    public AjaxComboConfig(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public AjaxComboConfig(String name, String url, Type returnType) {
        this.name = name;
        this.url = url;
        this.returnType = returnType;
    }

    public AjaxComboConfig addParamMapping(String source, String name) {
        if (this.paramMappings == null) {
            this.paramMappings = new HashMap<String, String>();
        }
        this.paramMappings.put(source, name);
        return this;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getParamMappings() {
        return paramMappings;
    }

    public Type getReturnType() {
        return returnType;
    }

    public String getUrl() {
        return url;
    }

}
