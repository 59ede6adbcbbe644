/*
 * Starts an asynchronous picture import for a function. After validation it accepts only import
 * type GLUTTON_SIGN_TWO and builds a task identity from the function record plus the caller's user
 * details. It then gathers a map from batch number to file path. That map holds either the single
 * record named by the request's batch number or every UPLOAD_SUCCESS record of the function's
 * tasks. The identity goes to the picture task master on the injected pool, and the success
 * response returns without waiting for the import.
 */
package com.zenronix.glutton.ability.impl;

import cn.hutool.core.text.StrFormatter;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.zenronix.glutton.api.GluttonBatchImportService;
import com.zenronix.glutton.api.bo.GluttonBatchImportReqBO;
import com.zenronix.glutton.api.bo.GluttonBatchImportRspBO;
import com.zenronix.glutton.api.bo.GluttonTaskIdentity;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.dao.GluttonFunctionMapper;
import com.zenronix.glutton.dao.GluttonImportRecordMapper;
import com.zenronix.glutton.dao.GluttonTaskMapper;
import com.zenronix.glutton.dao.po.GluttonFunctionPo;
import com.zenronix.glutton.dao.po.GluttonImportRecordPO;
import com.zenronix.glutton.dao.po.GluttonTaskPo;
import com.zenronix.glutton.enums.ImportRecordStatusEnum;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.task.GluttonPictureTaskMasterService;
import com.zenronix.glutton.utils.GluttonRspUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service("gluttonBatchImportService")
public class GluttonBatchImportServiceImpl implements GluttonBatchImportService {

    /**
     * Pool that runs importPicture. batchImport submits to it and does not wait on the future, so
     * the response is sent before the import runs.
     */
    private final ExecutorService importTaskPool;
    private final GluttonTaskMapper gluttonTaskMapper;
    private final GluttonFunctionMapper gluttonFunctionMapper;
    private final GluttonImportRecordMapper gluttonImportRecordMapper;
    private final GluttonPictureTaskMasterService gluttonPictureTaskMasterService;

    public GluttonBatchImportServiceImpl(ExecutorService importTaskPool, GluttonTaskMapper gluttonTaskMapper,
                                         GluttonFunctionMapper gluttonFunctionMapper, GluttonPictureTaskMasterService gluttonPictureTaskMasterService,
                                         GluttonImportRecordMapper gluttonImportRecordMapper) {
        this.importTaskPool = importTaskPool;
        this.gluttonTaskMapper = gluttonTaskMapper;
        this.gluttonFunctionMapper = gluttonFunctionMapper;
        this.gluttonPictureTaskMasterService = gluttonPictureTaskMasterService;
        this.gluttonImportRecordMapper = gluttonImportRecordMapper;
    }

    @Override
    public GluttonBatchImportRspBO batchImport(GluttonBatchImportReqBO reqBo) {
        // 参数校验
        this.validateRequestParam(reqBo);
        // 初始化响应体
        GluttonBatchImportRspBO retBo = GluttonRspUtil.getSuccessRspBo(GluttonBatchImportRspBO.class);
        // 仅支持导入类型为2的批量导入
        if (!GluttonConstants.BasicCode.GLUTTON_SIGN_TWO.equals(reqBo.getSign())) {
            // Any other sign gets an error-code response rather than an exception. No function
            // lookup, query or import happens in that case.
            retBo.setRespCode(GluttonRspConstants.RESP_CODE_ERROR);
            retBo.setRespDesc("暂不支持批量导入Excel");
            return retBo;
        }
        // 获取功能对应的任务信息
        GluttonTaskIdentity taskIdentity = this.getTaskInfo(reqBo.getFunctionCode());
        // 填充用户信息
        taskIdentity.setUserId(reqBo.getUserId());
        // User details come from the request. The function fields of the identity come from the
        // function record in getTaskInfo.
        taskIdentity.setUserName(reqBo.getName());
        // 获取到需要导入的图片信息
        Map<Long, String> filePathMap;
        // With a batch number, only that single record is imported. It must exist and be in
        // UPLOAD_SUCCESS.
        if (ObjectUtil.isNotEmpty(reqBo.getBatchNo())) {
            // 根据批次号进行导入
            GluttonImportRecordPO importRecordPo = new GluttonImportRecordPO();
            // Both importId and batchNo from the request are set on the condition passed to
            // getModelBy.
            importRecordPo.setImportId(reqBo.getImportId());
            importRecordPo.setBatchNo(reqBo.getBatchNo());
            importRecordPo = gluttonImportRecordMapper.getModelBy(importRecordPo);
            // 判断文件记录信息是否存在
            if (ObjectUtil.isEmpty(importRecordPo)) {
                throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "上传记录不存在");
            }
            // 判断状态是否为可执行操作
            ImportRecordStatusEnum statusEnum = ImportRecordStatusEnum.fromState(importRecordPo.getState()).get();
            // Any state other than UPLOAD_SUCCESS is rejected, with that state's description in
            // the error message.
            if (!ImportRecordStatusEnum.UPLOAD_SUCCESS.equals(statusEnum)) {
                throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR,
                        StrFormatter.format("文件状态为：{}，不可执行导入操作！", statusEnum.getDesc()));
            }
            // 初始化并准备好要导入的数据
            filePathMap = new HashMap<>(1);
            // The map holds exactly this one entry, from the record's batch number to its file
            // path.
            filePathMap.put(importRecordPo.getBatchNo(), importRecordPo.getFilePath());
        } else {
            // 批量导入逻辑:无批次号进行批量图片导入
            GluttonTaskPo conditionPo = new GluttonTaskPo();
            // Tasks are selected by the function ID copied into the identity from the function
            // record, not by the function code.
            conditionPo.setFunctionId(taskIdentity.getFunctionId());
            // Without a userId, tasks of all creators of the function are collected.
            if (ObjectUtil.isNotEmpty(reqBo.getUserId())) {
                // A non-empty userId must parse as a long, otherwise NumberFormatException
                // propagates out of batchImport.
                conditionPo.setCreatorId(Long.valueOf(reqBo.getUserId()));
            }
            // 批量导入，搜索出符合条件的所有任务
            List<GluttonTaskPo> taskPos = gluttonTaskMapper.getList(conditionPo);
            // 通过任务获取导入记录信息
            List<GluttonImportRecordPO> importRecordPoList = gluttonImportRecordMapper.getListByTaskList(taskPos.stream().map(GluttonTaskPo::getTaskId).collect(Collectors.toList()));
            // 组装进行导入文件的属性
            filePathMap = importRecordPoList.stream()
                    .filter(item -> ImportRecordStatusEnum.UPLOAD_SUCCESS.getState() == item.getState())
                    .collect(Collectors.toMap(GluttonImportRecordPO::getBatchNo, GluttonImportRecordPO::getFilePath));
        }
        // 存储请求报文
        taskIdentity.setRequestParam(reqBo.getRequestParam());
        // In the batch branch, filePathMap has one entry per UPLOAD_SUCCESS record, keyed by batch
        // number. Collectors.toMap throws on a repeated batch number or a null file path. With no
        // such records the map is empty and the import is still started.
        taskIdentity.setFilePathMap(filePathMap);
        // 另起线程去进行图片导入
        CompletableFuture.runAsync(() -> this.gluttonPictureTaskMasterService.importPicture(taskIdentity), this.importTaskPool);
        // 返回结果
        return retBo;
    }

    /**
     * Throws "8888" when no function has this code. complexFlag is true only when templateType
     * equals TEMPLATE_TYPE_COMPLEX; any other or null type counts as simple.
     */
    private GluttonTaskIdentity getTaskInfo(String functionCode) {
        // 查询功能信息
        GluttonFunctionPo functionPo = gluttonFunctionMapper.getFunctionInfoByCode(functionCode);
        if (ObjectUtil.isEmpty(functionPo)) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "任务对应功能不存在");
        }
        // 赋值
        GluttonTaskIdentity dataBo = new GluttonTaskIdentity();
        // Properties with matching names and types are copied from the function record. The
        // functionId read in batchImport's batch branch comes from this copy.
        BeanUtils.copyProperties(functionPo, dataBo);
        // 设置模板类型
        if (GluttonConstants.DicValue.TEMPLATE_TYPE_COMPLEX.equals(functionPo.getTemplateType())) {
            // complexFlag lets the picture task master tell complex templates from simple ones
            // without rereading the function.
            dataBo.setComplexFlag(true);
        } else {
            dataBo.setComplexFlag(false);
        }
        return dataBo;
    }

    /**
     * A null request, an empty function code or an empty sign throws "1000". userId and batchNo
     * are optional here.
     */
    private void validateRequestParam(GluttonBatchImportReqBO reqBo) {
        if (ObjectUtil.isEmpty(reqBo)) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参不能为空");
        }
        // ObjectUtil.isEmpty on a String treats null and "" as empty, the same test
        // StrUtil.isEmpty applies to the sign below.
        if (ObjectUtil.isEmpty(reqBo.getFunctionCode())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "功能编码不能为空");
        }
        if (StrUtil.isEmpty(reqBo.getSign())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "导入类型不能为空");
        }
    }

}
