/*
 * Batch processor for update actions that sums the positive row counts returned by its actions
 * into one Integer starting at 0. It accepts action codes 2001 and 2002 and is created only
 * through create.
 */
package batchaction;

import com.vivo.vipc.common.database.action.base.DatabaseAction;

import logging.Logger;

/**
 * 更新的批量操作任务处理器
 */
public class UpdateActionProcessor<UA extends DatabaseAction>
            extends AbstractBatchActionProcessor<UpdateActionProcessor,UA,Integer,Integer>{
    private UpdateActionProcessor(final int actionId) {
        super(actionId);
        batchResult = 0;
    }

    public static <T extends DatabaseAction> UpdateActionProcessor<T> create(int actionId){
        return new UpdateActionProcessor<T>(actionId);
    }

    @Override
    public boolean supportsAction(final int action) {
        return action == 2001 || action == 2002;
    }

    @Override
    protected void combineResult(final Integer result) {
        Logger.debug("UpdateActionProcessor","combineResult integer="+result);
        // Counts that are null or not above zero are ignored, so results 4, 0 and 1 give a total
        // of 5.
        if (result == null || result <= 0) {
            return;
        }
        Logger.debug("UpdateActionProcessor","combineResult mBatchResult before="+ batchResult);
        this.batchResult += result;
        Logger.debug("UpdateActionProcessor","combineResult mBatchResult after ="+ batchResult);
    }

    @Override
    public String toString() {
        return "UpdateActionProcessor{" +
                "mActionId=" + actionId +
                '}';
    }
}
