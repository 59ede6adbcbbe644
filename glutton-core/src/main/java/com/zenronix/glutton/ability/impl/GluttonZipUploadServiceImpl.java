/*
 * Unzips an uploaded archive into a working directory and walks the tree under the first path
 * segment of the name ZipUtil returns. Each jpg or png image within the size limit is uploaded
 * through GluttonFileHandler, and results gather in one map keyed by the success or failure
 * marker, then by file name. The working directory goes to FileUtil.delFolders in a finally block,
 * even if the walk throws. The map and the copied request properties then go to the business
 * service, whose response is copied into the returned object.
 */
package com.zenronix.glutton.ability.impl;

import com.zenronix.glutton.api.GluttonZipUploadService;
import com.zenronix.glutton.api.bo.GluttonUploadZipReqBO;
import com.zenronix.glutton.api.bo.GluttonUploadZipRspBO;
import com.zenronix.glutton.busi.GluttonZipUploadBusiService;
import com.zenronix.glutton.busi.bo.GluttonUploadZipBusiReqBO;
import com.zenronix.glutton.busi.bo.GluttonUploadZipBusiRspBO;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.utils.FileUtil;
import com.zenronix.glutton.utils.GluttonFileHandler;
import com.zenronix.glutton.utils.ZipUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service("gluttonZipUploadService")
public class GluttonZipUploadServiceImpl implements GluttonZipUploadService {

    private static final Logger log = LoggerFactory.getLogger(GluttonZipUploadServiceImpl.class);

    private final GluttonFileHandler gluttonFileHandler;

    private final GluttonZipUploadBusiService gluttonZipUploadBusiService;

    public GluttonZipUploadServiceImpl(GluttonFileHandler gluttonFileHandler, GluttonZipUploadBusiService gluttonZipUploadBusiService){
        this.gluttonFileHandler=gluttonFileHandler;
        this.gluttonZipUploadBusiService=gluttonZipUploadBusiService;
    }

    @Override
    public GluttonUploadZipRspBO uploadZipFile(GluttonUploadZipReqBO reqBO) throws IOException {
        GluttonUploadZipRspBO rspBO = new GluttonUploadZipRspBO();
        // Runs first so that a missing file, directory or function code fails with a business
        // exception before any unzipping.
        validate(reqBO);
        File file = reqBO.getFile();
        String unZipDir = reqBO.getUnZipDir();
        String filename = ZipUtil.unZipFiles(file, unZipDir);
        // Keeps only the first path segment, so a returned name such as tpl/img/a.png yields tpl,
        // the root folder under unZipDir.
        filename = filename.split("/")[0];
        File templateDir = new File(unZipDir + File.separator + filename);
        Map<String, Map<String, String>> picUpUrlMap = new HashMap<>();

        try {
            // The function code seeds the upload key prefix: with code F1 and root tpl, images in
            // tpl/img are uploaded under F1/tpl/img.
            getPicZipFile(templateDir,picUpUrlMap,reqBO.getFunctionCode());
        } finally {
            FileUtil.delFolders(unZipDir);
        }
        log.info("解析后的数据：{}",picUpUrlMap);

        GluttonUploadZipBusiReqBO busiReqBO = new GluttonUploadZipBusiReqBO();
        // Copies same-named properties from the request; the map is set afterwards, so it holds
        // the walk's result whatever the copy did.
        BeanUtils.copyProperties(reqBO,busiReqBO);
        busiReqBO.setPicUpUrlMap(picUpUrlMap);
        GluttonUploadZipBusiRspBO busiRspBO = gluttonZipUploadBusiService.uploadZipFile(busiReqBO);
        BeanUtils.copyProperties(busiRspBO,rspBO);

        return rspBO;
    }

    /**
     * Recurses depth-first: an entry whose listFiles gives a non-empty array counts as a folder,
     * while plain files and empty folders take the leaf branch. Leaf names lacking the point
     * marker, or ending with it, are not recorded. Entries are keyed by bare file name, so
     * same-named images in different folders keep only the last one visited.
     */
    private void getPicZipFile(File file,Map<String, Map<String, String>> picUpUrlMap,String templateFileOssKey) throws IOException {
        String fileName = file.getName();
        File[] children = file.listFiles();

        if (children != null && children.length > 0) {
            //名称中含有"."的文件夹不处理
            if (fileName.contains(GluttonConstants.BasicCode.FILE_POINT)) {
                return;
            }
            // Reassigning the parameter extends the prefix only for this folder's descendants;
            // sibling calls keep the parent's prefix.
            templateFileOssKey = templateFileOssKey + "/" + fileName;
            for (File child : children) {
                getPicZipFile(child,picUpUrlMap,templateFileOssKey);
            }
        } else if(fileName.contains(GluttonConstants.BasicCode.FILE_POINT) && fileName.lastIndexOf(GluttonConstants.BasicCode.FILE_POINT) < fileName.length()-1){
            //读取到子文件的后缀名
            String fileSuffix = fileName.substring(fileName.lastIndexOf('.')+1);
            //当文件类型为 jpg | png 类型 且文件大小不超过上限 则上传oss
            if ((GluttonConstants.BasicCode.FILE_SUFFIX_JPG.equals(fileSuffix) || GluttonConstants.BasicCode.FILE_SUFFIX_PNG.equals(fileSuffix)) && file.length() <= GluttonConstants.BasicCode.PIC_MAX_SIZE) {
                //上传图片到oss
                String picUpUrl;
                // The stream is closed once the upload returns or throws; an IOException ends the
                // whole walk and passes through the caller's finally.
                try (InputStream inputStream = new FileInputStream(file)) {
                    picUpUrl = gluttonFileHandler.uploadPicture(inputStream, templateFileOssKey, fileName);
                }
                // The inner map is created the first time a success is recorded.
                if(picUpUrlMap.containsKey(GluttonConstants.BasicCode.VALIDATE_SUCCESS)){
                    picUpUrlMap.get(GluttonConstants.BasicCode.VALIDATE_SUCCESS).put(fileName,picUpUrl);
                }else{
                    Map<String,String> succPicNameMap = new HashMap<>();
                    succPicNameMap.put(fileName,picUpUrl);
                    picUpUrlMap.put(GluttonConstants.BasicCode.VALIDATE_SUCCESS,succPicNameMap);
                }
            } else {
                // Images of another type or over PIC_MAX_SIZE are recorded under the failure key,
                // with the name as both key and value.
                if(picUpUrlMap.containsKey(GluttonConstants.BasicCode.VALIDATE_FAIL)){
                    picUpUrlMap.get(GluttonConstants.BasicCode.VALIDATE_FAIL).put(fileName,fileName);
                }else{
                    Map<String,String> failPicNameMap = new HashMap<>();
                    failPicNameMap.put(fileName,fileName);
                    picUpUrlMap.put(GluttonConstants.BasicCode.VALIDATE_FAIL,failPicNameMap);
                }
            }
        }
    }

    /**
     * Checks run in order and the first empty field throws with REQUEST_PARAM_IS_EMPTY; for the
     * File, StringUtils.isEmpty only tests for null.
     */
    private void validate(GluttonUploadZipReqBO reqBO){
        if(StringUtils.isEmpty(reqBO.getFile())){
            throw new  GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY,"入参对象属性[file:需要操作的文件]不能为空");
        }
        if(StringUtils.isEmpty(reqBO.getUnZipDir())){
            throw new  GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY,"入参对象属性[unZipDir:解压文件根目录]不能为空");
        }
        if(StringUtils.isEmpty(reqBO.getFunctionCode())){
            throw new  GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY,"入参对象属性[functionCode:功能编码]不能为空");
        }
    }
}
