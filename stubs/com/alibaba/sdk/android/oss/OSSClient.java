// Stand-in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss): objects are stored as files on this machine, under the system property oss.standin.dir or the app files dir /oss.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Callbacks run on a worker thread, as the real client's do. */
public class OSSClient implements OSS {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final File root;

    /**
     * The endpoint, credential provider and configuration are ignored, whereas the real client
     * sends every request to that endpoint.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        String dir = System.getProperty("oss.standin.dir");
        root = dir != null ? new File(dir) : new File(context.getApplicationContext().getFilesDir(), "oss");
    }

    private File objectFile(String bucketName, String objectKey) {
        return new File(new File(root, bucketName), objectKey);
    }

    @Override
    public String presignPublicObjectURL(String bucketName, String objectKey) {
        return objectFile(bucketName, objectKey).toURI().toString();
    }

    @Override
    public void asyncPutObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        executor.execute(() -> {
            File source = new File(request.getUploadFilePath());
            File target = objectFile(request.getBucketName(), request.getObjectKey());
            try {
                target.getParentFile().mkdirs();
                Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                callback.onFailure(request, new ClientException("upload failed: " + e.getMessage(), e),
                        new ServiceException(-1, e.getMessage(), "LocalStoreError", "", "", String.valueOf(e.getMessage())));
                return;
            }
            if (request.getProgressCallback() != null) {
                // Progress is reported once, after the copy and with the full size, whereas the
                // real client reports it as the bytes are sent.
                request.getProgressCallback().onProgress(request, target.length(), target.length());
            }
            callback.onSuccess(request, new PutObjectResult(Long.toHexString(target.length()) + "-" + target.lastModified(),
                    UUID.randomUUID().toString(), presignPublicObjectURL(request.getBucketName(), request.getObjectKey())));
        });
    }

    @Override
    public void asyncGetObject(GetObjectRequest request, OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback) {
        executor.execute(() -> {
            File file = objectFile(request.getBucketName(), request.getObjectKey());
            try {
                callback.onSuccess(request, new GetObjectResult(file.length(), new FileInputStream(file)));
            } catch (IOException e) {
                // Any failure to open the file is reported as a 404 NoSuchKey, whatever its cause.
                callback.onFailure(request, new ClientException(e.getMessage(), e),
                        new ServiceException(404, "The specified key does not exist.", "NoSuchKey", "", "", "NoSuchKey"));
            }
        });
    }
}
