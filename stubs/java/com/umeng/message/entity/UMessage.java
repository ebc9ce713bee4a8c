package com.umeng.message.entity;

import java.util.Map;

/**
 * Stand-in for the push SDK's message (the SDK can't be had): the fields the app reads.
 */
public class UMessage {
    public String custom;
    public String title;
    public String text;
    public Map<String, String> extra;
}
