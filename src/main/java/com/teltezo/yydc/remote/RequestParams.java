/*
 * Collects request values and files in two maps and turns them into either a JSON body (values
 * only) or a multipart form (values and files). Callers put entries first and then choose one of
 * the two create methods for a NetApi call.
 */
package com.teltezo.yydc.remote;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Request values and files, sent as a JSON body or as a multipart form. */
public class RequestParams {

    /**
     * LinkedHashMap keeps put order, so JSON fields and form parts come out in that order. Putting
     * a key again replaces its value but keeps its first position.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public void put(String key, Object value) {
        params.put(key, value);
    }

    public void put(String key, File file) throws FileNotFoundException {
        // A missing file or a directory fails here, when it is added, rather than when the request
        // is sent.
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        files.put(key, file);
    }

    /** The values as a JSON object. */
    public RequestBody createRequestBody() {
        // Files are left out. For example, after put("a", 1) and put("b", "x") the body is
        // {"a":1,"b":"x"}.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
    }

    /** The files and values as multipart/form-data. */
    public RequestBody createFileRequestBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // Values become text through String.valueOf, so a null value is sent as "null".
            builder.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            // Each file part uses the file's own name as its filename and is sent as
            // application/octet-stream.
            builder.addFormDataPart(e.getKey(), e.getValue().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), e.getValue()));
        }
        return builder.build();
    }
}
