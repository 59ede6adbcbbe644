/*
 * One page of task rows; pageNo, total and recordsTotal are primitive ints, so a count that is
 * never set reads as 0 rather than null.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 任务分页查询响应
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonTaskPageQryRspBO extends GluttonRspBaseBO {

    private static final long serialVersionUID = -903763380971019245L;

    private List<GluttonTaskDataBO> rows;
    private int pageNo;
    private int total;
    private int recordsTotal;
}
