package com.pridenix.hljtv.util;

/**
 * 异步任务的三步:before 在后台线程取数据,after 在主线程处理结果,exception 在主线程处理 before 的异常
 */
public interface ITask<Params, Progress, Result> {

	Result before(Params... params) throws Exception;

	void after(Result result);

	void exception();
}
