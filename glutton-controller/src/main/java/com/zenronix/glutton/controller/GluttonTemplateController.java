/*
 * Exposes the import-template endpoints under /glutton/template. The add, edit, delete, paging and
 * detail calls take a JSON body and go straight to the template ability and query services.
 * uploadTemplate binds and validates form fields, while downloadFailData takes JSON, and both go
 * to GluttonTemplateUploadService. uploadPicZip alone does work here: it checks its inputs, saves
 * the archive into a fresh folder under the configured picture path, enforces a size limit and
 * passes the saved file and folder to GluttonZipUploadService, throwing GluttonBusinessException
 * on failure.
 */
package com.zenronix.glutton.controller;

import com.zenronix.glutton.annotation.JsonBusiResponseBody;
import com.zenronix.glutton.api.GluttonDealTemplateAbilityService;
import com.zenronix.glutton.api.GluttonTemplateQryAbilityService;
import com.zenronix.glutton.api.GluttonTemplateUploadService;
import com.zenronix.glutton.api.GluttonZipUploadService;
import com.zenronix.glutton.api.bo.GluttonDealTemplateReqBO;
import com.zenronix.glutton.api.bo.GluttonDealTemplateRspBO;
import com.zenronix.glutton.api.bo.GluttonTemplatePageQryReqBO;
import com.zenronix.glutton.api.bo.GluttonTemplatePageQryRspBO;
import com.zenronix.glutton.api.bo.GluttonUploadTemplateReqBO;
import com.zenronix.glutton.api.bo.GluttonUploadTemplateRspBO;
import com.zenronix.glutton.api.bo.GluttonUploadZipReqBO;
import com.zenronix.glutton.api.bo.GluttonUploadZipRspBO;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.utils.FileUtil;
import com.zenronix.glutton.utils.Sequence;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.StringUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 导入模板控制层
 *
 */
@RestController
@RequestMapping("/glutton/template")
public class GluttonTemplateController {

    /**
     * Base directory for picture archives, which defaults to / when picture.zip.location is unset.
     * PICZIP_PATH is concatenated directly onto it, so any separator between them must come from
     * one of the two values.
     */
    @Value("${picture.zip.location:/}")
    private String picZipPath;

    private final GluttonDealTemplateAbilityService gluttonDealTemplateAbilityService;

    private final GluttonTemplateQryAbilityService gluttonTemplateQryAbilityService;

    private final GluttonTemplateUploadService gluttonTemplateUploadService;

    private final GluttonZipUploadService gluttonZipUploadService;

    public GluttonTemplateController(GluttonDealTemplateAbilityService gluttonDealTemplateAbilityService,
                                     GluttonTemplateQryAbilityService gluttonTemplateQryAbilityService, GluttonTemplateUploadService gluttonTemplateUploadService, GluttonZipUploadService gluttonZipUploadService) {
        this.gluttonDealTemplateAbilityService = gluttonDealTemplateAbilityService;
        this.gluttonTemplateQryAbilityService = gluttonTemplateQryAbilityService;
        this.gluttonTemplateUploadService = gluttonTemplateUploadService;
        this.gluttonZipUploadService = gluttonZipUploadService;
    }

    /**
     * 模板管理 新增模板
     */
    @PostMapping("/addTemplate")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonDealTemplateRspBO addTemplate(@RequestBody GluttonDealTemplateReqBO reqBO) {
        return gluttonDealTemplateAbilityService.addGluttonTemplate(reqBO);
    }

    /**
     * 模板管理 编辑模板
     */
    @PostMapping("/editTemplate")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonDealTemplateRspBO editTemplate(@RequestBody GluttonDealTemplateReqBO reqBO) {
        return gluttonDealTemplateAbilityService.editGluttonTemplate(reqBO);
    }

    /**
     * 模板管理 删除模板
     */
    @PostMapping("/deleteTemplate")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonDealTemplateRspBO deleteTemplate(@RequestBody GluttonDealTemplateReqBO reqBO) {
        return gluttonDealTemplateAbilityService.deleteGluttonTemplate(reqBO);
    }

    /**
     * 模板管理 模板分页列表查询
     */
    @PostMapping("/qryTemplatePageList")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonTemplatePageQryRspBO qryTemplatePageList(@RequestBody GluttonTemplatePageQryReqBO reqBO) {
        return gluttonTemplateQryAbilityService.qryTemplatePageList(reqBO);
    }

    /**
     * 模板管理 根据模板id查询模板详情
     */
    @PostMapping("/qryTemplateDetail")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonDealTemplateRspBO qryTemplateDetail(@RequestBody GluttonDealTemplateReqBO reqBO) {
        return gluttonTemplateQryAbilityService.qryTemplateDetail(reqBO);
    }

    /**
     * 查看模板详情 上传excel通用文件
     */
    @PostMapping("/uploadTemplate")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonUploadTemplateRspBO uploadTemplate(@Validated GluttonUploadTemplateReqBO reqBO) {
        // reqBO has no @RequestBody, so it is bound from request parameters or multipart parts.
        // @Validated applies its bean constraints first, and a constraint failure ends the request
        // before the service is called.
        return gluttonTemplateUploadService.uploadTemplate(reqBO);
    }

    /**
     * 查看模板详情 下载失败数据
     */
    @PostMapping("/downloadFailData")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonUploadTemplateRspBO downloadFailData(@RequestBody GluttonUploadTemplateReqBO reqBO) {
        // Uses the same BO type as uploadTemplate but reads it from a JSON body and without
        // @Validated, so its fields are not constraint-checked here.
        return gluttonTemplateUploadService.downloadFailData(reqBO);
    }

    /**
     * 上传压缩包
     */
    @PostMapping("/uploadPicZip")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonUploadZipRspBO uploadPicZip(HttpServletRequest request, @RequestParam("functionCode") String functionCode, @RequestParam("templateZip") MultipartFile file) throws IOException {
        // Input failures leave through GluttonBusinessException carrying RESP_CODE_ERROR, unlike
        // the task controller, which returns an error object.
        if (file == null) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "未选择文件");
        }
        if (StringUtils.isEmpty(functionCode)) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "入参[functionCode:功能编码]不能为空");
        }
        // Each upload gets its own folder below path, and that folder also serves as the unzip
        // directory handed to the service.
        String path = picZipPath + GluttonConstants.PathCode.PICZIP_PATH;
        // The folder name is the millisecond time followed by a unique sequence number, so two
        // uploads in the same millisecond never share a folder.
        String uploadFolder = path + System.currentTimeMillis() + Sequence.nextId();
        FileUtil.createFolder(uploadFolder);
        // 仅取文件名部分，避免客户端文件名中的路径跳出上传目录
        File templateFile = new File(uploadFolder, new File(file.getOriginalFilename()).getName());
        try {
            // Any transfer failure, IOException or otherwise, becomes a business exception whose
            // message is the caught exception's toString.
            file.transferTo(templateFile);
        } catch (Exception e) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, e.toString());
        }
        // The size is measured on the saved file, so this check runs only after the whole archive
        // has been written to the folder.
        if (templateFile.length() > GluttonConstants.BasicCode.ZIP_MAX_SIZE) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "压缩文件最大支持512MB");
        }
        GluttonUploadZipReqBO reqBO = new GluttonUploadZipReqBO();
        reqBO.setFile(templateFile);
        reqBO.setUnZipDir(uploadFolder);
        reqBO.setFunctionCode(functionCode);
        // userId and name are read from raw request parameters rather than bound arguments, so a
        // missing one is passed on as null.
        reqBO.setUserId(request.getParameter("userId"));
        reqBO.setName(request.getParameter("name"));
        // fileUrl is the local filesystem path of the archive saved above.
        reqBO.setFileUrl(templateFile.getPath());
        return gluttonZipUploadService.uploadZipFile(reqBO);
    }

}
