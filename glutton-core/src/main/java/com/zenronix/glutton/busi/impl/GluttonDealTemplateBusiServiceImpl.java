/*
 * Adds, edits and deletes template records through GluttonTemplateMapper in the same pattern as
 * the service operations. Each method checks its required fields and runs one guarding lookup:
 * template names must stay unique on add and edit, and no function may reference the template on
 * delete. It then copies the request onto a GluttonTemplatePo and writes it. Any failed step
 * throws GluttonBusinessException with a template-specific response code, and timestamps come from
 * gluttonTaskMapper.getDdDate().
 */
package com.zenronix.glutton.busi.impl;

import com.zenronix.glutton.busi.GluttonDealTemplateBusiService;
import com.zenronix.glutton.busi.bo.GluttonDealTemplateBusiReqBO;
import com.zenronix.glutton.busi.bo.GluttonDealTemplateBusiRspBO;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.dao.GluttonFunctionMapper;
import com.zenronix.glutton.dao.GluttonTaskMapper;
import com.zenronix.glutton.dao.GluttonTemplateMapper;
import com.zenronix.glutton.dao.po.GluttonFunctionPo;
import com.zenronix.glutton.dao.po.GluttonTemplatePo;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.utils.GluttonRspUtil;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service("gluttonDealTemplateBusiService")
public class GluttonDealTemplateBusiServiceImpl implements GluttonDealTemplateBusiService {

    private final GluttonTemplateMapper gluttonTemplateMapper;

    private final GluttonTaskMapper gluttonTaskMapper;

    private final GluttonFunctionMapper gluttonFunctionMapper;

    /**
     * Spring injects the mappers through this single constructor; gluttonTaskMapper serves only
     * getDdDate and gluttonFunctionMapper only the reference check before deletion.
     */
    public GluttonDealTemplateBusiServiceImpl(GluttonTemplateMapper gluttonTemplateMapper, GluttonTaskMapper gluttonTaskMapper, GluttonFunctionMapper gluttonFunctionMapper) {
        this.gluttonTemplateMapper = gluttonTemplateMapper;
        this.gluttonTaskMapper = gluttonTaskMapper;
        this.gluttonFunctionMapper = gluttonFunctionMapper;
    }

    /**
     * 新增模板
     * @param busiReqBO 模板信息
     * @return rsp
     */
    @Override
    public GluttonDealTemplateBusiRspBO addTemplateInfo(GluttonDealTemplateBusiReqBO busiReqBO) {
        // The response is prepared as success up front; failures never reach the return because
        // each one throws.
        GluttonDealTemplateBusiRspBO busiRspBO = GluttonRspUtil.getSuccessRspBo(GluttonDealTemplateBusiRspBO.class);
        // StringUtils.isEmpty catches only null and the empty string, so whitespace-only names are
        // accepted.
        if (StringUtils.isEmpty(busiReqBO.getTemplateName())) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_TEMPLATE_ADD_ERROR, "新增模板时，模板名称不能为空");
        }
        GluttonTemplatePo gluttonTemplateReqPo = new GluttonTemplatePo();
        gluttonTemplateReqPo.setTemplateName(busiReqBO.getTemplateName());//检查重复
        // With only templateName set on the PO, getCheckBy counts same-named templates; a count of
        // 1 or more rejects the add.
        int quantity = gluttonTemplateMapper.getCheckBy(gluttonTemplateReqPo);
        if (quantity > 0) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_TEMPLATE_ADD_ERROR, "模板名称重复，请修改！");
        }
        // Copying the request overwrites the PO with every matching property, nulls included;
        // templateName keeps the same value.
        BeanUtils.copyProperties(busiReqBO, gluttonTemplateReqPo);
        //插入创建与更新时间
        gluttonTemplateReqPo.setCreateTime(gluttonTaskMapper.getDdDate());
        gluttonTemplateReqPo.setUpdateTime(gluttonTaskMapper.getDdDate());
        // Fewer than one inserted row is treated as failure.
        quantity = gluttonTemplateMapper.insert(gluttonTemplateReqPo);
        if (quantity < 1) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_TEMPLATE_ADD_ERROR, "新增服务失败！");
        }
        return busiRspBO;
    }

    /**
     * 编辑模板
     * @param busiReqBO 请求信息
     * @return rsp
     */
    @Override
    public GluttonDealTemplateBusiRspBO editTemplateInfo(GluttonDealTemplateBusiReqBO busiReqBO) {
        GluttonDealTemplateBusiRspBO busiRspBO = GluttonRspUtil.getSuccessRspBo(GluttonDealTemplateBusiRspBO.class);
        if (StringUtils.isEmpty(busiReqBO.getTemplateId())) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_TEMPLATE_EDIT_ERROR, "编辑模板时，模板Id不能为空");
        }
        if (StringUtils.isEmpty(busiReqBO.getTemplateName())) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_TEMPLATE_EDIT_ERROR, "编辑模板时，模板名称不能为空");
        }
        GluttonTemplatePo gluttonTemplateReqPo = new GluttonTemplatePo();
        gluttonTemplateReqPo.setTemplateName(busiReqBO.getTemplateName());//检查重复
        // Unlike the service edit, this counts matches first and loads the row only when exactly
        // one exists, so getModelBy is never reached with zero or several matches.
        int quantity = gluttonTemplateMapper.getCheckBy(gluttonTemplateReqPo);
        if (quantity > 1) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_TEMPLATE_EDIT_ERROR, "数据库中存在多个同名模板[" + busiReqBO.getTemplateName() + "]，请检查数据库信息！");
        }
        // A single match is allowed only when it is the template being edited; for example
        // renaming template T1 to a name already held by T2 throws, while saving T1 under its own
        // name passes.
        if (quantity == 1) {
            GluttonTemplatePo checkTemplatePo = gluttonTemplateMapper.getModelBy(gluttonTemplateReqPo);
            if (!busiReqBO.getTemplateId().equals(checkTemplatePo.getTemplateId())) {
                throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_TEMPLATE_EDIT_ERROR, "模板名称重复，请修改！");
            }
        }
        // The full request, nulls included, is copied onto the query PO before the update, so
        // updateByTemplateId sees every request property plus the new update time.
        BeanUtils.copyProperties(busiReqBO, gluttonTemplateReqPo);
        //更新修改时间
        gluttonTemplateReqPo.setUpdateTime(gluttonTaskMapper.getDdDate());
        quantity = gluttonTemplateMapper.updateByTemplateId(gluttonTemplateReqPo);
        // Zero updated rows, for instance an unknown templateId, throws.
        if (quantity < 1) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_TEMPLATE_EDIT_ERROR, "编辑服务失败！");
        }
        return busiRspBO;
    }
    /**
     * 删除模板
     * @param busiReqBO 入参
     * @return rsp
     */
    @Override
    public GluttonDealTemplateBusiRspBO deleteTemplateInfo(GluttonDealTemplateBusiReqBO busiReqBO) {
        GluttonDealTemplateBusiRspBO busiRspBO = GluttonRspUtil.getSuccessRspBo(GluttonDealTemplateBusiRspBO.class);
        //主键为必传项
        if (StringUtils.isEmpty(busiReqBO.getTemplateId())) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_TEMPLATE_DELETE_ERROR, "删除模板时主键[templateId:模板Id]不能为空");
        }
        GluttonFunctionPo gluttonFunctionReqPo = new GluttonFunctionPo();
        // Any function whose templateId matches blocks the delete, keeping functions from pointing
        // at a removed template.
        gluttonFunctionReqPo.setTemplateId(busiReqBO.getTemplateId());//检查是否有功能在使用此模板
        int quantity = gluttonFunctionMapper.getCheckBy(gluttonFunctionReqPo);
        if (quantity > 0) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_TEMPLATE_DELETE_ERROR, "有功能在使用该模板，禁止删除！");
        }
        GluttonTemplatePo gluttonTemplatePo = new GluttonTemplatePo();
        // The delete PO copies the whole request, so deleteBy receives every matching request
        // property, not just templateId.
        BeanUtils.copyProperties(busiReqBO, gluttonTemplatePo);
        quantity = gluttonTemplateMapper.deleteBy(gluttonTemplatePo);
        // If no row was deleted the call fails, so a repeated delete of the same id throws.
        if (quantity < 1) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_TEMPLATE_DELETE_ERROR, "删除模板失败");
        }
        return busiRspBO;
    }


}
