// Stand-in for the Umeng share SDK's Config: the settings the project's com.umeng.socialize.api
// requests read (empty: no Umeng account).
package com.umeng.socialize;

public class Config {
    public static String Descriptor = "";
    public static boolean UseCocos = false;
    public static String EntityName = "";
    public static String EntityKey = "";
}
