package app.db.blocked;

import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

public class ClearBlockedWordsCallable implements Callable {

    public final BlockedWordDaoImpl database;

    public ClearBlockedWordsCallable(BlockedWordDaoImpl database) {
        this.database = database;
    }

    @Override
    public Object call() throws Exception {
        // On failure this statement is handed back through release(stmt) before the rethrow.
        final SupportSQLiteStatement stmt = this.database.clearStatement.acquire();
        this.database.db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.db.setTransactionSuccessful();
        } catch (Throwable t) {
            this.database.db.endTransaction();
            this.database.clearStatement.release(stmt);
            throw t;
        }
        // On success endTransaction() runs after setTransactionSuccessful(); the failure path
        // calls endTransaction() without it.
        this.database.db.endTransaction();
        // Release the shared statement
        this.database.clearStatement.release(stmt);
        return Unit.INSTANCE;
    }

}
