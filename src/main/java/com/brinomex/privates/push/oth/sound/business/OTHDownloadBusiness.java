/*
 * Fetches a per-language sound package from a server, at most once per 24 hours, then downloads,
 * decrypts and unzips it under the app's files directory. start picks an address list from the
 * bundle, from the address cached by an earlier call, or from MTCoreGlobal. It builds a JSON body,
 * encrypts it under a freshly generated key, signs it and posts it to the addresses in turn. The
 * last fetch time, the last package md5 and the raw response body are kept in OTHSoundConfig. The
 * playback side reads that stored body back to find the unzipped folder. On an unsuccessful run
 * with the network up, start posts a delayed message to the OTHSound thread.
 */
package com.brinomex.privates.push.oth.sound.business;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.util.Pair;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.constants.MTCommonConstants;
import com.brinomex.privates.common.global.MTGlobal;
import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.common.utils.AESUtil;
import com.brinomex.privates.common.utils.SM4Util;
import com.brinomex.privates.common.utils.StringUtil;
import com.brinomex.privates.common.utils.SystemUtil;
import com.brinomex.privates.core.global.MTCoreGlobal;
import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.global.MTJpushGlobal;
import com.brinomex.privates.push.oth.sound.OTHSound;
import com.brinomex.privates.push.oth.sound.cache.OTHSoundConfig;
import com.brinomex.privates.push.oth.sound.util.FileUtil;
import com.brinomex.privates.push.oth.sound.util.HttpUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OTHDownloadBusiness {
    private static final String TAG = "OTHDownloadBusiness";
    private static final String API_SOUND = "/api/dl_audio_res";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int before widening to long.
     */
    private static final long INTERVAL_TIME = 24 * 60 * 60 * 1000;
    /**
     * Static and kept between calls, so addresses passed once are reused by later calls whose
     * bundle omits them. It is only written inside the synchronized start.
     */
    private static List<String> httpAddress;

    /**
     * Synchronized on the class, so overlapping calls run one at a time and share httpAddress. Any
     * Throwable is caught and logged, so callers never see an exception.
     */
    public static synchronized void start(Context context, Bundle bundle) {
        try {
            ArrayList<String> addresses = bundle.getStringArrayList("get_http_address");
            if (addresses != null) {
                // A non-null but empty list also replaces the cache; the empty check below then
                // falls back to the core addresses.
                httpAddress = addresses;
            }

            boolean enableSound = OTHSoundConfig.getEnablePushTextToSpeech(context);
            if (!enableSound) {
                MTCommonLog.d(TAG, "enableSound:" + enableSound);
                return;
            }
            // The throttle is keyed by the current user language, so a language switch can fetch
            // at once. If the clock moves backwards, the difference goes negative and the fetch is
            // skipped.
            long lastTime = OTHSoundConfig.getLastTime(context, MTJpushGlobal.getUserLanguage(context));
            long currentTimeMillis = System.currentTimeMillis();
            if ((currentTimeMillis - lastTime) < INTERVAL_TIME) {
                MTCommonLog.d(TAG, "last time currentTimeMillis:" + currentTimeMillis);
                MTCommonLog.d(TAG, "last time lastTime:" + lastTime);
                MTCommonLog.d(TAG, "last time no interval:" + INTERVAL_TIME);
                return;
            }

            List<String> httpUrls = httpAddress;
            if (httpUrls == null || httpUrls.isEmpty()) {
                MTCommonLog.d(TAG, "is empty");
                httpUrls = MTCoreGlobal.getHttpAddress(context);
                if (httpUrls.isEmpty()) {
                    MTCommonLog.d(TAG, "there are no report url");
                    return;
                }
            }

            long uid = MTCoreGlobal.getUserId(context);

            // The uid appears in the request body, the signature and the credentials, so a zero
            // uid ends the run before any request.
            if (uid == 0) {
                MTCommonLog.d(TAG, "uid is 0");
                return;
            }

            String requestBodyStr = getRequestBody(context);
            MTCommonLog.d(TAG, "requestBody:" + requestBodyStr);

            String password = MTCoreGlobal.getPassword(context);
            String md5 = StringUtil.getMD5Utf8(password);

            // The signature chain is as follows. The ciphertext's SHA1 becomes the nonce, and the
            // sign is SHA1(uid + MD5(password) + nonce). The credentials string "uid:sign:key"
            // carries the per-request encryption key next to the sign.
            byte[] paramsBytes = requestBodyStr.getBytes(MTCommonConstants.UTF_8);
            // 第一校验
            String key = AESUtil.getMd5AesKey(AESUtil.generateSeed());
            // 加密参数
            byte[] bytes = SM4Util.encryptBytes(paramsBytes, key, AESUtil.getIv(new String(new byte[]{}, Charset.forName("UTF-8")), 'b'));
            // 第二校验
            String nonce = StringUtil.getBytesSHA1(bytes);
            // 拼接
            String sign = uid + md5 + nonce;
            // 进行 SHA1
            sign = StringUtil.getBytesSHA1(sign);
            // 拼接加密 key
            String credentials = uid + ":" + sign + ":" + key;

            // NO_WRAP keeps Android's Base64 from inserting line breaks into the header value.
            // URL_SAFE swaps + and / for - and _.
            String authorizationBasic = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);

            // each address is tried up to three times
            List<String> list = new ArrayList<>();
            // Attempts go round-robin rather than back to back. For example, [A, B] becomes A, B,
            // A, B, A, B, which is six posts at most.
            for (int i = 0; i < 3; i++) {
                list.addAll(httpUrls);
            }

            for (String httpUrl : list) {
                // The API path is appended only when the address does not already contain it, so a
                // full URL is used as given.
                String requestUrl = httpUrl + (!httpUrl.contains(API_SOUND) ? API_SOUND : "");
                MTCommonLog.d(TAG, "requestUrl:" + requestUrl);
                Pair<Integer, String> response = HttpUtil.post(context, requestUrl, authorizationBasic, bytes);
                // A non-200 status moves on to the next address. Every branch inside a 200
                // response returns, so the first HTTP 200 ends the loop whatever the body says.
                if (HttpURLConnection.HTTP_OK == response.first) {
                    MTCommonLog.d(TAG, "requestUrl responseBody:" + response.second);
                    SoundJson soundJson = SoundJson.fromJson(response.second);
                    MTCommonLog.d(TAG, "responseBody soundJson:" + soundJson);

                    if (SoundJson.SUCCESS == soundJson.getCode()) {
                        if (soundJson.valid()) {
                            // When the server md5 equals the stored one, the package on disk is
                            // current; only the timestamp is refreshed, which restarts the 24-hour
                            // wait.
                            if (OTHSoundConfig.getLastSignSound(context).equals(soundJson.getContent().getMd5())) {
                                MTCommonLog.w(TAG, "responseBody succeed not has up data");
                                OTHSoundConfig.setLastTime(context, MTJpushGlobal.getUserLanguage(context), System.currentTimeMillis());
                                return;
                            }
                            // Nothing is stored until download returns true, so a failed download
                            // leaves the time and md5 unchanged and the next start tries again.
                            // The body is stored under the package's own language, while the time
                            // is stored under the user's language.
                            if (download(context, soundJson)) {
                                MTCommonLog.d(TAG, "responseBody succeed");
                                OTHSoundConfig.setResponseBody(context, soundJson.getContent().getLan(), soundJson.getBody());
                                OTHSoundConfig.setLastTime(context, MTJpushGlobal.getUserLanguage(context), System.currentTimeMillis());
                                OTHSoundConfig.setLastSignSound(context, soundJson.getContent().getMd5());
                                return;
                            } else {
                                MTCommonLog.e(TAG, "responseBody fail");
                            }
                        } else {
                            MTCommonLog.e(TAG, "responseBody soundJson valid fail:" + soundJson);
                        }

                        // This is reached when a success code came with invalid content or a
                        // failed download. The timestamp is not updated, so the throttle does not
                        // block the next attempt.
                        if (SystemUtil.isNetworkConnecting(context)) {
                            MTCommonPrivatesApi.sendMessageDelayed(context, OTHSound.THREAD_OTH, 3400, null, 5000L);
                        }
                        return;
                    } else {

                        if (SoundJson.NOT_UP == soundJson.getCode()) {
                            MTCommonLog.d(TAG, "not has up data :" + soundJson.getCode());
                        } else if (SoundJson.HAVE_NOT_OPENED == soundJson.getCode()) {
                            MTCommonLog.d(TAG, "not has opened :" + soundJson.getCode());
                            // Clearing the stored body makes the playback side parse an empty
                            // string. That empty string becomes "{}" and fails valid(), so nothing
                            // plays. Clearing the md5 makes a later package count as new.
                            OTHSoundConfig.setResponseBody(context, soundJson.getContent().getLan(), "");
                            OTHSoundConfig.setLastTime(context, MTJpushGlobal.getUserLanguage(context), System.currentTimeMillis());
                            OTHSoundConfig.setLastSignSound(context, "");

                        } else {
                            MTCommonLog.w(TAG, "responseBody code:" + soundJson.getCode());
                        }

                    }
                    // Reached for NOT_UP and for any unknown code. The timestamp is updated, so no
                    // fetch happens for another 24 hours.
                    OTHSoundConfig.setLastTime(context, MTJpushGlobal.getUserLanguage(context), System.currentTimeMillis());
                    return;

                } else {
                    MTCommonLog.e(TAG, "start fail code:" + response.first + ", msg:" + response.second);
                }
            }

            // Reached only after every attempt returned a non-200 status or the list had no
            // entries.
            if (SystemUtil.isNetworkConnecting(context)) {
                MTCommonPrivatesApi.sendMessageDelayed(context, OTHSound.THREAD_OTH, 3400, null, 5000L);
            }

        } catch (Throwable e) {
            MTCommonLog.e(TAG, "start fail:" + e);
        }

    }

    /**
     * A JSONException is only logged, so the fields put before it are still returned. The uid is
     * sent as a string, and the stored package md5 is sent as "sign".
     */
    public static String getRequestBody(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("", MTGlobal.getAppKey(context));
            jsonObject.put("uid", "" + MTCoreGlobal.getUserId(context));
            jsonObject.put("", "");
            jsonObject.put("", "1");
            jsonObject.put("", MTJpushGlobal.getUserLanguage(context));
            jsonObject.put("sign", OTHSoundConfig.getLastSignSound(context));
            jsonObject.put("", MTPushPrivatesApi.SDK_VERSION_NAME);

        } catch (JSONException e) {
            MTCommonLog.w(TAG, "getRequestBody JSONException:" + e);
        }
        return jsonObject.toString();
    }

    /**
     * Unlike start, this stores the body before downloading and updates neither the time nor the
     * stored md5. The result is the result of download, or false for a non-success code or invalid
     * content.
     */
    public static boolean responseBody(Context context, SoundJson soundJson) {
        if (SoundJson.SUCCESS == soundJson.getCode()) {
            if (soundJson.valid()) {
                OTHSoundConfig.setResponseBody(context, soundJson.getContent().getLan(), soundJson.getBody());
                return download(context, soundJson);
            } else {
                MTCommonLog.e(TAG, "responseBody soundJson valid fail:" + soundJson);
            }
        } else {

            MTCommonLog.w(TAG, "responseBody code:" + soundJson.getCode());
            MTCommonLog.d(TAG, "responseBody soundJson:" + soundJson);

        }
        return false;
    }

    public static boolean download(Context context, SoundJson soundJson) {

        // This check also makes lan and md5 single path segments, which keeps the paths built from
        // them under the files directory.
        if (!soundJson.valid()) {
            MTCommonLog.e(TAG, "download invalid soundJson:" + soundJson);
            return false;
        }

        SoundJson.Content content = soundJson.getContent();

        String srcPathEncrypt = content.getPath(context);

        // HttpUtil.download is given a 10-second timeout and a target path; a null result means
        // the fetch failed and nothing after it runs.
        File fileEncrypt = HttpUtil.download(content.getAr(), 10 * 1000, srcPathEncrypt);
        if (fileEncrypt == null) {
            MTCommonLog.e(TAG, "download fail");
            return false;
        }
        MTCommonLog.d(TAG, "download ef:" + fileEncrypt.getAbsolutePath());

        try {
            // The encrypted file is decrypted with the package md5 passed along, then the result
            // is unzipped into the folder that playback later searches. An exception at either
            // step gives false.
            File fileDecrypt = FileUtil.aesDecrypt(fileEncrypt, new File(content.getPathDecrypt(context)), content.getMd5());
            MTCommonLog.d(TAG, "download df:" + fileDecrypt.getAbsolutePath());

            String pathUnZip = content.getPathUnZip(context);
            File fileUnZip = new File(pathUnZip);
            FileUtil.unzip(fileDecrypt, fileUnZip);
            MTCommonLog.d(TAG, "download ff:" + fileUnZip.getAbsolutePath());
            return true;
        } catch (Throwable e) {
            MTCommonLog.e(TAG, "download fail:" + e);
            return false;
        }

    }

}
