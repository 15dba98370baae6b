/*
 * Collects database actions into one batch processor and runs it under a single id. The first
 * added action chooses a processor by its type code. Later actions of a type that processor
 * supports are appended to it. Any other type replaces the processor with a mixed one built from
 * the old processor plus the new action. Each wrapper takes a fresh id from a shared atomic
 * counter when constructed, and execution calls are forwarded to the current processor.
 */
package app.action;

import androidx.annotation.NonNull;

import batchaction.BatchActionProcessor;
import batchaction.DeleteActionProcessor;
import batchaction.InsertActionProcessor;
import batchaction.MixedActionProcessor;
import batchaction.QueryActionProcessor;
import batchaction.UpdateActionProcessor;

import com.vivo.vipc.common.database.action.base.DatabaseAction;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import logging.Logger;

public final class ActionProcessorWrapper implements BatchActionProcessor<ActionProcessorWrapper,
        DatabaseAction, Object> {
    /**
     * Holds the next id to hand out; starting at 1 means the first wrapper gets id 1.
     */
    private static final AtomicInteger nextActionId = new AtomicInteger(1);
    /**
     * Assigned once per instance at construction, before any action is added, and kept when the
     * processor is later replaced.
     */
    private final int actionId = generateId();
    private BatchActionProcessor processor;

    private ActionProcessorWrapper() {
    }

    public static ActionProcessorWrapper create(@NonNull DatabaseAction action) {
        return new ActionProcessorWrapper().addAction(action);
    }

    /**
     * Codes 1001/1002 go to the insert processor, 2001/2002 to update, 3001 and 3002 to the two
     * query variants, and 4001/4002 to delete; every other code falls through to a mixed
     * processor.
     */
    private static BatchActionProcessor createProcessor(int actionType, int actionId) {
        // 未匹配的类型统一交给混合处理器

        // Insert
        if (actionType == 1001 || actionType == 1002) {
            return InsertActionProcessor.create(actionId);
        }

        // Update
        if (actionType == 2001 || actionType == 2002) {
            return UpdateActionProcessor.create(actionId);
        }

        // Query
        if (actionType == 3001) {
            return QueryActionProcessor.createEntityQuery(actionId);
        }
        if (actionType == 3002) {
            return QueryActionProcessor.createPlainQuery(actionId);
        }

        // Delete
        if (actionType == 4001 || actionType == 4002) {
            return DeleteActionProcessor.create(actionId);
        }

        return MixedActionProcessor.create(actionId);
    }

    protected static int generateId() {
        // 原子地自增分配id，取值范围1~16777215，超过上限后从1重新开始
        AtomicInteger atomic = ActionProcessorWrapper.nextActionId;
        // Retries until compareAndSet succeeds, so concurrent callers never receive the same value
        // within one cycle; it returns the old value and stores its successor, e.g. curr 16777215
        // stores 1 and returns 16777215.
        for (; ; ) {
            int curr = atomic.get();
            int next = curr + 1;
            if (next > 16777215) {
                next = 1;
            }
            if (atomic.compareAndSet(curr, next)) {
                return curr;
            }

        }
    }

    @Override
    public boolean supportsAction(int actionType) {
        return false;
    }

    @Override
    public ActionProcessorWrapper addAction(@NonNull DatabaseAction databaseAction) {
        if (processor == null) {
            // 还没有对应的Processor则创建
            processor = createProcessor(databaseAction.getType(), actionId).addAction(databaseAction);
            Logger.log("ActionProcessorWrapper", "addAction: create mActionProcessor=" + processor);
        } else if (processor.supportsAction(databaseAction.getType())) {
            // 已支持该类型则直接追加
            processor.addAction(databaseAction);
            Logger.log("ActionProcessorWrapper", "addAction: append mActionProcessor=" + processor);
        } else {
            Logger.log("ActionProcessorWrapper", "addAction: mix before mActionProcessor=" + processor);
            // The mixed processor is built from the old one and keeps the same actionId, so the id
            // returned by executeOnBackground still matches.
            processor = MixedActionProcessor.createFrom(actionId, processor).addAction(databaseAction);
            Logger.log("ActionProcessorWrapper", "addAction: mix after mActionProcessor=" + processor);
        }

        return this;
    }

    @Override
    public int executeDefaultAsync() {
        return executeOnBackground(3);
    }

    @Override
    public Object executeDefault() {
        return executeOnCurrentThread(3);
    }

    @Override
    public int executeOnBackground(int queue) {
        Logger.log("ActionProcessorWrapper", "executeOnBackgroundThread: this=" + this);
        if (processor != null) {
            // Returns the wrapper's id even when no processor exists and nothing runs, rather than
            // anything from the processor.
            processor.executeOnBackground(queue);
        }
        return actionId;
    }

    @Override
    public Object executeOnCurrentThread(int queue) {
        Logger.log("ActionProcessorWrapper", "executeOnCurrentThread: this=" + this);
        if (processor != null) {
            return processor.executeOnCurrentThread(queue);
        }
        return null;
    }

    @Override
    public int getActionId() {
        return actionId;
    }

    @Override
    public List<DatabaseAction> getActions() {
        if (processor != null) {
            return processor.getActions();
        }
        return null;
    }

    @Override
    public String toString() {
        return "mActionId=" + actionId;
    }
}
