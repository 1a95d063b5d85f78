package org.example.common.constant;

/**
 * 核心通用常量
 *
 */
public interface Constants {

    /**
     * HTTP
     */
    String HTTP = "http://";

    /**
     * HTTPS
     */
    String HTTPS = "https://";

    /**
     * 重复提交
     */
    String REPEAT_SUBMIT_KEY = "repeat_submit:";

    /**
     * Token
     */
    String ACCESS_TOKEN = "access_token";

    /**
     * OSS Post Signature
     */
    String OSS_POST_SIGNATURE = "oss:post:signature";

    /**
     * 小程序短链接Token前缀
     */
    String WX_MA_SHORT_LINK_TOKEN_KEY = "wx:ma:shortLink:token:";

    /**
     * 默认翻译开始语言
     */
    String DEFAULT_FROM = "cn";

    /**
     * 默认翻译目标语言
     */
    String DEFAULT_TO = "en";
}
