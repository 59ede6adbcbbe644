/*
 * Response carrying a list of app-module code and name pairs on top of the base response; because
 * of callSuper = true, equality also compares the inherited base fields.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 应用模块列表查询响应
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonAppModuleListQryRspBO extends GluttonRspBaseBO {

    private static final long serialVersionUID = 4784009000435140726L;

    private List<GluttonAppModuleDataBO> appModuleDataBOList;
}
