package com.valberex.valberex.modules.mine.v;

/**
 * Presenter加载结果的回调接口
 */
public interface ResultCallback<T> {
    /**
     * 加载成功执行的代码
     * @param bean 实体类
     */
    void onSuccess(T bean);

    /**
     * 加载完成执行的代码
     */
    void onFinish();
}
