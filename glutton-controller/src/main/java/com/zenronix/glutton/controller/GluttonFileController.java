/*
 * Accepts uploaded files for a resumable upload and reports upload progress, both as POST
 * endpoints under /glutton/file. breakpointResume checks that the request is multipart, binds the
 * form fields into a MultipartFileParam, accepts only names ending with an allowed extension,
 * opens the file's input stream and hands it, with the other copied fields, to the file service. A
 * read failure or a disallowed type comes back as an error response, while a non-multipart request
 * throws. getUpdateProgress binds its fields from request parameters and forwards them to the
 * service's MD5 check.
 */
package com.zenronix.glutton.controller;

import com.alibaba.excel.support.ExcelTypeEnum;
import com.zenronix.glutton.annotation.JsonBusiResponseBody;
import com.zenronix.glutton.api.GluttonFileService;
import com.zenronix.glutton.api.bo.GluttonFileServiceReqBO;
import com.zenronix.glutton.api.bo.GluttonFileServiceRspBO;
import com.zenronix.glutton.api.bo.MultipartFileParam;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.exception.GluttonBusinessException;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文件上传接口
 */
@RequestMapping("/glutton/file")
@RestController
public class GluttonFileController {

    private static final Logger log = LoggerFactory.getLogger(GluttonFileController.class);
    /**
     * Suffixes the file name must end with; the test is a plain endsWith on the original name, so
     * the match is case-sensitive.
     */
    private static final List<String> ALLOWED_EXTENSIONS = Arrays.asList(ExcelTypeEnum.XLSX.getValue(), ExcelTypeEnum.XLS.getValue(), GluttonConstants.BasicCode.ZIP);

    private final GluttonFileService gluttonFileService;

    public GluttonFileController(GluttonFileService gluttonFileService) {
        this.gluttonFileService = gluttonFileService;
    }

    @PostMapping("breakpointResume")
    @JsonBusiResponseBody
    public GluttonFileServiceRspBO breakpointResume(MultipartFileParam param, HttpServletRequest request) {
        // A non-multipart request fails here by exception, before any response object is built.
        if (!ServletFileUpload.isMultipartContent(request)) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "请求未包含文件！");
        }
        GluttonFileServiceRspBO retBo = new GluttonFileServiceRspBO();
        InputStream inputStream;
        MultipartFile file = param.getFile();
        try {
            // A missing file or a missing original name raises NullPointerException, which the
            // first catch turns into the generic read-failure response.
            if (!isAllowedFileType(Objects.requireNonNull(param.getFile().getOriginalFilename()))) {
                throw new InvalidParameterException("上传文件类型非法，仅支持以下文件格式上传：zip、xlsx、xls");
            }
            inputStream = file.getInputStream();

        } catch (NullPointerException | IOException e) {
            log.error("读取文件异常：{}", e.getMessage());
            retBo.setRespCode(GluttonRspConstants.RESP_CODE_ERROR);
            retBo.setRespDesc("读取文件失败");
            return retBo;
        } catch (InvalidParameterException e) {
            log.info(e.getMessage());
            retBo.setRespCode(GluttonRspConstants.RESP_CODE_ERROR);
            retBo.setRespDesc(e.getMessage());
            return retBo;
        }
        // Copies same-named properties from param first and only then sets fileIo and fileName, so
        // these two always hold the opened stream and the original name whatever copyProperties
        // copied. The stream is handed to the service still open; this method does not close it.
        GluttonFileServiceReqBO reqBo = new GluttonFileServiceReqBO();
        BeanUtils.copyProperties(param, reqBo);
        reqBo.setFileIo(inputStream);
        reqBo.setFileName(file.getOriginalFilename());
        return gluttonFileService.breakpointResume(reqBo);
    }

    @RequestMapping(value = "getUpdateProgress", method = RequestMethod.POST)
    @JsonBusiResponseBody
    public GluttonFileServiceRspBO checkFileByMd5(GluttonFileServiceReqBO reqBo) {
        return gluttonFileService.checkFileByMd5(reqBo);
    }

    private boolean isAllowedFileType(String fileName) {
        return ALLOWED_EXTENSIONS.stream().anyMatch(fileName::endsWith);
    }

}
