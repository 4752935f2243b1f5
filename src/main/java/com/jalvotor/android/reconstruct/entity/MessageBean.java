package com.jalvotor.android.reconstruct.entity;

/**
 * A message push as it arrives: title, description and the app's own custom content.
 */
public class MessageBean {
    public String title;
    public String description;
    public PushBean custom_content;

    public PushBean getCustom_content() {
        return custom_content;
    }
}
