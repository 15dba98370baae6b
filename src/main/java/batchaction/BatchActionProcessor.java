package batchaction;

import androidx.annotation.NonNull;

import com.vivo.vipc.common.database.action.base.DatabaseAction;

import java.util.List;

/**
 * APB is the concrete processor type, so that addAction returns it for chaining. Result is the
 * combined outcome of all actions.
 */
public interface BatchActionProcessor<APB extends BatchActionProcessor,DA extends DatabaseAction,Result> {


    /**
     * 是否支持该操作任务
     */
    boolean supportsAction(int action);

    /**
     * 执行反馈结果
     * @return 数据库原生返回批量执行结果
     */
    Result executeDefault();

    /**
     * 执行异步任务（与executeDefault主要区别时执行的线程不同）
     * @return 当前批量任务ID
     */
    int executeDefaultAsync();

    /**
     * 获取下属的具体任务
     * @return 任务列表
     */
    List<DA> getActions();

    /**
     * 添加任务
     * @param action 具体单体任务
     * @return 当前批量任务
     */
    APB addAction(@NonNull DA action);

    /**
     * 执行在后台
     * @param retryCount 重试次数
     * @return 当前批量任务ID
     */
    int executeOnBackground(int retryCount);



    /**
     * 执行在当前线程
     * @param retryCount 重试次数
     * @return 数据库原生返回批量执行结果
     */
    Result executeOnCurrentThread(int retryCount);

    /**
     * @return 当前批量操作任务ID
     */
    int getActionId();
}
