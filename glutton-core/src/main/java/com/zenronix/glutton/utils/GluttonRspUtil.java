/*
 * Creates response objects of any GluttonRspBaseBO subtype by reflection and sets their code and
 * description; the success and fail helpers pass the constant pairs from GluttonRspConstants.
 */
package com.zenronix.glutton.utils;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;
import com.zenronix.glutton.constants.GluttonRspConstants;

public class GluttonRspUtil {
	public static <T extends GluttonRspBaseBO> T getRspBo(String code, String desc, Class<T> tClass) {
		try {
			// newInstance needs an accessible no-arg constructor; any reflective failure becomes
			// IllegalArgumentException carrying the cause's message.
			T t = tClass.newInstance();
			t.setRespCode(code);
			t.setRespDesc(desc);
			return t;
		}catch (Exception e) {
			throw new IllegalArgumentException("GluttonRspUtil创建rsp对象异常：" + e.getMessage());
		}
	}

	public static <T extends GluttonRspBaseBO> T getSuccessRspBo(Class<T> tClass) {
		return getRspBo(GluttonRspConstants.RESP_CODE_SUCCESS, GluttonRspConstants.RESP_DESC_SUCCESS, tClass);
	}

	public static <T extends GluttonRspBaseBO> T getFailRspBo(Class<T> tClass) {
		return getRspBo(GluttonRspConstants.RESP_CODE_ERROR, GluttonRspConstants.RESP_DESC_ERROR, tClass);
	}

}
