/*
 * Pushes one page of a task's stored records to an HTTP service and writes each record's outcome
 * back to the record tables. call drives the flow: it builds the payload either from a page of
 * main records or from a page of sub records regrouped under their parents, adds batch metadata,
 * posts it through doHttpPost, then lets updateFailDataStatus set per-line statuses and adds the
 * counts to the TaskProgress totals. The builders fill recordIdList and dataCount as a side
 * effect, and call later reads them for failure marking and counting, so they only hold meaningful
 * values inside a call run.
 */
package com.zenronix.glutton.task.bo;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.collection.ListUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;

import com.alibaba.excel.util.ListUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ohaotian.plugin.db.Page;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.dao.GluttonMainDataRecordMapper;
import com.zenronix.glutton.dao.GluttonSubDataRecordMapper;
import com.zenronix.glutton.dao.po.GluttonMainDataRecordPo;
import com.zenronix.glutton.dao.po.GluttonSubDataRecordPo;
import com.zenronix.glutton.enums.RecordStatusEnum;
import com.zenronix.glutton.utils.Profiler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Builder;
import lombok.Data;
import lombok.extern.slf4j.Slf4j;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Slf4j
@Data
@Builder
public class PartitionRequest implements Callable<Object> {
    /**
     * Used both as the filter for every record query and as the batch number sent to the service.
     */
    private Long taskId;

    private String serviceUrl;

    private Page page;

    private TaskProgress taskProgress;

    private Integer serviceShardSize;

    private Boolean complexDataFlag;

    /**
     * Key under which the built record list is placed in the request body.
     */
    private String dataFieldCode;

    private String requestParamStr;

    /**
     * When true, the page is taken over sub records instead of main records, and the payload
     * carries the parents of that page's sub rows.
     */
    private Boolean shardingBySubData;

    /**
     * Number of units in this page as counted by the builder: main rows in main mode, sub rows in
     * sub mode, so one payload entry can stand for several counted units.
     */
    private int dataCount;

    /**
     * Record ids of the main rows included in the payload; updatePartitionData marks exactly these
     * as failed when the push throws.
     */
    private List<Long> recordIdList;

    private GluttonMainDataRecordMapper gluttonMainDataRecordMapper;

    private GluttonSubDataRecordMapper gluttonSubDataRecordMapper;

    @Override
    public Object call() {
        Profiler.begin();
        // Reset per run because the builders append to it.
        this.recordIdList = new ArrayList<>();
        // 获取分片要请求的接口数据
        JSONObject requestParam = StringUtils.isEmpty(this.requestParamStr)? new JSONObject(): JSONObject.parseObject(requestParamStr);
        List<JSONObject> requestDataList;
        if (shardingBySubData) {
            requestDataList = buildPushDataBySub();
            // In sub mode the service is told the overall sub total from the progress tracker; in
            // main mode it gets 0.
            requestParam.put(GluttonConstants.SUB_DATA_COUNT, taskProgress.getTotal());
        } else {
            requestDataList = buildPushDataByMain();
            requestParam.put(GluttonConstants.SUB_DATA_COUNT, 0);
        }

        // Builders return null when the page or its parents are missing; the whole page size is
        // then reported as failed, and the progress totals are not touched on this path.
        if (CollectionUtil.isEmpty(requestDataList)) {
            return PartitionResult.builder()
                    .doneNum(0)
                    .failNum(page.getPageSize())
                    .failReason("分片[" + page.getPageNo() + "]未获取到数据！")
                    .build();
        }
        // Metadata is added only after the page is known to be non-empty, and these keys sit
        // beside any keys parsed from requestParamStr, overwriting same-named ones.
        requestParam.put(GluttonConstants.SERVICE_SHARD_SIZE_FIELD_CODE, serviceShardSize);
        requestParam.put(GluttonConstants.BATCH_NUMBER, taskId);
        requestParam.put(GluttonConstants.MAIN_DATA_COUNT, taskProgress.getMainDataTotal());
        requestParam.put(GluttonConstants.SHARD_SIZE, page.getPageSize());
        requestParam.put(dataFieldCode, requestDataList);

        // Collects the line numbers of top-level payload entries only; entries without the
        // line-number key are skipped, and these lines are what updateFailDataStatus first marks
        // as successful.
        List<Integer> lineNumList = new ArrayList<>();
        for (JSONObject requestData : requestDataList) {
            if(requestData.containsKey(GluttonConstants.LINE_NUMBER_FIELD_CODE)){
                lineNumList.add(requestData.getInteger(GluttonConstants.LINE_NUMBER_FIELD_CODE));
            }
        }
        // Until the post succeeds, every entry counts as failed, which is what the exception path
        // returns.
        PartitionResult partitionResult = PartitionResult.builder().doneNum(0).failNum(requestDataList.size()).build();
        PartitionResultData resultData;
        try {
            // 执行推送数据
            resultData = doHttpPost(requestParam);
        } catch (Exception e){
            // Any exception from doHttpPost, including a service-reported failure without per-line
            // details, marks every record in recordIdList as failed before returning.
            updatePartitionData("推送数据异常：" + e.getMessage());
            partitionResult.setFailReason("推送数据异常：" + e.getMessage());
            return partitionResult;
        }
        // A success without data or without a fail list means no line failed.
        PartitionFailData data = Optional.ofNullable(resultData.getData()).orElseGet(PartitionFailData::new);
        // Done count is dataCount minus reported failures, e.g. 10 main rows with 3 fail reasons
        // gives done 7, fail 3; in sub mode dataCount counts sub rows.
        partitionResult.setDoneNum(this.dataCount - CollectionUtil.size(data.getFailReasonList()));
        partitionResult.setFailNum(CollectionUtil.size(data.getFailReasonList()));
        partitionResult.setFailReason(resultData.getMessage());
        // Status updates run before the progress totals are added, so a database error here
        // propagates out of call without counting this page.
        updateFailDataStatus(data,lineNumList);

        taskProgress.getSuccessTotal().addAndGet(partitionResult.getDoneNum());
        taskProgress.getFailTotal().addAndGet(partitionResult.getFailNum());
        log.info("==分片[{}]推送数据任务ID: {}, 调用接口: {} 耗时: {}ms",this.page.getPageNo(), taskId, serviceUrl, Profiler.end());
        return partitionResult;

    }

    /**
     * Takes one page of the task's sub rows, finds their parents, and returns one payload entry
     * per parent with its sub rows embedded.
     */
    private List<JSONObject> buildPushDataBySub() {
        // 按子数据分片的要查询子数据
        GluttonSubDataRecordPo subDataQryPo = new GluttonSubDataRecordPo();
        subDataQryPo.setTaskId(this.taskId);
        List<GluttonSubDataRecordPo> subDataRecordPos = gluttonSubDataRecordMapper.getListPage(subDataQryPo, this.page);

        if (CollectionUtil.isEmpty(subDataRecordPos)) {
            log.error("==分片[{}],推送数据失败，未获取到已入库的数据。",this.page.getPageNo());
            return null;
        }

        // For example 5 sub rows pointing at 2 parents give dataCount 5 but only 2 payload
        // entries.
        this.dataCount = subDataRecordPos.size();

        // 按关联的父数据主键分组子数据
        Map<String, List<GluttonSubDataRecordPo>> subRelPrimaryMap = subDataRecordPos.stream().collect(
                Collectors.groupingBy(GluttonSubDataRecordPo::getRelParentId));

        Set<String> mainDataPrimaryIds = subRelPrimaryMap.keySet();

        // 查询子数据对应的主数据
        GluttonMainDataRecordPo mainDataQryPo = new GluttonMainDataRecordPo();
        mainDataQryPo.setTaskId(this.taskId);
        mainDataQryPo.setPrimaryIdList(ListUtil.toList(mainDataPrimaryIds));
        // Parents are fetched without paging, by the primary ids referenced on this page.
        List<GluttonMainDataRecordPo> mainDataRecordPos = gluttonMainDataRecordMapper.getList(mainDataQryPo);

        if (CollectionUtil.isEmpty(mainDataRecordPos)) {
            log.error("==分片[{}],推送数据失败，未获取到已入库主数据。",this.page.getPageNo());
            return null;
        }
        return buildComplexData(mainDataRecordPos, subRelPrimaryMap);
    }

    /**
     * Takes one page of main rows; each becomes one payload entry, enriched with its sub rows when
     * complexDataFlag is set.
     */
    private List<JSONObject> buildPushDataByMain() {
        // 不按子数据分片的，要查询主数据
        GluttonMainDataRecordPo mainDataQryPo = new GluttonMainDataRecordPo();
        mainDataQryPo.setTaskId(this.taskId);
        List<GluttonMainDataRecordPo> dataRecordPos = gluttonMainDataRecordMapper.getListPage(mainDataQryPo, this.page);

        if (CollectionUtil.isEmpty(dataRecordPos)) {
            log.error("==分片[{}]推送数据失败，未获取到已入库的数据。",this.page.getPageNo());
            return null;
        }
        this.recordIdList.addAll(dataRecordPos.stream().map(GluttonMainDataRecordPo::getRecordId).collect(Collectors.toList()));
        List<JSONObject> requestDataList;
        if (this.complexDataFlag && !shardingBySubData) {
            requestDataList = buildComplexData(dataRecordPos, null);
        } else {
            requestDataList = ListUtils.newArrayListWithExpectedSize(dataRecordPos.size());
            // Plain mode sends each row's stored JSON as is.
            dataRecordPos.forEach(item ->requestDataList.add(JSON.parseObject(item.getDataContent())));
        }
        this.dataCount = requestDataList.size();
        return requestDataList;
    }

    /**
     * Returns one JSON object per main row, with its sub rows attached as arrays keyed by their
     * parent field code, and records each main row id in recordIdList.
     */
    private List<JSONObject> buildComplexData(List<GluttonMainDataRecordPo> mainDataRecordPos, Map<String, List<GluttonSubDataRecordPo>> subRelPrimaryMap){
        // 把关联的子数据按字段编码塞进主数据；未传入子数据分组时按主数据主键查询子数据
        List<JSONObject> requestDataList = mainDataRecordPos.stream().flatMap(mainDataItem -> {
            this.recordIdList.add(mainDataItem.getRecordId());
            GluttonSubDataRecordPo subDataQryPo = new GluttonSubDataRecordPo();
            subDataQryPo.setTaskId(this.taskId);
            // The supplied grouping is used when it has an entry for this parent; when the map is
            // null or lacks the key, sub rows are queried by parent id, and a parent without a
            // primary id gets none.
            List<GluttonSubDataRecordPo> subDataRecordPos = Optional.ofNullable(subRelPrimaryMap)
                    .map(map -> map.get(mainDataItem.getPrimaryId()))
                    .orElseGet(()->{
                        if(StringUtils.isEmpty(mainDataItem.getPrimaryId())){
                            return new ArrayList<GluttonSubDataRecordPo>();
                        }
                        subDataQryPo.setRelParentId(mainDataItem.getPrimaryId());
                        return gluttonSubDataRecordMapper.getList(subDataQryPo);
                    });
            // groupingBy rejects null keys, so every sub row used here needs a parent field code.
            Map<String, List<GluttonSubDataRecordPo>> subDataGroupMap = subDataRecordPos.stream().collect(
                    Collectors.groupingBy(GluttonSubDataRecordPo::getParentFieldCode));
            Map<String, List<JSONObject>> subDataFieldMap = subDataGroupMap.entrySet().stream()
                    .collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().stream().map(GluttonSubDataRecordPo::getDataContent)
                            .map(this::parseJson)
                            .collect(Collectors.toList())));

            JSONObject mainDataJson = parseJson(mainDataItem.getDataContent());
            // Each group becomes a field of the main JSON, e.g. two rows with code "items" yield
            // "items":[{…},{…}], replacing any existing "items" value.
            mainDataJson.putAll(subDataFieldMap);
            return Stream.of(mainDataJson);
        }).collect(Collectors.toList());
        return requestDataList;
    }

    private JSONObject parseJson(String jsonStr) {
        return JSON.parseObject(jsonStr);
    }

    /**
     * Marks every sent line as successful first, then overrides individual lines with the
     * service's fail and success details; reversing the order would overwrite failures with
     * success.
     */
    private void updateFailDataStatus(PartitionFailData data, List<Integer> lineNumList) {
        List<PartitionFailData.FailReason> failReasonList = CollectionUtil.emptyIfNull(data.getFailReasonList());
        List<PartitionFailData.SuccessReason> successReasonList = CollectionUtil.emptyIfNull(data.getSuccessReasonList());
        // Records are looked up by task and line number because the service reports outcomes by
        // line number, not record id.
        List<GluttonMainDataRecordPo> mainDataRecordSuccessPoList = gluttonMainDataRecordMapper.getListBatch(this.taskId, lineNumList);
        for (GluttonMainDataRecordPo gluttonMainDataRecordPo : mainDataRecordSuccessPoList) {
            gluttonMainDataRecordPo.setStatus(RecordStatusEnum.SUCCESS.getCode());
        }
        gluttonMainDataRecordMapper.updateBatchByRecordId(mainDataRecordSuccessPoList);
        // 回调没有返回失败或成功明细时不再处理
        if(CollectionUtil.isEmpty(failReasonList) && CollectionUtils.isEmpty(successReasonList)){
            return;
        }
        List<GluttonMainDataRecordPo> mainDataRecordPos = new ArrayList<>();
        List<Integer> qryLineNumList = new ArrayList<>();
        // Details without a line number cannot be matched to a record and are dropped.
        failReasonList.forEach(item -> {
            if(!StringUtils.isEmpty(item.getLineNum())){
                GluttonMainDataRecordPo recordPo = new GluttonMainDataRecordPo();
                recordPo.setTaskId(taskId);
                recordPo.setLinenum(item.getLineNum());
                recordPo.setStatus(RecordStatusEnum.FAIL.getCode());
                recordPo.setFailReason(item.getFailReason());
                qryLineNumList.add(item.getLineNum());
                mainDataRecordPos.add(recordPo);
            }
        });

        successReasonList.forEach(item -> {
            if(!StringUtils.isEmpty(item.getLineNum())){
                GluttonMainDataRecordPo recordPo = new GluttonMainDataRecordPo();
                recordPo.setTaskId(taskId);
                recordPo.setLinenum(item.getLineNum());
                recordPo.setStatus(RecordStatusEnum.SUCCESS.getCode());
                // The success message is stored in the same reason column used for failures.
                recordPo.setFailReason(item.getSuccessReason());
                qryLineNumList.add(item.getLineNum());
                mainDataRecordPos.add(recordPo);
            }
        });
        if(CollectionUtils.isEmpty(mainDataRecordPos)){
            log.info("更新失败数据记录的状态时，组装的查询条件是空的，直接返回不做处理");
            return;
        }

        List<GluttonMainDataRecordPo> mainDataRecordPoList = gluttonMainDataRecordMapper.getListBatch(this.taskId, qryLineNumList);
        if(CollectionUtil.isEmpty(mainDataRecordPoList)){
            return;
        }
        // toMap throws on duplicate keys, so two rows of the task sharing a line number in this
        // lookup would abort the update.
        Map<Integer, Long> lineNumRecordIdMap = mainDataRecordPoList.stream().collect(Collectors.toMap(GluttonMainDataRecordPo::getLinenum, GluttonMainDataRecordPo::getRecordId));
        // Reported line numbers with no stored row get a null record id.
        mainDataRecordPos.forEach(item -> item.setRecordId(lineNumRecordIdMap.get(item.getLinenum())));
        gluttonMainDataRecordMapper.updateBatchByRecordId(mainDataRecordPos);

    }

    /**
     * Posts the request with a 120000 ms timeout and parses the reply, throwing when the service
     * reports failure without per-line fail details.
     */
    private PartitionResultData doHttpPost(JSONObject requestParam) {
        log.info("分片[{}]调用接口：{},入参：{}",this.page.getPageNo(), serviceUrl, JSON.toJSONString(requestParam));
        String result;
        try {
            result = HttpUtil.post(serviceUrl, JSON.toJSONString(requestParam), 120000);
        } catch (Exception e){
            // Transport errors are rethrown unchecked so call's catch marks the whole page failed.
            throw new RuntimeException("调用中心接口:" + serviceUrl + "异常：" + e);
        }
        log.info("==分片[{}]请求接口返回内容：{}",this.page.getPageNo(), result);

        PartitionResultData resultData = JSON.parseObject(result, PartitionResultData.class);

        String message = null;
        // Replies without a code are judged by busiCode and busiMsg; otherwise code and message
        // decide. A non-success status with a blank message does not throw.
        if (StrUtil.isEmpty(resultData.getCode())) {
            if (!GluttonRspConstants.SUCCESS_CODE.equals(resultData.getBusiCode())) {
                message = resultData.getBusiMsg();
            }
        } else if (!GluttonRspConstants.SUCCESS_CODE.equals(resultData.getCode())) {
            message = resultData.getMessage();
        }

        if (StrUtil.isNotBlank(message)) {
            log.error("==分片[{}]推送数据失败，接口返回：{}",this.page.getPageNo(), message);
            // 接口返回了失败明细时不抛异常，交由updateFailDataStatus逐条更新状态
            if(StringUtils.isEmpty(resultData.getData()) || CollectionUtils.isEmpty(resultData.getData().getFailReasonList())){
                throw new RuntimeException("分片推送数据失败，接口返回：" + message);
            }
        }

        return resultData;
    }

    /**
     * Marks every main record collected during this run as failed with the given reason in one
     * update.
     */
    private void updatePartitionData(String failReason){
        GluttonMainDataRecordPo mainDataRecordPo = new GluttonMainDataRecordPo();
        mainDataRecordPo.setFailReason(failReason);
        mainDataRecordPo.setStatus(RecordStatusEnum.FAIL.getCode());
        mainDataRecordPo.setRecordIdList(this.recordIdList);
        gluttonMainDataRecordMapper.updateFailRecord(mainDataRecordPo);
    }
}
