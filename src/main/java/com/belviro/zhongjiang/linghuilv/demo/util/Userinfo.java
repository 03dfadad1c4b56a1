/*
 * Holds the session as process-wide static fields, where an empty string means no value yet;
 * requestHeader is one shared mutable map that callers fill and read.
 */
package com.belviro.zhongjiang.linghuilv.demo.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The login session. uid comes from the login reply, or from the saved "userID" at start-up
 * (MyApplication); token and expire (unix seconds) from the token request; requestHeader carries
 * the token to the mall and statistics requests.
 */
public class Userinfo {
    public static String uid = "";
    public static String token = "";
    public static String expire = "";
    public static Map<String, String> requestHeader = new HashMap<>();
}
