package com.jaltavel.component_base.utils.word_filter;

/**
 * Implementations return true when the input passes and false when it is rejected.
 */
public interface IWordFilter {

    /**
     * 验证规则
     * @param validateWords 被验证字符串
     * @return 返回true表示验证通过，false表示验证不合法
     */
    boolean validate(String validateWords);

}
