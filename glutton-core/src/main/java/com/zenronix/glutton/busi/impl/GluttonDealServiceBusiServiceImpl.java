/*
 * Adds, edits and deletes service records through GluttonServiceMapper, checking input and data
 * rules before each write. Each method checks its required fields and runs one guarding lookup:
 * the name must be unique on add and edit, and no function may reference the service on delete. It
 * then copies the request onto a GluttonServicePo and writes it. Any failed step throws
 * GluttonBusinessException with a response code and message, and timestamps come from
 * gluttonTaskMapper.getDdDate().
 */
package com.zenronix.glutton.busi.impl;

import com.zenronix.glutton.busi.GluttonDealServiceBusiService;
import com.zenronix.glutton.busi.bo.GluttonDealServiceBusiReqBO;
import com.zenronix.glutton.busi.bo.GluttonDealServiceBusiRspBO;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.dao.GluttonFunctionMapper;
import com.zenronix.glutton.dao.GluttonServiceMapper;
import com.zenronix.glutton.dao.GluttonTaskMapper;
import com.zenronix.glutton.dao.po.GluttonFunctionPo;
import com.zenronix.glutton.dao.po.GluttonServicePo;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.utils.GluttonRspUtil;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service("gluttonDealServiceBusiService")
public class GluttonDealServiceBusiServiceImpl implements GluttonDealServiceBusiService {

    private final GluttonServiceMapper gluttonServiceMapper;

    private final GluttonTaskMapper gluttonTaskMapper;

    private final GluttonFunctionMapper gluttonFunctionMapper;

    /**
     * Spring injects the three mappers through this single constructor; gluttonTaskMapper is used
     * only for getDdDate timestamps and gluttonFunctionMapper only for the reference check before
     * a delete.
     */
    public GluttonDealServiceBusiServiceImpl(GluttonServiceMapper gluttonServiceMapper, GluttonTaskMapper gluttonTaskMapper, GluttonFunctionMapper gluttonFunctionMapper) {
        this.gluttonServiceMapper = gluttonServiceMapper;
        this.gluttonTaskMapper = gluttonTaskMapper;
        this.gluttonFunctionMapper = gluttonFunctionMapper;
    }

    /**
     * 新增服务
     * @param busiReqBO 入参 service的属性
     * @return rsp
     */
    @Override
    public GluttonDealServiceBusiRspBO addServiceInfo(GluttonDealServiceBusiReqBO busiReqBO) {
        // The success response is built first and returned unchanged, so every failure leaves by
        // throwing GluttonBusinessException rather than by returning an error-coded response.
        GluttonDealServiceBusiRspBO busiRspBO = GluttonRspUtil.getSuccessRspBo(GluttonDealServiceBusiRspBO.class);
        //服务名称为必传项
        if (StringUtils.isEmpty(busiReqBO.getServiceName())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "新增服务时服务名称不能为空！");
        }
        GluttonServicePo gluttonServiceReqPo = new GluttonServicePo();
        gluttonServiceReqPo.setServiceName(busiReqBO.getServiceName());//检查重复
        // At this point the PO holds only serviceName, so getCheckBy counts rows with that name;
        // any count above zero rejects the add.
        int quantity = gluttonServiceMapper.getCheckBy(gluttonServiceReqPo);
        if (quantity > 0) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_SERVICE_ADD_ERROR, "服务名称重复，请修改！");
        }
        // copyProperties writes every matching request property onto the PO, nulls included;
        // serviceName is copied again with the same value.
        BeanUtils.copyProperties(busiReqBO, gluttonServiceReqPo);
        //更新修改时间,插入创建时间
        gluttonServiceReqPo.setCreateTime(gluttonTaskMapper.getDdDate());
        gluttonServiceReqPo.setUpdateTime(gluttonTaskMapper.getDdDate());
        // An affected-row count below 1 is treated as a failed insert.
        quantity = gluttonServiceMapper.insert(gluttonServiceReqPo);
        if (quantity < 1) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_SERVICE_ADD_ERROR, "新增服务失败！");
        }
        return busiRspBO;
    }
    /**
     * 编辑服务
     * @param busiReqBO 入参
     * @return rsp
     */
    @Override
    public GluttonDealServiceBusiRspBO editServiceInfo(GluttonDealServiceBusiReqBO busiReqBO) {
        GluttonDealServiceBusiRspBO busiRspBO = GluttonRspUtil.getSuccessRspBo(GluttonDealServiceBusiRspBO.class);
        //主键为必传项
        if (StringUtils.isEmpty(busiReqBO.getServiceId())) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_SERVICE_EDIT_ERROR, "编辑服务时主键[serviceId:服务Id]不能为空");
        }
        //服务名称为必传项
        if (StringUtils.isEmpty(busiReqBO.getServiceName())) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_SERVICE_EDIT_ERROR, "编辑服务时参数[serviceName:服务名称]不能为空");
        }
        GluttonServicePo gluttonServiceReqPo = new GluttonServicePo();
        gluttonServiceReqPo.setServiceName(busiReqBO.getServiceName());//检查重复
        // The rows sharing the requested name decide the outcome: none passes, two or more fail as
        // inconsistent data, and exactly one passes only if it is the row being edited; for
        // example editing id A to a name held by id B is rejected, while keeping A's own name
        // passes.
        List<GluttonServicePo> gluttonServicePoList = gluttonServiceMapper.getList(gluttonServiceReqPo);
        if (!CollectionUtils.isEmpty(gluttonServicePoList)) {
            if (gluttonServicePoList.size() > 1) {
                throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_SERVICE_EDIT_ERROR, "数据库中存在多个同名服务[" + busiReqBO.getServiceName() + "]，请检查数据库信息！");
            }
            if (gluttonServicePoList.size() == 1) {
                GluttonServicePo checkServicePo = gluttonServicePoList.get(0);
                if (!busiReqBO.getServiceId().equals(checkServicePo.getServiceId())) {
                    throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_SERVICE_EDIT_ERROR, "服务名称重复，请修改！");
                }
            }
        }
        // The request's properties, nulls included, replace the query PO's, so the update receives
        // the whole request plus the new update time; createTime is not set here.
        BeanUtils.copyProperties(busiReqBO, gluttonServiceReqPo);
        //更新修改时间
        gluttonServiceReqPo.setUpdateTime(gluttonTaskMapper.getDdDate());
        int quantity = gluttonServiceMapper.updateByServiceId(gluttonServiceReqPo);
        // Zero affected rows, such as for a serviceId with no row, throws.
        if (quantity < 1) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_SERVICE_EDIT_ERROR, "编辑服务失败");
        }
        return busiRspBO;
    }

    /**
     * 删除服务
     * @param busiReqBO 入参
     * @return rsp
     */
    @Override
    public GluttonDealServiceBusiRspBO deleteServiceInfo(GluttonDealServiceBusiReqBO busiReqBO) {
        GluttonDealServiceBusiRspBO busiRspBO = GluttonRspUtil.getSuccessRspBo(GluttonDealServiceBusiRspBO.class);
        //主键为必传项
        if (StringUtils.isEmpty(busiReqBO.getServiceId())) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_SERVICE_DELETE_ERROR, "删除服务时主键[serviceId:服务Id]不能为空");
        }
        // Deletion is refused while any function row carries this serviceId, so such functions
        // must stop referencing the service before it can be removed.
        GluttonFunctionPo gluttonFunctionReqPo = new GluttonFunctionPo();
        gluttonFunctionReqPo.setServiceId(busiReqBO.getServiceId());//检查是否有功能在使用此服务
        int quantity = gluttonFunctionMapper.getCheckBy(gluttonFunctionReqPo);
        if (quantity > 0) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_SERVICE_DELETE_ERROR, "有功能在使用该服务，禁止删除！");
        }
        GluttonServicePo gluttonServiceReqPo = new GluttonServicePo();
        // The delete PO is filled by copying the whole request, so every matching request property
        // reaches deleteBy, not only serviceId.
        BeanUtils.copyProperties(busiReqBO, gluttonServiceReqPo);
        quantity = gluttonServiceMapper.deleteBy(gluttonServiceReqPo);
        // Zero deleted rows throws, so deleting an id that has no row fails instead of silently
        // succeeding.
        if (quantity < 1) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_SERVICE_DELETE_ERROR, "删除服务失败");
        }
        return busiRspBO;
    }
}
