/*
 * Parses a push message's m_content into a speech flag, a language and an ordered list of sound
 * file names. valid() decides whether playback goes ahead.
 */
package com.brinomex.privates.push.oth.sound.business;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoundMessageJson {

    /**
     * Only this value of n_is_speech leads to a language and an order being read, and only this
     * value passes valid().
     */
    public static final int PLAY = 1;
    private int nIsSpeech;
    private String nLan;
    private List<String> nSpeechOrder;
    private String body;

    /**
     * Returns null when m_content is missing. For any n_is_speech other than PLAY, the language
     * and order stay null, so valid() is false. Empty input is parsed as "{}" and so returns null.
     */
    public static SoundMessageJson fromJson(String body) throws JSONException {
        if (TextUtils.isEmpty(body)) {
            body = "{}";
        }
        SoundMessageJson soundMessageJson = new SoundMessageJson();
        soundMessageJson.setBody(body);

        JSONObject jsonObject = new JSONObject(body);

        JSONObject mContentJSONObject = jsonObject.optJSONObject("m_content");
        if (mContentJSONObject == null) {
            return null;
        }

        int nIsSpeech = mContentJSONObject.optInt("n_is_speech", 0);
        soundMessageJson.setnIsSpeech(nIsSpeech);
        if (PLAY == nIsSpeech) {
            soundMessageJson.setnLan(mContentJSONObject.optString("", ""));
            JSONArray nSpeechOrder = mContentJSONObject.optJSONArray("n_speech_order");
            if (nSpeechOrder != null) {
                List<String> nSpeechOrderList = new ArrayList<>();
                for (int i = 0; i < nSpeechOrder.length(); i++) {
                    // The list keeps the JSON array order, which later becomes the play order.
                    nSpeechOrderList.add(nSpeechOrder.getString(i));
                }
                soundMessageJson.setnSpeechOrder(nSpeechOrderList);
            }
        }

        return soundMessageJson;
    }

    /**
     * For example, n_is_speech 1, a non-empty language and ["x"] give true. An empty array gives a
     * list of size 0, which gives false.
     */
    public boolean valid() {
        if (PLAY != nIsSpeech) {
            return false;
        }

        if (TextUtils.isEmpty(nLan)) {
            return false;
        }

        if (nSpeechOrder == null || nSpeechOrder.size() == 0) {
            return false;
        }
        return true;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getnIsSpeech() {
        return nIsSpeech;
    }

    public void setnIsSpeech(int nIsSpeech) {
        this.nIsSpeech = nIsSpeech;
    }

    public String getnLan() {
        return nLan;
    }

    public void setnLan(String nLan) {
        this.nLan = nLan;
    }

    public List<String> getnSpeechOrder() {
        return nSpeechOrder;
    }

    public void setnSpeechOrder(List<String> nSpeechOrder) {
        this.nSpeechOrder = nSpeechOrder;
    }

    @Override
    public String toString() {
        return "SoundMessageJson{" + "nIsSpeech=" + nIsSpeech + "" + nLan + '\'' + ", nSpeechOrder=" + nSpeechOrder + ", body='" + body + '\'' + '}';
    }
}
