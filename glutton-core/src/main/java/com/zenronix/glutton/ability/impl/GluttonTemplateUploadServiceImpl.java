/*
 * Handles the Excel template files used by the import flow. uploadTemplate checks the request and
 * the filename suffix, then hands the stream to GluttonFileHandler under a folder named for the
 * app module. downloadTemplate looks up one template row and returns its stored file as Base64.
 * downloadFailData follows task, then function, then the mapping JSON, loads the task's uploaded
 * workbook, and writes each failed main record's reason into a new column on the main sheets.
 * Every public method starts from a success response built by GluttonRspUtil and reports problems
 * only by throwing GluttonBusinessException.
 */
package com.zenronix.glutton.ability.impl;

import com.alibaba.fastjson.JSON;
import com.zenronix.glutton.api.GluttonTemplateUploadService;
import com.zenronix.glutton.api.bo.GluttonUploadTemplateReqBO;
import com.zenronix.glutton.api.bo.GluttonUploadTemplateRspBO;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.dao.GluttonFunctionMapper;
import com.zenronix.glutton.dao.GluttonMainDataRecordMapper;
import com.zenronix.glutton.dao.GluttonSubDataRecordMapper;
import com.zenronix.glutton.dao.GluttonTaskMapper;
import com.zenronix.glutton.dao.GluttonTemplateMapper;
import com.zenronix.glutton.dao.po.GluttonFunctionPo;
import com.zenronix.glutton.dao.po.GluttonMainDataRecordPo;
import com.zenronix.glutton.dao.po.GluttonSubDataRecordPo;
import com.zenronix.glutton.dao.po.GluttonTaskPo;
import com.zenronix.glutton.dao.po.GluttonTemplatePo;
import com.zenronix.glutton.entity.GluttonMappingEntity;
import com.zenronix.glutton.entity.GluttonSheetMappingEntity;
import com.zenronix.glutton.enums.RecordStatusEnum;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.utils.GluttonFileHandler;
import com.zenronix.glutton.utils.GluttonRspUtil;

import cn.hutool.core.io.IoUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service("gluttonTemplateUploadService")
public class GluttonTemplateUploadServiceImpl implements GluttonTemplateUploadService {

    /**
     * The file handler is this class's only link to file storage: uploadTemplate writes through
     * it, and both download methods read through downloadToIs.
     */
    private final GluttonFileHandler gluttonFileHandler;
    private final GluttonTemplateMapper gluttonTemplateMapper;
    private final GluttonTaskMapper gluttonTaskMapper;
    private final GluttonFunctionMapper gluttonFunctionMapper;
    private final GluttonMainDataRecordMapper gluttonMainDataRecordMapper;
    private final GluttonSubDataRecordMapper gluttonSubDataRecordMapper;
    /**
     * Uploads land in "template/" plus the app module, for example "template/mod".
     */
    private static final String TEMPLATE_PATH = "template/";

    public GluttonTemplateUploadServiceImpl(GluttonFileHandler gluttonFileHandler, GluttonTemplateMapper gluttonTemplateMapper, GluttonTaskMapper gluttonTaskMapper, GluttonFunctionMapper gluttonFunctionMapper, GluttonMainDataRecordMapper gluttonMainDataRecordMapper, GluttonSubDataRecordMapper gluttonSubDataRecordMapper) {
        this.gluttonFileHandler = gluttonFileHandler;
        this.gluttonTemplateMapper = gluttonTemplateMapper;
        this.gluttonTaskMapper = gluttonTaskMapper;
        this.gluttonFunctionMapper = gluttonFunctionMapper;
        this.gluttonMainDataRecordMapper = gluttonMainDataRecordMapper;
        this.gluttonSubDataRecordMapper = gluttonSubDataRecordMapper;
    }

    /**
     * Validation runs before the filename is read, so a missing file or app module fails with a
     * business error before any stream is opened.
     */
    @Override
    public GluttonUploadTemplateRspBO uploadTemplate(GluttonUploadTemplateReqBO reqBO) {
        GluttonUploadTemplateRspBO rspBO = GluttonRspUtil.getSuccessRspBo(GluttonUploadTemplateRspBO.class);
        //1.入参校验：文件、应用模块
        validate(reqBO);
        //文件后缀
        String fileName = reqBO.getFile().getOriginalFilename();
        // Assertions run only with -ea. Without it, a null filename throws NullPointerException on
        // the next line.
        assert fileName != null;
        // This strips any client-side directory. If neither separator occurs, lastIndexOf gives
        // -1, so the index is 0 and the whole name is kept. For example, "C:\dir\a.xlsx" becomes
        // "a.xlsx".
        fileName = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
        // The comparison is case-sensitive, so "A.XLSX" is rejected. A name without a dot yields
        // the whole name as its suffix, which is also rejected.
        String fileSuffix = fileName.substring(fileName.lastIndexOf('.') + 1);
        // The suffix comes from the name with its directory part already removed, so only the last
        // dot counts. For example, "a.tar.xls" is compared as "xls".
        if (!GluttonConstants.BasicCode.FILE_SUFFIX_XLSX.equals(fileSuffix) && !GluttonConstants.BasicCode.FILE_SUFFIX_XLS.equals(fileSuffix)) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_ABNORMAL_FORMAT, "模板文件仅能上传 .xlsx 或 .xls 类型");
        }
        //文件转换
        InputStream inputStream;
        // An IOException from getInputStream is wrapped with RESP_CODE_ERROR, and its toString
        // becomes the message, so the caller sees both the exception class and its text.
        try {
            inputStream = reqBO.getFile().getInputStream();
        } catch (IOException e) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, e.toString());
        }
        //文件上传
        String path = gluttonFileHandler.uploadTemplate(inputStream, TEMPLATE_PATH + reqBO.getAppModule(), fileName);
        // The response carries the path returned by the file handler, not the client's filename.
        rspBO.setTemplatePath(path);
        return rspBO;
    }

    /**
     * Returns the stored template file in full, Base64 encoded. A missing templateId or an unknown
     * template ends in an exception, not an empty response.
     */
    @Override
    public GluttonUploadTemplateRspBO downloadTemplate(GluttonUploadTemplateReqBO reqBO) {
        GluttonUploadTemplateRspBO rspBO = GluttonRspUtil.getSuccessRspBo(GluttonUploadTemplateRspBO.class);
        //入参校验：TemplateId
        if (StringUtils.isEmpty(reqBO.getTemplateId())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[templateId:模板Id]不能为空");
        }
        //查询模板信息
        GluttonTemplatePo gluttonTemplateReqPo = new GluttonTemplatePo();
        // Only templateId is set on the query object, so getModelBy filters on that field alone.
        gluttonTemplateReqPo.setTemplateId(reqBO.getTemplateId());
        GluttonTemplatePo gluttonTemplateRspPo = gluttonTemplateMapper.getModelBy(gluttonTemplateReqPo);
        // Unlike qryTemplateDetail, which returns an empty success response for an unknown id,
        // this method treats a missing row as an error because it has no path to download.
        if (StringUtils.isEmpty(gluttonTemplateRspPo)) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "没有查到模板Id为【" + reqBO.getTemplateId() + "】的模板数据");
        }
        //下载获取文件流
        InputStream inputStream = gluttonFileHandler.downloadToIs(gluttonTemplateRspPo.getTemplatePath());
        //将文件流转化成Base64字符串（读完即关闭流）
        String fileContent = Base64.getEncoder().encodeToString(IoUtil.readBytes(inputStream));
        // The whole file is held in memory and grows by a third when encoded. For example, a
        // 3000-byte workbook becomes 4000 Base64 characters.
        rspBO.setFileContent(fileContent);
        return rspBO;
    }

    /**
     * The lookups must run in this order: the function id and the attachment URL both come from
     * the task row, and the sheet layout comes from the function's mapping.
     */
    @Override
    public GluttonUploadTemplateRspBO downloadFailData(GluttonUploadTemplateReqBO reqBO) {
        GluttonUploadTemplateRspBO rspBO = GluttonRspUtil.getSuccessRspBo(GluttonUploadTemplateRspBO.class);
        //入参校验：TaskId
        if (StringUtils.isEmpty(reqBO.getTaskId())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[taskId:任务Id]不能为空！");
        }
        //查询任务信息
        GluttonTaskPo gluttonTaskReqPo = new GluttonTaskPo();
        gluttonTaskReqPo.setTaskId(reqBO.getTaskId());
        // The task is looked up by taskId only; an unknown id stops here with the
        // download-fail-data code.
        GluttonTaskPo gluttonTaskRspPo = gluttonTaskMapper.getModelBy(gluttonTaskReqPo);
        if (StringUtils.isEmpty(gluttonTaskRspPo)) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_DOWNLOAD_FAIL_DATA_ERROR, "未查询到任务Id为" + reqBO.getTaskId() + "的任务信息！");
        }
        //根据任务信息查询功能信息
        GluttonFunctionPo gluttonFunctionReqPo = new GluttonFunctionPo();
        // The function id is taken from the task row, so a task whose function row no longer
        // exists fails at the next check.
        gluttonFunctionReqPo.setFunctionId(gluttonTaskRspPo.getFunctionId());
        GluttonFunctionPo gluttonFunctionRspPo = gluttonFunctionMapper.getModelWithNames(gluttonFunctionReqPo);
        if (StringUtils.isEmpty(gluttonFunctionRspPo)) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_DOWNLOAD_FAIL_DATA_ERROR, "未查询到功能Id为" + gluttonTaskRspPo.getFunctionId() + "的功能信息");
        }
        //解析映射(Mapping)数据
        String mapping = gluttonFunctionRspPo.getMapping();
        // The function's mapping column holds JSON whose sheetConfigInfo lists the sheets to
        // process.
        GluttonMappingEntity gluttonMappingEntity = JSON.parseObject(mapping, GluttonMappingEntity.class);
        // Each sheet entry supplies a sheet name, a 1-based header line and a parent field code,
        // and the loop below uses all three.
        List<GluttonSheetMappingEntity> sheetConfigInfo = gluttonMappingEntity.getSheetConfigInfo();
        //从文件服务器获取上传的模板
        InputStream inputStream = gluttonFileHandler.downloadToIs(gluttonTaskRspPo.getAttachmentUrl());
        //查询被转换主表数据
        GluttonMainDataRecordPo gluttonMainDataRecordReqPo = new GluttonMainDataRecordPo();
        gluttonMainDataRecordReqPo.setTaskId(reqBO.getTaskId());
        // The status filter limits the list to records marked FAIL, so only those rows receive a
        // reason.
        gluttonMainDataRecordReqPo.setStatus(RecordStatusEnum.FAIL.getCode());
        List<GluttonMainDataRecordPo> gluttonMainDataRecordPoList = gluttonMainDataRecordMapper.getList(gluttonMainDataRecordReqPo);
        // A task with no failed main records returns the success response without opening the workbook.
        if (CollectionUtils.isEmpty(gluttonMainDataRecordPoList)) {
            // The downloaded stream is closed here because on this path it never reaches the
            // try-with-resources below, which is the only other place that closes it.
            IoUtil.close(inputStream);
            return rspBO;
        }
        //查询被转换子表数据
        GluttonSubDataRecordPo gluttonSubDataRecordReqPo = new GluttonSubDataRecordPo();
        gluttonSubDataRecordReqPo.setTaskId(reqBO.getTaskId());
        gluttonSubDataRecordMapper.getList(gluttonSubDataRecordReqPo);
        // WorkbookFactory reads both .xls and .xlsx. Any failure while reading is rethrown as
        // business code 4001. The stream and the workbook are closed when done.
        try (InputStream fileIs = inputStream; Workbook wb = WorkbookFactory.create(fileIs)) {
            //遍历sheet，主表sheet写入失败原因
            for (int i = 0; i < sheetConfigInfo.size(); i++) {
                // An entry with an empty parentFieldCode counts as a main sheet. All other sheets
                // are written back unchanged, and every main sheet receives the same list of
                // failed records.
                if (StringUtils.isEmpty(sheetConfigInfo.get(i).getParentFieldCode())) {
                    // The sheet is looked up by its configured name, so that name must match a
                    // sheet in the uploaded workbook exactly.
                    editMainSheet(wb.getSheet(sheetConfigInfo.get(i).getSheetName()), sheetConfigInfo.get(i).getHeaderLineNo(), gluttonMainDataRecordPoList);
                }
            }
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // write uses the workbook's own format, so an .xls upload comes back as .xls and an
            // .xlsx upload as .xlsx.
            wb.write(outputStream);
            rspBO.setFileContent(Base64.getEncoder().encodeToString(outputStream.toByteArray()));
        } catch (Exception e) {
            // The catch also covers editing and writing. For example, a configured sheet name that
            // is absent from the workbook ends up as this same business code carrying the
            // exception text.
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_DOWNLOAD_FAIL_DATA_ERROR, e.toString());
        }
        return rspBO;
    }

    /**
     * getLastCellNum is one past the header's last cell index, so the reason column sits right
     * after it. For example, a header filling columns A to E gives 5, which is column F.
     */
    private void editMainSheet(Sheet sheet, int headerLineNo, List<GluttonMainDataRecordPo> gluttonMainDataRecordPoList) {
        // headerLineNo and linenum count lines from 1; the reason goes right after the header's last column.
        Row headerRow = sheet.getRow(headerLineNo - 1);
        int cellNum = headerRow.getLastCellNum();
        headerRow.createCell(cellNum).setCellValue("失败原因");
        for (GluttonMainDataRecordPo mainDataPo : gluttonMainDataRecordPoList) {
            // Each record's linenum selects its row directly. For example, linenum 3 writes to row
            // index 2 in the same column as the header label, replacing any cell already there.
            sheet.getRow(mainDataPo.getLinenum() - 1).createCell(cellNum).setCellValue(mainDataPo.getFailReason());
        }
    }

    /**
     * This checks for a file, a non-empty appModule, and a single-segment appModule, in that
     * order. The order matters because isSinglePathSegment would throw on a null name.
     */
    private void validate(GluttonUploadTemplateReqBO reqBO) {
        if (reqBO.getFile() == null) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "上传文件为空");
        }
        if (StringUtils.isEmpty(reqBO.getAppModule())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参属性[appModule:应用模块]不能为空");
        }
        if (!isSinglePathSegment(reqBO.getAppModule())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参属性[appModule:应用模块]不合法");
        }
    }

    /**
     * For example, "mod" and "..x" pass, while "a/b", "a\\b", "." and ".." are rejected.
     */
    private static boolean isSinglePathSegment(String name) {
        // Rejecting both separators plus "." and ".." stops appModule from naming a directory
        // outside template/.
        return !name.contains("/") && !name.contains("\\") && !".".equals(name) && !"..".equals(name);
    }
}
