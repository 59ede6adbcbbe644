package com.zenronix.glutton.utils;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;

public class GluttonRspUtil {
	/**
	 * tClass needs an accessible no-arg constructor. Any reflection failure is rethrown as
	 * IllegalArgumentException carrying only the cause's message.
	 */
	public static <T extends GluttonRspBaseBO> T getRspBo(String code, String desc, Class<T> tClass) {
		try {
			T t = tClass.newInstance();
			t.setRespCode(code);
			t.setRespDesc(desc);
			return t;
		}catch (Exception e) {
			throw new IllegalArgumentException("GluttonRspUtil创建rsp对象异常：" + e.getMessage());
		}
	}

	public static <T extends GluttonRspBaseBO> T getSuccessRspBo(Class<T> tClass) {
		// "0000" marks success and "8888" marks failure.
		return getRspBo("0000", "成功", tClass);
	}

	public static <T extends GluttonRspBaseBO> T getFailRspBo(Class<T> tClass) {
		return getRspBo("8888", "失败", tClass);
	}

}
