/*
 * Builds the paged task list and the per-task failure detail list shown to users. qryTaskPageList
 * loads a page of tasks and builds each task's failure list with getFailReasonMap (a summary
 * sentence plus record reasons). It then resolves labels with getDicMap, asks the busi service for
 * live progress, rewrites file URLs by storage mode, and appends import-record reasons from
 * getBatchFailMap. getFailReasonPageListByTaskId merges three sources for one task: the task's own
 * reason, a page of main data records, and the import record whose batch number equals the task
 * id. Both queries build their pages with the same defaults: page 1, size 10.
 */
package com.zenronix.glutton.ability.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.ohaotian.plugin.db.Page;
import com.zenronix.glutton.api.GluttonTaskQryAbilityService;
import com.zenronix.glutton.api.bo.GluttonTaskDataBO;
import com.zenronix.glutton.api.bo.GluttonTaskFailReasonDataBO;
import com.zenronix.glutton.api.bo.GluttonTaskFailReasonPageQryReqBO;
import com.zenronix.glutton.api.bo.GluttonTaskFailReasonPageQryRspBO;
import com.zenronix.glutton.api.bo.GluttonTaskPageQryReqBO;
import com.zenronix.glutton.api.bo.GluttonTaskPageQryRspBO;
import com.zenronix.glutton.atom.GluttonDicAtomService;
import com.zenronix.glutton.atom.bo.GluttonDicAtomReqBO;
import com.zenronix.glutton.atom.bo.GluttonDicAtomRspBO;
import com.zenronix.glutton.busi.GluttonTaskBusiService;
import com.zenronix.glutton.busi.bo.GluttonTaskBusiReqBo;
import com.zenronix.glutton.busi.bo.GluttonTaskBusiRspBo;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.dao.GluttonImportRecordMapper;
import com.zenronix.glutton.dao.GluttonMainDataRecordMapper;
import com.zenronix.glutton.dao.GluttonTaskMapper;
import com.zenronix.glutton.dao.po.GluttonImportRecordPO;
import com.zenronix.glutton.dao.po.GluttonMainDataRecordPo;
import com.zenronix.glutton.dao.po.GluttonTaskPo;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.utils.GluttonRspUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

/**
 * @description: 任务查询能力
 */
@Service("gluttonTaskQryAbilityService")
public class GluttonTaskQryAbilityServiceImpl implements GluttonTaskQryAbilityService {

    private static final Logger log = LoggerFactory.getLogger(GluttonTaskQryAbilityServiceImpl.class);
    private final GluttonTaskMapper gluttonTaskMapper;
    private final GluttonTaskBusiService gluttonTaskBusiService;
    private final GluttonDicAtomService gluttonDicAtomService;
    private final GluttonMainDataRecordMapper gluttonMainDataRecordMapper;
    private final GluttonImportRecordMapper gluttonImportRecordMapper;

    public GluttonTaskQryAbilityServiceImpl(GluttonTaskMapper gluttonTaskMapper,GluttonTaskBusiService gluttonTaskBusiService,GluttonDicAtomService gluttonDicAtomService,
                                            GluttonMainDataRecordMapper gluttonMainDataRecordMapper,GluttonImportRecordMapper gluttonImportRecordMapper){
        this.gluttonTaskMapper = gluttonTaskMapper;
        this.gluttonTaskBusiService = gluttonTaskBusiService;
        this.gluttonDicAtomService = gluttonDicAtomService;
        this.gluttonMainDataRecordMapper = gluttonMainDataRecordMapper;
        this.gluttonImportRecordMapper = gluttonImportRecordMapper;
    }

    /**
     * Base address put before stored file paths, joined with a single "/", when
     * isOriginalTemplateUrl is false.
     */
    @Value("${file.access.url:http://}")
    private String fileAccessUrl;
    /**
     * When this equals the FASTDFS constant, commas in stored paths become slashes and an attname
     * query is appended; any other value leaves the stored path as is.
     */
    @Value("${plugin.file.type:OSS}")
    private String pluginFileType;
    /**
     * Only an explicit false adds the fileAccessUrl prefix; true or null gives a bare path with a
     * leading "/".
     */
    @Value("${is.original.template.url:false}")
    private Boolean isOriginalTemplateUrl;
    /**
     * 分页查询具体实现
     * @param reqBO
     * @return
     */
    @Override
    public GluttonTaskPageQryRspBO qryTaskPageList(GluttonTaskPageQryReqBO reqBO) {
        // Rows starts as an empty list, so the early return for an empty page still yields a
        // success response with rows set.
        GluttonTaskPageQryRspBO rspBO = GluttonRspUtil.getSuccessRspBo(GluttonTaskPageQryRspBO.class);
        List<GluttonTaskDataBO> rows = new ArrayList<>();
        rspBO.setRows(rows);
        //分页对象
        Page<GluttonTaskPo> page = getPage(reqBO);
        //查询对象
        GluttonTaskPo gluttonTaskReqPo = new GluttonTaskPo();
        // copyProperties fills only same-named properties; userId is a string, so it is mapped to
        // creatorId by hand, and a non-numeric userId makes Long.valueOf throw
        // NumberFormatException.
        BeanUtils.copyProperties(reqBO, gluttonTaskReqPo);
        if (!StringUtils.isEmpty(reqBO.getUserId())){
            gluttonTaskReqPo.setCreatorId(Long.valueOf(reqBO.getUserId()));
        }
        gluttonTaskReqPo.setOrderBy("a.CREATE_TIME desc");
        // The mapper receives the page object, and the totals read from it at the end of the
        // method come from this call.
        List<GluttonTaskPo> gluttonTaskPoList = gluttonTaskMapper.getListPageWithTemplateName(gluttonTaskReqPo, page);
        if (CollectionUtils.isEmpty(gluttonTaskPoList)) {
            return rspBO;
        }
        //创建大list
        Map<Long, List<String>> failReasonMap = getFailReasonMap(gluttonTaskPoList);
        //查询字典
        Map<String, Map<String, String>> dicMap = getDicMap();
        Map<String, String> taskStatusMap = dicMap.get(GluttonConstants.DicCode.TASK_STATUS);
        Map<String, String> appModuleMap = dicMap.get(GluttonConstants.DicCode.APP_MODULE);
        // A JSON round trip converts each PO into a BO by matching field names; this replaces the
        // list set on rspBO earlier, which is why rows is set again before returning.
        rows = JSON.parseArray(JSON.toJSONString(gluttonTaskPoList), GluttonTaskDataBO.class);
        rows.forEach(t->{
            // Only tasks still in progress query live progress and counts; all others are shown as
            // full. An in-progress task reported as full is shown as almost full instead, so an
            // unfinished task never looks complete.
            if ( GluttonConstants.DicValue.TASK_STATUS_UNDERWAY.equals(t.getTaskStatus())){
                GluttonTaskBusiReqBo busiReqBo =new GluttonTaskBusiReqBo();
                busiReqBo.setTaskId(t.getTaskId());
                GluttonTaskBusiRspBo busiRspBo = gluttonTaskBusiService.queryTaskProgress(busiReqBo);
                if (GluttonConstants.BasicCode.TASK_PROGRESS_FULL.equals(busiRspBo.getProgressRate())){
                    t.setTaskProgress(GluttonConstants.BasicCode.TASK_PROGRESS_ALMOST_FULL);
                }else{
                    t.setTaskProgress(busiRspBo.getProgressRate());
                }
                t.setSuccessTotal(busiRspBo.getSuccessTotal());
                t.setDataTotal(busiRspBo.getDataTotal());
            }else{
                t.setTaskProgress(GluttonConstants.BasicCode.TASK_PROGRESS_FULL);
            }
            //字典替换
            if (taskStatusMap.containsKey(String.valueOf(t.getTaskStatus()))){
                t.setTaskStatusStr(taskStatusMap.get(String.valueOf(t.getTaskStatus())));
            }
            if (appModuleMap.containsKey(t.getAppModule())){
                t.setAppModuleStr(appModuleMap.get(t.getAppModule()));
            }
            //报错地址和模板地址处理
            if (!StringUtils.isEmpty(t.getAttachmentUrl())){
                String attachmentUrl = t.getAttachmentUrl();
                if (GluttonConstants.BasicCode.UPLOAD_FILE_WAY_FASTDFS.equals(pluginFileType)){
                    attachmentUrl = attachmentUrl.replace(",", "/") + "?attname=" + t.getAttachmentName();
                }
                if(Boolean.FALSE.equals(isOriginalTemplateUrl)) {
                    t.setAttachmentUrl(fileAccessUrl + "/" + attachmentUrl);
                }else {
                    t.setAttachmentUrl("/" + attachmentUrl);
                }
            }
            if (!StringUtils.isEmpty(t.getFailreasonUrl())){
                String failReasonUrl = t.getFailreasonUrl();
                if (GluttonConstants.BasicCode.UPLOAD_FILE_WAY_FASTDFS.equals(pluginFileType)){
                    // The attname appended here is the attachment name as well, the same value
                    // used for the attachment URL.
                    failReasonUrl = failReasonUrl.replace(",", "/")+"?attname="+t.getAttachmentName();
                }
                if(Boolean.FALSE.equals(isOriginalTemplateUrl)) {
                    t.setFailreasonUrl(fileAccessUrl + "/" + failReasonUrl);
                }else {
                    t.setFailreasonUrl( "/" + failReasonUrl);
                }
            }
            //设置描述
            if (failReasonMap.containsKey(t.getTaskId())) {
                //失败原因
                t.setTaskFailReasonList(failReasonMap.get(t.getTaskId()));
                // A list of size one holds only the summary sentence, meaning no record reasons
                // were found, so the task's own reason is added. It is read as a JSON string
                // array, or taken whole as one entry when parsing throws.
                if(t.getTaskFailReasonList().size()==1 && !StringUtils.isEmpty(t.getTaskFailReason())) {
                    List<String> failList = new ArrayList<>();
                    try {
                        failList = JSON.parseArray(t.getTaskFailReason(), String.class);
                    }catch (Exception e){
                        failList.add(t.getTaskFailReason());
                    }
                    // The new list is a copy of the summary list plus the parsed reasons, and it
                    // replaces the row's list.
                    List<String> failReasonList = new ArrayList<>(t.getTaskFailReasonList());
                    failReasonList.addAll(failList);
                    t.setTaskFailReasonList(failReasonList);
                }
            }
        });
        // 批量导入
        Map<Long, List<String>> importFailReason = getBatchFailMap(rows);
        if (CollectionUtil.isNotEmpty(importFailReason)) {
            rows.forEach(item -> {
                if (CollectionUtil.isNotEmpty(importFailReason.get(item.getTaskId()))) {
                    // Import reasons go after the summary and record reasons already in the list.
                    item.getTaskFailReasonList().addAll(importFailReason.get(item.getTaskId()));
                }
            });
        }
        rspBO.setRows(rows);
        // Page number and totals reflect only the task query, not the failure lists.
        rspBO.setPageNo(page.getPageNo());
        rspBO.setTotal(page.getTotalPages());
        rspBO.setRecordsTotal(page.getTotalCount());
        return rspBO;
    }

    @Override
    public GluttonTaskFailReasonPageQryRspBO getFailReasonPageListByTaskId(GluttonTaskFailReasonPageQryReqBO reqBO){
        GluttonTaskFailReasonPageQryRspBO rspBO = GluttonRspUtil.getSuccessRspBo(GluttonTaskFailReasonPageQryRspBO.class);
        List<GluttonTaskFailReasonDataBO> rows = new ArrayList<>();
        // The task id is checked before any query, so a missing id fails with a business error
        // rather than an unfiltered lookup.
        if(ObjectUtils.isEmpty(reqBO.getTaskId())){
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "任务ID不能为空");
        }
        GluttonTaskPo gluttonTaskPo = new GluttonTaskPo();
        gluttonTaskPo.setTaskId(reqBO.getTaskId());
        GluttonTaskPo gluttonTaskRspPo = gluttonTaskMapper.getModelBy(gluttonTaskPo);
        if(!StringUtils.isEmpty(gluttonTaskRspPo.getTaskFailReason())){
            GluttonTaskFailReasonDataBO gluttonTaskFailReasonDataBO = new GluttonTaskFailReasonDataBO();
            gluttonTaskFailReasonDataBO.setFailReason(gluttonTaskRspPo.getTaskFailReason());
            gluttonTaskFailReasonDataBO.setTaskId(reqBO.getTaskId());
            // Line number 0 marks the task-level reason, which is placed first.
            gluttonTaskFailReasonDataBO.setLinenum(0);
            rows.add(gluttonTaskFailReasonDataBO);
        }
        //查询对象
        GluttonMainDataRecordPo pageQueryPo = new GluttonMainDataRecordPo();
        pageQueryPo.setTaskId(reqBO.getTaskId());
        // Only main data records with status 2 are listed.
        pageQueryPo.setStatus(2);
        //分页对象
        Page<GluttonMainDataRecordPo> page = getPageByGluttonMainDataRecordPo(reqBO);
        log.info("入参1：{}",JSON.toJSONString(pageQueryPo));
        // Only this query is paged. The task-level and import reasons are added on every page, so
        // a page can hold more than pageSize rows, and the totals count main data records only.
        List<GluttonMainDataRecordPo> listPage = gluttonMainDataRecordMapper.getListPage(pageQueryPo, page);
        log.info("出参1：{}",JSON.toJSONString(listPage));
        if(!CollectionUtils.isEmpty(listPage)) {
            // The page's records follow the task-level reason.
            rows.addAll(JSON.parseArray(JSON.toJSONString(listPage),GluttonTaskFailReasonDataBO.class));
        }
        GluttonImportRecordPO gluttonImportRecordPo = new GluttonImportRecordPO();
        // The import record is matched by a batch number equal to the task id.
        gluttonImportRecordPo.setBatchNo(reqBO.getTaskId());
        log.info("入参2：{}",JSON.toJSONString(gluttonImportRecordPo));
        GluttonImportRecordPO gluttonImportRecordRspPo = gluttonImportRecordMapper.getModelBy(gluttonImportRecordPo);
        log.info("出参2：{}",JSON.toJSONString(gluttonImportRecordRspPo));
        if(gluttonImportRecordRspPo != null){
            String failReason = gluttonImportRecordRspPo.getFailReason();
            if(!StringUtils.isEmpty(failReason)){
                List<String> failReasonList = new ArrayList<>();
                try {
                    failReasonList = JSON.parseArray(failReason,String.class);
                }catch (Exception e){
                    failReasonList.add(failReason);
                }
                // Import reasons are numbered from 1 in list order; for example '["a","b"]'
                // becomes rows with line numbers 1 and 2.
                for (int i=0;i<failReasonList.size();i++) {
                    GluttonTaskFailReasonDataBO gluttonTaskFailReasonDataBO = new GluttonTaskFailReasonDataBO();
                    gluttonTaskFailReasonDataBO.setFailReason(failReasonList.get(i));
                    gluttonTaskFailReasonDataBO.setLinenum(i+1);
                    gluttonTaskFailReasonDataBO.setTaskId(reqBO.getTaskId());
                    rows.add(gluttonTaskFailReasonDataBO);
                }
            }
        }
        rspBO.setRows(rows);
        rspBO.setPageNo(page.getPageNo());
        rspBO.setTotal(page.getTotalPages());
        rspBO.setRecordsTotal(page.getTotalCount());
        return rspBO;
    }

    /**
     * 查询批量导入的错误理由
     * @param rows
     * @return
     */
    private Map<Long, List<String>> getBatchFailMap(List<GluttonTaskDataBO> rows ){
        // A single query covers every task on the page, and its results are matched back to rows
        // by batch number.
        List<Long> batchNoList = rows.stream().map(GluttonTaskDataBO::getTaskId).collect(Collectors.toList());
        List<GluttonImportRecordPO> importeList = gluttonImportRecordMapper.getListByTaskList(batchNoList);
        if (CollectionUtils.isEmpty(importeList)) {
            // Returns null rather than an empty map when nothing is found; callers must check for
            // null.
            return null;
        }
        // Records without a failure reason are dropped, so a task with only such records gets no
        // entry.
        importeList = importeList.stream().filter(item -> StrUtil.isNotEmpty(item.getFailReason())).collect(Collectors.toList());
        Map<Long, List<String>> importeMap = new HashMap<>(importeList.size());
        importeList.forEach(item -> {
            List<String> failReason;
            try {
                failReason = JSON.parseArray(item.getFailReason(), String.class);
            } catch (Exception e) {
                failReason = new ArrayList<>(1);
                failReason.add(item.getFailReason());
            }
            // If two records share a batch number, the later one replaces the earlier.
            importeMap.put(item.getBatchNo(), failReason);
        });
        return importeMap;
    }

    /**
     * 创建分页
     * @param reqBO
     * @return
     */
    private Page<GluttonTaskPo> getPage(GluttonTaskPageQryReqBO reqBO) {
        // 分页信息设置
        Page<GluttonTaskPo> page;
        // Past page 1, the request's number and size are used as given, with no default size.
        // Otherwise the request is copied and the defaults applied: pageNo 0 and pageSize 0 become
        // page 1, size 10.
        if (1 < reqBO.getPageNo()) {
            page = new Page<>(reqBO.getPageNo(), reqBO.getPageSize());
        } else {
            page = new Page<>();
            BeanUtils.copyProperties(reqBO, page);
            if (1 > page.getPageNo()) {
                page.setPageNo(1);
            }
            if (1 > page.getPageSize()) {
                page.setPageSize(10);
            }
        }
        return page;
    }


    /**
     * 创建失败原因查询的分页
     * @param reqBO
     * @return
     */
    private Page<GluttonMainDataRecordPo> getPageByGluttonMainDataRecordPo(GluttonTaskFailReasonPageQryReqBO reqBO) {
        // 分页信息设置
        Page<GluttonMainDataRecordPo> page;
        // Same rules as getPage, but typed for main data records so it can be passed to that
        // mapper.
        if (1 < reqBO.getPageNo()) {
            page = new Page<>(reqBO.getPageNo(), reqBO.getPageSize());
        } else {
            page = new Page<>();
            BeanUtils.copyProperties(reqBO, page);
            if (1 > page.getPageNo()) {
                page.setPageNo(1);
            }
            if (1 > page.getPageSize()) {
                page.setPageSize(10);
            }
        }
        return page;
    }
    /**
     * 查询所需的字典
     * @return
     */
    private Map<String, Map<String, String>> getDicMap(){
        // Both dictionary codes are fetched in one call; the result maps each code to a
        // value-to-label map.
        GluttonDicAtomReqBO gluttonDicAtomReqBO = new GluttonDicAtomReqBO();
        List<String> pCodeList = new ArrayList<>();
        pCodeList.add(GluttonConstants.DicCode.TASK_STATUS);
        pCodeList.add(GluttonConstants.DicCode.APP_MODULE);
        gluttonDicAtomReqBO.setPCodeList(pCodeList);
        GluttonDicAtomRspBO gluttonDicAtomRspBO = gluttonDicAtomService.getDic(gluttonDicAtomReqBO);
        return gluttonDicAtomRspBO.getCodeDicMap();
    }

    /**
     * 获取错误信息列表
     * @param gluttonTaskPoList
     * @return
     */
    private Map<Long, List<String>> getFailReasonMap(List<GluttonTaskPo> gluttonTaskPoList){
        //创建大list
        List<Long> taskIdList = gluttonTaskPoList.stream().map(GluttonTaskPo::getTaskId).collect(Collectors.toList());

        // Collectors.toMap throws IllegalStateException if the same task id appears twice in the
        // list.
        Map<Long, GluttonTaskPo> taskPoMap = gluttonTaskPoList.stream().collect(Collectors.toMap(GluttonTaskPo::getTaskId, Function.identity()));
        Map<Long, List<String>> failReasonMap = new HashMap<>();
        for (Map.Entry<Long,GluttonTaskPo> entry : taskPoMap.entrySet()) {
            GluttonTaskPo countTaskPo = entry.getValue();
            // One task name is shown under a different wording in the summary; all others appear
            // as stored.
            String tem = "商品匹配物料".equals(countTaskPo.getTaskName())?"商品与物料匹配关系":countTaskPo.getTaskName();
            // Summary example: dataTotal 10 and successTotal 7 give "…10条,共计成功7条，失败3条". Both
            // totals must be non-null, since intValue is called on them.
            String introductionStr = "本次操作共计导入"+tem+countTaskPo.getDataTotal()+"条,共计成功"+countTaskPo.getSuccessTotal()+"条，失败"+(countTaskPo.getDataTotal().intValue()-countTaskPo.getSuccessTotal().intValue())+"条";
            List<String> finalFainReasonList = new ArrayList<>();
            finalFainReasonList.add(introductionStr);
            failReasonMap.put(entry.getKey(),finalFainReasonList);
        }
        Map<Long,List<GluttonMainDataRecordPo>> mainDataRecordMap =new HashMap<>();
        // One unpaged query runs per task, so the number of queries grows with the page size.
        for (Long taskId : taskIdList) {
            GluttonMainDataRecordPo gluttonMainDataRecordReqPo = new GluttonMainDataRecordPo();
            gluttonMainDataRecordReqPo.setTaskId(taskId);
            List<GluttonMainDataRecordPo> gluttonMainDataRecordPoList = gluttonMainDataRecordMapper.getListFailReasonPage(gluttonMainDataRecordReqPo);
            mainDataRecordMap.put(taskId,gluttonMainDataRecordPoList);
        }
       // Non-empty record reasons are appended after the summary; get never returns null here,
       // because every task id was given an entry above.
       for (Map.Entry<Long,List<GluttonMainDataRecordPo>> entry : mainDataRecordMap.entrySet()) {
           entry.getValue().forEach(t->{
               if(!StringUtils.isEmpty(t.getFailReason())) {
                   failReasonMap.get(entry.getKey()).add(t.getFailReason());
               }
           });
       }
        return failReasonMap;
    }
}
