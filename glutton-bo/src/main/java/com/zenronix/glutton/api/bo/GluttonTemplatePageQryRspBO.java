/*
 * One page of template rows; pageNo, total and recordsTotal are primitive ints, so a count that is
 * never set reads as 0 rather than null.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 模板分页查询响应
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonTemplatePageQryRspBO extends GluttonRspBaseBO {

    private static final long serialVersionUID = 4590152341592971806L;

    private List<GluttonTemplateDataBO> rows;
    private int pageNo;
    private int total;
    private int recordsTotal;
}
