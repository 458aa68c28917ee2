/*
 * Holds the state for one DNS lookup and offers two ways to run it: callSync runs doCall on the
 * caller's thread, and enqueue wraps the run in an AsyncCall handed to the dispatcher. Subclasses
 * supply doCall, which reads this state back through the RequestContext getters. After a finished
 * run, this call is passed back to the dispatcher: through setListener on the sync path and
 * addTask on the async path.
 */
package app.events;

import app.request.DnsRequest;

import app.cache.DnsCacheRepository;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.chain.ChainListener;
import app.chain.ResultCallback;

import app.httpdns.config.HttpDnsConfig;

import app.dns3.HttpDnsEnvironment;
import app.dns3.NamedRunnable;

/**
 * BaseCall
 * 
 * 解析调用的抽象基类，封装上下文注入与同步/异步执行入口。
 * 子类通过 {@code doCall()} 定义具体调用流程。
 * <p>作用: 封装内部逻辑，向外提供同步与异步的调用方法
 *
 * @param <T> 返回类型
 */
public abstract class BaseCall<T> implements RequestContext<T> {

    /** 调度器，管理任务执行。 */
    public final HttpDnsEnvironment dispatcher;

    /** Dns请求内容，包含网络解析所需参数。 */
    public final DnsRequest dns;

    /** 解析请求配置。 */
    public HttpDnsConfig request;

    /** 数字证书验证 */
    public SSLSocketFactory socketFactory;

    /** 主机名验证 */
    public HostnameVerifier verifier;

    /** 缓存工具 */
    public DnsCacheRepository connectionPool;

    /** 解析结果回调。 */
    public ChainListener<T> callback;

   
    /**
     * 初始化调用所需的上下文状态。
     *
     * @param dispatcher     调度器
     * @param dns     DNS 请求
     * @param request         请求参数
     * @param socketFactory   SSL 工厂
     * @param verifier        证书校验器
     * @param callback        结果回调
     */
    public BaseCall(HttpDnsEnvironment dispatcher, DnsRequest dns, HttpDnsConfig request, SSLSocketFactory socketFactory, HostnameVerifier verifier, ChainListener<T> callback) {
        this.dispatcher = dispatcher;
        this.dns = dns;
        this.request = request;
        this.socketFactory = socketFactory;
        this.verifier = verifier;
        // The cache is not a constructor argument; it is read from the dispatcher's getLogger(),
        // so a null dispatcher throws NullPointerException here.
        this.connectionPool = dispatcher.getLogger();
        this.callback = callback;
    }

 
    /**
     * Each getter returns its field as it is now; request, socketFactory, verifier, connectionPool
     * and callback are public and non-final, so later assignments show through.
     */
    @Override
    public HttpDnsEnvironment getDispatcher() {
        return this.dispatcher;
    }

   
    @Override
    public SSLSocketFactory getSocketFactory() {
        return this.socketFactory;
    }

    
    @Override
    public HostnameVerifier getVerifier() {
        return this.verifier;
    }

   
    @Override
    public DnsCacheRepository getConnectionPool() {
        return this.connectionPool;
    }

    @Override
    public DnsRequest getDns() {
        return this.dns;
    }

    @Override
    public ChainListener<T> getCallback() {
        return this.callback;
    }

   
    @Override
    public HttpDnsConfig getRequest() {
        return this.request;
    }

  

    /**
     * 同步执行入口：调用 {@code doCall()} 后通知调度器。
     *
     * @return 解析结果
     */
    public T callSync() {
        T result = doCall();
        // Runs only after doCall returns normally; if doCall throws, setListener is skipped and
        // the exception reaches the caller.
        dispatcher.setListener(this);
        return result;
    }

    /**
     * 异步执行入口：封装到 {@link AsyncCall} 并交由调度器执行。
     *
     * @param responseCallback 结果回调
     */
    public void enqueue(ResultCallback<T> responseCallback) {
        // Each call builds a new AsyncCall around the given callback and passes it to the
        // dispatcher's removeTask; doCall is not called directly here.
        dispatcher.removeTask(new AsyncCall(responseCallback));
    }

    /**
     * AsyncCall
     * <p>作用: 异步回调类, 通过callback返回解析结果
     *
     */
    public final class AsyncCall extends NamedRunnable {

        public final ResultCallback<T> callback;

        public AsyncCall(ResultCallback<T> callback) {
            super("v-httpDns-call:%s", "");
            this.callback = callback;
        }

        @Override
        public void execute() {
            try {
                T r = doCall();
                callback.notifySuccess(r);
            } catch (Exception e) {
                // 只有 IOException 转为失败回调，其余异常继续抛出
                if (!(e instanceof IOException)) {
                    throw e;
                }
                // Failure is reported with code 500 and the exception text; an IOException thrown
                // by notifySuccess itself would also land here after the success callback.
                callback.notifyFailure(500, e.toString());
            }
            // Reached after success or an IOException failure, but skipped when a non-IOException
            // is rethrown.
            dispatcher.addTask(this);
        }
    }

    /**
     * 实际执行调用的模板方法，由子类实现具体拦截器链。
     *
     * @return 调用结果
     */
    public abstract T doCall();
}
