package org.example.common.util;

import org.apache.commons.lang3.StringUtils;
import org.example.common.exception.ServiceException;

/**
 * 断言工具类
 *
 */
public class AssertUtil {

    /**
     * 私有化构造函数
     */
    private AssertUtil() {

    }

    /**
     * 是否为空+去空格字符串
     *
     * @param string  字符串
     * @param message 错误消息提示
     * @throws ServiceException
     */
    public static void notBlank(String string, String message) {
        // Null, empty and whitespace-only strings all fail, so "  " throws as well.
        if (StringUtils.isBlank(string)) {
            throw new ServiceException(message);
        }
    }

    /**
     * 是否为空对象
     *
     * @param object  对象
     * @param message 错误消息提示
     * @throws ServiceException
     */
    public static void notNull(Object object, String message) {
        if (object == null) {
            throw new ServiceException(message);
        }
    }

    /**
     * 是否为 true
     *
     * @param value   布尔值
     * @param message 错误消息提示
     * @throws ServiceException
     */
    public static void isTrue(boolean value, String message) {
        // Each check throws ServiceException with the caller's message and returns normally
        // otherwise, so callers need no result check.
        if (!value) {
            throw new ServiceException(message);
        }
    }

    /**
     * 是否为 false
     *
     * @param value   布尔值
     * @param message 错误消息提示
     * @throws ServiceException
     */
    public static void isFalse(boolean value, String message) {
        if (value) {
            throw new ServiceException(message);
        }
    }
}
