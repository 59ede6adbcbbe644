/*
 * Runs one picture import as a Callable: it optionally backs up the uploaded archive, checks that
 * it opens as a zip, unpacks it beside itself and collects files down to a fixed folder depth.
 * Files are grouped by the part of the name before the first underscore. Each group is checked and
 * its pictures are uploaded one by one, with the resulting addresses buffered in cachedDataList
 * until about shardSize pictures have gathered; the batch is then posted to serviceUrl. Every
 * problem becomes one entry in failList, whose size is later used as the failure count for the
 * import record, the task row and the progress counters. Once the archive has been unpacked, its
 * parent folder is deleted at the end.
 */
package com.zenronix.glutton.task.bo;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.text.StrFormatter;
import cn.hutool.core.util.CharsetUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.ZipUtil;
import cn.hutool.http.HttpUtil;

import com.alibaba.excel.util.ListUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.dao.GluttonImportRecordMapper;
import com.zenronix.glutton.dao.GluttonTaskMapper;
import com.zenronix.glutton.dao.po.GluttonImportRecordPO;
import com.zenronix.glutton.dao.po.GluttonTaskPo;
import com.zenronix.glutton.enums.ImportRecordStatusEnum;
import com.zenronix.glutton.utils.GluttonFileHandler;
import com.zenronix.glutton.utils.ImageValidateUtil;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lombok generates the builder and accessors, and no field has a builder default. So failList and
 * cachedDataList are created inside call, and retryFlag and shardSize must be set because call
 * unboxes them. fileHandler stores each picture, while gluttonFileHandler stores the archive
 * backup.
 */
@lombok.Builder
@lombok.Data
public class PicturePartitionRequest implements Callable<Object> {
    private static final Logger log = LoggerFactory.getLogger(PicturePartitionRequest.class);
    /**
     * 重试标识（是否重试请求）
     */
    private Boolean retryFlag;
    /**
     * 任务ID
     */
    private Long taskId;
    /**
     * 服务路径
     */
    private String serviceUrl;
    /**
     * 分片大小
     */
    private Integer shardSize;
    /**
     * zip文件路径
     */
    private String zipFilePath;
    /**
     * 推送JSON数据，包含服务编码和动态参数
     */
    private String requestParamStr;
    /**
     * 功能编码
     */
    private String functionCode;
    /**
     * 固定数据映射字段
     */
    private String mapping;
    /**
     * 任务进度实体类
     */
    private TaskProgress taskProgress;
    /**
     * 失败原因集合
     */
    private List<String> failList;
    /**
     * 缓存分片数据
     */
    private List<PicturePushData> cachedDataList;
    /**
     * 文件操作类
     */
    private GluttonFileHandler fileHandler;
    /**
     * 导入记录Mapper
     */
    private GluttonImportRecordMapper gluttonImportRecordMapper;
    /**
     * 任务mapper
     */
    private GluttonTaskMapper gluttonTaskMapper;
    /**
     * 文件上传Handler
     */
    private GluttonFileHandler gluttonFileHandler;

    /**
     * Returns a PartitionResult whose doneNum is totalCount minus failList.size(). Both early
     * exits report zero done and never reach the push steps.
     */
    @Override
    public Object call() {
        long begin = System.currentTimeMillis();
        File zipFile = new File(zipFilePath);
        // A retry skips the backup, so the task row's attachment URL is not touched by this run.
        if (!retryFlag) {
            uploadFile(zipFile);
        }
        log.info("==分片处理图片推送任务：{}，开始",taskId);

        // Created here, after the backup and before validateZipFile, which writes into it; any
        // list passed through the builder is replaced.
        this.failList = new ArrayList<>();

        // 文件解压临时路径
        String parentPath = zipFile.getParent();
        // The unzip folder sits beside the archive, so the single delete of parentPath at the end
        // removes both the archive and everything extracted from it.
        String unZipFilePath = parentPath + File.separator + "unzip";
        // 验证压缩文件是否合法
        if (!validateZipFile(zipFile)){
            // 文件不合法
            updateRecord(0 , 0);
            // updateRecord(0, 0) meets recordTotal == failCount with a non-empty failList, so both
            // the record and the task are marked failed; the progress counters are left unchanged.
            return PartitionResult.builder().doneNum(0).failNum(0).failReason(JSON.toJSONString(failList)).fileParentPath(parentPath).build();
        }
        // 初始化缓存推送数据集合
        cachedDataList = ListUtils.newArrayListWithExpectedSize(shardSize);

        // 解压文件到指定目录
        ZipUtil.unzip(zipFilePath, unZipFilePath, CharsetUtil.CHARSET_GBK);

        // 递归获取图片及目录信息
        List<ImageFileInfoData> imageFilePathList = getImageFiles(FileUtil.file(unZipFilePath));
        // totalCount counts every extracted file, including names ending in the ZIP suffix that
        // the grouping below leaves out, and every later total is taken from it.
        int totalCount = imageFilePathList.size();
        Map<String, List<ImageFileInfoData>> imageFileMap;
        // 以文件名分组，每个数据ID不超过5个
        try {
            // The group key is the text before the first underscore, so 1001_1.jpg and 1001_2.png
            // share the key 1001, while a name without an underscore forms a group under its whole
            // name.
            imageFileMap = imageFilePathList.stream().filter(fileInfo-> !StrUtil.endWith(fileInfo.getFileName(),GluttonConstants.BasicCode.ZIP)).collect(Collectors.groupingBy(fileInfo -> fileInfo.getFileName().split("_")[0]));
        } catch (Exception e) {
            log.error("压缩文件【{}】中，图片文件不符合要求！",zipFile.getName());
            failList.add(StrFormatter.format("压缩文件【{}】中，图片文件不符合要求！",zipFile.getName()));

            // A grouping error fails every extracted file: updateRecord gets equal total and fail
            // counts, so the record and task are marked failed, and only the fail counter grows.
            updateRecord(totalCount,totalCount);
            taskProgress.getSuccessTotal().addAndGet(0);
            taskProgress.getFailTotal().addAndGet(totalCount);

            // The unzip folder is removed on this path too, since every file has already been
            // counted as failed.
            clearFile(parentPath);
            return PartitionResult.builder().doneNum(0).failNum(totalCount).failReason(JSON.toJSONString(failList)).build();
        }

        // Counts the pictures in groups handled since the last push, including those whose upload
        // failed; it only decides when to push.
        AtomicInteger shardCount = new AtomicInteger();
        // 分片处理每组图片
        for (Map.Entry<String, List<ImageFileInfoData>> entry : imageFileMap.entrySet()) {
            List<ImageFileInfoData> imageFileInfo = entry.getValue();
            // Groups of more than five files are rejected whole with one entry per file, so
            // failList.size() still counts files.
            if (imageFileInfo.size() > 5){
                imageFileInfo.forEach(fileInfo-> failList.add(StrUtil.format("文件【{}】所属数据图片总数大于5张。",fileInfo.getFileName())));
             continue;
            }
            // validateFile adds its own message for each invalid file, and removeAll leaves the
            // valid ones, which each get a group-level message. A group of 3 with 1 bad file
            // therefore adds exactly 3 entries, and none of its pictures are uploaded.
            List<ImageFileInfoData> invalidFile = imageFileInfo.stream().filter(fileInfo -> !validateFile(fileInfo)).collect(Collectors.toList());
            if (CollectionUtil.isNotEmpty(invalidFile)){
                imageFileInfo.removeAll(invalidFile);
                imageFileInfo.forEach(image-> failList.add(StrUtil.format("文件【{}】所属数据存在不符合上传规则的图片。",image.getFileName())));
                continue;
            }
            // 遍历上传图片
            imageFileInfo.forEach(imageFile->{
                // Each picture is uploaded separately; a failure adds one entry and the rest of
                // the group carries on, so part of a group can still be pushed.
                try (InputStream picIo = IoUtil.toStream(FileUtil.newFile(imageFile.getFilePath()))) {
                    String picAccessUrl = fileHandler.uploadPicture(picIo, functionCode, imageFile.getFileName());
                    cachedDataList.add(PicturePushData.builder().skuImageName(imageFile.getFileName()).skuImageAddress(picAccessUrl).build());
                } catch (Exception e) {
                    log.error("图片[{}]上传发生异常:{}",imageFile.getFileName(),e.getMessage());
                    failList.add(StrUtil.format("文件【{}】上传失败！",imageFile.getFileName()));
                }

            });
            // The check runs only after a whole group, so a batch can pass shardSize. With
            // shardSize 10 and groups of 4, 4 and 3, the count goes 4, 8, 11, and up to 11
            // pictures are pushed together.
            if (shardCount.addAndGet(imageFileInfo.size()) >= shardSize) {
                // 分片推送，并重置分片计数标识和数据缓存
                pushDataAndResetCacheList();
                shardCount.set(0);
            }
        }
        // 处理残留的数据
        if (CollectionUtil.isNotEmpty(cachedDataList)) {
            // Pushes whatever remains after the last group that did not reach shardSize.
            pushDataAndResetCacheList();
        }
        // Each failed file adds one entry to failList, and so does each reason the service returns
        // for a batch, so the count includes both.
        int failCount = failList.size();
        // 更新记录和任务
        updateRecord(totalCount,failCount);
        // 更新表格处理进度和成功数/失败数
        taskProgress.getSuccessTotal().addAndGet(totalCount - failCount);
        taskProgress.getFailTotal().addAndGet(failCount);
        // 清除生成文件
        clearFile(parentPath);
        long end = System.currentTimeMillis();
        log.info("分片处理图片推送任务{}完成，耗时：{}ms",taskId,(end - begin));
        return PartitionResult.builder().doneNum(totalCount - failCount).failNum(failCount).
                failReason(JSON.toJSONString(failList)).fileParentPath(parentPath).build();
    }

    /**
     * 递归获取文件夹及子文件夹下的图片信息
     * @param file
     * @return
     */
    private List<ImageFileInfoData> getImageFiles(File file) {
        // Plain files at the top of the unzip folder are taken as they are, and each subfolder
        // starts the depth count at 0.
        List<ImageFileInfoData> imageFileInfo = new ArrayList<>();
        for (File subFile : file.listFiles()) {
            if (FileUtil.isDirectory(subFile)){
                // 是文件夹，递归获取
                getSubFiles(subFile,imageFileInfo,0);
            }else {
                // 非文件夹，直接获取文件内容
                imageFileInfo.add(ImageFileInfoData.builder().fileName(subFile.getName()).filePath(subFile.getPath()).build());
            }
        }
        return imageFileInfo;
    }

    /**
     * Adds the plain files under directory to imageFileInfo and descends into a subfolder only
     * while level is not above RECURSION_COUNT. Folders listed at level RECURSION_COUNT + 1
     * therefore contribute their files but not their subfolders.
     */
    private void getSubFiles(File directory,List<ImageFileInfoData> imageFileInfo, int level){
        for (File file : directory.listFiles()) {
            if (FileUtil.isDirectory(file)){
                if(level>GluttonConstants.BasicCode.RECURSION_COUNT){
                    log.info("文件夹递归超过3次，不再向下获取文件内容！文件夹：{}下的内容将被省略。", directory.getName());
                }else {
                    // 是文件夹，递归获取
                    getSubFiles(file,imageFileInfo,level + 1);
                }
            }else {
                // 非文件夹，直接获取文件内容
                imageFileInfo.add(ImageFileInfoData.builder().fileName(file.getName()).filePath(file.getPath()).build());
            }
        }
    }

    /**
     * 备份文件至OSS
     * @param zipFile 压缩文件
     */
    private void uploadFile(File zipFile) {
        // Backs the archive up through gluttonFileHandler. An upload error is only logged, and the
        // task row gets attachmentUrl only when a non-empty path comes back, so processing goes on
        // either way.
        log.info("备份压缩文件开始");
        long startTime = System.currentTimeMillis();
        String filePath = null;
        try(InputStream zipIs = IoUtil.toStream(zipFile)) {
            filePath = gluttonFileHandler.uploadFile(zipIs, "ZIP", zipFile.getName());
        } catch (Exception e) {
            log.error("备份压缩文件至oss异常：{}",e.getMessage());
            e.printStackTrace();
        }
        if (StrUtil.isNotEmpty(filePath)) {
            GluttonTaskPo taskPo = new GluttonTaskPo();
            taskPo.setTaskId(taskId);
            taskPo.setAttachmentUrl(filePath);
            gluttonTaskMapper.updateById(taskPo);
        }
        log.info("备份压缩文件结束，耗时：{}ms",(System.currentTimeMillis()-startTime));
    }

    /**
     * 清除生成文件
     * @param parentPath
     */
    private void clearFile(String parentPath) {
        // Deletes the archive's whole parent folder, including the unzip folder; a delete error is
        // only logged and does not change the result.
        try {
            FileUtil.del(parentPath);
        } catch (Exception e) {
            log.error("文件清理异常：{},{}",parentPath,e.getMessage());
        }

    }

    /**
     * 更新导入日志和导入任务
     */
    private void updateRecord(int recordTotal, int failCount){
        // 更新导入记录
        GluttonImportRecordPO conditionPo = new GluttonImportRecordPO();
        // The import record is matched by batchNo equal to taskId, and the task row by its id. No
        // failures gives success for both, some failures give IMPORT_FINISH and PARTIAL_SUCCESS,
        // and recordTotal == failCount gives failure.
        conditionPo.setBatchNo(taskId);
        GluttonTaskPo taskPo = new GluttonTaskPo();
        taskPo.setTaskId(taskId);
        taskPo.setTaskStatus(GluttonConstants.DicValue.TASK_STATUS_SUCCESS);
        GluttonImportRecordPO importRecordPo = new GluttonImportRecordPO();
        importRecordPo.setImportTotal(recordTotal);
        importRecordPo.setImportSuccess(recordTotal - failCount);
        importRecordPo.setImportFail(failCount);
        importRecordPo.setState(ImportRecordStatusEnum.IMPORT_SUCCESS.getState());
        if (CollectionUtil.isNotEmpty(failList)) {
            importRecordPo.setFailReason(JSON.toJSONString(failList));
            importRecordPo.setState(ImportRecordStatusEnum.IMPORT_FINISH.getState());
            taskPo.setTaskStatus(GluttonConstants.DicValue.TASK_STATUS_PARTIAL_SUCCESS);
            if(recordTotal == failCount){
                importRecordPo.setState(ImportRecordStatusEnum.IMPORT_FAIL.getState());
                taskPo.setTaskStatus(GluttonConstants.DicValue.TASK_STATUS_FAIL);
            }
        }
        // This check also runs with an empty failList: an archive with no files gives 0 and 0, so
        // the task is marked failed while the record keeps IMPORT_SUCCESS.
        if (recordTotal == failCount){
            taskPo.setTaskStatus(GluttonConstants.DicValue.TASK_STATUS_FAIL);
        }

        taskPo.setTaskId(taskPo.getTaskId());
        taskPo.setDataTotal(recordTotal);
        taskPo.setCompleteTime(new Date());
        taskPo.setSuccessTotal(recordTotal - failCount);

        // requestParamStr is written to the task row on every update, including the failure paths.
        taskPo.setRequestParam(requestParamStr);

        gluttonImportRecordMapper.updateBy(importRecordPo, conditionPo);
        gluttonTaskMapper.updateById(taskPo);
    }

    /**
     * 推送数据并重置缓存集合
     */
    private void pushDataAndResetCacheList() {
        // The base body is parsed again from requestParamStr on each push, so the image list put
        // below belongs to this batch only.
        JSONObject requestParam = new JSONObject();
        if (StrUtil.isNotEmpty(requestParamStr)) {
            requestParam = JSON.parseObject(requestParamStr);
        }
        List<PicturePushData> skuImagesList = new ArrayList<>();
        cachedDataList.forEach(item->{
            // Each address is copied with group1,M00 rewritten to group1/M00 before it is sent;
            // the items in cachedDataList keep their original values.
            skuImagesList.add(PicturePushData.builder().skuImageName(item.getSkuImageName()).skuImageAddress(item.getSkuImageAddress().replace("group1,M00","group1/M00")).build());
        });

        requestParam.put(GluttonConstants.IMAGE_PUSH_FIELD,skuImagesList);
        PartitionResultData resultData;
        try {
            log.info("调用接口：{}，入参数据：{}",serviceUrl,requestParam.toJSONString());
            // The request waits at most 60000 ms; a timeout or connection error lands in the catch
            // below.
            String result = HttpUtil.post(serviceUrl, requestParam.toJSONString(), 60000);
            log.info("==请求接口返回内容：{}",result);
            // An empty body parses to null and fails the batch like any other unreadable answer.
            resultData = Objects.requireNonNull(JSON.parseObject(result, PartitionResultData.class), "接口返回内容为空");
        }catch (Exception e){
            // Any exception marks every picture in the batch as failed, with the exception message
            // attached.
            cachedDataList.forEach(item->{
                failList.add(StrFormatter.format("图片{}推送失败，调用接口异常：{}",item.getSkuImageName(),e.getMessage()));
            });
            // 重置分片数据集合
            cachedDataList = ListUtils.newArrayListWithExpectedSize(shardSize);
            return ;
        }
        // A blank code or busiCode counts as success; the whole batch fails only when a non-blank
        // one differs from SUCCESS_CODE.
        if ((StrUtil.isNotBlank(resultData.getCode()) && !GluttonRspConstants.SUCCESS_CODE.equals(resultData.getCode())
                || (StrUtil.isNotBlank(resultData.getBusiCode()) && !GluttonRspConstants.SUCCESS_CODE.equals(resultData.getBusiCode())))) {
            // 接口调用异常
            log.error("== 分片推送数据失败，接口返回：{}",resultData.getMessage());
            cachedDataList.forEach(item->{
                failList.add(StrFormatter.format("图片{}推送失败，同批次存在不符合要求的图片：{}",item.getSkuImageName(),resultData.getMessage()));
            });

        } else {
            // On success, each entry of the service's failReasonList adds one entry to failList;
            // pictures not listed count as done.
            if (ObjectUtil.isNotEmpty(resultData.getData()) && ObjectUtil.isNotEmpty(resultData.getData().getFailReasonList())) {
                failList.addAll(resultData.getData().getFailReasonList().stream().map(item->item.getFailReason()).collect(Collectors.toList()));
            }
        }
        // 重置分片数据集合
        cachedDataList = ListUtils.newArrayListWithExpectedSize(shardSize);
    }
    /**
     * 验证压缩文件合法性
     * @param zipFile
     * @return
     */
    public  boolean validateZipFile(File zipFile) {
        // failList must already exist, because both failure paths add to it.
        if (!FileUtil.exist(zipFile)) {
            log.error("文件不存在");
            failList.add(StrFormatter.format("未找到文件：{}",zipFile.getName()));
            return false;
        }
        Path path = Paths.get(zipFile.getPath());
        // Opening and closing the file with java.util.zip.ZipFile is the whole test; anything
        // ZipFile cannot open is reported as not a zip.
        try (ZipFile zip = new ZipFile(path.toFile())) {
            return  true;
        } catch (Exception e) {
            failList.add(StrFormatter.format("请上传正确的Zip压缩文件：{}",zipFile.getName()));
            return false;
        }
    }
    /**
     * 对单个图片文件进行校验
     * @param picFileInfo 文件
     * @return 是否合法
     */
    private boolean validateFile(ImageFileInfoData picFileInfo) {

        // Checks extension, name pattern and size in that order and stops at the first failure, so
        // an invalid file adds exactly one message.
        if (!ImageValidateUtil.validateExtension(picFileInfo.getFileName())) {
            failList.add("文件：" + picFileInfo.getFileName() + "格式非法");
            return false;
        }
        if (!ImageValidateUtil.validateName(picFileInfo.getFileName())) {
            failList.add("文件："+ picFileInfo.getFileName() + "命名规则不符合要求：数据ID_x.文件后缀");
            return false;
        }
        if (!ImageValidateUtil.validateSize(picFileInfo.getFilePath())) {
            failList.add("文件：" + picFileInfo.getFileName() + "超过5M");
            return false;
        }
        return true;
    }
}
