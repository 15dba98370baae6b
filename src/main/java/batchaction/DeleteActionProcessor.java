/*
 * Batch processor for delete actions that sums the positive row counts its actions return into one
 * Integer total starting at 0. It accepts action codes 4001 and 4002 and is built only through
 * create.
 */
package batchaction;

import notificationdb.TableDeleteAction;
import logging.Logger;

/**
 * 删除的批量操作任务处理器
 */
public class DeleteActionProcessor<DA extends TableDeleteAction>
            extends AbstractBatchActionProcessor<DeleteActionProcessor,DA,Integer,Integer>{

    private DeleteActionProcessor(final int actionId) {
        super(actionId);
        batchResult = 0;
    }

    public static <T extends TableDeleteAction> DeleteActionProcessor<T> create(int actionId){
        return new DeleteActionProcessor<T>(actionId);
    }

    @Override
    public boolean supportsAction(final int action) {
        return action == 4001 || action == 4002;
    }

    @Override
    protected void combineResult(final Integer result) {
        Logger.debug("DeleteActionProcessor","combineResult integer="+result);
        // Null, zero and negative counts are skipped, so results 3, null, -1 and 2 give a total of
        // 5.
        if (result == null || result <= 0) {
            return;
        }
        Logger.debug("DeleteActionProcessor","combineResult mBatchResult before="+ batchResult);
        this.batchResult += result;
        Logger.debug("DeleteActionProcessor","combineResult mBatchResult after ="+ batchResult);
    }

    @Override
    public String toString() {
        return "DeleteActionProcessor{" +
                "mActionId=" + actionId +
                '}';
    }
}
