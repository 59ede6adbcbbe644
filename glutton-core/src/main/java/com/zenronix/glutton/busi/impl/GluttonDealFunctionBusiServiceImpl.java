/*
 * Adds, edits and deletes function definitions, the records that batch import tasks resolve by
 * function code. Add and edit both run validateRepeat, which requires a non-empty function name
 * and function code and lets each of them match at most the function being edited. Add passes -1
 * as the id, so any existing match with a different id is rejected. All three operations throw a
 * business exception when the mapper reports a row count other than the expected one.
 */
package com.zenronix.glutton.busi.impl;

import com.zenronix.glutton.busi.GluttonDealFunctionBusiService;
import com.zenronix.glutton.busi.bo.GluttonDealFunctionBusiReqBO;
import com.zenronix.glutton.busi.bo.GluttonDealFunctionBusiRspBO;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.dao.GluttonFunctionMapper;
import com.zenronix.glutton.dao.GluttonTaskMapper;
import com.zenronix.glutton.dao.po.GluttonFunctionPo;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.utils.GluttonRspUtil;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service("gluttonDealFunctionBusiService")
public class GluttonDealFunctionBusiServiceImpl implements GluttonDealFunctionBusiService {

    private final GluttonFunctionMapper gluttonFunctionMapper;

    private final GluttonTaskMapper gluttonTaskMapper;

    public GluttonDealFunctionBusiServiceImpl(GluttonFunctionMapper gluttonFunctionMapper,
                                              GluttonTaskMapper gluttonTaskMapper) {
        this.gluttonFunctionMapper = gluttonFunctionMapper;
        this.gluttonTaskMapper = gluttonTaskMapper;
    }

    /**
     * 新增功能业务
     */
    @Override
    public GluttonDealFunctionBusiRspBO addFunctionInfo(GluttonDealFunctionBusiReqBO busiReqBO) {
        //响应
        GluttonDealFunctionBusiRspBO busiRspBO = GluttonRspUtil.getSuccessRspBo(GluttonDealFunctionBusiRspBO.class);
        //校验数据合法性
        validateRepeat(busiReqBO, -1L);
        //入参转换
        GluttonFunctionPo gluttonFunctionReqPo = new GluttonFunctionPo();
        // Copies every same-named property of the request into the persistence object.
        BeanUtils.copyProperties(busiReqBO, gluttonFunctionReqPo);
        //设置新增日期、更新日期
        gluttonFunctionReqPo.setCreateTime(gluttonTaskMapper.getDdDate());
        // Creation and update times come from two separate calls to the task mapper's date method.
        gluttonFunctionReqPo.setUpdateTime(gluttonTaskMapper.getDdDate());
        //插入功能信息
        int quantity = gluttonFunctionMapper.insert(gluttonFunctionReqPo);
        if (quantity < 1) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_FUNCTION_ADD_ERROR, "功能新增失败");
        }
        return busiRspBO;
    }

    /**
     * 编辑功能业务
     */
    @Override
    public GluttonDealFunctionBusiRspBO editFunctionInfo(GluttonDealFunctionBusiReqBO busiReqBO) {
        //响应
        GluttonDealFunctionBusiRspBO busiRspBO = GluttonRspUtil.getSuccessRspBo(GluttonDealFunctionBusiRspBO.class);
        //校验数据合法性
        if (StringUtils.isEmpty(busiReqBO.getFunctionId())) {
            // Editing needs the id both to target the row and to let validateRepeat accept a match
            // that is this same function.
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_FUNCTION_EDIT_ERROR, "编辑功能时，功能Id不能为空");
        }
        //校验数据合法性
        validateRepeat(busiReqBO, busiReqBO.getFunctionId());
        //入参转换
        GluttonFunctionPo gluttonFunctionReqPo = new GluttonFunctionPo();
        BeanUtils.copyProperties(busiReqBO, gluttonFunctionReqPo);
        //设置更新日期
        gluttonFunctionReqPo.setUpdateTime(gluttonTaskMapper.getDdDate());
        //更新功能信息
        if (gluttonFunctionMapper.updateByFunctionId(gluttonFunctionReqPo) < 1) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_FUNCTION_EDIT_ERROR, "编辑功能失败");
        }
        return busiRspBO;
    }

    @Override
    public GluttonDealFunctionBusiRspBO deleteFunctionInfo(GluttonDealFunctionBusiReqBO busiReqBO) {
        //响应
        GluttonDealFunctionBusiRspBO busiRspBO = GluttonRspUtil.getSuccessRspBo(GluttonDealFunctionBusiRspBO.class);
        //校验数据合法性
        if (StringUtils.isEmpty(busiReqBO.getFunctionId())) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_FUNCTION_DELETE_ERROR, "删除功能时，功能Id不能为空");
        }
        //入参转换
        GluttonFunctionPo gluttonFunctionReqPo = new GluttonFunctionPo();
        BeanUtils.copyProperties(busiReqBO, gluttonFunctionReqPo);
        //删除功能信息
        int quantity = gluttonFunctionMapper.deleteBy(gluttonFunctionReqPo);
        // Exactly one row must be deleted; zero rows, or more than one, fails the call.
        if (quantity != 1) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_FUNCTION_DELETE_ERROR, "删除功能失败");
        }
        return busiRspBO;
    }

    /**
     * 功能校验，功能名称与功能编码都应该唯一
     */
    private void validateRepeat(GluttonDealFunctionBusiReqBO busiReqBO,
                                Long functionId) {
        // These emptiness checks throw the add error code even when called from edit.
        if (StringUtils.isEmpty(busiReqBO.getFunctionName())) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_FUNCTION_ADD_ERROR, "功能名称不能为空");
        }
        if (StringUtils.isEmpty(busiReqBO.getFunctionCode())) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_FUNCTION_ADD_ERROR, "功能编码不能为空");
        }
        GluttonFunctionPo gluttonFunctionReqPo = new GluttonFunctionPo();
        gluttonFunctionReqPo.setFunctionName(busiReqBO.getFunctionName());
        //校验功能名称是否已经存在
        List<GluttonFunctionPo> gluttonFunctionRspPoList = gluttonFunctionMapper.getList(gluttonFunctionReqPo);
        //存在多个同名，抛出异常
        if (gluttonFunctionRspPoList.size() > 1) {
            // Two or more functions already sharing the name cannot be resolved to a single owner,
            // so the call fails whatever the id.
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_FUNCTION_EDIT_ERROR, "功能名称【" + busiReqBO.getFunctionName() + "】在数据库中存在多个同名，请检查数据库");
        }
        //存在同名，此时校验是存同一个功能名称，还是重复功能名称
        if (gluttonFunctionRspPoList.size() == 1) {
            // A single match passes only when it has the given id. For example, editing id 7 while
            // the name belongs to id 7 passes, but if it belongs to id 9 the call fails; on add
            // the id is -1, so a match with any other id fails.
            GluttonFunctionPo gluttonFunctionCheckPo = gluttonFunctionRspPoList.get(0);
            //存在同名功能，校验是否是"编辑功能"操作
            if (!functionId.equals(gluttonFunctionCheckPo.getFunctionId())) {
                //此时，则是功能名称重复
                throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_FUNCTION_EDIT_ERROR, "功能名称【" + busiReqBO.getFunctionName() + "】重复！");
            }
        }
        // The same condition object is reused, so the name is cleared before the code is set and
        // the second query does not carry the name.
        gluttonFunctionReqPo.setFunctionName(null);
        //校验功能编码是否已经存在
        gluttonFunctionReqPo.setFunctionCode(busiReqBO.getFunctionCode());
        // The code query follows the same rules as the name query: more than one match always
        // fails, and a single match must have the given id.
        gluttonFunctionRspPoList = gluttonFunctionMapper.getList(gluttonFunctionReqPo);
        //存在多个同名，抛出异常
        if (gluttonFunctionRspPoList.size() > 1) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_FUNCTION_EDIT_ERROR, "功能编码【" + busiReqBO.getFunctionCode() + "】在数据库中存在多个同名，请检查数据库");
        }
        //存在同名，此时校验是存同一个功能编码，还是重复功能编码
        if (gluttonFunctionRspPoList.size() == 1) {
            GluttonFunctionPo gluttonFunctionCheckPo = gluttonFunctionRspPoList.get(0);
            //存在同名功能编码，校验是否是"编辑功能"操作
            if (!functionId.equals(gluttonFunctionCheckPo.getFunctionId())) {
                //此时，则是功能编码重复
                throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_FUNCTION_EDIT_ERROR, "功能编码【" + busiReqBO.getFunctionCode() + "】重复！");
            }
        }
    }

}
