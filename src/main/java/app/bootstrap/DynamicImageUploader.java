/*
 * Publishes a post by compressing and uploading the given images one at a time, then sending their
 * joined paths to the server. Each step continues from a callback: uploadNextImage advances
 * imageIndex and compressImage hands the file to handleCompressedImage. uploadImage's listener
 * calls uploadNextImage again whether the upload worked or not, and once the index passes the end
 * of the list publishDynamic runs. imageIndex, uploadedPaths and callback hold the state of one
 * run and are reset by startPublish. The other public methods read or set the isChose flag on
 * SendRemind lists, matching users by their getA value.
 */
package app.bootstrap;

import android.app.Activity;
import android.text.TextUtils;

import com.jaltavel.baselibrary.bean.SendRemind;
import com.jaltavel.baselibrary.utils.http.CallbackIntString;

import app.api.ApiRequests;
import app.api.CallbackAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.AppContext;
import app.util.CommonUtil;
import app.util.LogUtil;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.UploadListener;
import zyxd.ycm.live.utils.UploadUtils;

public class DynamicImageUploader  {

    /**
     * Position in imageList of the image being handled; it starts at -1 so the first increment
     * lands on 0.
     */
    private int imageIndex = -1;
    /**
     * Semicolon-separated paths of the images that uploaded successfully; it stays empty until the
     * first success, and if it is still empty at the end nothing is published.
     */
    private String uploadedPaths;
    /**
     * Receives the final result: 0 when no image uploaded, 200 after a successful publish, or the
     * server's code and message on failure.
     */
    private CallbackIntString callback;

    /**
     * 发布动态主方法
     */
    public void startPublish(List<String> imageList, String content,
                             List<Long> atUserIds, int type, String topic, int topicId,
                             List<Long> forwardDynamicIds, CallbackIntString callback) {

        // Reset before the chain starts so that a reused instance does not carry over the previous
        // run's index or paths.
        this.imageIndex = -1;
        this.uploadedPaths = "";
        this.callback = callback;
        // The chain only starts once AppContext supplies an activity, which both compression and
        // upload receive.
        AppContext.withActivity(activity -> {
            uploadNextImage(activity, imageList, content, atUserIds, type, topic, topicId, forwardDynamicIds);
        });
    }

    /** 上传下一张图片 */
    private void uploadNextImage(Activity activity, List<String> imageList, String content,
                                 List<Long> atUserIds, int type, String topic, int topicId,
                                 List<Long> forwardDynamicIds) {
        // Example with ["a.jpg", "", "b.jpg"]: the index goes to 0 (upload), then 1 (empty,
        // skipped), then 2 (upload), and 3 reaches the size and publishing starts.
        imageIndex++;
        if (imageIndex >= imageList.size()) {
            publishDynamic(content, atUserIds, type, topic, topicId, forwardDynamicIds);
            return;
        }

        String imagePath = imageList.get(imageIndex);
        // An empty entry is skipped by recursing straight to the next index without compressing
        // it.
        if (TextUtils.isEmpty(imagePath)) {
            uploadNextImage(activity, imageList, content, atUserIds, type, topic, topicId, forwardDynamicIds);
            return;
        }

        // Compression reports its result asynchronously, and the chain resumes in
        // handleCompressedImage.
        AppUtil.compressImage(activity, imagePath, file -> {
            handleCompressedImage(activity, imageList, content, file,
                    atUserIds, type, topic, topicId, forwardDynamicIds);
        });
    }

    /** 处理压缩后的图片 */
    private void handleCompressedImage(Activity activity, List<String> imageList, String content,
                                       File file, List<Long> atUserIds, int type,
                                       String topic, int topicId, List<Long> forwardDynamicIds) {
        // A failed compression is logged and that image is dropped; the run goes on with the next
        // image instead of stopping.
        if (file == null) {
            LogUtil.log("上传动态图片 压缩失败：file null");
            uploadNextImage(activity, imageList, content, atUserIds, type, topic, topicId, forwardDynamicIds);
            return;
        }

        String path = file.getAbsolutePath();
        if (TextUtils.isEmpty(path)) {
            LogUtil.log("上传动态图片 压缩失败 path null");
            uploadNextImage(activity, imageList, content, atUserIds, type, topic, topicId, forwardDynamicIds);
            return;
        }

        uploadImage(activity, imageList, path, content, atUserIds, type, topic, topicId, forwardDynamicIds);
    }

    /**
     * 上传单张图片
     */
    private void uploadImage(Activity activity, List<String> imageList,
                             String imagePath, String content,
                             List<Long> atUserIds, int type, String topic, int topicId,
                             List<Long> forwardDynamicIds) {

        // The timestamp name is both sent to the uploader and reused in the stored path, so the
        // two always use the same string.
        final String fileName = System.currentTimeMillis() + ".png";

        UploadListener listener =new UploadListener(){
            @Override
            public void uploadSuccess(String url, int fileSize) {
                LogUtil.log("上传动态图片 上传阿里云成功：" + fileName);

                // Example: user 7 with names 1000.png and then 1002.png gives
                // "client/dynamic/img/7_1000.png;client/dynamic/img/7_1002.png".
                String dir = "client/dynamic/img/" + CommonUtil.getUserId() + "_";
                if (TextUtils.isEmpty(uploadedPaths)) {
                    uploadedPaths = dir + fileName;
                } else {
                    uploadedPaths += ";" + dir + fileName;
                }
                uploadNextImage(activity, imageList, content,
                        atUserIds, type, topic, topicId, forwardDynamicIds);
            }

            @Override
            public void uploadFail(String msg) {
                // A failed upload is only logged before moving on, so the post is published with
                // whichever images did succeed.
                LogUtil.log("上传动态图片 上传阿里云失败：" + fileName);
                uploadNextImage(activity, imageList, content,
                        atUserIds, type, topic, topicId, forwardDynamicIds);
            }

            @Override
            public void uploadProgress(long current, long max) {

            }

        };

        // The directory, generated name and user id passed here are the same parts the success
        // handler joins into the stored path.
        UploadUtils.INSTANCE.upload(
                "client/dynamic/img/",
                fileName,
                imagePath,
                1,
                listener,
               activity
                ,CommonUtil.getUserId()
        );
    }

    /** 发布动态到服务器 */
    private void publishDynamic(String content, List<Long> atUserIds,
                                int type, String topic, int topicId,
                                List<Long> forwardDynamicIds) {
        // If no image uploaded, no request is made and the callback gets code 0 with an empty
        // message.
        if (TextUtils.isEmpty(uploadedPaths)) {
            if (callback != null) callback.onCallback(0, "");
            return;
        }

        // Success is reported to callback as 200 with an empty message; failure forwards the
        // server's code and message unchanged.
        ApiRequests.publishDynamic(CommonUtil.getUserId(),
                content, uploadedPaths, null, atUserIds, type, topic, topicId, forwardDynamicIds,new CallbackAdapter(){
                    @Override
                    public void onSuccess(Object data, String msg, int code, int type) {
                        super.onSuccess(data, msg, code, type);
                        if (callback != null) callback.onCallback(200, "");
                    }

                    @Override
                    public void onFail(String msg, int code, int type) {
                        super.onFail(msg, code, type);
                        if (callback != null) callback.onCallback(code, msg);
                    }
                });
    }
    /**
     * 获取选中的用户 ID 列表
     */
    public ArrayList<Long> getSelectedUserIds(List<SendRemind> userList) {
        // Collects the getA value of every entry whose isChose flag is set, in list order; a null
        // or empty list gives an empty list.
        ArrayList<Long> ids = new ArrayList<>();
        if (userList == null || userList.size() <= 0) {
            return ids;
        }
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).isChose()) {
                ids.add(userList.get(i).getA());
            }
        }
        return ids;
    }

    /**
     * 获取选中的用户完整信息
     */
    public List<SendRemind> getSelectedUsers(List<SendRemind> userList) {
        LogUtil.debug("传进来的用户列表= " + userList);
        // Adds the chosen SendRemind objects themselves, not copies, so any change to them also
        // shows in the input list.
        List<SendRemind> list = new ArrayList<>();
        if (userList == null || userList.size() <= 0) {
            return list;
        }
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).isChose()) {
                list.add(userList.get(i));
            }
        }
        return list;
    }

    /**
     * 标记选中的用户
     */
    public List<SendRemind> markSelectedUsers(List<SendRemind> allUsers, List<Long> selectedIds) {
        // Both lists must be non-null, because their sizes are read before any check.
        LogUtil.debug("传进来的--用户列表= " + allUsers.size());
        LogUtil.debug("传进来的--选中列表= " + selectedIds.size() + "__" + selectedIds);
        ArrayList<SendRemind> result = new ArrayList<>();

        // An empty user list returns a new empty list; every other path returns allUsers itself
        // after changing it in place.
        if (allUsers.size() <= 0) {
            return result;
        }
        // With no ids, every user is cleared and none ends up chosen.
        if (selectedIds.size() <= 0) {
            for (int i = 0; i < allUsers.size(); i++) {
                allUsers.get(i).setChose(false);
            }
            return allUsers;
        }

        // Each user is first cleared and then set again if its getA matches any id, so users
        // missing from selectedIds end up unchosen; a duplicate id only sets the flag a second
        // time.
        for (int i = 0; i < allUsers.size(); i++) {
            allUsers.get(i).setChose(false);
            for (int j = 0; j < selectedIds.size(); j++) {
                if (allUsers.get(i).getA() == selectedIds.get(j)) {
                    allUsers.get(i).setChose(true);
                }
            }
        }
        LogUtil.debug("传进来的--最终列表值= " + allUsers.size());
        return allUsers;
    }
}
