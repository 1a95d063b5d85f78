package org.example.common.exception;

/**
 * 业务异常
 *
 */
public class ServiceException extends RuntimeException {

    /**
     * 构造业务异常
     *
     * @param message 错误消息提示
     */
    public ServiceException(String message) {
        // The message is the text callers show, such as the platform's msg in search.
        super(message);
    }
}
