package com.calletro.card.lingqi.app.android.biz.base;

import com.calletro.card.lingqi.app.android.entity.BaseReturn;

/**
 * Parent of the biz screens' replies, which carry their payload under "data".
 */
public class BaseNetModel extends BaseReturn {

}
