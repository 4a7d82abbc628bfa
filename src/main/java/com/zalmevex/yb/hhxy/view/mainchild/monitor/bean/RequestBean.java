/*
 * Builds a request payload: setContent records the time and user id and an MD5 digest of the data
 * with the key. toString gives fastjson JSON, and toDesString DES-encrypts that JSON and
 * Base64-encodes it.
 */
package com.zalmevex.yb.hhxy.view.mainchild.monitor.bean;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.zalmevex.commons.utils.DES;
import com.zalmevex.commons.utils.MD5;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class RequestBean implements Serializable{
    private String timestamp;
    private String userid;
    private String content;
    private final String key="CHANGEME";
    public RequestBean() {
        // Writes into DES's shared static field, so each new RequestBean sets the key for every
        // later DES call.
        DES.encryptKey=key;
    }

    public String getContent() {
        return content;
    }



    public String getTimestamp() {
        return timestamp;
    }

    public String getUserid() {
        return userid;
    }



    // timestamp is the current time in seconds
    public void setContent(String data,String userid) {
        this.timestamp=""+System.currentTimeMillis()/1000L;
        this.userid=userid;
        // Only the digest is kept, not the data; for data "a" and userid "7" the digested text is
        // "a", then the key, then "7".
        this.content= MD5.getDefaultInstance().md5(data+key+userid);
    }



    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String toDesString(){
        String content="";
        try {
            byte[] crypto = DES.encrypt(toString().getBytes("utf-8"));
            // Base64.DEFAULT adds line breaks, so the result can contain newlines.
            content= Base64.encodeToString(crypto, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Stays empty if the UTF-8 lookup throws.
        return content;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
