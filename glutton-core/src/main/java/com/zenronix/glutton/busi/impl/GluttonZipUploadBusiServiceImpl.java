/*
 * Records one picture upload as a task. It looks up the function by its code, then the function's
 * template and service. It builds a JSON request listing the pictures that passed validation and
 * posts it to the service URL. It then stores the outcome as a task row. The template's mapping
 * JSON supplies the key names for the picture list and for each picture's name and URL. Reasons
 * from validation, from a non-success response message and from the response's fail list are
 * merged into one JSON array stored on the task.
 */
package com.zenronix.glutton.busi.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenronix.glutton.busi.GluttonZipUploadBusiService;
import com.zenronix.glutton.busi.bo.GluttonUploadZipBusiReqBO;
import com.zenronix.glutton.busi.bo.GluttonUploadZipBusiRspBO;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.dao.GluttonFunctionMapper;
import com.zenronix.glutton.dao.GluttonServiceMapper;
import com.zenronix.glutton.dao.GluttonTaskMapper;
import com.zenronix.glutton.dao.GluttonTemplateMapper;
import com.zenronix.glutton.dao.po.GluttonFunctionPo;
import com.zenronix.glutton.dao.po.GluttonServicePo;
import com.zenronix.glutton.dao.po.GluttonTaskPo;
import com.zenronix.glutton.dao.po.GluttonTemplatePo;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.task.bo.PartitionFailData;
import com.zenronix.glutton.task.bo.PartitionResultData;
import com.zenronix.glutton.utils.GluttonRspUtil;
import com.zenronix.glutton.utils.Sequence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service("gluttonZipUploadBusiService")
public class GluttonZipUploadBusiServiceImpl implements GluttonZipUploadBusiService {

    private static final Logger log = LoggerFactory.getLogger(GluttonZipUploadBusiServiceImpl.class);

    private final GluttonTemplateMapper gluttonTemplateMapper;

    private final GluttonServiceMapper gluttonServiceMapper;

    private final GluttonTaskMapper gluttonTaskMapper;

    private final GluttonFunctionMapper gluttonFunctionMapper;

    /**
     * Regular expression whose first match is removed from the uploaded file URL before the URL is
     * stored on the task; it defaults to an empty value when the property is absent.
     */
    @Value("${file.replace.url:}")
    private String fileReplaceUrl;

    /**
     * Spring supplies the four mappers through this constructor; the lookups in uploadZipFile
     * depend on all of them.
     */
    public GluttonZipUploadBusiServiceImpl(GluttonTemplateMapper gluttonTemplateMapper, GluttonServiceMapper gluttonServiceMappe, GluttonTaskMapper gluttonTaskMapper, GluttonFunctionMapper gluttonFunctionMapper) {
        this.gluttonTemplateMapper = gluttonTemplateMapper;
        this.gluttonServiceMapper = gluttonServiceMappe;
        this.gluttonTaskMapper = gluttonTaskMapper;
        this.gluttonFunctionMapper = gluttonFunctionMapper;
    }

    @Override
    public GluttonUploadZipBusiRspBO uploadZipFile(GluttonUploadZipBusiReqBO busiReqBO) {
        // The response is built as a success up front and is returned unchanged. Partial or failed
        // processing shows only in the stored task status, and only a failed service call or a
        // failed insert surfaces to the caller as an exception.
        GluttonUploadZipBusiRspBO busiRspBO = GluttonRspUtil.getSuccessRspBo(GluttonUploadZipBusiRspBO.class);
        //查询功能信息
        GluttonFunctionPo functionReqPo = new GluttonFunctionPo();
        functionReqPo.setFunctionCode(busiReqBO.getFunctionCode());
        GluttonFunctionPo functionRspPo = gluttonFunctionMapper.getModelBy(functionReqPo);
        //查询模板信息
        GluttonTemplatePo templateReqPo = new GluttonTemplatePo();
        // The function row links to both the template, which supplies the mapping and the app
        // module, and the service, which supplies the URL posted to.
        templateReqPo.setTemplateId(functionRspPo.getTemplateId());
        GluttonTemplatePo templateRspPo = gluttonTemplateMapper.getModelBy(templateReqPo);
        //组装请求中心入参
        JSONObject templateMapping = JSON.parseObject(templateRspPo.getMapping());
        // Three key names come from the mapping. If they were pics, name and url, the request
        // would get {"pics":[{"name":"a.jpg","url":"..."}]}.
        String tempPicListName = templateMapping.getString(GluttonConstants.BasicCode.TEMPLATE_MAPPING_PICLIST_NAME);
        String tempPicName = templateMapping.getString(GluttonConstants.BasicCode.TEMPLATE_MAPPING_PIC_NAME);
        String tempPicUrl = templateMapping.getString(GluttonConstants.BasicCode.TEMPLATE_MAPPING_PIC_URL);
        //存储图片上传状态信息
        Map<String, Map<String, String>> picUpUrlMap = busiReqBO.getPicUpUrlMap();
        //存储图片上传失败原因
        List<String> failReasonList = new ArrayList<>();
        List<String> failPicNameList = new ArrayList<>();
        // picUpUrlMap is keyed by validation outcome, and each value maps picture name to URL.
        // Rejected pictures contribute only their names, collected into a single reason entry.
        if (picUpUrlMap.containsKey(GluttonConstants.BasicCode.VALIDATE_FAIL)) {
            Map<String, String> picNameUrlMap = picUpUrlMap.get(GluttonConstants.BasicCode.VALIDATE_FAIL);
            for (Map.Entry<String, String> entry : picNameUrlMap.entrySet()) {
                failPicNameList.add(entry.getKey());
            }
            failReasonList.add("校验失败的图片：" + JSON.toJSONString(failPicNameList));
        }
        List<Map<String, String>> tempList = new ArrayList<>();
        // Each picture that passed becomes its own two-entry map under the mapped name and URL
        // keys, in the iteration order of the source map.
        if (picUpUrlMap.containsKey(GluttonConstants.BasicCode.VALIDATE_SUCCESS)) {
            Map<String, String> picNameUrlMap = picUpUrlMap.get(GluttonConstants.BasicCode.VALIDATE_SUCCESS);
            for (Map.Entry<String, String> entry : picNameUrlMap.entrySet()) {
                Map<String, String> tempMap = new HashMap<>();
                tempMap.put(tempPicName, entry.getKey());
                tempMap.put(tempPicUrl, entry.getValue());
                tempList.add(tempMap);
            }
        }
        // A non-empty requestParam from the caller is the base object. The picture list is put
        // under the mapped key and replaces any value the caller had there.
        JSONObject requestJson = StringUtils.isEmpty(busiReqBO.getRequestParam()) ? new JSONObject() : JSON.parseObject(busiReqBO.getRequestParam());
        requestJson.put(tempPicListName, tempList);
        //查询服务信息
        GluttonServicePo serviceReqPo = new GluttonServicePo();
        serviceReqPo.setServiceId(functionRspPo.getServiceId());
        GluttonServicePo serviceRspPo = gluttonServiceMapper.getModelBy(serviceReqPo);
        //请求中心
        String serviceUrl = serviceRspPo.getServiceUrl();
        log.info("调用接口：{}", serviceUrl);
        log.info("入参数据：{}", JSON.toJSONString(requestJson));
        String result = null;
        try {
            // The call uses a 60000 ms timeout. Any exception becomes a business exception
            // carrying the URL and the request body, so no task row is written in that case.
            result = HttpUtil.post(serviceUrl, JSON.toJSONString(requestJson), 60000);
        } catch (Exception e) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "调用中心接口:" + serviceUrl + "异常：" + e + ", 调用入参：" + JSON.toJSONString(requestJson));
        }
        log.info("==请求接口返回内容：{}", result);
        // On a non-success code, the message field is parsed as a JSON array of fail reasons, and
        // each reason's text is appended to the task's reasons.
        PartitionResultData resultData = JSON.parseObject(result, PartitionResultData.class);
        if (!GluttonRspConstants.SUCCESS_CODE.equals(resultData.getCode())) {
            log.error("==分片推送数据失败，接口返回：{}", resultData.getMessage());
            List<PartitionFailData.FailReason> tempFailReasonList = JSON.parseArray(resultData.getMessage(),
                    PartitionFailData.FailReason.class);
            List<String> failReasonStrList = tempFailReasonList.stream().map(PartitionFailData.FailReason::getFailReason).collect(Collectors.toList());
            failReasonList.addAll(failReasonStrList);
        }
        // A response without data or without a fail list reports no failed picture.
        PartitionFailData data = Optional.ofNullable(resultData.getData()).orElseGet(PartitionFailData::new);
        // CollectionUtil.size counts a null list as 0. successNum is the number of pictures sent
        // minus the failures the service reports, so 10 sent with 3 reported failures gives 7.
        int failNum = CollectionUtil.size(data.getFailReasonList());
        int successNum = tempList.size() - failNum; //请求接口成功总数
        //转换数据
        List<PartitionFailData.FailReason> resultFailReasonList = data.getFailReasonList();
        if (!CollectionUtils.isEmpty(resultFailReasonList)) {
            resultFailReasonList.forEach(t -> failReasonList.add(t.getFailReason()));
        }
        //保存任务信息
        Long taskId = Sequence.nextId();
        GluttonTaskPo taskPo = new GluttonTaskPo();
        taskPo.setTaskId(taskId);
        taskPo.setAttachmentName(busiReqBO.getAttachmentName());
        taskPo.setAttachmentUrl(busiReqBO.getFileUrl().replaceFirst(fileReplaceUrl, ""));
        // The total counts both pictures sent and pictures rejected in validation. With 10 sent, 2
        // rejected and 7 succeeded, the total is 12, so the status is partial success. With 0
        // rejected and 0 failed it is success, and with 7 of 7 failing it is fail.
        int dataTotal = tempList.size() + failPicNameList.size();
        if (dataTotal == successNum) {
            taskPo.setTaskStatus(GluttonConstants.DicValue.TASK_STATUS_SUCCESS);
        } else if (successNum == 0) {
            taskPo.setTaskStatus(GluttonConstants.DicValue.TASK_STATUS_FAIL);
        } else {
            taskPo.setTaskStatus(GluttonConstants.DicValue.TASK_STATUS_PARTIAL_SUCCESS);
        }
        //任务执行失败
        if (!GluttonRspConstants.SUCCESS_CODE.equals(resultData.getCode())) {
            // A non-success response code overrides the status derived from the counts and zeroes
            // the success count, even if the fail list was empty.
            taskPo.setTaskStatus(GluttonConstants.DicValue.TASK_STATUS_FAIL);
            successNum = 0;
        }
        taskPo.setDataTotal(dataTotal);
        taskPo.setSuccessTotal(successNum);
        taskPo.setCreatorName(busiReqBO.getName());
        // The create time comes from the database through the mapper, and the update fields copy
        // the creator and create time.
        taskPo.setCreateTime(gluttonTaskMapper.getDdDate());
        taskPo.setUpdateName(taskPo.getCreatorName());
        taskPo.setUpdateTime(taskPo.getCreateTime());
        taskPo.setRequestUrl(serviceUrl);
        taskPo.setRequestParam(JSON.toJSONString(requestJson));
        taskPo.setAppModule(templateRspPo.getAppModule());
        taskPo.setFunctionId(functionRspPo.getFunctionId());
        taskPo.setFunctionName(functionRspPo.getFunctionName());
        // userId is parsed with Long.valueOf, so a non-numeric id throws NumberFormatException
        // before the insert.
        taskPo.setCreatorId(Long.valueOf(busiReqBO.getUserId()));
        taskPo.setTaskFailReason(JSON.toJSONString(failReasonList));
        // An insert that reports fewer than one affected row is raised as a business exception
        // rather than returned as a failed response.
        int quantity = gluttonTaskMapper.insert(taskPo);
        if (quantity < 1) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "任务信息入库失败");
        }
        return busiRspBO;
    }
}
