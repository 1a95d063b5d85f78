package org.example.common.util;

import cn.hutool.core.bean.BeanUtil;

import java.util.List;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

/**
 * 校验工具类
 *
 */
public class ValidateUtil {

    /**
     * JSR 校验器
     */
    private static final Validator VALIDATOR = Validation.buildDefaultValidatorFactory().getValidator();

    /**
     * 是否所有字段都为空（不含静态字段）
     *
     * @param bean 对象
     * @return 所有字段都为 null 时返回 true
     */
    public static boolean isAllFieldNull(Object bean) {
        // Hutool's isEmpty also returns true for a null bean.
        return BeanUtil.isEmpty(bean);
    }

    /**
     * JSR 校验
     *
     * @param bean 对象
     * @param <T>  泛型
     * @return 校验失败的消息集合，校验通过时为空
     */
    public static <T> List<String> validateBean(T bean) {
        // Only the messages are returned, not the field paths, so each message must name its
        // field. A null bean makes validate throw.
        return VALIDATOR.validate(bean).stream()
                .map(ConstraintViolation::getMessage)
                .collect(Collectors.toList());
    }
}
