/*
 * Base for processors that run a list of database actions in order and fold each action's result
 * into one batch result through the subclass's combineResult. Actions are added with addAction or
 * addActions. They then run on the calling thread, or are handed to the shared background
 * executor, which calls run. After a run every action is disposed and the list is cleared, so a
 * processor must be refilled before it runs again. batchResult is never reset, so it keeps
 * accumulating across runs.
 */
package batchaction;

import androidx.annotation.NonNull;

import com.vivo.vipc.common.database.action.base.DatabaseAction;

import java.util.ArrayList;
import java.util.List;

import executor.BackgroundExecutor;
import logging.Logger;

public abstract class AbstractBatchActionProcessor
        <APB extends AbstractBatchActionProcessor, DA extends DatabaseAction, ExecuteResult, Result>
        implements Runnable, BatchActionProcessor<APB, DA, Result> {
    /**
     * Default retry count used by executeDefault and executeDefaultAsync. executeOnBackground
     * overwrites it with its argument.
     */
    protected int retryCount = 3;
    protected List<DA> actions = new ArrayList<>();
    protected Result batchResult;
    protected final int actionId ;

    protected AbstractBatchActionProcessor(final int actionId) {
        this.actionId = actionId;
    }

    /**
     * Returns the id at once, before the work runs. The combined result exists in batchResult only
     * after run completes.
     */
    @Override
    public int executeOnBackground(final int retryCount) {
        this.retryCount = retryCount;
        BackgroundExecutor.getInstance().execute(this);
        Logger.debug("AbstractBatchActionProcessor","executeOnBackgroundThread: taskId="+actionId);
        return actionId;
    }

    @Override
    public Result executeDefault() {
        return executeOnCurrentThread(retryCount);
    }

    @Override
    public List<DA> getActions() {
        return actions;
    }

    @Override
    public Result executeOnCurrentThread(final int retryCount) {
        Logger.debug("AbstractBatchActionProcessor","executeOnCurrentThread: taskId="+actionId);
        for (DA action:actions) {
            // The cast is unchecked, so each action must return the subclass's ExecuteResult type.
            // A different type fails with a ClassCastException when the subclass's combineResult
            // receives it.
            ExecuteResult result = (ExecuteResult) action.execute(retryCount);
            combineResult(result);
        }
        releaseActions();
        return batchResult;
    }

    @Override
    public int getActionId() {
        return actionId;
    }

    @Override
    public int executeDefaultAsync() {
        return executeOnBackground(this.retryCount);
    }

    protected abstract void combineResult(ExecuteResult result);

    @Override
    public APB addAction(@NonNull DA action) {
        actions.add(action);
        return (APB)this;
    }

    public APB addActions(@NonNull List<DA>actions) {
        this.actions.addAll(actions);
        return (APB)this;
    }

    public void releaseActions(){
        // Every action gets dispose() called, and then the list is cleared.
        for (DA action : actions) {
            action.dispose();
        }
        actions.clear();
    }

    @Override
    public void run() {
        Logger.debug("AbstractBatchActionProcessor","run:" + this);
        executeOnCurrentThread(this.retryCount);
        releaseActions();
    }
}
