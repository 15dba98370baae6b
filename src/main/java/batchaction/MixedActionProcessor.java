/*
 * Batch processor that runs any mix of database actions and accepts every action code. It discards
 * every result, so its batch result stays null. createFrom fills a new processor with another
 * processor's pending actions.
 */
package batchaction;

import androidx.annotation.NonNull;

import com.vivo.vipc.common.database.action.base.DatabaseAction;

import logging.Logger;

/**
 * 混合的批量操作任务处理器
 */
public class MixedActionProcessor
            extends AbstractBatchActionProcessor<MixedActionProcessor, DatabaseAction,Object,Void>{
    private MixedActionProcessor(final int actionId) {
        super(actionId);
    }

    public static MixedActionProcessor create(int actionId){
        return new MixedActionProcessor(actionId);
    }

    public static MixedActionProcessor createFrom(int actionId,@NonNull BatchActionProcessor sub){
        // The same action objects are added, not copies, and the source processor still keeps them
        // in its own list.
        return new MixedActionProcessor(actionId).addActions(sub.getActions());
    }

    @Override
    public boolean supportsAction(final int action) {
        return true;
    }

    @Override
    protected void combineResult(final Object result) {
        Logger.debug("MixedActionProcessor","combineResult: ignore:"+result);
        return;
    }

    @Override
    public String toString() {
        return "MixedActionProcessor{" +
                "mActionId=" + actionId +
                '}';
    }
}
