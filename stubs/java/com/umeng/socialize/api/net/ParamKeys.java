// Stand-in for the Umeng share SDK's ParamKeys: request parameter names.
package com.umeng.socialize.api.net;

public class ParamKeys {
    public static final String JSON_VERSION = "json_version";
    public static final String ENTITY_NAME = "entity_name";
    public static final String IMAGE = "pic";
}
