/*
 * Parses the sound-package response into a code, a message, the raw body and a Content holding ar,
 * lan and md5. The raw body is kept so the download side can store it and the playback side can
 * parse it again later. Content checks that its fields are usable, then builds storage paths of
 * the form files dir / app key / lan / md5.
 */
package com.brinomex.privates.push.oth.sound.business;

import android.content.Context;
import android.text.TextUtils;

import com.brinomex.privates.common.global.MTGlobal;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SoundJson {

    /**
     * SUCCESS, HAVE_NOT_OPENED and NOT_UP are the response codes the download flow branches on;
     * any other code, including the default -1, is treated as unknown.
     */
    public static final int SUCCESS = 2000;
    public static final int HAVE_NOT_OPENED = 2001;
    public static final int NOT_UP = 2002;
    private Content content;
    private int code;
    private String message;
    private String body;

    /**
     * Null or empty input is parsed as "{}". That gives code -1, an empty message and a Content
     * with null fields, so valid() is false. Malformed JSON throws JSONException to the caller.
     */
    public static SoundJson fromJson(String body) throws JSONException {
        if (TextUtils.isEmpty(body)) {
            body = "{}";
        }
        SoundJson soundJson = new SoundJson();
        // The body is saved after the empty-to-"{}" swap, so getBody returns "{}" for empty input.
        soundJson.setBody(body);

        JSONObject jsonObject = new JSONObject(body);

        int code = jsonObject.optInt("code", -1);
        String message = jsonObject.optString("message", "");

        soundJson.setCode(code);
        soundJson.setMessage(message);

        JSONObject jsonObjectContent = jsonObject.optJSONObject("content");
        Content content = getContent(jsonObjectContent);
        soundJson.setContent(content);
        return soundJson;
    }

    /**
     * This never returns null. A missing content object yields a Content with null fields, which
     * fails valid().
     */
    private static Content getContent(JSONObject jsonObjectContent) {

        Content content = new Content();
        if (jsonObjectContent != null) {
            String ar = jsonObjectContent.optString("", "");
            String md5 = jsonObjectContent.optString("", "");
            String lan = jsonObjectContent.optString("", "");

            content.setAr(ar);
            content.setMd5(md5);
            content.setLan(lan);
        }

        return content;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * After fromJson, content is always set, so the null check only matters if setContent(null)
     * was called.
     */
    public boolean valid() {
        if (content == null) {
            return false;
        }
        return content.valid();
    }

    @Override
    public String toString() {
        return "SoundJson{" + "code=" + code + ", content=" + content + ", message='" + message + '\'' + ", body='" + body + '\'' + '}';
    }

    public static class Content {

        private String ar;
        private String lan;
        private String md5;

        public String getAr() {
            return ar;
        }

        public void setAr(String ar) {
            this.ar = ar;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getLan() {
            return lan;
        }

        public void setLan(String lan) {
            this.lan = lan;
        }

        public boolean valid() {

            // ar only has to be non-empty because it is passed as the download source, not used in
            // a path. md5 and lan become directory names and get the extra check below.
            if (TextUtils.isEmpty(ar) || TextUtils.isEmpty(md5) || TextUtils.isEmpty(lan)) {
                return false;
            }
            if (!isPathSegment(md5) || !isPathSegment(lan)) {
                return false;
            }
            return true;
        }

        /**
         * Both "/" and "\" are rejected on any platform, and "." and ".." are rejected; for
         * example, "../x" fails on "/" and ".." fails by equality.
         */
        private static boolean isPathSegment(String name) {
            return !name.contains("/") && !name.contains("\\") && !name.contains(File.separator)
                    && !".".equals(name) && !"..".equals(name);
        }

        /**
         * For example, app key K, lan "en" and md5 "abc" give <filesDir>/K/en/abc.
         */
        public String getPath(Context context) {

            File filesDir = context.getFilesDir();

            String appKey = MTGlobal.getAppKey(context);

            return filesDir.getAbsolutePath() + File.separator + appKey + File.separator + lan + File.separator + md5 + "";
        }

        public String getPathDecrypt(Context context) {

            File filesDir = context.getFilesDir();

            String appKey = MTGlobal.getAppKey(context);

            return filesDir.getAbsolutePath() + File.separator + appKey + File.separator + lan + File.separator + md5 + "";
        }

        public String getPathUnZip(Context context) {

            File filesDir = context.getFilesDir();

            String appKey = MTGlobal.getAppKey(context);

            return filesDir.getAbsolutePath() + File.separator + appKey + File.separator + lan + File.separator + md5 + "";
        }

        @Override
        public String toString() {
            return "Content{" + "ar='" + ar + "" + md5 + "" + lan + '\'' + '}';
        }
    }

}
