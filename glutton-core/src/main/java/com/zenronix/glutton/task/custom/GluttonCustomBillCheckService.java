/*
 * Runs a supplier bill-check import task: it takes the spreadsheet from the task's stream or
 * downloads it from the attachment URL, parses it into orders that each carry their SKU lines,
 * posts them with the task's pass-through parameters to the task's service URL, and records the
 * outcome. doImportTask runs these steps in order and stops at the first failure. Every failure
 * and the final success go through updateTaskInfo, which sends a newly built progress record.
 * parseExcel checks the extension and wraps parse errors, while doParseExcel walks the rows in
 * blocks and calls the two validators, whose messages come from the static column-keyed maps.
 */
package com.zenronix.glutton.task.custom;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSONObject;
import com.ohaotian.plugin.base.exception.ZTBusinessException;
import com.ohaotian.plugin.file.FileClient;
import com.zenronix.glutton.busi.GluttonTaskInfoBusiService;
import com.zenronix.glutton.busi.bo.GluttonTaskInfoBusiReqBo;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.enums.TaskStatusEnum;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.task.bo.GluttonTaskMasterRspBO;
import com.zenronix.glutton.task.bo.ImportTask;
import com.zenronix.glutton.task.bo.PartitionResultData;
import com.zenronix.glutton.task.bo.TaskProgress;
import com.zenronix.glutton.task.custom.bo.FscBillSupplierCheckBusiOrderItemBO;
import com.zenronix.glutton.task.custom.bo.FscRelOrderItemBO;
import com.zenronix.glutton.utils.GluttonRspUtil;
import com.zenronix.glutton.utils.Profiler;
import com.zenronix.glutton.utils.custom.FscExcelUtils;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 供应商对账导入：解析Excel中的订单及商品明细，推送给任务配置的接口，并更新任务进度
 */
@Service
@Slf4j
public class GluttonCustomBillCheckService {

    /**
     * Used only when the task identity carries no input stream.
     */
    private final FileClient fileClient;
    /**
     * Receives one progress update per run, on whichever path doImportTask ends.
     */
    private final GluttonTaskInfoBusiService gluttonTaskInfoBusiService;

    public GluttonCustomBillCheckService(FileClient fileClient, GluttonTaskInfoBusiService gluttonTaskInfoBusiService) {
        this.fileClient = fileClient;
        this.gluttonTaskInfoBusiService = gluttonTaskInfoBusiService;
    }

    /**
     * Keys match the column index that validateOrderRow and validateSkuRow check; for example,
     * key 2 is column 2 (order code). Keys that no check uses are never looked up.
     */
    public static final Map<Integer, String> ORDER_MAP = new LinkedHashMap<Integer, String>(10);
    /**
     * Of these keys, validateSkuRow looks up only 1, 3, 4, 5 and 6, and 6 only when the two
     * quantity columns differ.
     */
    public static final Map<Integer, String> SKU_MAP = new LinkedHashMap<Integer, String>(10);


    static {
        ORDER_MAP.put(1, "【序号】为空，请勿删除或修改模板内容");
        ORDER_MAP.put(2, "【订单编号】为空，请勿删除或修改模板内容");
        ORDER_MAP.put(3, "【验收单号】为空，请勿删除或修改模板内容");
        ORDER_MAP.put(4, "【验收单金额（元）】为空，请勿删除或修改模板内容");
        ORDER_MAP.put(5, "【供应商可结算金额（元）】为空，红色列标题为必填项");
        ORDER_MAP.put(6, "【下单时间】为空，请勿删除或修改模板内容");
        ORDER_MAP.put(7, "【确认到货时间】为空，请勿删除或修改模板内容");
        ORDER_MAP.put(8, "【采购单位】为空，请勿删除或修改模板内容");
        ORDER_MAP.put(9, "【下单人/下单人账号】为空，请勿删除或修改模板内容");
        ORDER_MAP.put(10, "【订单状态】为空，请勿删除或修改模板内容");

        SKU_MAP.put(1, "【商品编码】为空，请勿删除或修改模板内容");
        SKU_MAP.put(2, "【商品名称】为空，请勿删除或修改模板内容");
        SKU_MAP.put(3, "【单价（元）】为空，请勿删除或修改模板内容");
        SKU_MAP.put(4, "【数量】为空，请勿删除或修改模板内容");
        SKU_MAP.put(5, "【供应商可结算数量】为空，红色列标题为必填项");
        SKU_MAP.put(6, "【差异原因】为空，数量不一致时，差异原因为必填项");
        SKU_MAP.put(7, "【总金额（元）】为空，请勿删除或修改模板内容");
        SKU_MAP.put(8, "【单位】为空，请勿删除或修改模板内容");
        SKU_MAP.put(9, "【规格】为空，请勿删除或修改模板内容");
        SKU_MAP.put(10, "【型号】为空，请勿删除或修改模板内容");
    }


    /**
     * 执行任务
     */
    public GluttonTaskMasterRspBO doImportTask(String taskIdentityJson) {
        // Profiler.end is reached only on the success path; every failure branch returns before
        // it.
        Profiler.begin();
        // The parsed task supplies both the identity (file, URLs, parameters, user) and the
        // progress whose task id updateTaskInfo reuses.
        ImportTask importTask = new ImportTask(taskIdentityJson);

        InputStream fileIs = null;
        if (ObjectUtil.isEmpty(importTask.getTaskIdentity().getFileIs())) {
            // 查询文件信息
            log.info("获取文件地址：{}", importTask.getTaskIdentity().getAttachmentUrl());
            String url = importTask.getTaskIdentity().getAttachmentUrl();

            try {
                fileIs = fileClient.downLoadToInputStream(url);
            } catch (Exception e) {
                // The first download exception is dropped unlogged, and the URL is retried after
                // UTF-8 percent-decoding.
                try {
                    fileIs = fileClient.downLoadToInputStream(URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                } catch (Exception e2) {
                    log.error("获取文件失败", e2);
                }
            }
            // Null here means both attempts threw, so the task fails with a total of 0 because
            // nothing was parsed.
            if (null == fileIs) {
                log.error("获取文件失败");
                updateTaskInfo(importTask, TaskStatusEnum.FAIL, 0, "获取文件失败");
                return GluttonRspUtil.getRspBo(GluttonRspConstants.FAIL_CODE, "获取导入文件失败，请联系后台管理员", GluttonTaskMasterRspBO.class);
            }
        } else {
            fileIs = importTask.getTaskIdentity().getFileIs();
        }

        // 解析excel
        List<FscBillSupplierCheckBusiOrderItemBO> fscBillCheckBoList;
        try {
            fscBillCheckBoList = parseExcel(fileIs, importTask.getTaskIdentity().getAttachmentName());
        } catch (Exception e) {
            log.error("定制化服务解析Excel出错：", e);
            // The message already carries the 解析表格失败 prefix added by parseExcel.
            updateTaskInfo(importTask, TaskStatusEnum.FAIL, 0, "定制化服务解析Excel出错：" + e.getMessage());
            return GluttonRspUtil.getRspBo(GluttonRspConstants.FAIL_CODE, StrUtil.format("解析导入文件报错，请联系后台管理员: {}", e.getMessage()), GluttonTaskMasterRspBO.class);
        }

        // 调用接口
        String requestParamStr = importTask.getTaskIdentity().getRequestParam();
        log.info("透传参数：{}", requestParamStr);
        // A blank parameter string starts from an empty object, and a pass-through key named
        // relOrderList is overwritten by the parsed orders.
        JSONObject requestParam = StringUtils.isEmpty(requestParamStr) ? new JSONObject() : JSONObject.parseObject(requestParamStr);
        requestParam.put("relOrderList", fscBillCheckBoList);
        log.info("调用接口：{}，入参：{}", importTask.getTaskIdentity().getServiceUrl(), requestParam.toJSONString());
        String result;
        try {
            result = HttpUtil.post(importTask.getTaskIdentity().getServiceUrl(), requestParam.toJSONString());
        } catch (Exception e) {
            log.error("调用接口异常：", e);
            // From here on the recorded total is the number of parsed orders, not the number of
            // SKU rows.
            updateTaskInfo(importTask, TaskStatusEnum.FAIL, fscBillCheckBoList.size(), "调用接口异常：" + e.getMessage());
            return GluttonRspUtil.getRspBo(GluttonRspConstants.FAIL_CODE, "推送数据失败，请联系后台管理员", GluttonTaskMasterRspBO.class);
        }
        log.info("调用接口:{}，返回内容：{}", importTask.getTaskIdentity().getServiceUrl(), result);
        PartitionResultData resultData;
        try {
            // A parse that yields null is turned into an exception with a readable message, so it
            // is recorded like any other unparseable reply.
            resultData = Objects.requireNonNull(JSONObject.parseObject(result, PartitionResultData.class), "接口返回内容为空");
        } catch (Exception e) {
            log.error("解析接口返回结果出错：", e);
            updateTaskInfo(importTask, TaskStatusEnum.FAIL, fscBillCheckBoList.size(), "解析接口返回结果出错：" + e.getMessage());
            return GluttonRspUtil.getRspBo(GluttonRspConstants.FAIL_CODE, "解析接口返回结果失败，请联系后台管理员", GluttonTaskMasterRspBO.class);
        }
        // A null code fails this case-insensitive comparison and is treated as a failed call.
        if (!GluttonRspConstants.SUCCESS_CODE.equalsIgnoreCase(resultData.getCode())) {
            updateTaskInfo(importTask, TaskStatusEnum.FAIL, fscBillCheckBoList.size(), "调用接口成功，返回结果失败：" + resultData.getMessage());
            return GluttonRspUtil.getRspBo(GluttonRspConstants.FAIL_CODE, "调用接口成功，接口返回结果为失败，请联系后台管理员：" + resultData.getMessage(), GluttonTaskMasterRspBO.class);
        }

        // 更新任务状态
        updateTaskInfo(importTask, TaskStatusEnum.SUCCESS, fscBillCheckBoList.size(), null);
        log.info("任务处理完成， 总耗时：{}", Profiler.end());
        return GluttonRspUtil.getSuccessRspBo(GluttonTaskMasterRspBO.class);
    }

    /**
     * The suffix check is a case-sensitive endsWith against the constants. It sits inside the try,
     * so its own error, a blank-cell error and a number-format error all come out wrapped once as
     * 解析表格失败 plus the cause's message.
     */
    private List<FscBillSupplierCheckBusiOrderItemBO> parseExcel(InputStream fileIs, String attachmentName) {
        try {
            if (!attachmentName.endsWith(GluttonConstants.BasicCode.FILE_SUFFIX_XLS) && !attachmentName.endsWith(GluttonConstants.BasicCode.FILE_SUFFIX_XLSX)) {
                throw new ZTBusinessException("文件格式错误");
            }
            return doParseExcel(fileIs, attachmentName);
        } catch (Exception e) {
            log.error("解析表格异常：", e);
            throw new ZTBusinessException("解析表格失败，" + e.getMessage());
        }
    }

    private List<FscBillSupplierCheckBusiOrderItemBO> doParseExcel(InputStream fileIs, String fileName) throws Exception {
        // Order and SKU rows are told apart by whether the first cell equals "" exactly, so a null
        // or whitespace-only first cell counts as an order row.
        List<List<String>> excelData = FscExcelUtils.getExcelData(fileIs, fileName, 2);

        if (CollectionUtils.isEmpty(excelData)) {
            throw new ZTBusinessException("表格数据为空");
        }
        List<FscBillSupplierCheckBusiOrderItemBO> busiOrderItemBos = new ArrayList<>();
        int size = excelData.size();
        // The stride is set after each block: 3 plus the number of SKU rows read. For example, an
        // order at row 0 with SKU rows 2 and 3 moves i to 5, skipping rows 1 and 4. A row whose
        // first cell is empty moves i ahead by 3.
        int orderItems = 3;
        for (int i = 0; i < size; i += orderItems) {
            // Reset before each block so one order's SKU count does not carry into the next step.
            orderItems = 3;

            List<String> excelDatum = excelData.get(i);

            // 首列非空的行为订单行
            if (!"".equals(excelDatum.get(0))) {
                //保存订单信息
                FscBillSupplierCheckBusiOrderItemBO orderItemBo = new FscBillSupplierCheckBusiOrderItemBO();

                // 订单校验
                validateOrderRow(excelDatum);
                orderItemBo.setOrderCode(excelDatum.get(2));
                orderItemBo.setAcceptOrderCode(excelDatum.get(3));

                // validateOrderRow only rejects blanks, so a non-numeric amount throws
                // NumberFormatException here and surfaces through the parseExcel wrapper.
                orderItemBo.setAmount(new BigDecimal(excelDatum.get(4)));
                orderItemBo.setRelAmount(new BigDecimal(excelDatum.get(5)));


                //sku明细从订单行下第二行开始，首列为空
                List<FscRelOrderItemBO> relOrderItemBos = new ArrayList<>();
                // SKU rows start two rows below the order row, so row i+1 is never read. The loop
                // stops at the end of the data or at the first row whose first cell is not "".
                for (int j = 0; j + i + 2 != size && "".equals(excelData.get(j + i + 2).get(0)); j++) {
                    FscRelOrderItemBO relOrderItemBO = new FscRelOrderItemBO();
                    List<String> cells = excelData.get(j + i + 2);

                    //明细校验
                    validateSkuRow(cells);

                    // Column 1 must parse as a whole number, so a value like 12.0 throws here.
                    // Column 2 (name) is never read.
                    relOrderItemBO.setSkuId(Long.valueOf(cells.get(1)));
                    relOrderItemBO.setPrice(new BigDecimal(cells.get(3)));
                    relOrderItemBO.setNum(new BigDecimal(cells.get(4)));
                    relOrderItemBO.setOtherNum(new BigDecimal(cells.get(5)));
                    relOrderItemBO.setRemark(cells.get(6));
                    relOrderItemBos.add(relOrderItemBO);
                    // Each SKU row lengthens the stride, so the outer loop resumes past this
                    // block.
                    orderItems++;
                }
                orderItemBo.setRelOrderitemList(relOrderItemBos);
                busiOrderItemBos.add(orderItemBo);
            }
        }
        return busiOrderItemBos;
    }


    /**
     * 订单信息模板校验
     *
     * @param excelDatum 订单行
     */
    private void validateOrderRow(List<String> excelDatum) {
        try {
            // Only columns 2 to 5 are checked. isBlank also rejects cells that hold only
            // whitespace.
            if (org.apache.commons.lang.StringUtils.isBlank(excelDatum.get(2))) {
                throw new GluttonBusinessException(GluttonRspConstants.FAIL_CODE, ORDER_MAP.get(2));
            }

            if (org.apache.commons.lang.StringUtils.isBlank(excelDatum.get(3))) {
                throw new GluttonBusinessException(GluttonRspConstants.FAIL_CODE, ORDER_MAP.get(3));
            }
            if (org.apache.commons.lang.StringUtils.isBlank(excelDatum.get(4))) {
                throw new GluttonBusinessException(GluttonRspConstants.FAIL_CODE, ORDER_MAP.get(4));
            }
            if (org.apache.commons.lang.StringUtils.isBlank(excelDatum.get(5))) {
                throw new GluttonBusinessException(GluttonRspConstants.FAIL_CODE, ORDER_MAP.get(5));
            }


        } catch (GluttonBusinessException e) {
            // Rethrown as is so the column-specific message is not replaced by the generic one
            // below.
            throw e;
        } catch (Exception e) {
            // Reached, for example, when the row has fewer than six cells and get throws
            // IndexOutOfBoundsException.
            throw new GluttonBusinessException(GluttonRspConstants.FAIL_CODE, "上传文件格式有误，请上传正确的文件模板");
        }
    }

    /**
     * sku信息模板校验
     *
     * @param cells sku明细行
     */
    private void validateSkuRow(List<String> cells) {
        try {
            if (org.apache.commons.lang.StringUtils.isBlank(cells.get(1))) {
                throw new GluttonBusinessException(GluttonRspConstants.FAIL_CODE, SKU_MAP.get(1));
            }

            if (org.apache.commons.lang.StringUtils.isBlank(cells.get(3))) {
                throw new GluttonBusinessException(GluttonRspConstants.FAIL_CODE, SKU_MAP.get(3));
            }
            if (org.apache.commons.lang.StringUtils.isBlank(cells.get(4))) {
                throw new GluttonBusinessException(GluttonRspConstants.FAIL_CODE, SKU_MAP.get(4));
            }
            if (org.apache.commons.lang.StringUtils.isBlank(cells.get(5))) {
                throw new GluttonBusinessException(GluttonRspConstants.FAIL_CODE, SKU_MAP.get(5));
            }

            // compareTo ignores scale, so 2 and 2.00 need no reason, but 2 against 1.5 requires
            // column 6. A non-numeric quantity throws here and ends in the generic template
            // message.
            if ((new BigDecimal(cells.get(4))).compareTo(new BigDecimal(cells.get(5))) != 0) {
                if (org.apache.commons.lang.StringUtils.isBlank(cells.get(6))) {
                    throw new GluttonBusinessException(GluttonRspConstants.FAIL_CODE, SKU_MAP.get(6));
                }
            }

        } catch (GluttonBusinessException e) {
            throw e;
        } catch (Exception e) {
            throw new GluttonBusinessException(GluttonRspConstants.FAIL_CODE, "上传文件格式有误，请上传正确的文件模板");
        }
    }

    /**
     * Only the task id is taken from the task's existing progress. The record sent holds just the
     * fields set below, with the completion time stamped now on both outcomes.
     */
    public void updateTaskInfo(ImportTask importTask, TaskStatusEnum taskStatusEnum, int dataTotal, String message) {
        // 更新进度
        Long taskId = importTask.getTaskProgress().getTaskId();
        TaskProgress taskProgress = new TaskProgress();
        taskProgress.setTaskId(taskId);
        taskProgress.setTotal(dataTotal);
        taskProgress.setCompleteTime(new Date());
        // Any status other than FAIL takes the success branch, where message is ignored and every
        // counted item is reported as successful.
        if (TaskStatusEnum.FAIL.equals(taskStatusEnum)) {
            taskProgress.setFailReason(message);
            taskProgress.setTaskStatus(TaskStatusEnum.FAIL.getCode());
        } else {
            taskProgress.setSuccessTotal(new AtomicInteger(dataTotal));
            taskProgress.setTaskStatus(TaskStatusEnum.SUCCESS.getCode());
        }
        GluttonTaskInfoBusiReqBo taskInfoBusiReqBo = new GluttonTaskInfoBusiReqBo();
        taskInfoBusiReqBo.setTaskProgress(taskProgress);
        // Function code and user come from the task identity rather than from the progress.
        taskInfoBusiReqBo.setFunctionCode(importTask.getTaskIdentity().getFunctionCode());
        taskInfoBusiReqBo.setUserId(importTask.getTaskIdentity().getUserId());
        gluttonTaskInfoBusiService.updateTaskProgress(taskInfoBusiReqBo);
    }
}
