/*
 * Stores form field values by name and hands them back never null, each passed through
 * StringUtil.safeHtml on every read.
 */
package com.ixretia.uploader;

import com.ixretia.utils.StringUtil;

import java.util.HashMap;

public class RequestItem{

    private HashMap parameters;

    public RequestItem() {
        parameters = new HashMap();
    }

    public void setParameter(String param,String value){
        parameters.put(param,value);
    }

    public String getParameter(String param){
        String value = (String)parameters.get(param);
        if(value==null){value="";}
        value = StringUtil.safeHtml(value);
        return value;
    }

    public String getParameter(String param,String defaultValue){
        String value = this.getParameter(param);
        // The default applies when the value after safeHtml is empty, which includes a field that
        // was never set.
        if("".equals(value)) {
            value = defaultValue;
        }
        return value;
    }
}
