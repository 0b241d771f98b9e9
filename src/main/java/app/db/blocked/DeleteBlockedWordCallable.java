/*
 * Deletes one blocked-word row inside a database transaction, using the DAO's shared deletion
 * statement, and returns how many rows were removed. The statement is acquired, bound to the
 * entity, run and released before the transaction is marked successful. The outer finally ends the
 * transaction on every path, so a throw rolls the delete back.
 */
package app.db.blocked;

import com.cyvilix.client.model.BlockedWordEntity;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

public class DeleteBlockedWordCallable implements Callable {

    public final BlockedWordDaoImpl dao;
    public final BlockedWordEntity entity;

    public DeleteBlockedWordCallable(BlockedWordDaoImpl dao, BlockedWordEntity entity) {
        this.dao = dao;
        this.entity = entity;
    }

    @Override
    public Object call() throws Exception {
        this.dao.db.beginTransaction();
        try {
            final BlockedWordDaoImpl.DeletionAdapter _adapter = this.dao.deletionAdapter;
            final BlockedWordEntity _entity = entity;
            // On failure the statement goes back through release(_stmt) before the rethrow;
            // setTransactionSuccessful() is skipped but finally still runs endTransaction().
            final SupportSQLiteStatement _stmt = _adapter.acquire();
            final int _result;

            try {
                _adapter.bind(_stmt, _entity);
                _result = _stmt.executeUpdateDelete();
            } catch (Throwable t) {
                _adapter.release(_stmt);
                throw t;
            }
            // Release the shared statement
            _adapter.release(_stmt);

            // _total adds up the counts of each delete, and with one entity it equals _result: for
            // example 1 when the row existed, 0 when nothing matched.
            final int _total = 0 + _result;
            this.dao.db.setTransactionSuccessful();
            return _total;
        } finally {
            this.dao.db.endTransaction();
        }
    }

}
