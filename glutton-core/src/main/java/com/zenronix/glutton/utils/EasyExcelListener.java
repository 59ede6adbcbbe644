/*
 * Listens to EasyExcel while it reads one sheet as rows of column-index-to-text maps, and turns
 * each row into a record for a main or a sub data table. invokeHeadMap runs first and fills the
 * ordered field codes and the header texts. invoke then pairs each row's values with those codes,
 * overlays picture links, gathers the trailing complex columns as name/value pairs and buffers the
 * record. The buffer is written through one of the two mappers every 100 rows and once more in
 * doAfterAllAnalysed, which also reports the row count to the shared ImportTask. A listener holds
 * per-sheet state, so each sheet needs its own instance built through Builder.
 */
package com.zenronix.glutton.utils;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.collection.IterUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.alibaba.excel.util.ListUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.dao.GluttonMainDataRecordMapper;
import com.zenronix.glutton.dao.GluttonSubDataRecordMapper;
import com.zenronix.glutton.dao.po.GluttonDataRecordPo;
import com.zenronix.glutton.entity.GluttonFieldMappingEntity;
import com.zenronix.glutton.entity.GluttonPictureEntity;
import com.zenronix.glutton.entity.GluttonSheetMappingEntity;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.task.bo.CustomizeData;
import com.zenronix.glutton.task.bo.ImportTask;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * @description excel常规和深海模式的读监听器
 */
public class EasyExcelListener extends AnalysisEventListener<Map<Integer, String>> {

    private static final Logger log = LoggerFactory.getLogger(EasyExcelListener.class);

    /**
     * 每隔100条批量入库一次
     */
    private static final int BATCH_COUNT = 100;

    /**
     * Rows waiting to be written. It is not cleared after the final flush, so its size still
     * counts the rows of the last partial batch.
     */
    private List<GluttonDataRecordPo> cachedDataList = ListUtils.newArrayListWithExpectedSize(BATCH_COUNT);

    /**
     * Number of full 100-row batches already written. Together with the leftover buffer size it
     * rebuilds the sheet total.
     */
    private int counter = 0;

    /**
     * 表头字段code集合
     */
    private List<String> headerFieldCodes;

    /**
     * 当前sheet表的图片集合
     */
    Map<Integer, List<GluttonPictureEntity>> pictureEntityMap;

    /**
     * sheet表头信息
     */
    private Map<Integer, String> headerFieldNameMap = new HashMap<>();

    /**
     * 标记当前sheet是否具备复杂数据的打标
     */
    private Boolean complexDataFlag;

    /**
     * 子表所属父表字段编码
     */
    private String parentFieldCode;

    /**
     * 是否是子数据分表模式
     */
    private String shardBySub;

    /**
     * Supplies the field mappings, header line, primary key code and parent link code used for
     * every row.
     */
    private GluttonSheetMappingEntity sheetMappingEntity;

    /**
     * Shared with the caller. It provides the task id for each record and, at the end, receives
     * the main-data and progress totals.
     */
    private ImportTask importTask;

    private GluttonMainDataRecordMapper gluttonMainDataRecordMapper;

    private GluttonSubDataRecordMapper gluttonSubDataRecordMapper;

    /**
     * Copies the builder values without checking them. complexDataFlag must be non-null because
     * doAfterAllAnalysed unboxes it. sheetMappingEntity needs at least one field mapping because
     * invoke reads its last entry.
     */
    public EasyExcelListener(Builder builder) {
        this.sheetMappingEntity = builder.sheetMappingEntity;
        this.importTask = builder.importTask;
        this.gluttonMainDataRecordMapper = builder.gluttonMainDataRecordMapper;
        this.gluttonSubDataRecordMapper = builder.gluttonSubDataRecordMapper;
        this.complexDataFlag = builder.complexDataFlag;
        this.parentFieldCode = builder.parentFieldCode;
        this.pictureEntityMap = builder.pictureEntityMap;
        this.shardBySub = builder.shardBySub;
    }

    /**
     * Depends on headerFieldCodes filled by invokeHeadMap. Values are paired with codes by
     * position, so the Nth value of the row map gets the Nth code in columnNo order.
     */
    @Override
    public void invoke(Map<Integer, String> data, AnalysisContext analysisContext) {

        // 获取解析到的每一行数据
        List<String> rowValue = new ArrayList<>(data.values());
        // The helper uses rowValue.set, so each picture's column index must be below the row's
        // value count, or it throws IndexOutOfBoundsException.
        if (CollectionUtil.isNotEmpty(pictureEntityMap)) {
            //向当前行插入对应下标的图片地址数据
            assignPicToRowValue(rowValue, analysisContext);
        }

        // 组装成键值对映射 为数据patch做准备
        Map<String, String> rowDataMap = IterUtil.toMap(headerFieldCodes, rowValue, true);
        // 存入当前行所对应的excel行号
        int lineNum = analysisContext.readRowHolder().getRowIndex() + 1;
        // The zero-based row index becomes the one-based sheet row, e.g. index 4 is stored as "5",
        // so a user can locate the row.
        rowDataMap.put(GluttonConstants.LINE_NUMBER_FIELD_CODE, String.valueOf(lineNum));

        // Copies only non-empty values, so blank cells never reach the stored JSON. rowDataMap
        // keeps them and is still used below for the primary and parent ids.
        Map<String, String> tempMap = new HashMap<>(16);
        for (Map.Entry<String, String> entry : rowDataMap.entrySet()) {
            if (!StringUtils.isEmpty(entry.getValue())) {
                tempMap.put(entry.getKey(), entry.getValue());
            }
        }

        // 存入主数据的jsonObject对象
        JSONObject mainDataJson;
        // Round-tripping through a JSON string yields a mutable JSONObject. Any conversion failure
        // becomes a GluttonBusinessException carrying the error text.
        try {
            mainDataJson = JSON.parseObject(JSON.toJSONString(tempMap));
        } catch (Exception e) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, e.toString());
        }

        // 存入复杂数据的Map对象(当前sheet表只会是主数据or子数据二选一)
        Map<String, List<JSONObject>> customizeDataMap = new HashMap<>(16);
        // 获取当前导入任务最后一个字段
        GluttonFieldMappingEntity lastField = sheetMappingEntity.getFieldMappings().get(sheetMappingEntity.getFieldMappings().size() - 1);
        // 如果具备配置了复杂数据字段则去识别下当前的表格是否有对应的复杂数据
        if (!StringUtils.isEmpty(lastField.getSign()) && GluttonConstants.DicValue.TEMPLATE_TYPE_COMPLEX.equals(lastField.getSign())) {
            // The configured column number is one-based text, e.g. "5" gives index 4. The last
            // entry of the mapping list as stored is used, not the highest column.
            int columnNo = Integer.parseInt(lastField.getColumnNo()) - 1;
            // 从复杂数据的字段列号开始遍历表头字段找到所有有值的复杂数据字段对应的字段信息
            List<CustomizeData> customizeDataList = new ArrayList<>();
            // The scan stops at the header count, so with seven header cells indexes 4 to 6 are
            // checked. A column is kept only when the row has a non-empty value there and the
            // header row names it.
            for (int i = columnNo; i < headerFieldNameMap.size(); i++) {
                // data里面有当前复杂字段数据且非空，同时表头也有对应描述字段的编号则是该字段配置了有价值的信息
                if (data.containsKey(i) && !StringUtils.isEmpty(data.get(i)) && headerFieldNameMap.containsKey(i)) {
                    CustomizeData customizeData = new CustomizeData();
                    // 注：从表头信息里获取了复杂数据字段自定义名称
                    customizeData.setPropName(headerFieldNameMap.get(i));
                    customizeData.setPropValue(data.get(i));
                    customizeDataList.add(customizeData);
                }
            }
            // Serializing and re-parsing turns the beans into propName/propValue JSONObjects. They
            // are stored under the last field's code even when the list is empty.
            List<JSONObject> singleFieldContentObjList = JSON.parseArray(JSON.toJSONString(customizeDataList), JSONObject.class);
            customizeDataMap.put(lastField.getFieldCode(), singleFieldContentObjList);
        }

        // putAll replaces any plain value the row had under the complex field's code with the
        // name/value list.
        mainDataJson.putAll(customizeDataMap);

        GluttonDataRecordPo recordPo = new GluttonDataRecordPo();
        // primaryId and relParentId are read from the unfiltered row map. They can be empty when
        // the cell is blank, or null when the code is not among the header codes.
        recordPo.setRecordId(Sequence.nextId());
        recordPo.setTaskId(importTask.getTaskProgress().getTaskId());
        recordPo.setLinenum(lineNum);
        recordPo.setPrimaryId(rowDataMap.get(sheetMappingEntity.getPrimaryFieldCode()));
        recordPo.setDataContent(JSON.toJSONString(mainDataJson));
        recordPo.setRelParentId(rowDataMap.get(sheetMappingEntity.getRelParentSheetField()));
        // The stored parent field code comes from the sheet mapping. The table chosen in saveData
        // depends on the builder's parentFieldCode instead.
        recordPo.setParentFieldCode(sheetMappingEntity.getParentFieldCode());
        cachedDataList.add(recordPo);
        // Flushes at 100 rows and starts a fresh buffer. counter records each flush so the total
        // can be rebuilt later.
        if (cachedDataList.size() >= BATCH_COUNT) {
            saveData();
            // 存储完成清理 list
            counter++;
            cachedDataList = ListUtils.newArrayListWithExpectedSize(BATCH_COUNT);
        }

    }

    /**
     * Acts only when the sheet holder's and the row holder's row indexes are equal. Field codes
     * are ordered by columnNo compared as strings. Header texts are kept only for the row at
     * headerLineNo - 1, because headerLineNo is one-based.
     */
    @Override
    public void invokeHeadMap(Map<Integer, String> headMap, AnalysisContext context) {
        // 仅获取当前sheet表头信息
        if (context.readSheetHolder().getRowIndex().equals(context.readRowHolder().getRowIndex())) {
            //根据column_no排序.
            //提取表头字段code.
            headerFieldCodes = sheetMappingEntity.getFieldMappings().stream().sorted(Comparator.comparing(GluttonFieldMappingEntity::getColumnNo))
                    .map(GluttonFieldMappingEntity::getFieldCode).collect(Collectors.toList());

            //存入表头 - 字段名称关系
            if (context.readSheetHolder().getRowIndex().equals(sheetMappingEntity.getHeaderLineNo() - 1)) {
                headerFieldNameMap.putAll(headMap);
            }
        }
    }

    /**
     * The final saveData writes the leftover rows. For example, 250 rows give two flushes with 50
     * left, so the total is 100 × 2 + 50 = 250.
     */
    @Override
    public void doAfterAllAnalysed(AnalysisContext analysisContext) {
        // 这里也要保存数据，确保最后遗留的数据也存储到数据库
        saveData();
        int dataTotal = BATCH_COUNT * counter + cachedDataList.size();
        log.info("== 当前页数据解析完成，共解析到了{}条数据。", dataTotal);

        // 如果是主数据的话
        if (StrUtil.isEmpty(parentFieldCode)) {
            // An empty parentFieldCode marks a main-data sheet, and its count becomes the task's
            // main total.
            importTask.setMainDataTotal(dataTotal);
        }
        // 如果是子数据的话
        if (complexDataFlag && StrUtil.isNotEmpty(parentFieldCode)) {
            log.info("== 共解析到了{}条子数据", dataTotal);
            // 子数据分表需要看到当前导入任务对应的子数据量
            if (GluttonConstants.SHARDING_BY_SUB_DATA.equals(shardBySub)) {
                // In sub-data sharding mode progress is measured in sub rows, so this sheet's
                // count becomes the progress total.
                importTask.setProgressTotal(dataTotal);
            }
        } else {
            // Any sheet not matched above sets the progress total, main data included. A sub sheet
            // with complexDataFlag false also lands here.
            importTask.setProgressTotal(dataTotal);
            log.info("== 共解析到了{}条主数据", dataTotal);
        }
    }

    /**
     * @param rowValue        每行数据
     * @param analysisContext 解析上下文
     * @description 把当前行所对应得图片地址数据插入到该行中
     */
    private void assignPicToRowValue(List<String> rowValue, AnalysisContext analysisContext) {
        //获取当前行存在哪些图片
        List<GluttonPictureEntity> currentRowPicList = pictureEntityMap.get(analysisContext.readRowHolder().getRowIndex());
        //当前行无图片,不做插入
        if (CollectionUtils.isEmpty(currentRowPicList)) {
            return;
        }
        //根据图片列位置,把图片链接插入到对应rowValue下标
        currentRowPicList.forEach(item -> {
            // Overwrites the cell text at the picture's zero-based column with the uploaded link.
            // The map is keyed by the same zero-based row index that invoke reads.
            rowValue.set(item.getColumnNum(), item.getPicturePath());
        });

    }

    /**
     * @description 批量入库
     */
    private void saveData() {
        // An empty buffer writes nothing. This covers the final call on a sheet whose row count is
        // an exact multiple of 100.
        if (CollectionUtil.isEmpty(cachedDataList)) {
            return;
        }
        try {
            // The target table follows the builder's parentFieldCode: empty means the main table,
            // anything else the sub table.
            if (StringUtils.isEmpty(parentFieldCode)) {
                // 存入主数据表
                gluttonMainDataRecordMapper.insertBatch(cachedDataList);
            } else {
                // 存入子数据表
                gluttonSubDataRecordMapper.insertBatch(cachedDataList);
            }
        } catch (Exception e) {
            // Any mapper failure is logged and rethrown as a GluttonBusinessException, which
            // propagates out of the listener.
            log.error("数据入库异常：{}", e);
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "数据入库异常：" + e.getMessage());
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * 监听器构建器
     */
    public static final class Builder {

        private GluttonSheetMappingEntity sheetMappingEntity;

        private ImportTask importTask;

        private GluttonMainDataRecordMapper gluttonMainDataRecordMapper;

        private GluttonSubDataRecordMapper gluttonSubDataRecordMapper;

        private Map<Integer, List<GluttonPictureEntity>> pictureEntityMap;

        private String parentFieldCode;

        private Boolean complexDataFlag;

        private String shardBySub;

        private Builder() {
        }

        public Builder sheetMappingEntity(GluttonSheetMappingEntity sheetMappingEntity) {
            this.sheetMappingEntity = sheetMappingEntity;
            return this;
        }

        public Builder importTask(ImportTask importTask) {
            this.importTask = importTask;
            return this;
        }

        public Builder gluttonMainDataRecordMapper(GluttonMainDataRecordMapper gluttonMainDataRecordMapper) {
            this.gluttonMainDataRecordMapper = gluttonMainDataRecordMapper;
            return this;
        }

        public Builder gluttonSubDataRecordMapper(GluttonSubDataRecordMapper gluttonSubDataRecordMapper) {
            this.gluttonSubDataRecordMapper = gluttonSubDataRecordMapper;
            return this;
        }

        public Builder parentFieldCode(String parentFieldCode) {
            this.parentFieldCode = parentFieldCode;
            return this;
        }

        public Builder shardBySub(String shardBySub) {
            this.shardBySub = shardBySub;
            return this;
        }

        public Builder complexDataFlag(Boolean complexDataFlag) {
            this.complexDataFlag = complexDataFlag;
            return this;
        }

        public Builder pictureEntityMap(Map<Integer, List<GluttonPictureEntity>> pictureEntityMap) {
            this.pictureEntityMap = pictureEntityMap;
            return this;
        }

        public EasyExcelListener build() {
            return new EasyExcelListener(this);
        }
    }
}
