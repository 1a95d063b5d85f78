package org.example.common.trans;

/**
 * 翻译接口
 *
 */
public interface TranslationService {

    /**
     * 翻译
     *
     * @param transRequest 翻译请求
     * @return String 翻译结果
     */
    String translate(TranslationRequest transRequest);

}
