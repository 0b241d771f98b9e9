package app.db.blocked;

import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

public class ClearBlockedWordsCallable implements Callable {

    public final BlockedWordDaoImpl dao;

    public ClearBlockedWordsCallable(BlockedWordDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public Object call() throws Exception {
        // On failure this statement is handed back through release(stmt) before the rethrow.
        final SupportSQLiteStatement stmt = this.dao.clearStatement.acquire();
        this.dao.db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.dao.db.setTransactionSuccessful();
        } catch (Throwable t) {
            this.dao.db.endTransaction();
            this.dao.clearStatement.release(stmt);
            throw t;
        }
        // On success endTransaction() runs after setTransactionSuccessful(); the failure path
        // calls endTransaction() without it.
        this.dao.db.endTransaction();
        // Release the shared statement
        this.dao.clearStatement.release(stmt);
        return Unit.INSTANCE;
    }

}
