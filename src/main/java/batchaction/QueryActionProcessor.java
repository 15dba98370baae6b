/*
 * Batch processor for query actions that appends every record list an action returns into one
 * combined list. It is abstract so that each factory can fix the accepted code. createEntityQuery
 * accepts 3002 and yields notification records, and createPlainQuery accepts 3001 and yields base
 * records.
 */
package batchaction;

import com.vivo.vipc.common.database.action.base.DatabaseAction;

import java.util.ArrayList;

import logging.Logger;
import records.BaseRecord;
import records.NotificationRecord;

/**
 * 查询的批量操作任务处理器
 */
public abstract class QueryActionProcessor<QA extends DatabaseAction,TE extends BaseRecord>
            extends AbstractBatchActionProcessor<QueryActionProcessor,QA,ArrayList<TE>,ArrayList<TE>>{
    /**
     * Because the constructor is private, instances come only from the two factories, and each
     * supplies supportsAction in an anonymous subclass.
     */
    private QueryActionProcessor(final int actionId) {
        super(actionId);
        batchResult = new ArrayList<TE>();
    }

    public static QueryActionProcessor<DatabaseAction, NotificationRecord> createEntityQuery(int actionId){
        return new QueryActionProcessor<DatabaseAction, NotificationRecord>(actionId) {
            @Override
            public boolean supportsAction(final int action) {
                return action == 3002;
            }
        };
    }

    public static QueryActionProcessor<DatabaseAction, BaseRecord> createPlainQuery(int actionId){
        return new QueryActionProcessor<DatabaseAction, BaseRecord>(actionId) {
            @Override
            public boolean supportsAction(final int action) {
                return action == 3001;
            }
        };
    }

    @Override
    protected void combineResult(final ArrayList<TE> tableEntities) {
        Logger.debug("QueryActionProcessor","combineResult tableEntities="+ tableEntities);
        // Null and empty lists add nothing. Results of 2 records, null and 3 records leave 5
        // records in the combined list, in that order.
        if (tableEntities == null || tableEntities.size() == 0) {
            return;
        }
        this.batchResult.addAll(tableEntities);
    }

    @Override
    public String toString() {
        return "QueryActionProcessor{" +
                "mActionId=" + actionId +
                '}';
    }
}
