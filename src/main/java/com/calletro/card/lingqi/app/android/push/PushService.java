package com.calletro.card.lingqi.app.android.push;

import cn.jpush.android.service.JCommonService;

/**
 * 极光推送Service
 */
public class PushService extends JCommonService {
}
