package com.fennefen.manager.networking;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds the multipart parts of an image upload (ServiceApi.multiImageUpload).
 */
public class MultipartHelper {

    /** One part named "file" per path, in the given order, each with its file name. */
    public static List<MultipartBody.Part> createParts(List<String> paths, MediaType type) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path);
            parts.add(MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(type, file)));
        }
        return parts;
    }
}
