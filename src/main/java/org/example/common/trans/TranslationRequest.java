/*
 * Holds the text to translate and its source and target languages. from and to start at the
 * Constants defaults and can be replaced through setters. text starts null until it is set.
 */
package org.example.common.trans;

import org.example.common.constant.Constants;

/**
 * 翻译请求
 *
 */
public class TranslationRequest {

    /**
     * 待翻译文本
     */
    private String text;

    /**
     * 开始语言
     */
    private String from = Constants.DEFAULT_FROM;

    /**
     * 目标语言
     */
    private String to = Constants.DEFAULT_TO;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
