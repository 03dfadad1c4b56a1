/*
 * Empty subclass of JPush's JCommonService that inherits all of its behaviour unchanged.
 */
package com.fendatix.jpushlib.lib;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
