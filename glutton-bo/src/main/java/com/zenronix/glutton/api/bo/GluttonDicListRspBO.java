/*
 * Response holding dictionary values grouped by dictionary code; each map entry lists the value
 * and description pairs for one code.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;
import java.util.Map;

/**
 * 数据字典列表响应对象BO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonDicListRspBO extends GluttonRspBaseBO {
    private static final long serialVersionUID = 6552479685622904620L;

    /**
     * key=字典编码
     * List 字典值列表
     */
    private Map<String, List<GluttonDicDataBO>> codeDicMap;

}
