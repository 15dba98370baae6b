/*
 * Batch processor for insert actions that collects each non-null Uri an action returns into one
 * list, in action order. It accepts action codes 1001 and 1002 and is built only through create.
 */
package batchaction;

import android.net.Uri;

import app.notification.DatabaseInsertAction;
import logging.Logger;

import java.util.ArrayList;

/**
 * 插入的批量操作任务处理器
 */
public class InsertActionProcessor<IA extends DatabaseInsertAction>
            extends AbstractBatchActionProcessor<InsertActionProcessor,IA,Uri,ArrayList<Uri>>{
    private InsertActionProcessor(final int actionId) {
        super(actionId);
        batchResult = new ArrayList<Uri>();
    }

    public static <T extends DatabaseInsertAction> InsertActionProcessor<T> create(int actionId){
        return new InsertActionProcessor<T>(actionId);
    }

    @Override
    public boolean supportsAction(final int action) {
        return action == 1001||action == 1002;
    }

    @Override
    protected void combineResult(final Uri result) {
        Logger.debug("InsertActionProcessor","combineResult uri="+result);
        // A null Uri is dropped rather than added, so the list can be shorter than the number of
        // actions.
        if (result == null) {
           return;
        }
        batchResult.add(result);
    }

    @Override
    public String toString() {
        return "InsertActionProcessor{" +
                "mActionId=" + actionId +
                '}';
    }
}
