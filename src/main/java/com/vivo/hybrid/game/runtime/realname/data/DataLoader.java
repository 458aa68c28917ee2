package com.vivo.hybrid.game.runtime.realname.data;

import android.content.Context;

import android.os.Looper;

import lib.platform.runtime.base.net.ResponseWrapper;

import java.util.HashMap;

/**
 * 数据加载抽象类
 * T 返回的数据类型
 *
 */
public abstract class DataLoader<T> {

    public static final int METHOD_GET = 0;//GET请求方式
    public static final int METHOD_POST = 1;//POST请求方式

    public Context mContext;

    /**
     * 构造函数
     *
     * @param context Context
     */
    public DataLoader(Context context) {
        // Keeps the application context so a loader held after an Activity ends does not keep that
        // Activity alive. The context passed in must not be null.
        mContext = context.getApplicationContext();
    }

    /**
     * 为parser设置Context
     *
     * @param parser 数据解析器
     */
    private void checkParser(UnionDataParser<T> parser) {
        // A null parser is allowed. It is skipped here and handled by the subclass.
        if (parser != null) {
            parser.setContext(mContext);
        }
    }

    /**
     * 加载数据抽象接口
     *
     * @param url      加载的url
     * @param params   参数集合
     * @param parser   数据解析器，具体子类实现{@link UnionDataParser}
     * @param callback 加载结果回调，带Handler功能，回调函数处于UI主线层
     */
    public void load(String url, HashMap<String, String> params,
                     UnionDataParser<T> parser, DataLoadedCallback<T> callback) {
        // Defaults to GET.
        load(url, params, parser, callback, METHOD_GET);
    }

    /**
     * 同步加载数据抽象接口
     *
     * @param url    加载的url
     * @param params 参数集合
     * @param parser 数据解析器，具体子类实现{@link UnionDataParser}
     */
    public ResponseWrapper<T> loadSync(String url, HashMap<String, String> params,
                                  UnionDataParser<T> parser) {
        // This call blocks until the response arrives. Running it on the main thread would stall
        // the UI, so it fails fast instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("DataLoader loadSync can not be exec in ui thread!");
        }
        // The parser gets its context before the subclass runs, so parse() can use it.
        checkParser(parser);
        return loadDataSync(url, params, parser);
    }

    /**
     * 加载数据抽象接口
     *
     * @param url      加载的url
     * @param params   参数集合
     * @param parser   数据解析器，具体子类实现{@link UnionDataParser}
     * @param callback 加载结果回调，带Handler功能，回调函数处于UI主线层
     * @param method   请求类型：GET/POST
     */
    public void load(String url, HashMap<String, String> params,
                     UnionDataParser<T> parser, DataLoadedCallback<T> callback, int method) {
        checkParser(parser);
        loadData(url, params, parser, callback, method);
    }

    /**
     * 数据加载，需要子类实现的方法
     *
     * @param url      加载的url
     * @param params   参数集合
     * @param parser   数据解析器，具体子类实现{@link UnionDataParser}
     * @param callback 加载结果回调，带Handler功能，回调函数处于UI主线层
     */
    public abstract void loadData(String url, HashMap<String, String> params,
                                  UnionDataParser<T> parser, DataLoadedCallback<T> callback, int method);

    /**
     * 数据同步加载，需要子类实现的方法
     *
     * @param url    加载的url
     * @param params 参数集合
     * @param parser 数据解析器，具体子类实现{@link UnionDataParser}
     */
    public abstract ResponseWrapper<T> loadDataSync(String url, HashMap<String, String> params, UnionDataParser<T> parser);

    /**
     * Which method runs depends on the result code. The subclass decides the thread;
     * UnionSdkMileRex posts both methods to the main looper.
     */
    public interface DataLoadedCallback<T> {
        /**
         * 加载成功回调
         *
         * @param result 加载结果
         */
        void onSuccess(ResponseWrapper<T> result);

        /**
         * 加载失败回调
         *
         * @param result 加载结果
         */
        void onFailure(ResponseWrapper<T> result);
    }
}
